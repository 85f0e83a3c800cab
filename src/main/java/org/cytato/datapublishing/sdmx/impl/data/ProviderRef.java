/*
 * Read-only pair of a provider agency id and a provider id.
 */
package org.cytato.datapublishing.sdmx.impl.data;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public class ProviderRef {

	/**
	 * Lombok makes the constructor throw NullPointerException if either field is null.
	 */
	@NonNull
	private String providerAgencyId, providerId;

}
