/*
 * Registers a ComplexDataSource with DataSourceLocator and checks its pool counters. maxActive
 * comes from the configured settings, and a borrowed connection counts as active. Closing the
 * connection moves it to the idle set, and the next borrow reuses that idle connection.
 */
package com.sollalia.util.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ComplexDataSourceTest {

	@Test
	void poolsConnectionsConfiguredFromTheSettings() throws Exception {
		final ComplexDataSource dataSource = new ComplexDataSource();
		DataSourceLocator.addDataSource("test", dataSource);
		assertSame(dataSource, DataSourceLocator.getDataSource("test"));
		assertEquals(2, dataSource.getMaxActive());
		try (Connection connection = DataSourceLocator.getDataSource("test").getConnection();
				ResultSet rs = connection.createStatement().executeQuery("SELECT 6 * 7")) {
			rs.next();
			assertEquals(42, rs.getInt(1));
			assertEquals(1, dataSource.getNumActive());
		}
		// Once the try block closes the connection, it is counted as idle instead of active.
		assertEquals(0, dataSource.getNumActive());
		assertEquals(1, dataSource.getNumIdle());
		try (Connection connection = dataSource.getConnection()) {
			assertEquals(0, dataSource.getNumIdle(), "the idle connection is reused");
		}
		dataSource.close();
	}
}
