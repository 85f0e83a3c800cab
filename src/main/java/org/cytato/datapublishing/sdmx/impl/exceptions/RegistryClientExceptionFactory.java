/*
 * Turns SDMX error replies into registry client exceptions: code 100 yields a no-results
 * exception, and any other code keeps its message and code.
 */
package org.cytato.datapublishing.sdmx.impl.exceptions;

public class RegistryClientExceptionFactory {

	public static SDMXRegistryClientException getException(String sdmxMessage, int sdmxCode){
			
		// error code 100 means the query returned no results
		if(sdmxCode==100) return new NoResultsException();
		else return new SDMXRegistryClientException(sdmxMessage, sdmxCode);
	}
	
	/**
	 * With no code given, the no-results case is never chosen.
	 */
	public static SDMXRegistryClientException getException(String message){
				
		return new SDMXRegistryClientException(message);
	}
	
}
