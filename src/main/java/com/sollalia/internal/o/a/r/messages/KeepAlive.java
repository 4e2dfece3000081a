/*
 * Carries only the time a keep alive ping was sent, fixed in the constructor and read back with
 * getMillis; instances are immutable and serializable through Message.
 */
package com.sollalia.internal.o.a.r.messages;

/**
 * Ping of the keep alive protocol, sent by the client while it waits for responses; the server
 * answers it with a KeepAliveAck.
 */
public class KeepAlive extends Message {

	private static final long serialVersionUID = 1L;

	// In millis. Timestamp of the moment in which the ping was sent
	private final long millis;

	public KeepAlive(final long millis) {
		this.millis = millis;
	}

	public long getMillis() {
		return millis;
	}
}
