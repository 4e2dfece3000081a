/*
 * Connection source for one client: setFactory supplies how new connections are obtained
 * asynchronously, and get returns a future for a resource. Each taken resource is handed back
 * through free, and close ends the pool. getClientSideId names the client the pool serves.
 */
package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.messages.Message;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Lends the connections of one client to its callers.
 */
public interface Pool<T> extends Closeable {

	void setFactory(Factory<CompletableFuture<Connection<Message>>> factory);

	UUID getClientSideId();

	/**
	 * Takes a resource, waiting until one is free.
	 */
	CompletableFuture<T> get();

	/**
	 * Gives back a resource taken with get; a closed one closes the pool.
	 */
	void free(T resource);

	@Override
	void close() throws IOException;
}
