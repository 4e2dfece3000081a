/*
 * A process-wide registry of data sources by name, backed by a concurrent map so that registration
 * and lookup work from any thread without locking.
 */
package com.sollalia.util.sql;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * The data sources of the process, registered under a name.
 */
public final class DataSourceLocator {

	/**
	 * As a ConcurrentHashMap, it rejects a null name or a null data source with a
	 * NullPointerException.
	 */
	private static final Map<String, DataSource> DATA_SOURCES = new ConcurrentHashMap<>();

	private DataSourceLocator() {
	}

	/**
	 * Registers a data source, replacing any other with that name.
	 *
	 * @param name
	 *            name of the data source
	 * @param dataSource
	 *            the data source
	 */
	public static void addDataSource(final String name, final DataSource dataSource) {
		DATA_SOURCES.put(name, dataSource);
	}

	/**
	 * @param name
	 *            name of the data source
	 * @return the data source registered under that name, or null
	 */
	public static DataSource getDataSource(final String name) {
		return DATA_SOURCES.get(name);
	}
}
