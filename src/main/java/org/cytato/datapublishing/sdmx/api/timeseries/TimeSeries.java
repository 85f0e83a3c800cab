/*
 * Top-level container that holds a list of Serie entries.
 */
package org.cytato.datapublishing.sdmx.api.timeseries;

import java.util.List;

public interface TimeSeries
{
	List<Serie> getSeries();
}
