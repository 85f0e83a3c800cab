/*
 * A row of the registration table; its field order matches the columns the DAO's SELECT reads.
 */
package org.cytato.datapublishing.sdmx.impl.repository.dao;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class Registration
{
	private String flowAgencyId, flowId, flowVersion, providerAgencyId, providerId, timeseriesId, timeseriesScope, registryScope;
}
