// Stand-in for sdmxsource's DataSourceMutableBean: the URL of a datasource and its kind.
package org.sdmxsource.sdmx.api.model.mutable.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataSourceMutableBean implements Serializable {

	private boolean RESTDatasource, webServiceDatasource, simpleDatasource;
	private String dataUrl;

}
