// Stand-in for sdmxsource's data writer: an SDMX-ML 2.1 structure-specific data message.
package org.sdmxsource.sdmx.datawriter;

import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.dataparser.manager.DataReaderManager.Observation;

public class DataWriterEngine {

	private static final String MESSAGE = "http://www.sdmx.org/resources/sdmxml/schemas/v2_1/message";
	private final XMLStreamWriter writer;
	private List<String> dimensions;
	private boolean inSeries;

	public DataWriterEngine(OutputStream out) throws XMLStreamException {
		writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
	}

	/**
	 * Writes no message Header or dataset structure reference, unlike sdmxsource's
	 * structure-specific writer.
	 */
	public void startDataset(DataStructureBean dataStructure) throws XMLStreamException {
		dimensions = dataStructure.getDimensions();
		writer.writeStartDocument("UTF-8", "1.0");
		writer.writeStartElement("message", "StructureSpecificData", MESSAGE);
		writer.writeNamespace("message", MESSAGE);
		writer.writeStartElement("message", "DataSet", MESSAGE);
	}

	// the key values, in dimension order, become the series' attributes
	public void startSeries(List<String> key) throws XMLStreamException {
		if (inSeries)
			writer.writeEndElement();
		writer.writeStartElement("Series");
		for (int i = 0; i < dimensions.size(); i++)
			writer.writeAttribute(dimensions.get(i), key.get(i));
		inSeries = true;
	}

	/**
	 * Takes an Observation object, while sdmxsource's writeObservation takes the time and value as
	 * separate strings.
	 */
	public void writeObservation(Observation observation) throws XMLStreamException {
		writer.writeEmptyElement("Obs");
		writer.writeAttribute("TIME_PERIOD", observation.getObsTime());
		writer.writeAttribute("OBS_VALUE", observation.getObsValue());
	}

	public void close() throws XMLStreamException {
		writer.writeEndDocument();
		writer.close();
	}
}
