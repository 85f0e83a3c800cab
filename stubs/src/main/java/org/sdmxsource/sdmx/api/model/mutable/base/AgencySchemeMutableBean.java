// Stand-in for sdmxsource's AgencySchemeMutableBean: the agency scheme it was made from, open to new agencies.
package org.sdmxsource.sdmx.api.model.mutable.base;

import lombok.AllArgsConstructor;

import java.util.List;

import org.sdmxsource.sdmx.api.constants.TERTIARY_BOOL;
import org.sdmxsource.sdmx.api.model.beans.base.AgencySchemeBean;

@AllArgsConstructor
public class AgencySchemeMutableBean {

	private final AgencySchemeBean scheme;

	public List<AgencyMutableBean> getItems() {
		return scheme.getItems();
	}

	public TERTIARY_BOOL getFinalStructure() {
		return scheme.getFinalStructure();
	}

	public void addItem(AgencyMutableBean agency) {
		scheme.getItems().add(agency);
	}

	public AgencySchemeBean getImmutableInstance() {
		return scheme;
	}
}
