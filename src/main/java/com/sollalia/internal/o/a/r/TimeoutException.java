/*
 * Unchecked, so UnicastRef can throw it through any proxy method; it is distinct from
 * java.util.concurrent.TimeoutException, which UnicastRef catches and turns into this exception.
 */
package com.sollalia.internal.o.a.r;

/**
 * Thrown to the caller of a remote method when its response does not arrive within the configured
 * client timeout.
 */
public class TimeoutException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TimeoutException(final String message) {
		super(message);
	}
}
