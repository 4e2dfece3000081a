/*
 * Handles the first message on a server channel. HandshakeManager.negotiate parses that message
 * against the Modules configuration, the answer is written back, and the handler then rebuilds the
 * pipeline around RMIServerHandler for the rest of the connection. Because it removes itself
 * inside channelRead, later buffers never reach it. The pipeline must already hold an
 * RMIServerHandler, since that handler's context name anchors every insertion. Any exception
 * thrown here reaches exceptionCaught, which logs it and closes the channel.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.compression.JdkZlibDecoder;
import io.netty.handler.codec.compression.JdkZlibEncoder;
import io.netty.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.messages.HandshakeManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Server side of the handshake: answers the client's request, removes itself and installs what was
 * granted: the filters and the keep alive receiver before RMIServerHandler, and zlib at the head of
 * the pipeline, as the client does.
 */
public class ServerHandshakeHandler extends ChannelInboundHandlerAdapter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServerHandshakeHandler.class);

	private final Modules modules;

	public ServerHandshakeHandler(final Modules modules) {
		this.modules = modules;
	}

	@Override
	public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
		try {
			// The cast expects the first inbound message to be a ByteBuf; anything else throws
			// ClassCastException, which ends in exceptionCaught.
			final HandshakeManager.Negotiation negotiation = HandshakeManager.negotiate((ByteBuf) msg, modules.getConfiguration());
			// written before compression is installed, so the response travels uncompressed
			ctx.writeAndFlush(negotiation.toResponse(ctx.alloc()));
			final ChannelPipeline pipeline = ctx.pipeline();
			// Removed first so the negotiation runs at most once per channel.
			pipeline.remove(this);
			final String rmiHandler = pipeline.context(RMIServerHandler.class).name();
			// Filters go right before RMIServerHandler. The keep alive receiver, added next, also
			// goes right before it, so it ends up between the filters and RMIServerHandler.
			Filters.install(pipeline, rmiHandler, negotiation.getFilters());
			if (negotiation.isKeepAlive()) {
				pipeline.addBefore(rmiHandler, null, new SollaliaKeepAliveReceiverHandler());
			}
			if (negotiation.isCompression()) {
				// With two handlers addFirst keeps their order: the encoder is at the very head
				// and the decoder right after it, so inbound bytes are inflated before any other
				// handler sees them.
				pipeline.addFirst(new JdkZlibEncoder(), new JdkZlibDecoder());
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Handshake done with client " + ctx.channel().remoteAddress() + ", pipeline: " + pipeline.names());
			}
		} finally {
			// Released in every case, since this adapter never passes the buffer on and does not
			// release it itself.
			ReferenceCountUtil.release(msg);
		}
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
		logger.warn("Closing RMI channel " + ctx.channel() + ": " + cause, cause);
		// Closing keeps a partly rebuilt pipeline from carrying further traffic.
		ctx.close();
	}
}
