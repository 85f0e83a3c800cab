/*
 * Sends one timeseries registration to the datasource's registration endpoint as an URL-encoded
 * form POST. Field names come from a fixed list matched by position to the arguments, and every
 * value is UTF-8 percent-encoded. The response body is discarded; only the status decides success.
 */
package org.cytato.datapublishing.sdmx.impl.datasource;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import lombok.RequiredArgsConstructor;

import org.cytato.datapublishing.sdmx.api.datasource.CytaToSDMXDatasourceClient;
import org.cytato.datapublishing.sdmx.api.model.CytaToSDMXDatasourceDescriptor;

/**
 * POSTs the registration as a form to the datasource; null values are left out.
 */
@RequiredArgsConstructor
public class CytaToSDMXDatasourceClientImpl implements CytaToSDMXDatasourceClient {

	private static final String[] NAMES = {"flowAgencyId", "flowId", "flowVersion", "providerAgencyId", "providerId", "timeseriesId", "timeseriesScope", "registryScope"};
	private final HttpClient http = HttpClient.newHttpClient();
	private final CytaToSDMXDatasourceDescriptor descriptor;

	@Override
	public void registerTimeseries(String flowAgencyId, String flowId, String flowVersion, String providerAgencyId, String providerId,
			String timeseriesId, String timeseriesScope, String registryScope) throws IOException, InterruptedException {
		// Same order as NAMES: index 0 is flowAgencyId through index 7 registryScope.
		String[] values = {flowAgencyId, flowId, flowVersion, providerAgencyId, providerId, timeseriesId, timeseriesScope, registryScope};
		StringJoiner form = new StringJoiner("&");
		// A null value drops its field entirely, so the server sees that parameter as absent.
		// Example: flowAgencyId EX and flowId G D, with all else null, gives
		// flowAgencyId=EX&flowId=G+D.
		for (int i = 0; i < NAMES.length; i++)
			if (values[i] != null)
				form.add(NAMES[i] + "=" + URLEncoder.encode(values[i], StandardCharsets.UTF_8));
		HttpRequest request = HttpRequest.newBuilder(URI.create(descriptor.getRest_url_V2_1() + "registration"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(BodyPublishers.ofString(form.toString())).build();
		// HttpClient.newHttpClient() does not follow redirects, so a 3xx answer reaches the check
		// below.
		int status = http.send(request, BodyHandlers.discarding()).statusCode();
		// Anything from 300 up, redirects included, fails; a 204 from a void JAX-RS method passes.
		if (status >= 300)
			throw new IOException("The datasource answered HTTP " + status);
	}
}
