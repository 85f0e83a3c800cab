// Stand-in for sdmxsource's ConceptSchemeBean.
package org.sdmxsource.sdmx.api.model.beans.conceptscheme;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;

/**
 * Carries no concepts, unlike sdmxsource's.
 */
public class ConceptSchemeBean extends MaintainableBean {
}
