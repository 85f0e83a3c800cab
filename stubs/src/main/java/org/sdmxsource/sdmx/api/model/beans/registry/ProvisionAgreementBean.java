// Stand-in for sdmxsource's ProvisionAgreementBean: a dataflow and the data provider that supplies it.
package org.sdmxsource.sdmx.api.model.beans.registry;

import lombok.Getter;
import lombok.Setter;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;
import org.sdmxsource.sdmx.api.model.beans.reference.StructureReferenceBean;

@Getter
@Setter
public class ProvisionAgreementBean extends MaintainableBean {

	private StructureReferenceBean structureUseage, dataproviderRef;

}
