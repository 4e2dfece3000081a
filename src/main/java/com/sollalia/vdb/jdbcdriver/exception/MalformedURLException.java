/*
 * Checked exception with a fixed message and no detail of where the URL is wrong; it is not
 * java.net's class of the same name.
 */
package com.sollalia.vdb.jdbcdriver.exception;

/**
 * Thrown when the parameters of a connection URL are not written as <code>name=value</code> pairs.
 */
public class MalformedURLException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 */
	public MalformedURLException() {
		super("Malformed URL");
	}
}
