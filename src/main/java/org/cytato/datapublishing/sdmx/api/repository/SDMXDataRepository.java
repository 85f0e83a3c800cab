/*
 * Query side of the data store: it answers SDMX data and metadata queries as byte streams, taking
 * every REST parameter as a string.
 */
package org.cytato.datapublishing.sdmx.api.repository;

import java.io.InputStream;

import org.sdmxsource.sdmx.api.exception.SdmxException;

public interface SDMXDataRepository
{
	InputStream dataQuery(String flowRef, String key, String providerRef,
			String startPeriod, String endPeriod, String updatedAfter,
			String firstNObservations, String lastNObservations,
			String dimensionAtObservation, String detail) throws SdmxException;

	InputStream metadataQuery(String flowRef, String key, String providerRef,
			String startPeriod, String endPeriod, String updatedAfter) throws SdmxException;
}
