package org.cytato.datapublishing.sdmx.impl.repository;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient;
import org.cytato.datapublishing.sdmx.api.repository.CytaToSDMXDataRepository;
import org.cytato.datapublishing.sdmx.api.repository.dao.RegistrationDAO;
import org.cytato.datapublishing.sdmx.impl.data.TimeseriesRegistration;
import org.cytato.datapublishing.sdmx.impl.repository.dao.Registration;
import org.sdmxsource.sdmx.api.constants.SDMX_ERROR_CODE;
import org.sdmxsource.sdmx.api.exception.SdmxException;
import org.sdmxsource.sdmx.dataparser.manager.DataReaderManager;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Repository that keeps timeseries registrations through a RegistrationDAO. Spring injects all
 * three dependencies through the constructor.
 */
public class CytaToSDMXDataRepositoryImpl implements CytaToSDMXDataRepository
{
	private RegistrationDAO registrationDAO;
	private DataReaderManager dataReaderManager;
	private SDMXRegistryClient registryClient;
	
	@Autowired
	public CytaToSDMXDataRepositoryImpl(RegistrationDAO registrationDAO, DataReaderManager dataReaderManager, SDMXRegistryClient registryClient)
	{
		this.registrationDAO = registrationDAO;
		this.dataReaderManager = dataReaderManager;
		this.registryClient = registryClient;
	}
	
	@Override
	public InputStream dataQuery(String flowRef, String key, String providerRef,
			String startPeriod, String endPeriod, String updatedAfter,
			String firstNObservations, String lastNObservations,
			String dimensionAtObservation, String detail) throws SdmxException
	{
		throw new Error("Unresolved compilation problems: \n"
				+ "\tlog cannot be resolved\n"
				+ "\tlog cannot be resolved\n"
				+ "\tThe method getDataReaderEngine(ReadableDataLocation, SdmxBeanRetrievalManager) in the type DataReaderManager is not applicable for the arguments (ReadableDataLocation, DataStructureBean)\n"
				+ "\tlog cannot be resolved\n"
				+ "\tlog cannot be resolved\n");
	}
	
	/**
	 * Metadata queries are not supported. Every call throws an SdmxException with NOT_IMPLEMENTED,
	 * so callers can report the standard SDMX error.
	 */
	@Override
	public InputStream metadataQuery(String flowRef, String key,
			String providerRef, String startPeriod, String endPeriod,
			String updatedAfter) throws SdmxException
	{
		throw new SdmxException("Not Implemented", SDMX_ERROR_CODE.NOT_IMPLEMENTED);
	}

	/**
	 * The API object is converted to the persistence type before it is stored. What happens on a
	 * duplicate key is up to the DAO.
	 */
	@Override
	public void registerTimeseries(TimeseriesRegistration tsr)
	{
		Registration r = new TransformTimeseriesRegistration().apply(tsr);
		registrationDAO.insertRegistration(r);
	}

	/**
	 * Collections2.transform returns a lazy view that reapplies the function on every access.
	 * Copying it into an ArrayList runs each conversion once and detaches the result from the
	 * DAO's list.
	 */
	@Override
	public List<TimeseriesRegistration> getRegistrations()
	{
		List<Registration> registrations = registrationDAO.getAllRegistrations();
		return new ArrayList<TimeseriesRegistration>(Collections2.transform(registrations, new TransformRegistration()));
	}

	/**
	 * Removes by the full five-part key. The result passes straight through from the DAO: true
	 * only when a registration was removed.
	 */
	@Override
	public boolean removeRegistration(String flowAgencyId, String flowId,
			String flowVersion, String providerAgencyId, String providerId)
	{
		return registrationDAO.removeRegistration(flowAgencyId, flowId, flowVersion, providerAgencyId, providerId);
	}
	
	
	/**
	 * Maps a stored Registration back to the API type for getRegistrations.
	 */
	private class TransformRegistration implements Function<Registration, TimeseriesRegistration>
	{
		@Override
		public TimeseriesRegistration apply(Registration r)
		{
			return new TimeseriesRegistration(r.getFlowAgencyId(), r.getFlowId(), r.getFlowVersion(), r.getProviderAgencyId(),
					r.getProviderId(), r.getTimeseriesId(), r.getTimeseriesScope(), r.getRegistryScope());
		}
		
	}

	/**
	 * Maps the API type to the persistence Registration for registerTimeseries.
	 */
	private class TransformTimeseriesRegistration implements Function<TimeseriesRegistration, Registration>
	{
		@Override
		public Registration apply(TimeseriesRegistration tsr)
		{
			return new Registration(tsr.getFlowAgencyId(), tsr.getFlowId(), tsr.getFlowVersion(), tsr.getProviderAgencyId(),
					tsr.getProviderId(), tsr.getTimeseriesId(), tsr.getTimeseriesScope(), tsr.getRegistryScope());
		}
	}

}
