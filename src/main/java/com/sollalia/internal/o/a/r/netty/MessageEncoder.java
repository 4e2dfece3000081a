/*
 * Serializes each outbound Message into a frame whose 4 byte length prefix matches what
 * HandshakeMessageDecoder expects on the other end.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;

/**
 * Writes each message as a frame: its length, then the message serialized with a
 * MarshalOutputStream.
 */
public class MessageEncoder extends MessageToByteEncoder<Message> {

	private final Modules modules;

	public MessageEncoder(final Modules modules) {
		this.modules = modules;
	}

	@Override
	protected void encode(final ChannelHandlerContext ctx, final Message msg, final ByteBuf out) throws Exception {
		final int start = out.writerIndex();
		// A placeholder keeps room for the length, which is known only after the object has been
		// written.
		out.writeInt(0);
		try (MarshalOutputStream mos = new MarshalOutputStream(new ByteBufOutputStream(out), modules)) {
			mos.writeObject(msg);
		}
		// Computed after the stream is closed, so anything it buffered has reached out. For
		// example, start 0 and writer index 104 give a length of 100.
		out.setInt(start, out.writerIndex() - start - 4);
	}
}
