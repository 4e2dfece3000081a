/*
 * Unchecked failure for calls whose connection is gone.
 */
package com.sollalia.internal.o.a.r.client;

/**
 * Thrown when a call cannot travel because its connection is closed, refused or failed.
 */
public class ClosedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ClosedException() {
		super("Connection closed");
	}

	public ClosedException(final Throwable cause) {
		// Example: cause IOException("reset") gives "Connection closed: java.io.IOException:
		// reset"; a null cause gives "Connection closed".
		super("Connection closed" + (cause == null ? "" : ": " + cause), cause);
	}
}
