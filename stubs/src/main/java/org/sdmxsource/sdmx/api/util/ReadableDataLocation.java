// Stand-in for sdmxsource's ReadableDataLocation: data read from a URL.
package org.sdmxsource.sdmx.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ReadableDataLocation {

	private final String url;

	public InputStream getInputStream() throws IOException {
		return new URL(url).openStream();
	}
}
