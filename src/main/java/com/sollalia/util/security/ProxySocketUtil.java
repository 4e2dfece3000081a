/*
 * Wraps a connected socket in a Socket subclass that forwards streams, addresses, state queries
 * and a few options to it, while its close() does nothing. Only the overridden methods reach the
 * wrapped socket. Any other Socket method acts on the unconnected proxy itself, so a new call that
 * must reach the connection needs its own override here.
 */
package com.sollalia.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Wraps the sockets of pooled hosts so that closing them does nothing: the connection stays open
 * for the next user.
 */
public final class ProxySocketUtil {

	private ProxySocketUtil() {
	}

	/**
	 * @param socket
	 *            a connected socket
	 * @return a socket that reads and writes through it and ignores close()
	 */
	public static Socket instantiateProxySocket(final Socket socket) {
		// A new proxy is made on every call; it keeps no state of its own besides the captured
		// socket.
		return new Socket() {

			@Override
			public InputStream getInputStream() throws IOException {
				return socket.getInputStream();
			}

			@Override
			public OutputStream getOutputStream() throws IOException {
				return socket.getOutputStream();
			}

			// Closing the proxy leaves the wrapped connection open, and only the original
			// reference can close it. For the same reason, isClosed keeps reporting the state of
			// the wrapped socket.
			@Override
			public synchronized void close() {
				// the wrapped socket stays open
			}

			@Override
			public boolean isConnected() {
				return socket.isConnected();
			}

			@Override
			public boolean isClosed() {
				return socket.isClosed();
			}

			@Override
			public InetAddress getInetAddress() {
				return socket.getInetAddress();
			}

			@Override
			public int getPort() {
				return socket.getPort();
			}

			@Override
			public InetAddress getLocalAddress() {
				return socket.getLocalAddress();
			}

			@Override
			public int getLocalPort() {
				return socket.getLocalPort();
			}

			@Override
			public SocketAddress getRemoteSocketAddress() {
				return socket.getRemoteSocketAddress();
			}

			@Override
			public void setTcpNoDelay(final boolean on) throws SocketException {
				socket.setTcpNoDelay(on);
			}

			@Override
			public void setKeepAlive(final boolean on) throws SocketException {
				socket.setKeepAlive(on);
			}

			@Override
			public synchronized void setSoTimeout(final int timeout) throws SocketException {
				socket.setSoTimeout(timeout);
			}

			@Override
			public String toString() {
				return "ProxySocket[" + socket + "]";
			}
		};
	}
}
