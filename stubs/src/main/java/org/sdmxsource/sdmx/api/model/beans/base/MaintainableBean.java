// Stand-in for sdmxsource's maintainable artefact: its agency, id, version and final flag.
package org.sdmxsource.sdmx.api.model.beans.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.sdmxsource.sdmx.api.constants.TERTIARY_BOOL;

@Getter
@Setter
public abstract class MaintainableBean implements Serializable {

	private String agencyId, id, version = "1.0";
	private TERTIARY_BOOL finalStructure = TERTIARY_BOOL.FALSE;

}
