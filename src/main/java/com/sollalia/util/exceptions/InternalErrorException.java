/*
 * A checked wrapper that stores the cause both in the Throwable chain and in its own field, so
 * getCause and getEncapsulatedException return the same exception.
 */
package com.sollalia.util.exceptions;

/**
 * An internal error, wrapping the exception that caused it.
 */
public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Exception encapsulatedException;

	/**
	 * @param encapsulatedException
	 *            the exception that caused the error
	 */
	public InternalErrorException(final Exception encapsulatedException) {
		super(encapsulatedException);
		this.encapsulatedException = encapsulatedException;
	}

	/**
	 * @return the exception that caused the error
	 */
	public Exception getEncapsulatedException() {
		return this.encapsulatedException;
	}
}
