/*
 * Describes a pooled, closeable client connection that carries messages of type T. A caller takes
 * it from a Pool, keeps its pending calls in the untyped attachment slot, sends, and gives it back
 * with free. isClosed and getException let the caller fail before sending on a dead connection.
 */
package com.sollalia.internal.o.a.r;

import io.netty.channel.ChannelId;
import com.sollalia.internal.o.a.r.messages.Response;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * A client connection to a server, lent by a pool to one caller at a time. The attachment holds
 * the calls waiting for their responses on this connection.
 */
public interface Connection<T> extends Closeable {

	void attach(Object o) throws InterruptedException, ExecutionException;

	/**
	 * Returns null until something is attached; UnicastRef relies on that to create its
	 * ClientResultSet on first use.
	 */
	Object attach() throws InterruptedException, ExecutionException;

	void clearAttachment() throws InterruptedException, ExecutionException;

	/**
	 * Gives the connection back to its pool.
	 */
	void free();

	boolean isClosed();

	@Override
	void close() throws IOException;

	/**
	 * Writes a message; the response, if any, reaches the attachment.
	 */
	void send(T message) throws ExecutionException, InterruptedException;

	/**
	 * Writes a message that gets no response; the future completes when it is written.
	 */
	void sendOneWay(T message, CompletableFuture<Response> future);

	/**
	 * The error that closed the connection, or null.
	 */
	Throwable getException();

	String getRemoteAddress();

	String getLocalAddress();

	ChannelId getChannelId();
}
