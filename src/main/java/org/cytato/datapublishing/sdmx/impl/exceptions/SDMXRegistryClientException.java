package org.cytato.datapublishing.sdmx.impl.exceptions;

import lombok.Getter;

/**
 * sdmxCode is the registry's SDMX error code, or 0 where it gave none.
 */
@Getter
public class SDMXRegistryClientException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int sdmxCode;

	public SDMXRegistryClientException(String message) {
		this(message, 0);
	}

	public SDMXRegistryClientException(String message, int sdmxCode) {
		super(message);
		this.sdmxCode = sdmxCode;
	}
}
