package com.sollalia.internal.o.a.r.modules;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.util.UUID;

/**
 * Exports objects on the server side and creates proxies of remote objects on the client side.
 */
public abstract class Exporter {

	/**
	 * Client side: returns a proxy of the object the server at host:port has bound under the
	 * interface; calls travel through the pool of the given client id.
	 */
	public abstract <T> T createRemoteProxy(Class<T> remoteInterface, String host, int port, UUID clientId)
		throws InterruptedException, UnknownHostException;

	/**
	 * Server side: exports the object and binds it under the interface, so clients reach it with
	 * createRemoteProxy; starts listening on the configured host and port if not yet done.
	 */
	public abstract <T extends Remote> T export(Class<T> remoteInterface, T object) throws InterruptedException, UnknownHostException;

	/**
	 * Exports an object without binding it (a remote object returned by a call) and returns its
	 * proxy.
	 */
	public abstract Remote exportObject(Remote object) throws IOException;

	/**
	 * Drops every exported object.
	 */
	public abstract void unexport();
}
