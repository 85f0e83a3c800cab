package org.cytato.datapublishing.sdmx.api.repository.dao;

import java.util.List;

import org.cytato.datapublishing.sdmx.impl.repository.dao.Registration;

/**
 * Persistence for Registration records. Flow agency, flow id, flow version, provider agency and
 * provider id together form the primary key, so a single lookup or removal needs all five values.
 */
public interface RegistrationDAO 
{
	/**
	 * Adds a new {@link Registration} to the persistence layer
	 * @param registration the new {@link Registration}
	 */
	void insertRegistration(Registration registration);
	
	/**
	 * Retrieves all {@link Registration}s in the persistence layer
	 * @return all {@link Registration}s
	 */
	List<Registration> getAllRegistrations();
	
	/**
	 * Retrieves all {@link Registration}s by flowId
	 * @return all {@link Registration}s
	 */
	List<Registration> getRegistrationsByFlowId(String flowId);
	
	/**
	 * Retrieves all {@link Registration}s by flow (DataflowAgency, DataflowID and DataflowVersion)
	 * @return all {@link Registration}s
	 */
	List<Registration> getRegistrationsByFlow(String flowAgencyId, String flowId, String flowVersion);
	
	/**
	 * Retrieves a {@link Registration} by its Primary Key.
	 * @return the {@link Registration}
	 */
	Registration getRegistration(String flowAgencyId, String flowId, String flowVersion, 
			String providerAgencyId, String providerId);
	
	/**
	 * Removes a {@link Registration} by its Primary Key.
	 * @return true if the removal is successful otherwise false
	 */
	boolean removeRegistration(String flowAgencyId, String flowId, String flowVersion, 
			String providerAgencyId, String providerId);
}
