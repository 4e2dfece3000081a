/*
 * Empty serializable base that every protocol message extends, so the encoder and decoder handle
 * any Message type alike.
 */
package com.sollalia.internal.o.a.r.messages;

import java.io.Serializable;

/**
 * A message of the RMI protocol, written as a serialized object once the handshake is done.
 */
public abstract class Message implements Serializable {

	private static final long serialVersionUID = 1L;
}
