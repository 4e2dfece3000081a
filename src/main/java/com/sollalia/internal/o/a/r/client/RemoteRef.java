/*
 * Abstract base that joins InvocationHandler and Serializable, so a proxy built on a subclass can
 * be serialized together with its handler.
 */
package com.sollalia.internal.o.a.r.client;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;

/**
 * The invocation handler behind a proxy of a remote object; it travels with the proxy when the
 * proxy is marshalled.
 */
public abstract class RemoteRef implements InvocationHandler, Serializable {

	private static final long serialVersionUID = 1L;
}
