/*
 * Unwraps each inbound binary frame into its ByteBuf for the RMI handlers. The content is retained
 * because the frame is released when channelRead0 returns. Other messages do not match the
 * handler's type and pass on untouched.
 */
package com.sollalia.internal.o.a.r.netty.websockets;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

/**
 * Server end of a websocket: hands the content of each binary frame to the RMI handlers (the
 * protocol handler before it answers pings and closes).
 */
public class WebSocketServerHandler extends SimpleChannelInboundHandler<BinaryWebSocketFrame> {

	@Override
	protected void channelRead0(final ChannelHandlerContext ctx, final BinaryWebSocketFrame frame) {
		ctx.fireChannelRead(frame.content().retain());
	}
}
