/*
 * Extends the SDMX data repository with timeseries registrations, which can be added, listed, and
 * removed by flow agency, id and version plus provider agency and id.
 */
package org.cytato.datapublishing.sdmx.api.repository;

import java.util.List;

import org.cytato.datapublishing.sdmx.impl.data.TimeseriesRegistration;

public interface CytaToSDMXDataRepository extends SDMXDataRepository
{
	void registerTimeseries(TimeseriesRegistration tsr);
	
	List<TimeseriesRegistration> getRegistrations();
	
	boolean removeRegistration(String flowAgencyId, String flowId, String flowVersion, String providerAgencyId, String providerId);
}
