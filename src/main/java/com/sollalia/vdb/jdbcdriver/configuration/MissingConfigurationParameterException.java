/*
 * Carries a fixed message that names the missing parameter; as a checked exception, callers must
 * catch or declare it.
 */
package com.sollalia.vdb.jdbcdriver.configuration;

/**
 * Thrown when a parameter is missing from the driver configuration.
 */
public class MissingConfigurationParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param parameterName
	 *            name of the missing parameter
	 */
	public MissingConfigurationParameterException(final String parameterName) {
		// A null name appears as "null" in the message.
		super("Missing configuration parameter: " + parameterName);
	}
}
