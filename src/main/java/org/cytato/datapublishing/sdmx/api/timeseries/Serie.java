/*
 * One series, made of its key codes, series attributes and observations.
 */
package org.cytato.datapublishing.sdmx.api.timeseries;

import java.util.List;

public interface Serie
{
	List<Code> getCodes();
	List<Attribute> getSeriesAttributes();
	List<Observation> getObservations();
}
