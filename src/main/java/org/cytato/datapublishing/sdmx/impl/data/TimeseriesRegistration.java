/*
 * Getter-only value for one timeseries registration: flow, data provider, timeseries id and two
 * scopes.
 */
package org.cytato.datapublishing.sdmx.impl.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class TimeseriesRegistration {

	private String flowAgencyId, flowId, flowVersion, providerAgencyId, providerId, timeseriesId, timeseriesScope, registryScope;

}
