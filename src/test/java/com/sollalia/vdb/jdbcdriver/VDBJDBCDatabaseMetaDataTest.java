/*
 * Checks the static matcher behind metadata search patterns. A null pattern matches anything, %
 * matches any run and _ one character, and a backslash makes _ literal. Case is ignored, the whole
 * name must match, and characters such as ( are taken literally.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VDBJDBCDatabaseMetaDataTest {

	@Test
	void searchPatternsMatchNamesIgnoringCase() {
		assertTrue(VDBJDBCDatabaseMetaData.matches(null, "customer"));
		assertTrue(VDBJDBCDatabaseMetaData.matches("CUST%", "customer"));
		assertTrue(VDBJDBCDatabaseMetaData.matches("c_stomer", "customer"));
		assertTrue(VDBJDBCDatabaseMetaData.matches("my\\_view", "my_view"));
		assertFalse(VDBJDBCDatabaseMetaData.matches("my\\_view", "myxview"));
		assertFalse(VDBJDBCDatabaseMetaData.matches("cust", "customer"));
		assertTrue(VDBJDBCDatabaseMetaData.matches("a.b(%", "A.B(c"));
	}
}
