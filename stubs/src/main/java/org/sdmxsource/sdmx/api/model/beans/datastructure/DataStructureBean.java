// Stand-in for sdmxsource's DataStructureBean: the ids of its dimensions, in key order.
package org.sdmxsource.sdmx.api.model.beans.datastructure;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;

@Getter
public class DataStructureBean extends MaintainableBean {

	private final List<String> dimensions = new ArrayList<>();

}
