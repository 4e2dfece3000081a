/*
 * An ObjectOutputStream that annotates every class descriptor with a null. It replaces each local
 * Remote object with the proxy the exporter returns, so the reader finds an annotation after each
 * class and gets a reference instead of a copy.
 */
package com.sollalia.internal.o.a.r.server;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.RemoteRef;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.rmi.Remote;

/**
 * Writes objects for a MarshalInputStream: each class descriptor is followed by its location (none),
 * and a Remote object that is not already a remote proxy is exported through the Modules and
 * written as its proxy, so it travels by reference.
 */
public class MarshalOutputStream extends ObjectOutputStream {

	private final Modules modules;

	public MarshalOutputStream(final OutputStream out, final Modules modules) throws IOException {
		super(out);
		this.modules = modules;
		// Without this call, replaceObject is never invoked.
		enableReplaceObject(true);
	}

	@Override
	protected void annotateClass(final Class<?> cl) throws IOException {
		writeObject(null);
	}

	@Override
	protected Object replaceObject(final Object obj) throws IOException {
		// A proxy whose handler is a RemoteRef is written as it is, so sending a received remote
		// reference back does not export it again.
		if (obj instanceof Remote && !(Proxy.isProxyClass(obj.getClass()) && Proxy.getInvocationHandler(obj) instanceof RemoteRef)) {
			return modules.getExporter().exportObject((Remote) obj);
		}
		return obj;
	}
}
