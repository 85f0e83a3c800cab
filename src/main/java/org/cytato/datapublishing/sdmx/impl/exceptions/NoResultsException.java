/*
 * Registry failure for a query that matches nothing, carrying SDMX code 100; the test expects it
 * for a missing dataflow.
 */
package org.cytato.datapublishing.sdmx.impl.exceptions;

public class NoResultsException extends SDMXRegistryClientException {

	private static final long serialVersionUID = 1L;

	public NoResultsException() {
		super("No results found", 100);
	}
}
