/*
 * Stores timeseries registrations in a relational table through Spring's JdbcTemplate. A
 * registration is keyed by flow agency, id and version plus provider agency and id. Queries share
 * one SELECT and one positional row mapper, and the WHERE fragments build on each other so that
 * KEY extends FLOW.
 */
package org.cytato.datapublishing.sdmx.impl.repository.dao;

import java.util.List;

import javax.sql.DataSource;

import org.cytato.datapublishing.sdmx.api.repository.dao.RegistrationDAO;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Inserting a registration whose key is already there replaces it.
 */
public class RegistrationDAOImpl implements RegistrationDAO
{
	/**
	 * Column order here defines the indexes MAPPER reads, 1 to 8.
	 */
	private static final String SELECT = "SELECT flow_agency_id, flow_id, flow_version, provider_agency_id, provider_id, "
			+ "timeseries_id, timeseries_scope, registry_scope FROM registration";
	private static final String FLOW = " WHERE flow_agency_id = ? AND flow_id = ? AND flow_version = ?";
	/**
	 * Five placeholders: the three flow parts and then the two provider parts, bound in that order
	 * by every caller.
	 */
	private static final String KEY = FLOW + " AND provider_agency_id = ? AND provider_id = ?";
	/**
	 * Positional: column 1 becomes flowAgencyId and column 8 registryScope, following the
	 * constructor order.
	 */
	private static final RowMapper<Registration> MAPPER = (rs, row) -> new Registration(rs.getString(1), rs.getString(2),
			rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8));

	private final JdbcTemplate jdbc;

	public RegistrationDAOImpl(DataSource dataSource)
	{
		jdbc = new JdbcTemplate(dataSource);
	}

	@Override
	public void insertRegistration(Registration r)
	{
		// This MERGE ... KEY form is H2 syntax. With no column list, the eight values fill the
		// table's columns in their defined order, so the table must list its columns in the order
		// the arguments give them.
		jdbc.update("MERGE INTO registration KEY (flow_agency_id, flow_id, flow_version, provider_agency_id, provider_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				r.getFlowAgencyId(), r.getFlowId(), r.getFlowVersion(), r.getProviderAgencyId(), r.getProviderId(),
				r.getTimeseriesId(), r.getTimeseriesScope(), r.getRegistryScope());
	}

	@Override
	public List<Registration> getAllRegistrations()
	{
		return jdbc.query(SELECT, MAPPER);
	}

	@Override
	public List<Registration> getRegistrationsByFlowId(String flowId)
	{
		// Matches on the flow id alone, so flows with that id from any agency and version are
		// returned together.
		return jdbc.query(SELECT + " WHERE flow_id = ?", MAPPER, flowId);
	}

	@Override
	public List<Registration> getRegistrationsByFlow(String flowAgencyId, String flowId, String flowVersion)
	{
		return jdbc.query(SELECT + FLOW, MAPPER, flowAgencyId, flowId, flowVersion);
	}

	@Override
	public Registration getRegistration(String flowAgencyId, String flowId, String flowVersion, String providerAgencyId, String providerId)
	{
		// MERGE keeps at most one row per key, so findFirst picks that row or yields null when
		// there is none.
		return jdbc.query(SELECT + KEY, MAPPER, flowAgencyId, flowId, flowVersion, providerAgencyId, providerId).stream().findFirst().orElse(null);
	}

	@Override
	public boolean removeRegistration(String flowAgencyId, String flowId, String flowVersion, String providerAgencyId, String providerId)
	{
		// True only when a row was deleted; removing the same key twice gives true, then false.
		return jdbc.update("DELETE FROM registration" + KEY, flowAgencyId, flowId, flowVersion, providerAgencyId, providerId) > 0;
	}
}
