// Stand-in for sdmxsource's AgencyMutableBeanImpl.
package org.sdmxsource.sdmx.sdmxbeans.model.mutable.base;

import org.sdmxsource.sdmx.api.model.mutable.base.AgencyMutableBean;

public class AgencyMutableBeanImpl extends AgencyMutableBean {
}
