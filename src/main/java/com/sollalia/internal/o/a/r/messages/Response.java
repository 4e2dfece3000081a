/*
 * Immutable reply to a Request, paired with it through requestId; the exception flag tells the
 * reader whether value holds a return value or a thrown exception.
 */
package com.sollalia.internal.o.a.r.messages;

import com.sollalia.internal.o.a.r.MarshalledObject;

/**
 * The outcome of a Request: the marshalled result, or the marshalled exception the call threw.
 */
public class Response extends Message {

	private static final long serialVersionUID = 1L;

	private final long requestId;
	private final MarshalledObject<Object> value;
	/**
	 * True both for exceptions thrown by the remote method and for server side failures to find
	 * the object or method, or to marshal the result.
	 */
	private final boolean exception;

	public Response(final long requestId, final MarshalledObject<Object> value, final boolean exception) {
		this.requestId = requestId;
		this.value = value;
		this.exception = exception;
	}

	public long getRequestId() {
		return requestId;
	}

	public MarshalledObject<Object> getValue() {
		return value;
	}

	/**
	 * Whether the value is an exception thrown by the call.
	 */
	public boolean isException() {
		return exception;
	}
}
