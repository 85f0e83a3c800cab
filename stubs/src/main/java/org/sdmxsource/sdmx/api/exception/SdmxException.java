// Stand-in for sdmxsource's SdmxException: an unchecked error with its SDMX error code.
package org.sdmxsource.sdmx.api.exception;

import lombok.Getter;

import org.sdmxsource.sdmx.api.constants.SDMX_ERROR_CODE;

@Getter
public class SdmxException extends RuntimeException {

	private final SDMX_ERROR_CODE sdmxErrorCode;

	public SdmxException(String message, SDMX_ERROR_CODE sdmxErrorCode) {
		super(message);
		this.sdmxErrorCode = sdmxErrorCode;
	}
}
