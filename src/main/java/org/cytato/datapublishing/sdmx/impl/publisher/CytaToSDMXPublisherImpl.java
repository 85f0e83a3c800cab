/*
 * Bridges the SDMX registry client and the SDMX datasource service. createAgency reads the root
 * agency scheme's coordinates from a classpath properties file and fetches that scheme from the
 * registry. If the agency is absent and the scheme is not final, it adds the agency and
 * republishes the whole scheme. Each structural publish method passes its bean straight to the
 * registry client. Registration publishing runs in two steps in a fixed order: it first resolves
 * the provision agreement and registers the time series on the datasource service, then attaches a
 * REST data source and publishes the registration itself.
 */
package org.cytato.datapublishing.sdmx.impl.publisher;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import lombok.Data;

import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.datapublishing.sdmx.api.datasource.CytaToSDMXDatasourceClient;
import org.cytato.datapublishing.sdmx.api.model.CytaToSDMXDatasourceDescriptor;
import org.cytato.datapublishing.sdmx.api.publisher.CytaToSDMXPublisher;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.Detail;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.References;
import org.cytato.datapublishing.sdmx.impl.exceptions.SDMXRegistryClientException;
import org.cytato.datapublishing.sdmx.impl.publisher.data.LocalizedText;
import org.cytato.datapublishing.sdmx.impl.publisher.exceptions.PublisherException;
import org.sdmxsource.sdmx.api.constants.TERTIARY_BOOL;
import org.sdmxsource.sdmx.api.model.beans.SdmxBeans;
import org.sdmxsource.sdmx.api.model.beans.base.AgencySchemeBean;
import org.sdmxsource.sdmx.api.model.beans.base.DataProviderSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.codelist.CodelistBean;
import org.sdmxsource.sdmx.api.model.beans.conceptscheme.ConceptSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataflowBean;
import org.sdmxsource.sdmx.api.model.beans.reference.MaintainableRefBean;
import org.sdmxsource.sdmx.api.model.beans.registry.ProvisionAgreementBean;
import org.sdmxsource.sdmx.api.model.mutable.base.AgencyMutableBean;
import org.sdmxsource.sdmx.api.model.mutable.base.AgencySchemeMutableBean;
import org.sdmxsource.sdmx.api.model.mutable.base.DataSourceMutableBean;
import org.sdmxsource.sdmx.api.model.mutable.registry.RegistrationMutableBean;
import org.sdmxsource.sdmx.sdmxbeans.model.mutable.base.AgencyMutableBeanImpl;
import org.sdmxsource.sdmx.sdmxbeans.model.mutable.base.DataSourceMutableBeanImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CytaToSDMXPublisherImpl implements CytaToSDMXPublisher {

	private static final Logger log = LoggerFactory.getLogger(CytaToSDMXPublisherImpl.class);
	
	private SDMXRegistryClient registryClient;
	private CytaToSDMXDatasourceClient datasourceClient;
	private CytaToSDMXDatasourceDescriptor datasourceDescriptor;
	/**
	 * Classpath resource that supplies the keys agencyId, artifactId and version, which locate the
	 * root agency scheme.
	 */
	private static String ROOT_AGENCY_SCHEME_FILENAME = "rootAgencyScheme.properties";
	/**
	 * Null means the properties are not loaded yet, or the last load failed, so the next call
	 * tries again.
	 */
	private Properties props = null;
	
	@Autowired
	public CytaToSDMXPublisherImpl(SDMXRegistryClient registryClient, CytaToSDMXDatasourceClient datasourceClient, CytaToSDMXDatasourceDescriptor datasourceDescriptor) {
		this.registryClient = registryClient;
		this.datasourceClient = datasourceClient;
		this.datasourceDescriptor = datasourceDescriptor;
	}

	
	/**
	 * Loads the properties at most once per instance. On failure it leaves nothing cached and
	 * throws.
	 */
	private void loadAgencyRootSchemeProperties() throws PublisherException {
		if (props != null)
			return;
		try {
			props = new Properties();
			// Yields null when the resource is absent, so props.load below fails and the catch
			// reports the file as not found.
			InputStream is = getClass().getClassLoader().getResourceAsStream(ROOT_AGENCY_SCHEME_FILENAME);
			log.debug("Properties file InputStream:"+is);
			try (is) {
				props.load(is);
			}
		}
		catch(Exception e) {
			// Clears the half-built Properties so a later call reloads it instead of reading empty
			// coordinates.
			props = null;
			log.error("Unable to find Root Agency Scheme coordinates file ('"+ROOT_AGENCY_SCHEME_FILENAME+"')");
			throw new PublisherException("Unable to find Root Agency Scheme coordinates file");
		}
	}
	
	
	@Override
	public void createAgency(String agencyId, List<LocalizedText> names) throws PublisherException {
		loadAgencyRootSchemeProperties();
		log.debug("Properties file: "+props);
		// A missing key gives a null coordinate, which is passed to the registry as it is.
		String schemaAgencyId = props.getProperty("agencyId");
		String schemaId = props.getProperty("artifactId");
		String schemaVersion = props.getProperty("version");
		log.debug("Retrieved Agency Scheme coordinates from properties file: ["+schemaAgencyId+", "+schemaId+", "+schemaVersion+"]");
		SdmxBeans beans = null;
		try {
			// References.none fetches only the agency scheme, without the artifacts it refers to.
			beans = registryClient.getAgencyScheme(schemaAgencyId, schemaId, schemaVersion, Detail.full, References.none);
		}
		catch(SDMXRegistryClientException e) {
			String errorMsg = "Unable to find the root agency scheme";
			log.error(errorMsg, e);
			throw new PublisherException(errorMsg, e);
		}
		Set<AgencySchemeBean> agencies = beans.getAgenciesSchemes();
		// Exactly one scheme must come back. Both zero and several are treated as an error.
		if (agencies.size() != 1) {
			throw new PublisherException("Invalid number of root agency schemas retrieved from IS");
		}
		// A mutable copy is needed because immutable beans cannot take new items.
		AgencySchemeMutableBean rootAgencyScheme = agencies.iterator().next().getMutableInstance();
		// Makes the call idempotent: calling twice with "ABC" adds "ABC" only once. A duplicate is
		// found before the final check, so an existing agency succeeds even in a final scheme.
		for(AgencyMutableBean agency : rootAgencyScheme.getItems()) {
			if (agency.getId().equals(agencyId)) {
				log.debug("Agency with id '"+agencyId+"' already present");
				return;
			}
		}
		if (rootAgencyScheme.getFinalStructure() == TERTIARY_BOOL.TRUE) {
			throw new PublisherException("Unable to modify root Agency Scheme, artifact is marked as Final");
		}
		log.debug("Agency with id '"+agencyId+"' not found in root agency schema, creating a new one...");
		AgencyMutableBean newAgency = new AgencyMutableBeanImpl();
		newAgency.setId(agencyId);
		// Each locale and text pair becomes one name. An empty list creates the agency with no
		// names.
		for(LocalizedText localizedText : names)
			newAgency.addName(localizedText.getLocale(), localizedText.getText());
		log.debug("Submitting modified root agency schema");
		rootAgencyScheme.addItem(newAgency);
		try {
			// The whole scheme is resubmitted with the new agency, not just the agency on its own.
			registryClient.publish(rootAgencyScheme.getImmutableInstance());
		}
		catch(SDMXRegistryClientException e) {
			log.error("SDMXRegistryClientException caught while publishing modified root agency schema", e);
			// Only the message is kept; the original exception is not attached as the cause.
			throw new PublisherException(e.getMessage());
		}
	}
	
	

	/**
	 * This and the five publish overloads below work the same way: they delegate to the registry
	 * client and wrap its exception with the cause kept.
	 */
	@Override
	public void publish(CodelistBean codelist) throws PublisherException {
		try {
			registryClient.publish(codelist);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(ConceptSchemeBean conceptscheme) throws PublisherException {
		try {
			registryClient.publish(conceptscheme);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(DataStructureBean datastructure) throws PublisherException {
		try {
			registryClient.publish(datastructure);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(DataflowBean dataflow) throws PublisherException {
		try {
			registryClient.publish(dataflow);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(DataProviderSchemeBean dataproviderscheme) throws PublisherException {
		try {
			registryClient.publish(dataproviderscheme);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(ProvisionAgreementBean provisionagreement) throws PublisherException {
		try {
			registryClient.publish(provisionagreement);
		}
		catch(SDMXRegistryClientException e) {
			throw new PublisherException(e);
		}
	}

	
	@Override
	public void publish(RegistrationMutableBean registration, String timeseriesId, String timeseriesServiceScope) throws PublisherException {
		
		// The registration only references its provision agreement, so the registry is asked for
		// the dataflow and provider coordinates the datasource service needs.
		TimeseriesRegistrationData tsrd = getTimeseriesRegistrationData(registration.getProvisionAgreementRef().getMaintainableReference());
		// The current scope is passed as both scope arguments of registerTimeseries.
		String currentScope = ScopeProvider.instance.get();
		// Register timeseries on sdmx datasource service
		try {
			datasourceClient.registerTimeseries(
					tsrd.getFlowAgencyId(), tsrd.getFlowId(), tsrd.getFlowVersion(),
					tsrd.getProviderAgencyId(), tsrd.getProviderId(),
					timeseriesId, //timeseries id 
					currentScope,
					currentScope
				);
		}
		catch(Exception e) {
			String errorMsg = "Unable to register timeseries on sdmx datasource";
			log.error(errorMsg, e);
			throw new PublisherException(errorMsg);
		}
		
		// Publish on the registry
		DataSourceMutableBean dataSource = new DataSourceMutableBeanImpl();
		// The registration is marked as a REST source only. Its data URL is the descriptor's
		// getRest_url_V2_1 value.
		dataSource.setRESTDatasource(true);
		dataSource.setWebServiceDatasource(false);
		dataSource.setSimpleDatasource(false);
		dataSource.setDataUrl(datasourceDescriptor.getRest_url_V2_1());
		// The data source is set on the mutable bean before getImmutableInstance, so the published
		// registration includes it.
		registration.setDataSource(dataSource);
		try {
			registryClient.publish(registration.getImmutableInstance());
		}
		catch(SDMXRegistryClientException e) {
			String errorMsg = "Unable to publish registration on sdmx registry";
			log.error(errorMsg, e);
			throw new PublisherException(errorMsg);
		}
		
	}
	

	@Data
	private class TimeseriesRegistrationData {
		String flowAgencyId;
		String flowId;
		String flowVersion;
		String providerAgencyId;
		String providerId;
	}
	
	
	/**
	 * Resolves a provision agreement reference to the dataflow agency, id and version plus the
	 * provider agency and id.
	 */
	private TimeseriesRegistrationData getTimeseriesRegistrationData(MaintainableRefBean provisionAgreementRef) throws PublisherException {
		
		SdmxBeans beans = null;
		try {
			beans = registryClient.getProvisionAgreement(provisionAgreementRef.getAgencyId(), provisionAgreementRef.getMaintainableId(), provisionAgreementRef.getVersion(), Detail.full, References.none);
		}
		catch(SDMXRegistryClientException e) {
			String errorMsg = "Unable to retrieve provision agreement from sdmx registry with reference: "+provisionAgreementRef;
			log.error(errorMsg, e);
			throw new PublisherException(errorMsg);
		}
		
		TimeseriesRegistrationData result = new TimeseriesRegistrationData();
		
		// Only the first returned agreement is used. An empty set throws NoSuchElementException
		// here, which is not wrapped in PublisherException.
		ProvisionAgreementBean pa = beans.getProvisionAgreements().iterator().next();
		// The structure usage of a provision agreement is the dataflow it provides data for.
		MaintainableRefBean dataflowRef = pa.getStructureUseage().getMaintainableReference();
		result.setFlowAgencyId(dataflowRef.getAgencyId());
		result.setFlowId(dataflowRef.getMaintainableId());
		result.setFlowVersion(dataflowRef.getVersion());
		result.setProviderAgencyId(pa.getDataproviderRef().getMaintainableReference().getAgencyId());
		// The provider's agency comes from the maintainable reference, while its id is the first
		// identifiable id of that reference.
		result.setProviderId(pa.getDataproviderRef().getIdentifiableIds()[0]); // Will take just the first DataProvider
		
		log.trace("Built: "+result);
		return result;
	}
		
}
