/*
 * Unchecked, so code that reads settings need not declare it. The message puts the parameter name
 * after a fixed prefix.
 */
package com.sollalia.util.configuration;

/**
 * Thrown when a configuration parameter is not defined.
 */
public class MissingConfigurationParameterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param parameterName
	 *            name of the missing parameter
	 */
	public MissingConfigurationParameterException(final String parameterName) {
		super("Missing configuration parameter: " + parameterName);
	}
}
