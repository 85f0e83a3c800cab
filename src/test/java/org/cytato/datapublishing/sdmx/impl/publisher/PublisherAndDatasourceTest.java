/*
 * Integration test of the publisher, the registry client and the datasource. An in-process
 * registry on a free port and a Spring context backed by an in-memory H2 database are started once
 * for the whole class, and RegistrationResource is served over HTTP so the publisher's form POST
 * really crosses the network. The tests share the registry and the database, so what one test
 * publishes stays visible to the others; each test uses its own ids. The query helper calls
 * DataResource directly rather than over HTTP.
 */
package org.cytato.datapublishing.sdmx.impl.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.datapublishing.sdmx.api.model.CytaToSDMXDatasourceDescriptor;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.Detail;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.References;
import org.cytato.datapublishing.sdmx.api.repository.CytaToSDMXDataRepository;
import org.cytato.datapublishing.sdmx.impl.data.TimeseriesRegistration;
import org.cytato.datapublishing.sdmx.impl.datasource.CytaToSDMXDatasourceClientImpl;
import org.cytato.datapublishing.sdmx.impl.exceptions.NoResultsException;
import org.cytato.datapublishing.sdmx.impl.exceptions.SDMXRegistryClientException;
import org.cytato.datapublishing.sdmx.impl.publisher.data.LocalizedText;
import org.cytato.datapublishing.sdmx.impl.publisher.exceptions.PublisherException;
import org.cytato.datapublishing.sdmx.impl.registry.SDMXRegistryClientImpl;
import org.cytato.datapublishing.sdmx.impl.registry.SDMXRegistryDescriptorImpl;
import org.cytato.datapublishing.sdmx.rest.DataResource;
import org.cytato.datapublishing.sdmx.rest.RegistrationResource;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sdmxsource.sdmx.api.constants.SDMX_ERROR_CODE;
import org.sdmxsource.sdmx.api.constants.TERTIARY_BOOL;
import org.sdmxsource.sdmx.api.exception.SdmxException;
import org.sdmxsource.sdmx.api.model.beans.base.AgencySchemeBean;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataflowBean;
import org.sdmxsource.sdmx.api.model.beans.reference.MaintainableRefBean;
import org.sdmxsource.sdmx.api.model.beans.reference.StructureReferenceBean;
import org.sdmxsource.sdmx.api.model.beans.registry.ProvisionAgreementBean;
import org.sdmxsource.sdmx.api.model.beans.registry.RegistrationBean;
import org.sdmxsource.sdmx.api.model.mutable.registry.RegistrationMutableBean;
import org.sdmxsource.sdmx.structureparser.StructureIO;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.net.httpserver.HttpServer;

import sdmxregistry.SDMXRegistryServer;

public class PublisherAndDatasourceTest {

