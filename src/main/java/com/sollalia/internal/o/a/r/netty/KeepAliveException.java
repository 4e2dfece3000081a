/*
 * Exception raised on a channel closed because a ping went unanswered; its message gives the ping
 * time as an instant.
 */
package com.sollalia.internal.o.a.r.netty;

/**
 * Raised on a channel closed because a keep alive ping got no answer.
 */
public class KeepAliveException extends Exception {

	private static final long serialVersionUID = 1L;

	public KeepAliveException(final Long pingMillis) {
		// pingMillis must not be null, because it is unboxed for Instant.ofEpochMilli.
		super("No answer to the keep alive ping sent at " + java.time.Instant.ofEpochMilli(pingMillis));
	}
}
