/*
 * Contract for telling the datasource that a timeseries feeds a flow for one data provider, within
 * given scopes.
 */
package org.cytato.datapublishing.sdmx.api.datasource;

import java.io.IOException;

public interface CytaToSDMXDatasourceClient {

	public void registerTimeseries(String flowAgencyId, String flowId, String flowVersion, String providerAgencyId, String providerId,
			String timeseriesId, String timeseriesScope, String registryScope) throws IOException, InterruptedException;

}
