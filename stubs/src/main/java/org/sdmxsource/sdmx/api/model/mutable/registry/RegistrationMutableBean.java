// Stand-in for sdmxsource's RegistrationMutableBean: a registration being built.
package org.sdmxsource.sdmx.api.model.mutable.registry;

import lombok.Getter;
import lombok.Setter;

import org.sdmxsource.sdmx.api.model.beans.reference.StructureReferenceBean;
import org.sdmxsource.sdmx.api.model.beans.registry.RegistrationBean;
import org.sdmxsource.sdmx.api.model.mutable.base.DataSourceMutableBean;

@Getter
@Setter
public class RegistrationMutableBean {

	private String id;
	private StructureReferenceBean provisionAgreementRef;
	private DataSourceMutableBean dataSource;

	// kept under the agency of its provision agreement
	public RegistrationBean getImmutableInstance() {
		// Copies the fields without validation, unlike sdmxsource; a null provisionAgreementRef
		// throws NullPointerException here.
		RegistrationBean registration = new RegistrationBean();
		registration.setAgencyId(provisionAgreementRef.getMaintainableReference().getAgencyId());
		registration.setId(id);
		registration.setProvisionAgreementRef(provisionAgreementRef);
		registration.setDataSource(dataSource);
		return registration;
	}
}
