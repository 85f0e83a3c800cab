// Stand-in for sdmxsource's SDMX_ERROR_CODE: the SDMX error codes that the project raises.
package org.sdmxsource.sdmx.api.constants;

public enum SDMX_ERROR_CODE {
	NO_RESULTS_FOUND, NOT_IMPLEMENTED, INTERNAL_SERVER_ERROR
}
