/*
 * Defines the network contract a Modules relies on. listen starts serving incoming calls. export
 * records an object and returns a reference that clients can address.
 * createClientConnectionFactory yields futures of connections for outgoing calls.
 * getInvocationExecutor supplies the threads that run received calls, and close releases what the
 * transport holds.
 */
package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.OneWay;
import com.sollalia.internal.o.a.r.Trace;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.RemoteRef;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * The network side of a Modules: listening for calls, registering exported objects and opening
 * client connections.
 */
public abstract class Transport {

	/**
	 * Starts serving calls; later calls do nothing.
	 */
	public abstract void listen() throws InterruptedException, UnknownHostException;

	/**
	 * Registers an object (the class it is bound under, its remote interfaces and their annotated
	 * methods) and returns a reference to it.
	 */
	public abstract RemoteRef export(Class clazz, Class[] interfaces, Configuration configuration, Map<Long, OneWay> oneWayMethods,
		Set<Long> idempotentMethodsId, Map<Long, Trace> traceMethodsId, ObjectID objectID, UUID uuid, Modules modules)
		throws UnknownHostException, InterruptedException;

	/**
	 * Builds the factory of client connections to the given address.
	 */
	public abstract Factory<CompletableFuture<Connection<Message>>> createClientConnectionFactory(RemoteObjectAddress address);

	/**
	 * The executor running the remote calls received.
	 */
	public abstract Executor getInvocationExecutor();

	public abstract void close() throws IOException;
}
