/*
 * Checked exception whose message names the rejected parameter, for example "Invalid URL
 * parameter: foo" for foo, so callers must catch or declare it.
 */
package com.sollalia.vdb.jdbcdriver.exception;

/**
 * Thrown when a connection URL names a parameter that the driver does not accept.
 */
public class InvalidURLParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param parameterName
	 *            the parameter that is not accepted
	 */
	public InvalidURLParameterException(final String parameterName) {
		super("Invalid URL parameter: " + parameterName);
	}
}
