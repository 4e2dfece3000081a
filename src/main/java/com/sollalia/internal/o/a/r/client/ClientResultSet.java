/*
 * Maps request ids to futures for the calls of one connection. register is called before sending,
 * onResponse completes and drops the matching future, and remove drops one after a timeout.
 * onConnectionClosed fails all pending futures and any registered later.
 */
package com.sollalia.internal.o.a.r.client;

import com.sollalia.internal.o.a.r.messages.Response;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls waiting for their responses on one connection (its attachment). When the connection
 * closes, every waiting call fails with a ClosedException.
 */
public class ClientResultSet {

	private final Map<Long, CompletableFuture<Response>> pending = new ConcurrentHashMap<>();
	private volatile boolean closed = false;

	/**
	 * Registers a call before its request is sent.
	 */
	public CompletableFuture<Response> register(final long requestId) {
		final CompletableFuture<Response> future = new CompletableFuture<>();
		pending.put(requestId, future);
		// Checked after the put, so a close racing with this call either finds the future in
		// pending or has already set closed.
		if (closed) {
			future.completeExceptionally(new ClosedException());
		}
		return future;
	}

	public void remove(final long requestId) {
		pending.remove(requestId);
	}

	public void onResponse(final Response response) {
		// Removing first means a second or late response with the same id finds nothing and is
		// dropped.
		final CompletableFuture<Response> future = pending.remove(response.getRequestId());
		if (future != null) {
			future.complete(response);
		}
	}

	public boolean hasPending() {
		return !pending.isEmpty();
	}

	public void onConnectionClosed() {
		closed = true;
		pending.values().forEach(f -> f.completeExceptionally(new ClosedException()));
		pending.clear();
	}
}
