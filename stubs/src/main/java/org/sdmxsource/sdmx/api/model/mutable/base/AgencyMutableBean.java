// Stand-in for sdmxsource's AgencyMutableBean: an agency's id and its names by locale.
package org.sdmxsource.sdmx.api.model.mutable.base;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AgencyMutableBean implements Serializable {

	private String id;
	private final Map<String, String> names = new LinkedHashMap<>();

	public void addName(String locale, String text) {
		names.put(locale, text);
	}
}
