package com.sollalia.vdb.jdbcdriver.conversion.filter;

/**
 * This filter allows that queries ending with a semicolon are accepted
 */
public class RemoveSemicolonFilter extends QueryFilter {

	public RemoveSemicolonFilter() {
		super(QueryFilter.QUERY_ALL);
	}

	@Override
	protected String applyFilter(final String query) {
		// Removes one trailing semicolon and returns the trimmed text. Example: " select 1 ; "
		// becomes "select 1 ". Without a semicolon, the untrimmed original is returned.
		String outputQuery = query.trim();
		if (outputQuery.endsWith(";")) {
			return outputQuery.substring(0, outputQuery.length() - 1);
		}
		return query;
	}
	
}
