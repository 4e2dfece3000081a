/*
 * Walks a result set built from three in-memory rows and a pending server error. It checks value
 * conversions, null handling, lookup by column name and when the held error is thrown.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.jdbcdriver.printer.Field;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class VDBJDBCResultSetTest {

	@Test
	void rowsAreConvertedNullsReportedAndTheServerErrorComesAfterTheRows() throws Exception {
		final Field[] fields = {new Field("name", "text"), new Field("amount", "int"), new Field("active", "boolean")};
		final List<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] {"a", 12, true}, new Object[] {null, null, null},
				new Object[] {"", 0, false}));
		// The SQLException is not thrown here; it is held until next moves past the last row.
		final VDBJDBCResultSet rs = new VDBJDBCResultSet(null, fields, rows, new SQLException("broken source", "HY000", 37));
		// Each string becomes a chained warning, so the second one is reached from the first with
		// getNextWarning.
		rs.setWarnings(Arrays.asList("w1", "w2"));
		assertEquals("w2", rs.getWarnings().getNextWarning().getMessage());

		assertTrue(rs.next());
		// Lookup by name ignores case. getBigDecimal(2, 2) gives the int 12 a scale of 2, so the
		// result is 12.00.
		assertEquals("a", rs.getString("NAME"));
		assertEquals("12", rs.getString(2));
		assertEquals(12L, rs.getLong("amount"));
		assertEquals(new BigDecimal("12.00"), rs.getBigDecimal(2, 2));
		assertTrue(rs.getBoolean(3));
		assertFalse(rs.wasNull());

		assertTrue(rs.next());
		// In the all-null row the getters give null or the primitive default, 0 or false, and
		// wasNull reports on the last read.
		assertNull(rs.getString(1));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getInt(2));
		assertFalse(rs.getBoolean(3));
		assertNull(rs.getObject(2));
		assertThrows(SQLException.class, () -> rs.getString("missing"));

		assertTrue(rs.next());
		// An empty string cannot be read as a byte, so this throws instead of giving 0.
		assertThrows(SQLException.class, () -> rs.getByte(1));

		// The held error keeps its vendor code 37, and once it has been thrown next returns false.
		final SQLException error = assertThrows(SQLException.class, rs::next);
		assertEquals(37, error.getErrorCode());
		assertFalse(rs.next());
		// A row with fewer values than there are fields, 1 against 3, is rejected by the
		// constructor.
		assertThrows(SQLException.class, () -> new VDBJDBCResultSet(null, fields, new ArrayList<Object[]>(List.<Object[]>of(new Object[] {"x"})), null));
	}
}
