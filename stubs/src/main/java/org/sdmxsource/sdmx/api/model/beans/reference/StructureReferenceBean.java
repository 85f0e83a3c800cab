// Stand-in for sdmxsource's structure reference: a maintainable artefact and the ids of items within it.
package org.sdmxsource.sdmx.api.model.beans.reference;

import lombok.Getter;

@Getter
public class StructureReferenceBean extends MaintainableRefBean {

	private final String[] identifiableIds;

	public StructureReferenceBean(String agencyId, String maintainableId, String version, String... identifiableIds) {
		super(agencyId, maintainableId, version);
		this.identifiableIds = identifiableIds;
	}

	public MaintainableRefBean getMaintainableReference() {
		return this;
	}
}
