/*
 * One dated observation, with its value as text and its attributes.
 */
package org.cytato.datapublishing.sdmx.api.timeseries;

import java.util.Date;
import java.util.List;

public interface Observation
{
	Date getObservationDate();
	String getObservedValue();
	List<Attribute> getAttributes();
}
