/*
 * Builds and reads the handshake frames exchanged before any RMI message. The client writes its
 * request with clientHandshakeRequest and checks the reply with verifyResponse; the server parses
 * the request with negotiate and answers with Negotiation.toResponse. Both readers expect the
 * length prefix to be removed already and fail with IOException on a wrong magic. Ints and longs
 * travel big-endian, as netty buffers write them by default.
 */
package com.sollalia.internal.o.a.r.messages;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.netty.Filters;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.util.UUID;

/**
 * The handshake that opens every RMI connection, before any message. The client asks for network
 * filters, compression and keep-alive; the server answers with what it grants. Both travel as one
 * length-prefixed frame: request = magic, filters, compression wanted (0/1), keep-alive seconds
 * (0 = off), client id; response = magic, filters, compression algorithm (0 = none, 1 = zlib),
 * keep-alive seconds.
 */
public class HandshakeManager {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(HandshakeManager.class);
	/**
	 * "RMI" and the protocol version: peers of another version refuse the handshake.
	 */
	private static final int MAGIC = 0x524D4901;
	/**
	 * Compression algorithm code for zlib; 0 means no compression.
	 */
	public static final int ZLIB = 1;

	private final UUID selfId;
	private final Configuration configuration;

	public HandshakeManager(final UUID selfId, final Configuration configuration) {
		this.selfId = selfId;
		this.configuration = configuration;
	}

	/**
	 * Builds the client's request from its configuration.
	 */
	public ByteBuf clientHandshakeRequest(final ChannelHandlerContext ctx) {
		// 37 bytes: the 4-byte length 33, then magic, filters, compression and keep-alive (4 ints,
		// 16 bytes), a 1-byte id flag, and the id as two longs (16 bytes).
		final ByteBuf buf = ctx.alloc().buffer(37);
		buf.writeInt(33).writeInt(MAGIC).writeInt(configuration.isEnableLog() ? Filters.LOG : 0);
		buf.writeInt(configuration.isCompressData() ? 1 : 0);
		// Example: keep-alive on with 0 seconds sends 1; keep-alive off sends 0 whatever the
		// seconds.
		buf.writeInt(configuration.isExecuteKeepAlive() ? Math.max(configuration.getKeepAliveSeconds(), 1) : 0);
		buf.writeBoolean(selfId != null);
		// Zeros are written when there is no id, so the frame is always 33 bytes after its prefix.
		buf.writeLong(selfId == null ? 0L : selfId.getMostSignificantBits()).writeLong(selfId == null ? 0L : selfId.getLeastSignificantBits());
		return buf;
	}

	/**
	 * Reads the server's response (without its length prefix).
	 *
	 * @throws IOException if the server speaks another protocol version
	 */
	public Negotiation verifyResponse(final ChannelHandlerContext ctx, final ByteBuf byteBuf) throws IOException {
		checkMagic(byteBuf);
		// Reads filters, compression algorithm and keep-alive seconds in the order toResponse
		// writes them.
		return new Negotiation(byteBuf.readInt(), byteBuf.readInt(), byteBuf.readInt());
	}

	/**
	 * Server side: reads a client's request (without its length prefix) and decides what is
	 * granted: the filters asked for, zlib when asked (not over websockets, which compress
	 * themselves), and keep-alive with the client's interval.
	 *
	 * @throws IOException if the client speaks another protocol version
	 */
	public static Negotiation negotiate(final ByteBuf request, final Configuration serverConfiguration) throws IOException {
		checkMagic(request);
		// Masking keeps only the LOG bit; any other filter bits the client sets are dropped.
		final int filters = request.readInt() & Filters.LOG;
		// Only the exact value 1 asks for compression.
		final boolean compression = request.readInt() == 1 && !serverConfiguration.isOverWebSockets();
		// The client's interval is granted as sent, without looking at the server's own keep-alive
		// settings.
		final int keepAliveSeconds = request.readInt();
		// The id is read only when the client flagged one and debug logging is on; otherwise its
		// bytes are left unread.
		if (request.readBoolean() && logger.isDebugEnabled()) {
			logger.debug("Handshake from client " + new UUID(request.readLong(), request.readLong()));
		}
		return new Negotiation(filters, compression ? ZLIB : 0, keepAliveSeconds);
	}

	private static void checkMagic(final ByteBuf buf) throws IOException {
		// Requires at least 16 bytes, the size of a response payload; with fewer, the magic is not
		// read at all.
		if (buf.readableBytes() < 16 || buf.readInt() != MAGIC) {
			throw new IOException("Invalid RMI handshake: the peer speaks another protocol version");
		}
	}

	/**
	 * What the handshake settled for a connection.
	 */
	public static class Negotiation {

		private final int filters;
		private final int compressionAlgorithm;
		private final int keepAliveSeconds;

		public Negotiation(final int filters, final int compressionAlgorithm, final int keepAliveSeconds) {
			this.filters = filters;
			this.compressionAlgorithm = compressionAlgorithm;
			this.keepAliveSeconds = keepAliveSeconds;
		}

		public int getFilters() {
			return filters;
		}

		public boolean isCompression() {
			// Any nonzero algorithm counts as compression.
			return compressionAlgorithm != 0;
		}

		public int getCompressionAlgorithm() {
			return compressionAlgorithm;
		}

		public boolean isKeepAlive() {
			// 0 or a negative value means keep-alive is off.
			return keepAliveSeconds > 0;
		}

		public int getKeepAliveSeconds() {
			return keepAliveSeconds;
		}

		/**
		 * The server's response frame for this negotiation.
		 */
		public ByteBuf toResponse(final ByteBufAllocator alloc) {
			// 20 bytes: the length 16, then magic, filters, compression algorithm and keep-alive
			// seconds.
			return alloc.buffer(20).writeInt(16).writeInt(MAGIC).writeInt(filters).writeInt(compressionAlgorithm).writeInt(keepAliveSeconds);
		}
	}
}
