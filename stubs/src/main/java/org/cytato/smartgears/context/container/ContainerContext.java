// Stand-in for the hosting container's context: start tokens from the system property container.startTokens.
package org.cytato.smartgears.context.container;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class ContainerContext {

	public Configuration configuration() {
		return new Configuration();
	}

	public static class Configuration {

		public Collection<String> startTokens() {
			String tokens = System.getProperty("container.startTokens", "");
			return tokens.isEmpty() ? Collections.emptyList() : Arrays.asList(tokens.split(","));
		}
	}
}
