/*
 * Read-only pairing of an attribute value with its codelist id.
 */
package org.cytato.datapublishing.sdmx.api.timeseries;

public interface Attribute
{
	String getCodelistId();
	String getAttributeValue();
}
