/*
 * Declares how to look up the registry URL for each interface type.
 */
package org.cytato.datapublishing.sdmx.api.model;

public interface SDMXRegistryDescriptor {

	public String getUrl(SDMXRegistryInterfaceType type);
	
}
