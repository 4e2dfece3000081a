/*
 * Creates TLS server sockets for RMI from the default SSL server socket factory, which takes its
 * keys from the javax.net.ssl settings. The host and port are fixed at construction.
 */
package com.sollalia.util.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * RMI server socket factory for TLS, with the key store of the <code>javax.net.ssl</code> system
 * properties. It listens on one host, and objects exported on an anonymous port are exported on
 * a fixed one.
 */
public class SollaliaSslRMIServerSocketFactory implements RMIServerSocketFactory {

	private final String host;

	private final int nonRandomPort;

	/**
	 * @param host
	 *            the host to listen on, or null for every local address
	 * @param nonRandomPort
	 *            the port used for objects exported on an anonymous port; 0 lets the system pick
	 *            one
	 */
	public SollaliaSslRMIServerSocketFactory(final String host, final int nonRandomPort) {
		this.host = host;
		this.nonRandomPort = nonRandomPort;
	}

	@Override
	public ServerSocket createServerSocket(final int port) throws IOException {
		// A requested port of 0 is replaced by nonRandomPort. With nonRandomPort 1099, a request
		// for 0 listens on 1099, while a request for 2000 still listens on 2000. The backlog is
		// 50, and a null host binds every local address.
		return SSLServerSocketFactory.getDefault().createServerSocket(port == 0 ? this.nonRandomPort : port, 50,
				this.host == null ? null : InetAddress.getByName(this.host));
	}
}
