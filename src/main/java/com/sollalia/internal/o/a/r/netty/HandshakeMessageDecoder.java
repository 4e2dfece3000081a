/*
 * Frames the byte stream with a 4 byte big-endian length prefix and strips the prefix.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Splits the inbound bytes into the frames of the protocol (a 4 byte length, then the frame): the
 * handshake first, then one serialized message per frame. The length is stripped.
 */
public class HandshakeMessageDecoder extends LengthFieldBasedFrameDecoder {

	public HandshakeMessageDecoder() {
		// For example, the bytes 00 00 00 05 followed by five bytes yield one 5 byte frame; the
		// frame size is bounded only by Integer.MAX_VALUE.
		super(Integer.MAX_VALUE, 0, 4, 0, 4);
	}
}
