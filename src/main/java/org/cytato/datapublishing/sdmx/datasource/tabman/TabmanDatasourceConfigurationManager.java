/*
 * Adds credential setup to the common configuration: init runs the parent's init first, then, if
 * no scope is current, sets the first container start token as the security token.
 */
package org.cytato.datapublishing.sdmx.datasource.tabman;

import org.cytato.common.authorization.library.provider.SecurityTokenProvider;
import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.datapublishing.sdmx.datasource.config.ConfigurationManager;
import org.cytato.datapublishing.sdmx.datasource.config.impl.ConfigurationManagerImpl;
import org.cytato.smartgears.ContextProvider;
import org.cytato.smartgears.context.application.ApplicationContext;
import org.cytato.smartgears.context.container.ContainerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * TabmanDatasourceConfigurationManager reads tabman specific configuration parameters.
 *
 */
public class TabmanDatasourceConfigurationManager extends ConfigurationManagerImpl implements ConfigurationManager {

	private Logger logger = LoggerFactory.getLogger(TabmanDatasourceConfigurationManager.class);

	@Override
	public void init() {
		// the parent init does the common configuration tasks
		super.init();

		logger.debug("Tabman related configuration");

		// setting credentials
		logger.debug("Setting credentials");
		// The scope is read before any token is set, so null here means no scope was in place when
		// init was called.
		String scope = ScopeProvider.instance.get();

		logger.debug("User scope " + scope);
		if (scope == null) {
			// no user scope: fall back to the container's start token
			ApplicationContext context = ContextProvider
					.get();
			ContainerContext containerContext = context
					.container();
			// Only the first start token is used; if the container lists none, next() throws
			// NoSuchElementException and init fails.
			String token = containerContext.configuration().startTokens()
					.iterator().next();
			logger.debug("Container token set");
			SecurityTokenProvider.instance.set(token);

			// The scope is read again after the token is set, so this logs the scope in effect
			// once the token is in place.
			logger.debug("Container scope "
					+ ScopeProvider.instance.get());
		}
	}

}
