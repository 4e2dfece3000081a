package com.sollalia.internal.i.n.handler.ssl;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * API to interact with the OpenSSL session.
 */
interface OpenSslSession extends SSLSession {

	/**
	 * Is called once the handshake is complete.
	 *
	 * @throws SSLException
	 *             if the session cannot complete the handshake.
	 */
	void handshakeFinished() throws SSLException;

	/**
	 * Try to expand the application buffer size.
	 * @param packetLengthDataOnly
	 *            The current packet length in bytes when only considering data.
	 */
	void tryExpandApplicationBufferSize(int packetLengthDataOnly);
}
