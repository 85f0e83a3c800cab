/*
 * Declares the operations for publishing SDMX structural artifacts to a registry, for adding an
 * agency to a root agency scheme, and for registering a time series against a provision agreement.
 * Every operation reports failure through PublisherException.
 */
package org.cytato.datapublishing.sdmx.api.publisher;

import java.util.List;

import org.cytato.datapublishing.sdmx.impl.publisher.data.LocalizedText;
import org.cytato.datapublishing.sdmx.impl.publisher.exceptions.PublisherException;
import org.sdmxsource.sdmx.api.model.beans.base.DataProviderSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.codelist.CodelistBean;
import org.sdmxsource.sdmx.api.model.beans.conceptscheme.ConceptSchemeBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataflowBean;
import org.sdmxsource.sdmx.api.model.beans.registry.ProvisionAgreementBean;
import org.sdmxsource.sdmx.api.model.mutable.registry.RegistrationMutableBean;

public interface CytaToSDMXPublisher {
        
	/**
	 * Adds an agency with the given id and localized names. An implementation may return quietly
	 * when the agency already exists.
	 */
	public void createAgency(String agencyId, List<LocalizedText> names) throws PublisherException;
	
	public void publish(CodelistBean codelist) throws PublisherException;
	
	public void publish(ConceptSchemeBean conceptscheme) throws PublisherException;
	
	public void publish(DataStructureBean datastructure) throws PublisherException;
	
	public void publish(DataflowBean dataflow) throws PublisherException;
	
	public void publish(DataProviderSchemeBean dataproviderscheme) throws PublisherException;
	
	public void publish(ProvisionAgreementBean provisionagreement) throws PublisherException;
	
	/**
	 * Besides publishing the registration, this also takes the time series id and a service scope,
	 * so the data behind the registration can be made reachable.
	 */
	public void publish(RegistrationMutableBean registration, String timeseriesId, String timeseriesServiceScope) throws PublisherException;
	
}
