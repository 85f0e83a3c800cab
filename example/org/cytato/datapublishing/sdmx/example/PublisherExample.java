/*
 * Publishes a small example end to end against a registry and a datasource whose URLs come from
 * the system properties registry.url and datasource.url, or local defaults. It creates agency EX,
 * publishes the structures of flow GDP and a provision agreement, then publishes a registration
 * that points at a local CSV file. Each artefact is published after the ones it references, so
 * every referenced artefact is already in the registry. The scope is set on this thread before any
 * publishing; the test in this document shows the thread's scope, not the last argument of
 * publish, stored for the registration.
 */
package org.cytato.datapublishing.sdmx.example;

import java.nio.file.Paths;
import java.util.List;

import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.datapublishing.sdmx.api.model.CytaToSDMXDatasourceDescriptor;
import org.cytato.datapublishing.sdmx.impl.datasource.CytaToSDMXDatasourceClientImpl;
import org.cytato.datapublishing.sdmx.impl.publisher.CytaToSDMXPublisherImpl;
import org.cytato.datapublishing.sdmx.impl.publisher.data.LocalizedText;
import org.cytato.datapublishing.sdmx.impl.registry.SDMXRegistryClientImpl;
import org.cytato.datapublishing.sdmx.impl.registry.SDMXRegistryDescriptorImpl;
import org.sdmxsource.sdmx.api.model.beans.base.DataProviderSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.codelist.CodelistBean;
import org.sdmxsource.sdmx.api.model.beans.conceptscheme.ConceptSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataflowBean;
import org.sdmxsource.sdmx.api.model.beans.reference.MaintainableRefBean;
import org.sdmxsource.sdmx.api.model.beans.reference.StructureReferenceBean;
import org.sdmxsource.sdmx.api.model.beans.registry.ProvisionAgreementBean;
import org.sdmxsource.sdmx.api.model.mutable.registry.RegistrationMutableBean;

/**
 * Publishes the structures of flow EX,GDP,1.0 and registers example/series.csv as its timeseries.
 */
public class PublisherExample {

	/**
	 * Stamps agency EX and the given id on a new bean and returns that same bean, so beans can be
	 * built inline. No version is set here, and the references below all name 1.0.
	 */
	static <T extends MaintainableBean> T bean(T bean, String id) {
		bean.setAgencyId("EX");
		bean.setId(id);
		return bean;
	}

	public static void main(String[] args) throws Exception {
		ScopeProvider.instance.set("/example");
		CytaToSDMXDatasourceDescriptor datasource = new CytaToSDMXDatasourceDescriptor(System.getProperty("datasource.url", "http://localhost:8080/"));
		// One descriptor feeds both the datasource client and the publisher; the test shows its
		// URL becoming the data URL of the registration the registry holds.
		CytaToSDMXPublisherImpl publisher = new CytaToSDMXPublisherImpl(new SDMXRegistryClientImpl(new SDMXRegistryDescriptorImpl()),
				new CytaToSDMXDatasourceClientImpl(datasource), datasource);
		publisher.createAgency("EX", List.of(new LocalizedText("en", "Example agency")));
		publisher.publish(bean(new CodelistBean(), "CL_AREA"));
		publisher.publish(bean(new ConceptSchemeBean(), "CONCEPTS"));
		DataStructureBean structure = bean(new DataStructureBean(), "DSD_GDP");
		// FREQ and REF_AREA are the key dimensions in this order, so a key such as A.CY means
		// FREQ=A and REF_AREA=CY.
		structure.getDimensions().addAll(List.of("FREQ", "REF_AREA"));
		publisher.publish(structure);
		DataflowBean flow = bean(new DataflowBean(), "GDP");
		// Points the dataflow at the DSD published just above, by agency, id and version.
		flow.setDataStructureRef(new MaintainableRefBean("EX", "DSD_GDP", "1.0"));
		publisher.publish(flow);
		publisher.publish(bean(new DataProviderSchemeBean(), "DATA_PROVIDERS"));
		ProvisionAgreementBean agreement = bean(new ProvisionAgreementBean(), "PA_GDP");
		// Ties the agreement to flow GDP and to provider STAT in scheme DATA_PROVIDERS; the test
		// shows that provider's agency and id being what the datasource stores.
		agreement.setStructureUseage(new StructureReferenceBean("EX", "GDP", "1.0"));
		agreement.setDataproviderRef(new StructureReferenceBean("EX", "DATA_PROVIDERS", "1.0", "STAT"));
		publisher.publish(agreement);
		RegistrationMutableBean registration = new RegistrationMutableBean();
		registration.setId("REG_GDP");
		registration.setProvisionAgreementRef(new StructureReferenceBean("EX", "PA_GDP", "1.0"));
		String timeseries = Paths.get("example/series.csv").toUri().toString();
		publisher.publish(registration, timeseries, "/example");
		System.out.println("Published flow EX,GDP,1.0 and registered " + timeseries);
	}
}
