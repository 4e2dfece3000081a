/*
 * Holds one process-wide BootstrapManager whose netty ServerBootstrap, listen host and listen port
 * are set from outside, plus a static flag telling whether this process runs the global server.
 * The ConnectionManager starts as a private instance and can be swapped for a shared one, but
 * never for null. Nothing here orders the calls, so a reader may see a bootstrap, host or port
 * that has not been set yet.
 */
package com.sollalia.internal.o.a.r;

import io.netty.bootstrap.ServerBootstrap;
import com.sollalia.internal.o.a.r.global.ConnectionManager;

/**
 * Holds the HTTP server that websocket connections of exporting servers reach: its bootstrap, the
 * host and port it listens on, and the connection manager pairing them with client Modules. One
 * instance may be the process-wide (global) server.
 */
public class BootstrapManager {

	private static final BootstrapManager instance = new BootstrapManager();
	/**
	 * Static, unlike the other settings, so the flag belongs to the process rather than to the
	 * singleton; volatile so every thread sees the latest value.
	 */
	private static volatile boolean globalServer = false;

	private ServerBootstrap serverBootstrap;
	private String listenHost;
	private volatile int listenPort;
	private ConnectionManager connectionManager = new ConnectionManager();

	public static BootstrapManager getInstance() {
		return instance;
	}

	public static boolean isGlobalServer() {
		return globalServer;
	}

	public static void setGlobalServer(final boolean global) {
		globalServer = global;
	}

	public ServerBootstrap getServerBootstrap() {
		return serverBootstrap;
	}

	public void setServerBootstrap(final ServerBootstrap serverBootstrap) {
		this.serverBootstrap = serverBootstrap;
	}

	public void setListenHost(final String listenHost) {
		this.listenHost = listenHost;
	}

	public void setListenPort(final int listenPort) {
		this.listenPort = listenPort;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	/**
	 * A null manager keeps a manager of this instance's own.
	 */
	public void setConnectionManager(final ConnectionManager connectionManager) {
		// Ignoring null keeps getConnectionManager from ever returning null.
		if (connectionManager != null) {
			this.connectionManager = connectionManager;
		}
	}
}
