package com.sollalia.vdb.jdbcdriver.conversion.filter;

import org.apache.commons.collections4.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Select-only filter that appends a "context (...)" clause built from its pairs, which are kept
 * one per context key.
 */
public class ContextFilter extends QueryFilter {
	
	private Map<String, ContextFilterPair> contextFilterPairs = new HashMap<String, ContextFilterPair>();
	
	/**
	 * Copies the map entries, so later additions to either filter do not affect the other. The
	 * pair objects themselves are shared.
	 */
	public ContextFilter(final ContextFilter contextFilter) {
		super(QueryFilter.QUERY_SELECT);
		
		this.contextFilterPairs.putAll(contextFilter.contextFilterPairs);
	}
	
	public ContextFilter() {
		super(QueryFilter.QUERY_SELECT);
	}
	
	/**
	 * Add context filter pair to the context filter property
	 *
	 * @param contextFilterPair
	 */
	public void addContextFilterPair(final ContextFilterPair contextFilterPair) {
		// A pair whose context key is already present replaces the earlier pair.
		this.contextFilterPairs.put(contextFilterPair.getContextKey(), contextFilterPair);
	}
	
	public void addContextFilter(final ContextFilter contextFilter) {
		this.contextFilterPairs.putAll(contextFilter.contextFilterPairs);
	}
	
	/**
	 * Remove context filter pair from the context filter property
	 *
	 * @param contextKey
	 */
	public void removeContextFilterPair(final String contextKey) {
		if (null != this.contextFilterPairs) {
			this.contextFilterPairs.remove(contextKey);
		}
	}
	

	@Override
	protected String applyFilter(final String query) {
		String queryRenewed = query;
		final String queryAux = query.trim().toLowerCase();
		
		// The query is left unchanged when there are no pairs, or when its lowercased text
		// contains "context" or "trace" anywhere, including inside names or literals.
		if (!MapUtils.isEmpty(this.contextFilterPairs) && -1 == queryAux.indexOf("context") && -1 == queryAux.indexOf("trace")) {
			final StringBuilder contextFilterPairsConcatenated = new StringBuilder();
			// This flag becomes true after the first pair, so separators go only
			// between pairs. Example: pairs a and b give "q context (a, b )", in HashMap iteration
			// order.
			boolean pairWritten = false;
			for (final ContextFilterPair pair : this.contextFilterPairs.values()) {
				if (pairWritten) {
					contextFilterPairsConcatenated.append(", ");
				}
				contextFilterPairsConcatenated.append(pair.getPairContextClause());
				pairWritten = true;
			}
			queryRenewed = query + " context (" + contextFilterPairsConcatenated.toString() + " )";
		}
		return queryRenewed;
	}

}
