package org.cytato.datapublishing.sdmx.datasource.config.impl;

import org.cytato.datapublishing.sdmx.datasource.config.ConfigurationManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The configuration that every flavour of the datasource shares; flavours extend init.
 */
public class ConfigurationManagerImpl implements ConfigurationManager {

	private Logger logger = LoggerFactory.getLogger(ConfigurationManagerImpl.class);

	@Override
	public void init() {
		logger.debug("Common configuration");
	}

}
