// Stand-in for sdmxsource's MaintainableRefBean: agency, id and version of a maintainable artefact.
package org.sdmxsource.sdmx.api.model.beans.reference;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public class MaintainableRefBean implements Serializable {

	private final String agencyId, maintainableId, version;

}
