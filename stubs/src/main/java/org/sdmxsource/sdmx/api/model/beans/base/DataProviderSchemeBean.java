// Stand-in for sdmxsource's DataProviderSchemeBean.
package org.sdmxsource.sdmx.api.model.beans.base;

public class DataProviderSchemeBean extends MaintainableBean {
}
