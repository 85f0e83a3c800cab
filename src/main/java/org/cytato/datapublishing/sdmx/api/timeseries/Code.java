/*
 * Read-only pairing of a code value with its codelist id.
 */
package org.cytato.datapublishing.sdmx.api.timeseries;

public interface Code
{
	String getCodelistId();
	String getCodeValue();
}
