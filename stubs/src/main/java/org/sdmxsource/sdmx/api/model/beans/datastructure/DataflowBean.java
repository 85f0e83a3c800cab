// Stand-in for sdmxsource's DataflowBean: a flow of data of one data structure.
package org.sdmxsource.sdmx.api.model.beans.datastructure;

import lombok.Getter;
import lombok.Setter;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.reference.MaintainableRefBean;

@Getter
@Setter
public class DataflowBean extends MaintainableBean {

	private MaintainableRefBean dataStructureRef;

}
