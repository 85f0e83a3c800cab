// Stand-in for the maker's authorization library: the caller's security token, held per thread.
package org.cytato.common.authorization.library.provider;

public class SecurityTokenProvider extends ThreadLocal<String> {

	public static final SecurityTokenProvider instance = new SecurityTokenProvider();

}
