/*
 * Checks VDBJDBCClob's 1-based positions through the VDBJDBCNClob subclass. A substring that runs
 * past the end is cut short, and position returns -1 for text that is absent. A start of 0, or a
 * stream range past the end, throws SQLException.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class VDBJDBCClobTest {

	@Test
	void readsAndSearchesFromOneBasedPositions() throws Exception {
		final VDBJDBCClob clob = new VDBJDBCNClob("abcabc");
		assertEquals("bca", clob.getSubString(2, 3));
		// From position 6 only one character remains, so the requested length of 10 is cut to one.
		assertEquals("c", clob.getSubString(6, 10));
		assertEquals(3, clob.position("ca", 1));
		assertEquals(6, clob.position(new VDBJDBCClob("c"), 4));
		assertEquals(-1, clob.position("x", 1));
		assertThrows(SQLException.class, () -> clob.getSubString(0, 1));
		assertThrows(SQLException.class, () -> clob.getCharacterStream(5, 3));
		clob.truncate(2);
		assertEquals(2, clob.length());
	}
}
