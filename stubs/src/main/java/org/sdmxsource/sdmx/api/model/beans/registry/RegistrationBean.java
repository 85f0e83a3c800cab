// Stand-in for sdmxsource's RegistrationBean: where the data of a provision agreement can be had.
package org.sdmxsource.sdmx.api.model.beans.registry;

import lombok.Getter;
import lombok.Setter;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.reference.StructureReferenceBean;
import org.sdmxsource.sdmx.api.model.mutable.base.DataSourceMutableBean;

@Getter
@Setter
public class RegistrationBean extends MaintainableBean {

	private StructureReferenceBean provisionAgreementRef;
	private DataSourceMutableBean dataSource;

}
