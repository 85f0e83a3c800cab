/*
 * Declares a GET endpoint at 2.1/metadata/{flowRef}/{key}/{providerRef} offering the SDMX 2.1
 * generic and structure-specific metadata media types. The key and providerRef parameters default
 * to all, and the period bounds and updatedAfter are taken as query parameters.
 */
package org.cytato.datapublishing.sdmx.rest;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.springframework.stereotype.Component;

@Component
@Path("2.1/metadata/{flowRef}/{key}/{providerRef}")
public class MetadataResource
{

	@GET
	@Produces({"application/vnd.sdmx.genericmetadata+xml;version=2.1", "application/vnd.sdmx.structurespecificmetadata+xml;version=2.1"})
	public Response MetadataQuery(
			@PathParam("flowRef") String flowRef,
			@PathParam("key") @DefaultValue("all") String key,
			@PathParam("providerRef") @DefaultValue("all") String providerRef,
			@QueryParam("startPeriod") String startPeriod,
			@QueryParam("endPeriod") String endPeriod,
			@QueryParam("updatedAfter") String updatedAfter) {

		return null;
	}

}
