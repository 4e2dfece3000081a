package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;

/**
 * Class used to apply the filters to the queries before they are executed.
 */
public abstract class QueryFilter {

	/**
	 * QUERY_ALL filters every query. QUERY_SELECT filters only queries that isSelectStatement
	 * accepts.
	 */
	protected static int QUERY_ALL = 0;
	protected static int QUERY_SELECT = 1;

	/**
	 * Any scope other than QUERY_SELECT is treated as QUERY_ALL by isApplicable.
	 */
	protected int filterScope = -1;

	/**
	 * @param filterScope
	 *            QUERY_ALL or QUERY_SELECT
	 */
	public QueryFilter(final int filterScope) {
		this.filterScope = filterScope;
	}

	/**
	 * It applies the filter returning the new query
	 * 
	 * @param query
	 * 
	 * @return query after applying the filter
	 */
	public String filter(final String query) {
		String result = null;
		if (isApplicable(query)) {
			result = applyFilter(query);
		} else {
			result = query;
		}
		return result;
	}

	protected abstract String applyFilter(final String query);

	private boolean isApplicable(final String query) {
		boolean isApplicable = false;
		if (filterScope == QUERY_SELECT) {
			// Only the select check sees this uppercased copy with leading comments removed.
			// applyFilter still receives the original query.
			final String queryWithoutComment = cleanComments(new String(query.trim().toUpperCase()));
			isApplicable = VDBJDBCStatement.isSelectStatement(queryWithoutComment);
		} else {
			isApplicable = true;
		}
		return isApplicable;
	}

	/**
	 * This method cleans a query of comments
	 * 
	 * @param query
	 *            SQL string
	 * @return SQL string without comments at beggining
	 * 
	 */
	private static String cleanComments(final String query) {
		
		String queryWithoutComments = query.trim();
		while (queryWithoutComments.startsWith("/*")) {
			final int start = queryWithoutComments.indexOf("/*");
			final int end = queryWithoutComments.indexOf("*/");
			
			if (-1 == end) {
				return queryWithoutComments;
			}
			queryWithoutComments = 
					queryWithoutComments.substring(0, start) 
					+ queryWithoutComments.substring(end + 2, queryWithoutComments.length());
			queryWithoutComments = queryWithoutComments.trim();
		}
		return queryWithoutComments;
		
	}

}
