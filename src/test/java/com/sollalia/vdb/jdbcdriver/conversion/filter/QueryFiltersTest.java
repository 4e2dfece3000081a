/*
 * Rewrites query text before it is sent. One filter strips a trailing semicolon, and context
 * filters append a context clause with their key-value pairs to SELECT statements only.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class QueryFiltersTest {

	@Test
	void semicolonIsRemovedAndContextIsAppendedToSelectsOnly() {
		final QueryFilter semicolon = new RemoveSemicolonFilter();
		// With a semicolon, the leading space is trimmed and the semicolon dropped, but the space
		// before it stays; without one, the text comes back unchanged.
		assertEquals("select 1 ", semicolon.filter(" select 1 ; "));
		assertEquals(" select 1 ", semicolon.filter(" select 1 "));

		final ContextFilter limit = new ContextFilter();
		limit.addContextFilterPair(new ContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY, "10"));
		// A second pair with the same key replaces the first, so only 5 is appended.
		limit.addContextFilterPair(new ContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY, "5"));
		final ContextFilter total = new ContextFilter(limit);
		final ContextFilter i18n = new ContextFilter();
		i18n.addContextFilterPair(new ContextFilterPair(ContextFilterPair.I18N_KEY, "it's"));
		total.addContextFilter(i18n);

		final String filtered = total.filter("/* c */ SELECT * FROM v");
		final boolean i18nFirst = filtered.indexOf("i18n") < filtered.indexOf("querylimit");
		// The pairs of combined filters come in no fixed order, so both orders are accepted; the
		// quote in it's is doubled.
		assertEquals("/* c */ SELECT * FROM v context ("
				+ (i18nFirst ? "'i18n' = 'it''s', 'querylimit' = '5'" : "'querylimit' = '5', 'i18n' = 'it''s'") + " )", filtered);
		assertEquals("SELECT * FROM v context ('querylimit' = '5' )", limit.filter("SELECT * FROM v"));
		// DESC statements and SELECTs ending in TRACE are left as they are.
		assertEquals("DESC VIEW v", total.filter("DESC VIEW v"));
		assertEquals("SELECT * FROM v TRACE", total.filter("SELECT * FROM v TRACE"));
		limit.removeContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY);
		assertEquals("SELECT 1", limit.filter("SELECT 1"));
	}
}
