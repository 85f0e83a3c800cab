/*
 * Exposes the SDMX data query as a GET endpoint at data/{flowRef}/{key}/{providerRef}. It passes
 * the path and query parameters unchanged to the injected SDMXDataRepository and streams the
 * returned XML as the response body.
 */
package org.cytato.datapublishing.sdmx.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

import org.cytato.datapublishing.sdmx.api.repository.SDMXDataRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Path("data/{flowRef}/{key}/{providerRef}")
public class DataResource
{
	@Autowired
	private SDMXDataRepository repository;            

	@GET
    @Produces("application/xml;version=2.1")
    public StreamingOutput DataQuery(
    		@PathParam("flowRef") final String flowRef, 
    		@PathParam("key") @DefaultValue("all") final String key,
    		@PathParam("providerRef") @DefaultValue("all") final String providerRef, 
    		@QueryParam("startPeriod") String startPeriod, 
    		@QueryParam("endPeriod") String endPeriod, 
    		@QueryParam("updatedAfter") String updatedAfter, 
    		@QueryParam("firstNObservations") String firstNObservations, 
    		@QueryParam("lastNObservations") String lastNObservations, 
    		@QueryParam("dimensionAtObservation") String dimensionAtObservation, 
    		@QueryParam("detail") @DefaultValue("full") String detail) {

    	// Returning a StreamingOutput defers the query: dataQuery runs only when the container
    	// writes the response body. Its exceptions therefore surface while the body is being
    	// written, not when this method returns.
    	return new StreamingOutput() {		
    		@Override
    		public void write(OutputStream output) throws IOException, WebApplicationException {
    			// Try-with-resources closes the repository's stream once every byte has been
    			// copied to the response, or when the copy stops early.
    			try (InputStream is = repository.dataQuery(flowRef, key, providerRef, startPeriod, endPeriod, updatedAfter, firstNObservations, lastNObservations, dimensionAtObservation, detail)) {
    				int b;
    				while ((b = is.read()) != -1)
    				{
    					output.write(b);
    				}
    			}
    		}
		};
    }
}
