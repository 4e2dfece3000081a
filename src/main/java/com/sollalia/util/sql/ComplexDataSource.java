/*
 * Configures a commons-dbcp BasicDataSource from settings read once in the constructor, so later
 * changes to the settings don't reach a pool that already exists. The URL is read first and is the
 * only required setting, so a missing URL stops construction before any other setting is read.
 */
package com.sollalia.util.sql;

import org.apache.commons.dbcp.BasicDataSource;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;

/**
 * A pool of database connections configured from the settings
 * ({@link ConfigurationParametersManager}):
 * <ul>
 * <li><code>ComplexDataSource.url</code>: JDBC URL of the database (required)
 * <li><code>ComplexDataSource.driverClassName</code>: JDBC driver class; when absent the driver
 * is found from the URL
 * <li><code>ComplexDataSource.username</code>, <code>ComplexDataSource.password</code>
 * <li><code>ComplexDataSource.maxActive</code>, <code>ComplexDataSource.maxIdle</code>: most
 * connections open and most kept idle in the pool
 * </ul>
 * The connections are opened on first use.
 */
public class ComplexDataSource extends BasicDataSource {

	private static final String PREFIX = "ComplexDataSource.";

	/**
	 * Configures the pool from the settings.
	 *
	 * @throws MissingConfigurationParameterException
	 *             if the URL is not set
	 */
	public ComplexDataSource() {
		setUrl(ConfigurationParametersManager.getParameter(PREFIX + "url"));
		setDriverClassName(ConfigurationParametersManager.getOptionalParameter(PREFIX + "driverClassName"));
		setUsername(ConfigurationParametersManager.getOptionalParameter(PREFIX + "username"));
		setPassword(ConfigurationParametersManager.getOptionalParameter(PREFIX + "password"));
		// The pool's current value is passed as the default, so an absent maxActive or maxIdle
		// leaves the BasicDataSource default in place.
		setMaxActive(ConfigurationParametersManager.getIntParameter(PREFIX + "maxActive", getMaxActive()));
		setMaxIdle(ConfigurationParametersManager.getIntParameter(PREFIX + "maxIdle", getMaxIdle()));
	}
}
