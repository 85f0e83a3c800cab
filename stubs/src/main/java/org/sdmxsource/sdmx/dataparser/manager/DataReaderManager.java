// Stand-in for sdmxsource's DataReaderManager: reads SDMX-CSV, unquoted, series by series.
package org.sdmxsource.sdmx.dataparser.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.Value;

import org.sdmxsource.sdmx.api.model.beans.datastructure.DataStructureBean;
import org.sdmxsource.sdmx.api.util.ReadableDataLocation;

public class DataReaderManager {

	/**
	 * Reads only comma-split text with a header row and ignores quotes, while sdmxsource detects
	 * and parses SDMX-ML and other formats.
	 */
	public DataReaderEngine getDataReaderEngine(ReadableDataLocation location, DataStructureBean dataStructure) {
		return new DataReaderEngine(location, dataStructure);
	}

	@Value
	public static class Observation {
		String obsTime, obsValue;
	}

	public static class DataReaderEngine {

		private final Iterator<Entry<List<String>, List<Observation>>> series;
		private Entry<List<String>, List<Observation>> current;

		// keys hold their values in the data structure's dimension order
		DataReaderEngine(ReadableDataLocation location, DataStructureBean dataStructure) {
			// Reads all input up front and merges rows that share a key, whereas sdmxsource's
			// engine streams the data.
			Map<List<String>, List<Observation>> read = new LinkedHashMap<>();
			try (InputStream in = location.getInputStream()) {
				String[] lines = new String(in.readAllBytes(), "UTF-8").split("\\R");
				List<String> header = Arrays.asList(lines[0].split(","));
				int[] dimensions = dataStructure.getDimensions().stream().mapToInt(header::indexOf).toArray();
				int time = header.indexOf("TIME_PERIOD"), value = header.indexOf("OBS_VALUE");
				for (int i = 1; i < lines.length; i++) {
					String[] row = lines[i].split(",", -1);
					List<String> key = new ArrayList<>();
					for (int dimension : dimensions)
						key.add(row[dimension]);
					read.computeIfAbsent(key, k -> new ArrayList<>()).add(new Observation(row[time], row[value]));
				}
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			series = read.entrySet().iterator();
		}

		public boolean moveNextKeyable() {
			current = series.hasNext() ? series.next() : null;
			return current != null;
		}

		public List<String> getCurrentKey() {
			return current.getKey();
		}

		public List<Observation> getCurrentObservations() {
			return current.getValue();
		}
	}
}
