// Stand-in for sdmxsource's DataSourceMutableBeanImpl.
package org.sdmxsource.sdmx.sdmxbeans.model.mutable.base;

import org.sdmxsource.sdmx.api.model.mutable.base.DataSourceMutableBean;

public class DataSourceMutableBeanImpl extends DataSourceMutableBean {
}
