/*
 * Checks how TabmanDatasourceConfigurationManager.init turns container start tokens into the
 * thread's security token. With tokens present and no scope, the first token is set; with a scope
 * set, none is; with no tokens at all, init throws NoSuchElementException.
 */
package org.cytato.datapublishing.sdmx.datasource.tabman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.NoSuchElementException;

import org.cytato.common.authorization.library.provider.SecurityTokenProvider;
import org.cytato.common.scope.api.ScopeProvider;
import org.junit.Before;
import org.junit.Test;

public class TabmanDatasourceConfigurationManagerTest {

	/**
	 * Scope and token are per-thread and the property is JVM-wide, so each test starts from a
	 * clean state whatever the run order.
	 */
	@Before
	public void clear() {
		ScopeProvider.instance.remove();
		SecurityTokenProvider.instance.remove();
		System.clearProperty("container.startTokens");
	}

	@Test
	public void firstStartTokenBecomesTheSecurityTokenOnlyWithNoScope() {
		System.setProperty("container.startTokens", "first,second");
		new TabmanDatasourceConfigurationManager().init();
		assertEquals("first", SecurityTokenProvider.instance.get());
		// Cleared so the second init's effect is seen on its own.
		SecurityTokenProvider.instance.remove();
		ScopeProvider.instance.set("/scope");
		new TabmanDatasourceConfigurationManager().init();
		assertNull(SecurityTokenProvider.instance.get());
	}

	/**
	 * The property was cleared by clear(), so the configuration reports no start token.
	 */
	@Test(expected = NoSuchElementException.class)
	public void initFailsWithNoStartToken() {
		new TabmanDatasourceConfigurationManager().init();
	}
}
