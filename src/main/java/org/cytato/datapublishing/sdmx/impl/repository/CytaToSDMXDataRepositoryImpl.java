/*
 * Answers SDMX data queries by joining stored timeseries registrations with structures fetched
 * from an SDMX registry. A query first selects the registrations of the requested flow, optionally
 * narrowed to one provider. It then loads the dataflow and its data structure from the registry.
 * Finally it reads each registered timeseries and writes the matching series and in-period
 * observations into one in-memory dataset. Registration management converts between
 * TimeseriesRegistration and the DAO's Registration, and delegates storage to RegistrationDAO.
 */
package org.cytato.datapublishing.sdmx.impl.repository;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.Detail;
import org.cytato.datapublishing.sdmx.api.registry.SDMXRegistryClient.References;
import org.cytato.datapublishing.sdmx.api.repository.CytaToSDMXDataRepository;
import org.cytato.datapublishing.sdmx.api.repository.dao.RegistrationDAO;
import org.cytato.datapublishing.sdmx.impl.data.ProviderRef;
import org.cytato.datapublishing.sdmx.impl.data.TimeseriesRegistration;
import org.cytato.datapublishing.sdmx.impl.exceptions.SDMXRegistryClientException;
import org.cytato.datapublishing.sdmx.impl.repository.dao.Registration;
import org.sdmxsource.sdmx.api.constants.SDMX_ERROR_CODE;
import org.sdmxsource.sdmx.api.exception.SdmxException;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.model.beans.datastructure.DataflowBean;
import org.sdmxsource.sdmx.api.model.beans.reference.MaintainableRefBean;
import org.sdmxsource.sdmx.api.util.ReadableDataLocation;
import org.sdmxsource.sdmx.dataparser.manager.DataReaderManager;
import org.sdmxsource.sdmx.dataparser.manager.DataReaderManager.DataReaderEngine;
import org.sdmxsource.sdmx.dataparser.manager.DataReaderManager.Observation;
import org.sdmxsource.sdmx.datawriter.DataWriterEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CytaToSDMXDataRepositoryImpl implements CytaToSDMXDataRepository
{
	private static final Logger log = LoggerFactory.getLogger(CytaToSDMXDataRepositoryImpl.class);

	/**
	 * These collaborators are set once by the constructor: the DAO holds registrations, the reader
	 * manager parses each timeseries, and the registry client supplies the dataflow and its
	 * structure.
	 */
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
	
	/**
	 * flowRef is agencyId,id,version; providerRef is all or agencyId,id; key is all or dot-separated
	 * values, empty for any, + between alternatives. The last five parameters are not applied.
	 */
	@Override
	public InputStream dataQuery(String flowRef, String key, String providerRef,
			String startPeriod, String endPeriod, String updatedAfter,
			String firstNObservations, String lastNObservations,
			String dimensionAtObservation, String detail) throws SdmxException
	{
		log.info("Data query: flow {}, key {}, provider {}, period {} to {}", flowRef, key, providerRef, startPeriod, endPeriod);
		// The three parts of flowRef are used twice: once to select registrations, and once to
		// look up the dataflow in the registry.
		String[] flow = flowRef.split(",");
		List<Registration> registrations = registrationDAO.getRegistrationsByFlow(flow[0], flow[1], flow[2]);
		if (!"all".equals(providerRef))
		{
			String[] provider = providerRef.split(",");
			ProviderRef ref = new ProviderRef(provider[0], provider[1]);
			// This filters in place, so the DAO must return a modifiable list; a registration is
			// kept only when both its provider agency and its provider id equal the requested
			// ones.
			registrations.removeIf(r -> !r.getProviderAgencyId().equals(ref.getProviderAgencyId()) || !r.getProviderId().equals(ref.getProviderId()));
		}
		// This check runs before any registry call, so an unregistered flow or provider gives
		// NO_RESULTS_FOUND without contacting the registry.
		if (registrations.isEmpty())
			throw new SdmxException("No timeseries registered for " + flowRef + " and provider " + providerRef, SDMX_ERROR_CODE.NO_RESULTS_FOUND);
		// The whole dataset is built in memory and returned only once it is complete, so a failure
		// never hands back a partly written stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			// Only the first dataflow returned is used, and its structure reference drives the
			// second lookup. The resulting structure is given to the writer and to every reader.
			DataflowBean dataflow = (DataflowBean) registryClient.getDataflow(flow[0], flow[1], flow[2], Detail.full, References.none).getAll().get(0);
			MaintainableRefBean structureRef = dataflow.getDataStructureRef();
			DataStructureBean dataStructure = (DataStructureBean) registryClient.getDataStructure(structureRef.getAgencyId(),
					structureRef.getMaintainableId(), structureRef.getVersion(), Detail.full, References.none).getAll().get(0);
			DataWriterEngine writer = new DataWriterEngine(out);
			writer.startDataset(dataStructure);
			for (Registration r : registrations)
			{
				log.debug("Reading timeseries {}", r.getTimeseriesId());
				// The timeseries id itself serves as the location the reader parses.
				DataReaderEngine reader = dataReaderManager.getDataReaderEngine(new ReadableDataLocation(r.getTimeseriesId()), dataStructure);
				while (reader.moveNextKeyable())
				{
					if (!matches(key, reader.getCurrentKey()))
						continue;
					writer.startSeries(reader.getCurrentKey());
					// Bounds are inclusive, and a null bound is open. With startPeriod 2020 and
					// endPeriod 2021, the periods 2020-05 and 2021-12 pass, but 2019-12 does not.
					for (Observation observation : reader.getCurrentObservations())
						if ((startPeriod == null || compare(observation.getObsTime(), startPeriod) >= 0)
								&& (endPeriod == null || compare(observation.getObsTime(), endPeriod) <= 0))
							writer.writeObservation(observation);
				}
			}
			// The writer is closed before out is copied below, so its output is in the buffer when
			// the copy is taken.
			writer.close();
		}
		catch (SDMXRegistryClientException | XMLStreamException e)
		{
			log.error("Data query of " + flowRef + " failed", e);
			// Registry failures and XML failures are both reported as INTERNAL_SERVER_ERROR,
			// keeping the cause's message.
			throw new SdmxException(e.getMessage(), SDMX_ERROR_CODE.INTERNAL_SERVER_ERROR);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Tests a series key against the key filter position by position; positions past the filter's
	 * length are not checked.
	 */
	private static boolean matches(String key, List<String> seriesKey)
	{
		if ("all".equals(key))
			return true;
		// The -1 limit keeps trailing empty parts, so M.DE+FR. has three positions, the last being
		// a wildcard. It matches the series [M, FR, X] but fails [Q, FR, X] at the first position.
		String[] values = key.split("\\.", -1);
		for (int i = 0; i < values.length; i++)
			if (!values[i].isEmpty() && !Arrays.asList(values[i].split("\\+")).contains(seriesKey.get(i)))
				return false;
		return true;
	}

	// at the bound's precision, so that 2020-05 is within 2020
	private static int compare(String period, String bound)
	{
		// A period shorter than the bound compares as earlier: 2020 against 2020-05 is negative,
		// so 2020 falls before that start.
		return period.substring(0, Math.min(period.length(), bound.length())).compareTo(bound);
	}
	
	@Override
	public InputStream metadataQuery(String flowRef, String key,
			String providerRef, String startPeriod, String endPeriod,
			String updatedAfter) throws SdmxException
	{
		throw new SdmxException("Not Implemented", SDMX_ERROR_CODE.NOT_IMPLEMENTED);
	}

	@Override
	public void registerTimeseries(TimeseriesRegistration tsr)
	{
		Registration r = new TransformTimeseriesRegistration().apply(tsr);
		registrationDAO.insertRegistration(r);
	}

	@Override
	public List<TimeseriesRegistration> getRegistrations()
	{
		List<Registration> registrations = registrationDAO.getAllRegistrations();
		// Collections2.transform gives a lazy view; copying it into an ArrayList converts each
		// element once and detaches the result from the DAO's list.
		return new ArrayList<TimeseriesRegistration>(Collections2.transform(registrations, new TransformRegistration()));
	}

	@Override
	public boolean removeRegistration(String flowAgencyId, String flowId,
			String flowVersion, String providerAgencyId, String providerId)
	{
		return registrationDAO.removeRegistration(flowAgencyId, flowId, flowVersion, providerAgencyId, providerId);
	}
	
	
	/**
	 * Copies the same eight fields, in the same order, as TransformTimeseriesRegistration, so a
	 * field added on one side must be added on the other.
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
