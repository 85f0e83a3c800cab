package org.cytato.datapublishing.sdmx.impl.registry;

import lombok.AllArgsConstructor;

import org.cytato.datapublishing.sdmx.api.model.SDMXRegistryDescriptor;
import org.cytato.datapublishing.sdmx.api.model.SDMXRegistryInterfaceType;

/**
 * The registry's URL, with no trailing slash, from the system property registry.url by default.
 */
@AllArgsConstructor
public class SDMXRegistryDescriptorImpl implements SDMXRegistryDescriptor {

	private final String url;

	public SDMXRegistryDescriptorImpl() {
		this(System.getProperty("registry.url", "http://localhost:8081"));
	}

	@Override
	public String getUrl(SDMXRegistryInterfaceType type) {
		return url;
	}
}
