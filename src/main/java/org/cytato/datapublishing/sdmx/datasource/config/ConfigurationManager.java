/*
 * Startup hook for the datasource; implementations do their setup in init.
 */
package org.cytato.datapublishing.sdmx.datasource.config;

public interface ConfigurationManager {

	public void init();

}
