// Stand-in for sdmxsource's TERTIARY_BOOL.
package org.sdmxsource.sdmx.api.constants;

public enum TERTIARY_BOOL {
	TRUE, FALSE
}
