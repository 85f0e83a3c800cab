// Stand-in for the maker's scope library: the caller's scope, held per thread.
package org.cytato.common.scope.api;

public class ScopeProvider extends ThreadLocal<String> {

	public static final ScopeProvider instance = new ScopeProvider();

}
