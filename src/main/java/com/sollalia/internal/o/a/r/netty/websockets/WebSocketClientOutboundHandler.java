/*
 * Wraps each outgoing ByteBuf in a BinaryWebSocketFrame that takes over the buffer. Any other
 * message, such as a frame written by the client handler, passes through unchanged with the same
 * promise.
 */
package com.sollalia.internal.o.a.r.netty.websockets;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

/**
 * Sends the bytes written by the RMI handlers as binary websocket frames.
 */
public class WebSocketClientOutboundHandler extends ChannelOutboundHandlerAdapter {

	@Override
	public void write(final ChannelHandlerContext ctx, final Object msg, final ChannelPromise promise) throws Exception {
		ctx.write((msg instanceof ByteBuf) ? new BinaryWebSocketFrame((ByteBuf) msg) : msg, promise);
	}
}
