/*
 * Holds one immutable key and value and renders them as a quoted, escaped assignment.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.util.vql.UtilConverter;

/**
 * One entry of the "context (...)" clause that {@link ContextFilter} appends to a query: a key
 * and its value, written as <code>'key' = 'value'</code> with the quotes inside escaped.
 */
public class ContextFilterPair {

	/** Key of the i18n the query runs with. */
	public static final String I18N_KEY = "i18n";

	/** Key of the maximum number of rows the query returns. */
	public static final String QUERYLIMIT_KEY = "querylimit";

	private final String contextKey;
	private final String contextValue;

	public ContextFilterPair(final String contextKey, final String contextValue) {
		this.contextKey = contextKey;
		this.contextValue = contextValue;
	}

	public String getContextKey() {
		return this.contextKey;
	}

	/**
	 * @return the pair as it goes in the clause, e.g. <code>'i18n' = 'es_euro'</code>
	 */
	public String getPairContextClause() {
		// Both sides go through the same quoting, so a quote inside a value is written escaped
		// rather than ending the literal; separating several pairs is left to the caller.
		return UtilConverter.surroundAndEscapeLiteral(this.contextKey) + " = " + UtilConverter.surroundAndEscapeLiteral(this.contextValue);
	}
}
