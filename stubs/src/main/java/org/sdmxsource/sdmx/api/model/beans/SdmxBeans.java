// Stand-in for sdmxsource's SdmxBeans: a set of maintainable artefacts, read by type.
package org.sdmxsource.sdmx.api.model.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.sdmxsource.sdmx.api.model.beans.base.AgencySchemeBean;
import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.registry.ProvisionAgreementBean;

/**
 * Unlike sdmxsource, where SdmxBeans is an interface, this is a plain class filled through its
 * constructor.
 */
public class SdmxBeans implements Serializable {

	@Getter
	private final List<MaintainableBean> all = new ArrayList<>();

	public SdmxBeans(MaintainableBean... beans) {
		all.addAll(Arrays.asList(beans));
	}

	public Set<AgencySchemeBean> getAgenciesSchemes() {
		return of(AgencySchemeBean.class);
	}

	public Set<ProvisionAgreementBean> getProvisionAgreements() {
		return of(ProvisionAgreementBean.class);
	}

	private <T> Set<T> of(Class<T> type) {
		return all.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toCollection(LinkedHashSet::new));
	}
}
