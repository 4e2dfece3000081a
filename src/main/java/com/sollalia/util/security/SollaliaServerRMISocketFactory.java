/*
 * Adds no behaviour to SollaliaRMISocketFactory: its constructor passes the TLS flag, host and
 * fixed port straight to the superclass, which decides everything else.
 */
package com.sollalia.util.security;

/**
 * The RMI socket factory of a server: the server side of {@link SollaliaRMISocketFactory}, which
 * listens on a fixed port (instead of an anonymous one) and on one host, and creates TLS client
 * sockets for the calls the server makes.
 */
public class SollaliaServerRMISocketFactory extends SollaliaRMISocketFactory {

	/**
	 * @param serverSSL
	 *            whether the server sockets use TLS
	 * @param host
	 *            the host to listen on, or null for every local address
	 * @param nonRandomPort
	 *            the port used for objects exported on an anonymous port; 0 lets the system pick
	 *            one
	 */
	public SollaliaServerRMISocketFactory(final boolean serverSSL, final String host, final int nonRandomPort) {
		// The arguments keep the superclass order, and a null host or a port of 0 is passed on as
		// it is.
		super(serverSSL, host, nonRandomPort);
	}
}
