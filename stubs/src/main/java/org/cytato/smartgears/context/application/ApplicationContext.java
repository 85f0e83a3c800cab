// Stand-in for the hosting container's application context.
package org.cytato.smartgears.context.application;

import org.cytato.smartgears.context.container.ContainerContext;

public class ApplicationContext {

	public ContainerContext container() {
		return new ContainerContext();
	}
}
