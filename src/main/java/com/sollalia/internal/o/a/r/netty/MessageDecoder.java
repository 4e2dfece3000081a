/*
 * Turns each framed ByteBuf into exactly one deserialized object for the next handler. The remote
 * address serves only to tell the client and server instances apart in toString.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.server.MarshalInputStream;

import java.util.List;

/**
 * Reads one message from each frame with a MarshalInputStream.
 */
public class MessageDecoder extends MessageToMessageDecoder<ByteBuf> {

	private final RemoteObjectAddress remote;

	/**
	 * Server side decoder.
	 */
	public MessageDecoder(final Modules modules) {
		this(null, modules);
	}

	/**
	 * Client side decoder of the messages coming from the remote address.
	 */
	public MessageDecoder(final RemoteObjectAddress remote, final Modules modules) {
		this.remote = remote;
	}

	@Override
	protected void decode(final ChannelHandlerContext ctx, final ByteBuf msg, final List<Object> out) throws Exception {
		// Reads one object per frame; any bytes after it in the frame are not read.
		try (MarshalInputStream in = new MarshalInputStream(new ByteBufInputStream(msg))) {
			out.add(in.readObject());
		}
	}

	@Override
	public String toString() {
		// Server side decoders show "server"; client side ones show their remote address.
		return "MessageDecoder[" + (remote == null ? "server" : remote) + "]";
	}
}
