/*
 * Final handler of a client channel. It delivers each Response to the ClientResultSet attached to
 * the channel under ATTACH_KEY, the same key NettyClientConnection uses. It also fails the
 * handshake future when the channel goes inactive or errors, so nobody waits for a handshake that
 * cannot finish.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.client.ClientResultSet;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.concurrent.CompletableFuture;

/**
 * Last handler of a client channel: completes the handshake future, and hands each Response to the
 * calls waiting on the channel (the ClientResultSet attached to it).
 */
public class RMIClientHandler extends ChannelInboundHandlerAdapter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RMIClientHandler.class);

	private final CompletableFuture<Void> handshakeCompleteFuture = new CompletableFuture<>();

	/**
	 * Completes when the handshake is done, or exceptionally when the channel fails first.
	 */
	public CompletableFuture<Void> getHandshakeCompleteFuture() {
		return handshakeCompleteFuture;
	}

	/**
	 * Whether calls on the channel wait for their responses.
	 */
	public static boolean hasRunningRequests(final Channel channel) {
		// True only when a ClientResultSet is attached and reports pending calls; any other
		// attachment counts as none.
		final Object attachment = channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).get();
		return attachment instanceof ClientResultSet && ((ClientResultSet) attachment).hasPending();
	}

	@Override
	public void channelRead(final ChannelHandlerContext ctx, final Object msg) {
		final Object attachment = ctx.channel().attr(NettyWebSocketClientConnection.ATTACH_KEY).get();
		// A Response that arrives while no result set is attached, and any other message, is
		// released and dropped.
		if (msg instanceof Response && attachment instanceof ClientResultSet) {
			((ClientResultSet) attachment).onResponse((Response) msg);
		} else {
			ReferenceCountUtil.release(msg);
		}
	}

	@Override
	public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
		// No effect if the handshake future has already completed; otherwise its waiters get a
		// ClosedException.
		handshakeCompleteFuture.completeExceptionally(new ClosedException());
		super.channelInactive(ctx);
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
		logger.warn("Closing RMI channel " + ctx.channel() + ": " + cause, cause);
		// Fails a pending handshake with the real cause before the close, so the later
		// channelInactive finds the future already done.
		handshakeCompleteFuture.completeExceptionally(cause);
		ctx.close();
	}
}
