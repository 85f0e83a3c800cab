/*
 * Kinds of registry interface a descriptor can give a URL for.
 */
package org.cytato.datapublishing.sdmx.api.model;

public enum SDMXRegistryInterfaceType {
	RESTV2_1
}
