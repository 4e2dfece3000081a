/*
 * Client connection over its own channel, whose connect future resolves only after the handshake.
 * A listener on the channel's close marks the connection closed, records why, fails the calls
 * waiting in the attached ClientResultSet and hands the connection back to the pool. attach, send
 * and the other channel methods need a completed connect, because the channel is null until then.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.bootstrap.AbstractBootstrap;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelId;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.AttributeKey;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClientResultSet;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.Pool;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

/**
 * A client connection over its own TCP channel. It is ready once the handshake is done; when the
 * channel closes, the calls waiting on it fail and the pool is told.
 */
public class NettyClientConnection implements Connection<Message> {

	/**
	 * Channel attribute holding the client side id of the pool the channel belongs to.
	 */
	public static final AttributeKey<Object> CLIENT_SIDE_ID_ATTR = AttributeKey.valueOf("CLIENT_SIDE_ID_ATTR");

	/**
	 * Always cast to Bootstrap and cloned on each connect.
	 */
	private final AbstractBootstrap bootstrap;
	private final RemoteObjectAddress address;
	private final Pool<Connection<Message>> pool;
	/**
	 * Null until the connect succeeds; attach, clearAttachment and send dereference it.
	 */
	private volatile Channel channel;
	private volatile boolean closed = false;
	/**
	 * Null until the connect fails or the channel closes; it then holds the connect failure, the
	 * TLS handshake failure or a ClosedException.
	 */
	private volatile Throwable exception;

	public NettyClientConnection(final AbstractBootstrap bootstrap, final RemoteObjectAddress address, final Pool<Connection<Message>> pool) {
		this.bootstrap = bootstrap;
		this.address = address;
		this.pool = pool;
	}

	/**
	 * Connects to the address; the future completes with this connection after the handshake, or
	 * exceptionally with the failure (a TLS handshake failure keeps its SSLHandshakeException).
	 */
	public CompletableFuture<Connection<Message>> connect() {
		final CompletableFuture<Connection<Message>> future = new CompletableFuture<>();
		((Bootstrap) bootstrap).clone().attr(CLIENT_SIDE_ID_ATTR, pool.getClientSideId()).connect(address.getHost(), address.getPort())
			.addListener((ChannelFuture connectFuture) -> {
				if (!connectFuture.isSuccess()) {
					// A failed connect never had a channel, so the pool is not told here.
					closed = true;
					exception = connectFuture.cause();
					future.completeExceptionally(exception);
					return;
				}
				channel = connectFuture.channel();
				channel.closeFuture().addListener(f -> {
					// Runs whether the close came from close(), from the peer or from a failure.
					closed = true;
					final SslHandler ssl = channel.pipeline().get(SslHandler.class);
					// A TLS handshake failure is reported as itself, so callers can tell it apart
					// from an ordinary close.
					exception = (ssl != null && ssl.handshakeFuture().cause() != null) ? ssl.handshakeFuture().cause() : new ClosedException();
					// getAndSet also clears the attachment, so this listener fails the waiting
					// calls once and leaves nothing attached.
					final Object attachment = channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).getAndSet(null);
					if (attachment instanceof ClientResultSet) {
						((ClientResultSet) attachment).onConnectionClosed();
					}
					// The pool is told only after the waiting calls have been failed.
					pool.free(this);
					// Has no effect when the handshake has already completed the future.
					future.completeExceptionally(exception);
				});
				// Completes with this connection only after the handshake; if the channel fails
				// first, the close listener or RMIClientHandler fails the future, whichever runs
				// first.
				channel.pipeline().get(RMIClientHandler.class).getHandshakeCompleteFuture().whenComplete((v, t) -> {
					if (t != null) {
						future.completeExceptionally(t);
					} else {
						future.complete(this);
					}
				});
				// The handshake starts only once both listeners are in place.
				channel.pipeline().fireUserEventTriggered(ClientHandshakeHandler.ClientHandshakeHandlerEvent.START);
			});
		return future;
	}

	@Override
	public void attach(final Object o) {
		channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).set(o);
	}

	@Override
	public Object attach() {
		return channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).get();
	}

	@Override
	public void clearAttachment() {
		channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).set(null);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() throws IOException {
		closed = true;
		if (channel != null) {
			channel.close();
		}
	}

	@Override
	public void send(final Message message) {
		// The outcome of the write is not observed here.
		channel.writeAndFlush(message);
	}

	@Override
	public void sendOneWay(final Message message, final CompletableFuture<Response> future) {
		channel.writeAndFlush(message).addListener(f -> {
			if (f.isSuccess()) {
				// One way calls get no Response, so a completed write completes the future with
				// null.
				future.complete(null);
			} else {
				future.completeExceptionally(f.cause());
			}
		});
	}

	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public String getRemoteAddress() {
		// Null before the connect succeeds.
		return channel == null ? null : String.valueOf(channel.remoteAddress());
	}

	@Override
	public String getLocalAddress() {
		return channel == null ? null : String.valueOf(channel.localAddress());
	}

	@Override
	public ChannelId getChannelId() {
		return channel == null ? null : channel.id();
	}
}
