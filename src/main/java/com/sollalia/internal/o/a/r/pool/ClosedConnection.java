/*
 * A Connection that is closed from the start: isClosed is always true. send and attach(Object)
 * throw a ClosedException wrapping the stored cause, and sendOneWay fails its future the same way.
 * The housekeeping calls do nothing, so a pool can free or close it without errors. The
 * no-argument factory leaves the cause null.
 */
package com.sollalia.internal.o.a.r.pool;

import io.netty.channel.ChannelId;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;

import java.util.concurrent.CompletableFuture;

/**
 * Stands for a connection that could not be opened or was closed, so that a caller waiting on a
 * pool is released: any use of it throws a ClosedException carrying the error.
 */
public final class ClosedConnection implements Connection<Message> {

	/**
	 * Null when built by newInstance(); it is then passed as null to each ClosedException, and
	 * getException returns null.
	 */
	private final Throwable exception;

	private ClosedConnection(final Throwable exception) {
		this.exception = exception;
	}

	public static Connection<Message> newInstance() {
		return new ClosedConnection(null);
	}

	public static Connection<Message> newInstance(final Throwable exception) {
		return new ClosedConnection(exception);
	}

	@Override
	public void attach(final Object o) {
		throw new ClosedException(exception);
	}

	@Override
	public Object attach() {
		// Reading the attachment returns null instead of throwing, unlike attach(Object).
		return null;
	}

	@Override
	public void clearAttachment() {
		// nothing attached
	}

	@Override
	public void free() {
		// belongs to no pool
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public void close() {
		// already closed
	}

	@Override
	public void send(final Message message) {
		throw new ClosedException(exception);
	}

	@Override
	public void sendOneWay(final Message message, final CompletableFuture<Response> future) {
		// Fails the caller's future instead of throwing, so an asynchronous caller sees the error
		// where it waits for the response.
		future.completeExceptionally(new ClosedException(exception));
	}

	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public String getRemoteAddress() {
		return null;
	}

	@Override
	public String getLocalAddress() {
		return null;
	}

	@Override
	public ChannelId getChannelId() {
		return null;
	}
}
