// Stand-in for an SDMX registry server: structures in memory, fetched by SDMX REST path, stored by POST.
package sdmxregistry;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.sdmxsource.sdmx.api.model.beans.SdmxBeans;
import org.sdmxsource.sdmx.api.model.beans.base.AgencySchemeBean;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.structureparser.StructureIO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SDMXRegistryServer {

	private static final Logger log = LoggerFactory.getLogger(SDMXRegistryServer.class);
	private static final String NO_RESULTS = "<Error><ErrorMessage code=\"100\"><Text>No Results Found</Text></ErrorMessage></Error>";
	private final List<MaintainableBean> structures = new ArrayList<>();
	private final HttpServer server;

	// holds the root agency scheme SDMX:AGENCIES(1.0); port 0 takes a free port
	public SDMXRegistryServer(int port) throws IOException {
		AgencySchemeBean agencies = new AgencySchemeBean();
		agencies.setAgencyId("SDMX");
		agencies.setId("AGENCIES");
		structures.add(agencies);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		log.info("SDMX registry stand-in on http://localhost:{}", getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// GET answers the structure at its path, or SDMX error 100; POST replaces those at the same path
	private synchronized void handle(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			for (MaintainableBean bean : StructureIO.readStructures(exchange.getRequestBody()).getAll()) {
				String path = path(bean);
				structures.removeIf(held -> path(held).equals(path));
				structures.add(bean);
			}
			exchange.sendResponseHeaders(201, -1);
		}
		else {
			// The query string is ignored and paths must match exactly, so SDMX REST wildcards
			// such as all and latest give error 100.
			String path = exchange.getRequestURI().getPath();
			MaintainableBean[] found = structures.stream().filter(held -> path(held).equals(path)).toArray(MaintainableBean[]::new);
			if (found.length == 0) {
				byte[] body = NO_RESULTS.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(404, body.length);
				exchange.getResponseBody().write(body);
			}
			else {
				// The body is serialized SdmxBeans, not the SDMX-ML structure message an SDMX REST
				// registry returns.
				exchange.sendResponseHeaders(200, 0);
				StructureIO.writeStructures(new SdmxBeans(found), exchange.getResponseBody());
			}
		}
		exchange.close();
	}

	// /{resource}/{agencyId}/{id}/{version}, the resource named by the type: DataflowBean, dataflow
	private static String path(MaintainableBean bean) {
		String resource = bean.getClass().getSimpleName().replace("Bean", "").toLowerCase();
		return String.join("/", "", resource, bean.getAgencyId(), bean.getId(), bean.getVersion());
	}

	public static void main(String[] args) throws IOException {
		new SDMXRegistryServer(Integer.parseInt(System.getProperty("registry.port", "8081")));
	}
}
