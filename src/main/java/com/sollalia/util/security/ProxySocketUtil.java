package com.sollalia.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Wraps pooled sockets so that closing them leaves the underlying socket open for reuse.
 */
public final class ProxySocketUtil {

	private ProxySocketUtil() {
	}

	/**
	 * Returns a socket that delegates to the given one, except that close() does nothing.
	 */
	public static Socket instantiateProxySocket(final Socket socket) {
		return new ProxySocket(socket);
	}

	private static final class ProxySocket extends Socket {

		private final Socket socket;

		ProxySocket(final Socket socket) {
			this.socket = socket;
		}

		@Override
		public void close() {
			// the underlying socket stays open for reuse
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return socket.getInputStream();
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			return socket.getOutputStream();
		}

		@Override
		public InetAddress getInetAddress() {
			return socket.getInetAddress();
		}

		@Override
		public InetAddress getLocalAddress() {
			return socket.getLocalAddress();
		}

		@Override
		public int getPort() {
			return socket.getPort();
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
		public SocketAddress getLocalSocketAddress() {
			return socket.getLocalSocketAddress();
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
		public void setTcpNoDelay(final boolean on) throws SocketException {
			socket.setTcpNoDelay(on);
		}

		@Override
		public void setKeepAlive(final boolean on) throws SocketException {
			socket.setKeepAlive(on);
		}

		@Override
		public void setSoTimeout(final int timeout) throws SocketException {
			socket.setSoTimeout(timeout);
		}

		@Override
		public int getSoTimeout() throws SocketException {
			return socket.getSoTimeout();
		}

		@Override
		public String toString() {
			return "ProxySocket[" + socket + "]";
		}
	}
}
