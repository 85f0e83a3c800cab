/*
 * Checked exception for publisher failures that carries a message, a wrapped cause, or both.
 */
package org.cytato.datapublishing.sdmx.impl.publisher.exceptions;

public class PublisherException extends Exception{

	/**
	 * Fixed version identifier for serialized instances.
	 */
	private static final long serialVersionUID = 625624831606533572L;
	public PublisherException(Throwable e) {
		super(e);
	}
	public PublisherException(String message) {
		super(message);
	}
	public PublisherException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
