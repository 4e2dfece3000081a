/*
 * Lets a channel through only when the request URI matches the websocket URI exactly and its
 * ConnectionId header parses as a UUID known to the connection manager. On success the channel is
 * converted in place: the RMI handlers are appended, this handler leaves, the request is fired
 * again so the appended handlers can finish the upgrade, and the Modules future channel is
 * completed. Everything else, including a malformed UUID, gets a 404 and a close.
 */
package com.sollalia.internal.o.a.r.netty.websockets;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.UUID;

/**
 * First handler of the HTTP server that exporting servers reach over websockets. A request to the
 * websocket path carrying the "ConnectionId" of a registered client Modules gets the RMI client
 * handlers appended (they complete the websocket upgrade and the RMI handshake), and the channel is
 * handed to that Modules; any other request is answered 404 and closed.
 */
public class HttpRequestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(HttpRequestHandler.class);

	private final String wsUri;
	private final BootstrapManager bootstrapManager;

	public HttpRequestHandler(final String wsUri, final BootstrapManager bootstrapManager) {
		this.wsUri = wsUri;
		this.bootstrapManager = bootstrapManager;
	}

	@Override
	protected void channelRead0(final ChannelHandlerContext ctx, final FullHttpRequest request) {
		final String connectionId = request.headers().get("ConnectionId");
		Modules modules = null;
		// uri() is compared verbatim, so "/ws?x=1" or "/ws/" does not match "/ws".
		if (wsUri.equals(request.uri()) && connectionId != null) {
			try {
				// A malformed id throws IllegalArgumentException, which leaves modules null and
				// leads to the 404 path.
				modules = bootstrapManager.getConnectionManager().get(UUID.fromString(connectionId));
			} catch (IllegalArgumentException e) {
				logger.debug("Invalid connection id " + connectionId);
			}
		}
		if (modules == null) {
			logger.warn("Refused websocket request " + request.uri() + " from " + ctx.channel().remoteAddress());
			// The CLOSE listener closes the channel once the write completes, whether or not it
			// succeeded.
			ctx.writeAndFlush(new DefaultFullHttpResponse(request.protocolVersion(), HttpResponseStatus.NOT_FOUND))
				.addListener(ChannelFutureListener.CLOSE);
			return;
		}
		// The id already parsed above, so this second parse cannot throw.
		BootstrapUtil.appendRMIHandlers(ctx.channel(), UUID.fromString(connectionId), false, modules);
		ctx.pipeline().remove(this);
		// SimpleChannelInboundHandler releases the request when channelRead0 returns, so retain
		// keeps it alive for the appended handlers that receive it from this context.
		ctx.fireChannelRead(request.retain());
		// Completed last, so whoever waits on the future gets the channel only after its pipeline
		// is set up.
		modules.getFutureChannel().complete(ctx.channel());
	}
}
