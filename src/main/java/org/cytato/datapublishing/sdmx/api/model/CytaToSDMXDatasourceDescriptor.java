package org.cytato.datapublishing.sdmx.api.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where the datasource service answers: its SDMX REST 2.1 base URL, ending with a slash.
 */
@AllArgsConstructor
@Getter
public class CytaToSDMXDatasourceDescriptor {

	private String rest_url_V2_1;

}
