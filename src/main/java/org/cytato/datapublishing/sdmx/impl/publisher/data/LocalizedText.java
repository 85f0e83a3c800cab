/*
 * Pairs a text string with its locale. Both values are set through the constructor, and the class
 * has no setters.
 */
package org.cytato.datapublishing.sdmx.impl.publisher.data;

import java.beans.ConstructorProperties;

public class LocalizedText {
	String locale;
	String text;
	
	
	public String getLocale() {
		return locale;
	}


	public String getText() {
		return text;
	}

	/**
	 * Names the constructor parameters, in order, as the locale and text properties for bean-aware
	 * tools.
	 */
	@ConstructorProperties({"locale","text"})
	public LocalizedText(final String locale, final String text){
		this.locale = locale;
		this.text = text;
	}



}
