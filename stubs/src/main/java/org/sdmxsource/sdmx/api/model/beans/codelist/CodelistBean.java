// Stand-in for sdmxsource's CodelistBean.
package org.sdmxsource.sdmx.api.model.beans.codelist;

import org.sdmxsource.sdmx.api.model.beans.base.MaintainableBean;

public class CodelistBean extends MaintainableBean {
}
