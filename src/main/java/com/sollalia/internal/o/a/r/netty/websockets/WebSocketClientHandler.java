/*
 * Runs a websocket client in two phases, chosen by whether the handshaker reports completion.
 * Before completion, the inbound message is the HTTP upgrade response; after it, inbound messages
 * are frames. handlerAdded creates the promise that handshakeFuture returns, so handshakeFuture
 * returns null until the handler is in a pipeline. The promise succeeds when the response is
 * accepted. It fails if the channel goes inactive or an exception is caught first.
 */
package com.sollalia.internal.o.a.r.netty.websockets;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;

/**
 * Client end of a websocket: runs the websocket handshake when the channel becomes active, then
 * hands the content of each binary frame to the RMI handlers, answers pings and closes on a close
 * frame.
 */
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {

	private final WebSocketClientHandshaker handshaker;
	/**
	 * Completed once: channelInactive and exceptionCaught use tryFailure, so a promise that
	 * already succeeded is left as it is.
	 */
	private ChannelPromise handshakeFuture;

	public WebSocketClientHandler(final WebSocketClientHandshaker handshaker) {
		this.handshaker = handshaker;
	}

	/**
	 * Completes when the websocket handshake is done.
	 */
	public ChannelFuture handshakeFuture() {
		return handshakeFuture;
	}

	@Override
	public void handlerAdded(final ChannelHandlerContext ctx) {
		handshakeFuture = ctx.newPromise();
	}

	@Override
	public void channelActive(final ChannelHandlerContext ctx) throws Exception {
		// Sends the upgrade request as soon as the connection is up; the response comes back
		// through channelRead0.
		handshaker.handshake(ctx.channel());
		super.channelActive(ctx);
	}

	@Override
	public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
		handshakeFuture.tryFailure(new java.nio.channels.ClosedChannelException());
		super.channelInactive(ctx);
	}

	@Override
	protected void channelRead0(final ChannelHandlerContext ctx, final Object msg) {
		final Channel ch = ctx.channel();
		if (!handshaker.isHandshakeComplete()) {
			// The cast needs the upgrade response to arrive whole as a FullHttpResponse. An
			// exception thrown by finishHandshake skips setSuccess, reaches exceptionCaught and
			// fails the promise.
			handshaker.finishHandshake(ch, (FullHttpResponse) msg);
			handshakeFuture.setSuccess();
		} else if (msg instanceof BinaryWebSocketFrame) {
			// The frame is released on return, so its content is retained once; the next handler
			// owns that reference.
			ctx.fireChannelRead(((BinaryWebSocketFrame) msg).content().retain());
		} else if (msg instanceof PingWebSocketFrame) {
			// The pong takes over the ping's buffer, which is retained because the ping frame is
			// released on return.
			ch.writeAndFlush(new PongWebSocketFrame(((PingWebSocketFrame) msg).content().retain()));
		} else if (msg instanceof CloseWebSocketFrame) {
			// Text and pong frames match no branch and are dropped, released on return.
			ch.close();
		}
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
		handshakeFuture.tryFailure(cause);
		super.exceptionCaught(ctx, cause);
	}
}