	/**
	 * Started once in start() and stopped in stop(), shared by all tests.
	 */
	private static SDMXRegistryServer registry;
	private static String registryUrl;
	private static SDMXRegistryClient client;
	/**
	 * The Spring context supplies the registry client, the repository and DataResource.
	 */
	private static ClassPathXmlApplicationContext context;
	private static CytaToSDMXDataRepository repository;
	/**
	 * Serves RegistrationResource on a free port; publishers reach it through its address.
	 */
	private static HttpServer datasource;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server pick a free port, read back through getPort.
		registry = new SDMXRegistryServer(0);
		registryUrl = "http://localhost:" + registry.getPort();
		// These properties must be set before the context is built, since the no-argument
		// SDMXRegistryDescriptorImpl reads registry.url. DB_CLOSE_DELAY=-1 keeps the in-memory H2
		// database alive while the JVM runs, even with no open connection.
		System.setProperty("registry.url", registryUrl);
		System.setProperty("db.url", "jdbc:h2:mem:datasource;DB_CLOSE_DELAY=-1");
		// Gives the configuration a start token; the Tabman test shows init throwing without one.
		System.setProperty("container.startTokens", "token");
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		client = context.getBean(SDMXRegistryClient.class);
		repository = context.getBean(CytaToSDMXDataRepository.class);
		// Hands the Spring context to Jersey so the resource gets its repository injected.
		datasource = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"),
				new ResourceConfig(RegistrationResource.class).property("contextConfig", context));
	}

	@AfterClass
	public static void stop() {
		// Shut down in reverse order of start-up.
		datasource.stop(0);
		context.close();
		registry.stop();
		// Clears the scope a test set on this thread.
		ScopeProvider.instance.remove();
	}

	private static <T extends MaintainableBean> T bean(T bean, String id) {
		bean.setAgencyId("EX");
		bean.setId(id);
		return bean;
	}

	/**
	 * One descriptor serves both the datasource client and the publisher, as in the example
	 * program.
	 */
	private static CytaToSDMXPublisherImpl publisher(String registryUrl, String datasourceUrl) {
		CytaToSDMXDatasourceDescriptor descriptor = new CytaToSDMXDatasourceDescriptor(datasourceUrl);
		return new CytaToSDMXPublisherImpl(new SDMXRegistryClientImpl(new SDMXRegistryDescriptorImpl(registryUrl)),
				new CytaToSDMXDatasourceClientImpl(descriptor), descriptor);
	}

	@Test
	public void publisherAddsAgenciesAndArtefactsToTheRegistry() throws Exception {
		// A null datasource URL is enough because agencies and structures never reach the
		// datasource.
		CytaToSDMXPublisherImpl publisher = publisher(registryUrl, null);
		publisher.createAgency("EX", List.of(new LocalizedText("en", "Example")));
		// Same id again: the count of one and the name Example below show that the second call
		// neither adds nor renames the agency.
		publisher.createAgency("EX", List.of(new LocalizedText("en", "Other")));
		// Agencies are held in scheme SDMX, AGENCIES, 1.0.
		AgencySchemeBean scheme = client.getAgencyScheme("SDMX", "AGENCIES", "1.0", Detail.full, References.none).getAgenciesSchemes().iterator().next();
		assertEquals(1, scheme.getItems().size());
		assertEquals(Map.of("en", "Example"), scheme.getItems().get(0).getNames());
		// Once the scheme is final, an agency it already holds is still accepted, while a new one
		// makes the publisher throw.
		scheme.setFinalStructure(TERTIARY_BOOL.TRUE);
		client.publish(scheme);
		publisher.createAgency("EX", List.of());
		assertThrows(PublisherException.class, () -> publisher.createAgency("NEW", List.of()));

		DataStructureBean structure = bean(new DataStructureBean(), "STORED");
		publisher.publish(structure);
		// The DSD was published with no version, yet it is found at 1.0.
		assertEquals(1, client.getDataStructure("EX", "STORED", "1.0", Detail.full, References.none).getAll().size());
		// Nothing listens on port 1, so the failure to connect surfaces as PublisherException.
		assertThrows(PublisherException.class, () -> publisher("http://localhost:1", null).publish(structure));
	}

	@Test
	public void clientTurnsSdmxErrorCodesIntoExceptions() throws Exception {
		assertThrows(NoResultsException.class, () -> client.getDataflow("EX", "NONE", "1.0", Detail.full, References.none));
		// A fake registry that answers every request with HTTP 400 and an SDMX error body; length
		// 0 in sendResponseHeaders means a chunked body of any length.
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(400, 0);
			exchange.getResponseBody().write("<ErrorMessage code=\"150\"><Text>Semantic error</Text>".getBytes());
			exchange.close();
		});
		server.start();
		SDMXRegistryClientException e = assertThrows(SDMXRegistryClientException.class, () -> new SDMXRegistryClientImpl(
				new SDMXRegistryDescriptorImpl("http://localhost:" + server.getAddress().getPort())).getDataflow("EX", "F", "1.0", Detail.full, References.none));
		server.stop(0);
		// Message and code are joined to check both at once: Semantic error plus 150.
		assertEquals("Semantic error 150", e.getMessage() + " " + e.getSdmxCode());
	}

	@Test
	public void publishedRegistrationReachesTheDatasourceAndTheRegistry() throws Exception {
		ProvisionAgreementBean agreement = bean(new ProvisionAgreementBean(), "PA");
		agreement.setStructureUseage(new StructureReferenceBean("EX", "PUBLISHED", "1.0"));
		agreement.setDataproviderRef(new StructureReferenceBean("EX", "DATA_PROVIDERS", "1.0", "P1"));
		// The agreement goes straight to the registry; its provider ref names agency EX and id P1.
		client.publish(agreement);
		RegistrationMutableBean registration = new RegistrationMutableBean();
		registration.setId("R1");
		registration.setProvisionAgreementRef(new StructureReferenceBean("EX", "PA", "1.0"));
		String url = "http://localhost:" + datasource.getAddress().getPort() + "/";
		// Set on this thread; the assertion below expects this scope, not the /other passed to
		// publish, in both scope fields.
		ScopeProvider.instance.set("/caller");
		publisher(registryUrl, url).publish(registration, "file:p.csv", "/other");

		// Found by the flow named in the agreement, PUBLISHED; get() fails the test if nothing was
		// stored.
		TimeseriesRegistration stored = repository.getRegistrations().stream().filter(r -> r.getFlowId().equals("PUBLISHED")).findFirst().get();
		assertEquals("EX P1 file:p.csv /caller /caller", String.join(" ", stored.getProviderAgencyId(), stored.getProviderId(),
				stored.getTimeseriesId(), stored.getTimeseriesScope(), stored.getRegistryScope()));
		URL held = new URL(registryUrl + "/registration/EX/R1/1.0");
		// The registration read back from the registry has the datasource's base URL, with
		// trailing slash, as its data URL.
		assertEquals(url, ((RegistrationBean) StructureIO.readStructures(held.openStream()).getAll().get(0)).getDataSource().getDataUrl());
		// The first removal deletes the row and the second finds none, so true then false.
		assertTrue(repository.removeRegistration("EX", "PUBLISHED", "1.0", "EX", "P1"));
		assertFalse(repository.removeRegistration("EX", "PUBLISHED", "1.0", "EX", "P1"));
		// An unreachable datasource makes publishing a registration fail, even with empty
		// timeseries id and scope.
		assertThrows(PublisherException.class, () -> publisher(registryUrl, "http://localhost:1/").publish(registration, "", ""));
	}

	@Test
	public void dataQueryAnswersTheSeriesOfTheKeyAndProviderWithinThePeriod() throws Exception {
		DataStructureBean structure = bean(new DataStructureBean(), "DSD");
		// Dimension order FREQ, REF_AREA, while the CSV header lists REF_AREA first; the expected
		// output follows the DSD order.
		structure.getDimensions().addAll(List.of("FREQ", "REF_AREA"));
		client.publish(structure);
		DataflowBean flow = bean(new DataflowBean(), "FLOW");
		flow.setDataStructureRef(new MaintainableRefBean("EX", "DSD", "1.0"));
		client.publish(flow);
		String header = "REF_AREA,FREQ,TIME_PERIOD,OBS_VALUE\n";
		String first = Files.writeString(Files.createTempFile("p1", ".csv"), header + "CY,A,2019,1\nCY,A,2020,2\nCY,A,2021,3\nGR,A,2020,4\nCY,Q,2020-Q1,5").toUri().toString();
		String second = Files.writeString(Files.createTempFile("p2", ".csv"), header + "CY,A,2020,9").toUri().toString();
		// Registered directly in the repository with null scopes; P1 and P2 feed the same flow.
		repository.registerTimeseries(new TimeseriesRegistration("EX", "FLOW", "1.0", "EX", "P1", first, null, null));
		repository.registerTimeseries(new TimeseriesRegistration("EX", "FLOW", "1.0", "EX", "P2", second, null, null));

		// Key A+Q.CY means FREQ A or Q and REF_AREA CY, from provider P1 only, for 2020. From P1,
		// 2019 and 2021 fall outside the period, GR fails the key, and 2020 (2) and 2020-Q1 (5)
		// remain; P2's 9 is excluded by the provider.
		assertTrue(query("EX,FLOW,1.0", "A+Q.CY", "EX,P1", "2020", "2020").endsWith("<message:DataSet><Series FREQ=\"A\" REF_AREA=\"CY\">"
				+ "<Obs TIME_PERIOD=\"2020\" OBS_VALUE=\"2\"/></Series><Series FREQ=\"Q\" REF_AREA=\"CY\"><Obs TIME_PERIOD=\"2020-Q1\" OBS_VALUE=\"5\"/>"
				+ "</Series></message:DataSet></message:StructureSpecificData>"));
		// An unknown flow, even with the all key and all providers, gives NO_RESULTS_FOUND.
		SdmxException e = assertThrows(SdmxException.class, () -> query("EX,NONE,1.0", "all", "all", null, null));
		assertEquals(SDMX_ERROR_CODE.NO_RESULTS_FOUND, e.getSdmxErrorCode());
	}

	private static String query(String flowRef, String key, String providerRef, String startPeriod, String endPeriod) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The result's write method streams the SDMX message into the buffer, which is then read
		// back as text in the platform charset.
		context.getBean(DataResource.class).DataQuery(flowRef, key, providerRef, startPeriod, endPeriod, null, null, null, null, "full").write(out);
		return out.toString();
	}
}
