/*
 * Immutable description of one remote call: the constructor fixes every field and the getters only
 * read them. An instance can therefore be encoded by the client and handed to a server thread as
 * it is.
 */
package com.sollalia.internal.o.a.r.messages;

import com.sollalia.internal.o.a.r.MarshalledObject;
import com.sollalia.internal.o.a.r.server.ObjectID;

/**
 * A call of a remote method: the target (by object id, or by bind name when the id is null), the
 * method id and the marshalled arguments.
 */
public class Request extends Message {

	private static final long serialVersionUID = 1L;

	/**
	 * Echoed in the matching Response, so the caller can pair replies with calls even when they
	 * come back out of order.
	 */
	private final long requestId;
	/**
	 * When null, the server looks the target up by bindName instead.
	 */
	private final ObjectID objectID;
	private final String bindName;
	private final long methodId;
	private final MarshalledObject<Object[]> args;

	public Request(final long requestId, final ObjectID objectID, final String bindName, final long methodId,
		final MarshalledObject<Object[]> args) {
		this.requestId = requestId;
		this.objectID = objectID;
		this.bindName = bindName;
		this.methodId = methodId;
		this.args = args;
	}

	public long getRequestId() {
		return requestId;
	}

	public ObjectID getObjectID() {
		return objectID;
	}

	public String getBindName() {
		return bindName;
	}

	public long getMethodId() {
		return methodId;
	}

	public MarshalledObject<Object[]> getArgs() {
		return args;
	}
}
