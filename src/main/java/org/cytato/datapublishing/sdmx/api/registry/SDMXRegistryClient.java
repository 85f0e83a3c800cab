/*
 * Read and write access to an SDMX registry. Each getter looks up one maintainable artefact by
 * agency, id and version and returns the parsed structures, and publish submits a single artefact.
 * Failures come back as SDMXRegistryClientException, with the registry's SDMX code where it gave
 * one.
 */
package org.cytato.datapublishing.sdmx.api.registry;

import org.cytato.datapublishing.sdmx.impl.exceptions.SDMXRegistryClientException;
import org.sdmxsource.sdmx.api.model.beans.SdmxBeans;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;

public interface SDMXRegistryClient {

	/**
	 * Only full detail is offered; the implementation puts the constant's name verbatim into the
	 * query string.
	 */
	public enum Detail {
		full
	}

	/**
	 * Only none is offered, so lookups never ask for referenced artefacts.
	 */
	public enum References {
		none
	}

	public SdmxBeans getAgencyScheme(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException;

	public SdmxBeans getProvisionAgreement(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException;

	public SdmxBeans getDataflow(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException;

	public SdmxBeans getDataStructure(String agencyId, String id, String version, Detail detail, References references) throws SDMXRegistryClientException;

	public void publish(MaintainableBean bean) throws SDMXRegistryClientException;

}
