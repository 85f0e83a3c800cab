// Stand-in for sdmxsource's AgencySchemeBean: a scheme of agencies.
package org.sdmxsource.sdmx.api.model.beans.base;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.sdmxsource.sdmx.api.model.mutable.base.AgencyMutableBean;
import org.sdmxsource.sdmx.api.model.mutable.base.AgencySchemeMutableBean;

@Getter
public class AgencySchemeBean extends MaintainableBean {

	private final List<AgencyMutableBean> items = new ArrayList<>();

	/**
	 * Shares this scheme; sdmxsource returns a copy.
	 */
	public AgencySchemeMutableBean getMutableInstance() {
		return new AgencySchemeMutableBean(this);
	}
}
