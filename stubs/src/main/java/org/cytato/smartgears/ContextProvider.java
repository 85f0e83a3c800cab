// Stand-in for the container that hosts the service: the context of the hosted application.
package org.cytato.smartgears;

import org.cytato.smartgears.context.application.ApplicationContext;

public class ContextProvider {

	public static ApplicationContext get() {
		return new ApplicationContext();
	}
}
