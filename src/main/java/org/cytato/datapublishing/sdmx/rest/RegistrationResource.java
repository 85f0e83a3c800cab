/*
 * HTTP entry point of the datasource for registrations. A form POST to registration is turned into
 * a TimeseriesRegistration and handed to the repository. A form field that is left out arrives as
 * null, which is how CytaToSDMXDatasourceClientImpl sends null values.
 */
package org.cytato.datapublishing.sdmx.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

import org.cytato.datapublishing.sdmx.api.repository.CytaToSDMXDataRepository;
import org.cytato.datapublishing.sdmx.impl.data.TimeseriesRegistration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed so the repository is injected; the path is relative to the service base URL that
 * the datasource client appends registration to.
 */
@Component
@Path("registration")
public class RegistrationResource
{
	@Autowired
	private CytaToSDMXDataRepository repository;

	/**
	 * Returning void makes JAX-RS answer 204 No Content, which the datasource client treats as
	 * success.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public void register(
			@FormParam("flowAgencyId") String flowAgencyId,
			@FormParam("flowId") String flowId,
			@FormParam("flowVersion") String flowVersion,
			@FormParam("providerAgencyId") String providerAgencyId,
			@FormParam("providerId") String providerId,
			@FormParam("timeseriesId") String timeseriesId,
			@FormParam("timeseriesScope") String timeseriesScope,
			@FormParam("registryScope") String registryScope) {

		repository.registerTimeseries(new TimeseriesRegistration(flowAgencyId, flowId, flowVersion, providerAgencyId, providerId,
				timeseriesId, timeseriesScope, registryScope));
	}
}
