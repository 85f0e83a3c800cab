/*
 * Talks to an SDMX REST registry over HTTP using one shared HttpClient and the base URL taken from
 * the descriptor. Each typed getter only names its resource and delegates to get, which builds the
 * lookup URL and calls send without a body; publish calls send with the bean, which turns the
 * request into a POST. On status 300 or above, send pulls the SDMX error code and text out of the
 * body when it can find them, and throws through RegistryClientExceptionFactory. Transport
 * failures are wrapped the same way, so callers only ever see SDMXRegistryClientException.
 */
package org.cytato.datapublishing.sdmx.impl.registry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytato.datapublishing.sdmx.api.model.SDMXRegistryDescriptor;
import org.cytato.datapublishing.sdmx.api.model.SDMXRegistryInterfaceType;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient;
import org.cytato.datapublishing.sdmx.impl.exceptions.RegistryClientExceptionFactory;
import org.cytato.datapublishing.sdmx.impl.exceptions.SDMXRegistryClientException;
import org.sdmxsource.sdmx.api.model.beans.SdmxBeans;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.structureparser.StructureIO;

/**
 * GETs {url}/{resource}/{agencyId}/{id}/{version}; POSTs to {url} to publish.
 */
public class SDMXRegistryClientImpl implements SDMXRegistryClient {

	// the code and text of an SDMX error message
	private static final Pattern ERROR_MESSAGE = Pattern.compile("code=\"(\\d+)\".*?Text[^>]*>([^<]*)", Pattern.DOTALL);
	/**
	 * Shared by every call; HttpClient is safe to use from several threads.
	 */
	private final HttpClient http = HttpClient.newHttpClient();
	/**
	 * Read once at construction, so a later change to the descriptor is not seen.
	 */
	private final String url;

	public SDMXRegistryClientImpl(SDMXRegistryDescriptor descriptor) {
		// Only the REST 2.1 URL is requested, the one type SDMXRegistryInterfaceType offers.
		url = descriptor.getUrl(SDMXRegistryInterfaceType.RESTV2_1);
	}

	@Override
	public SdmxBeans getAgencyScheme(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException {
		return get("agencyscheme", agencyId, id, version, detail, references);
	}

	@Override
	public SdmxBeans getProvisionAgreement(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException {
		return get("provisionagreement", agencyId, id, version, detail, references);
	}

	@Override
	public SdmxBeans getDataflow(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException {
		return get("dataflow", agencyId, id, version, detail, references);
	}

	@Override
	public SdmxBeans getDataStructure(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException {
		return get("datastructure", agencyId, id, version, detail, references);
	}

	@Override
	public void publish(MaintainableBean bean) throws SDMXRegistryClientException {
		// Wraps the single bean in an SdmxBeans and POSTs it to the bare base URL, with no
		// resource path.
		send(url, new SdmxBeans(bean));
	}

	private SdmxBeans get(String resource, String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException {
		return send(String.join("/", url, resource, agencyId, id, version) + "?detail=" + detail + "&references=" + references, null);
	}

	// POSTs beans, or GETs where they are null
	private SdmxBeans send(String address, SdmxBeans beans) throws SDMXRegistryClientException {
		try {
			// The builder defaults to GET; only the branch below switches it to POST.
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address));
			if (beans != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The request body is the structures serialised by StructureIO, buffered fully in
				// memory first.
				StructureIO.writeStructures(beans, out);
				request.POST(BodyPublishers.ofByteArray(out.toByteArray()));
			}
			HttpResponse<byte[]> response = http.send(request.build(), BodyHandlers.ofByteArray());
			// A successful GET returns the parsed body; a successful POST returns null, which
			// publish ignores.
			if (response.statusCode() < 300)
				return beans == null ? StructureIO.readStructures(new ByteArrayInputStream(response.body())) : null;
			// The regex takes the first code attribute and the first Text element after it. For
			// the body <ErrorMessage code="150"><Text>Semantic error</Text>, group 1 is 150 and
			// group 2 is Semantic error.
			Matcher error = ERROR_MESSAGE.matcher(new String(response.body(), StandardCharsets.UTF_8));
			// A non-XML or unrecognised error body only yields the HTTP status in the message.
			if (!error.find())
				throw RegistryClientExceptionFactory.getException("The registry answered HTTP " + response.statusCode());
			// Thrown inside the try but not caught below, because the catch takes only IOException
			// and InterruptedException; the registry's code therefore reaches the caller as is.
			throw RegistryClientExceptionFactory.getException(error.group(2), Integer.parseInt(error.group(1)));
		}
		catch (IOException | InterruptedException e) {
			// Connection failures, such as nothing listening at the port, end up here with the
			// address in the message.
			throw RegistryClientExceptionFactory.getException("Unable to reach the registry at " + address + ": " + e);
		}
	}
}
