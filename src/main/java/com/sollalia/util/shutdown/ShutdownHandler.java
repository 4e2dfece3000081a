/*
 * start blocks the calling thread until a client sends the shutdown line. It then closes the
 * listening socket and runs the actions in the order they were added. The copy-on-write list lets
 * other threads add actions while it listens. An action that returns false is logged and the next
 * one still runs, but an exception thrown by an action ends the loop.
 */
package com.sollalia.util.shutdown;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Listens on the shutdown port of a server. When a connection sends the line
 * <code>SHUTDOWN</code>, it stops listening and runs its actions in the order they were added;
 * anything else is ignored.
 */
public class ShutdownHandler {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ShutdownHandler.class);

	/** The command that shuts the server down. */
	public static final String SHUTDOWN_COMMAND = "SHUTDOWN";

	private final List<ShutdownAction> actions = new CopyOnWriteArrayList<>();

	/**
	 * @param action
	 *            an action to run on shutdown
	 */
	public void addShutdownAction(final ShutdownAction action) {
		this.actions.add(action);
	}

	/**
	 * Listens on the loopback address until the shutdown command arrives, then runs the actions.
	 *
	 * @param port
	 *            the shutdown port
	 * @throws UncheckedIOException
	 *             if the port can't be listened on
	 */
	public void start(final int port) {
		// Passing the textual loopback address means only local clients can connect.
		start(InetAddress.getLoopbackAddress().getHostAddress(), port);
	}

	/**
	 * Listens on one host until the shutdown command arrives, then runs the actions.
	 *
	 * @param host
	 *            the host to listen on, or null for every local address
	 * @param port
	 *            the shutdown port
	 * @throws UncheckedIOException
	 *             if the port can't be listened on
	 */
	public void start(final String host, final int port) {
		try (ServerSocket serverSocket = new ServerSocket(port, 50, host == null ? null : InetAddress.getByName(host))) {
			log.info("Listening for " + SHUTDOWN_COMMAND + " on port " + serverSocket.getLocalPort());
			boolean shutdown = false;
			while (!shutdown) {
				// Each connection is read for one line only and then closed. A client that closes
				// without sending a line yields null, which is ignored, and a read error is logged
				// without stopping the loop.
				try (Socket socket = serverSocket.accept()) {
					final String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
							StandardCharsets.US_ASCII)).readLine();
					// Surrounding spaces are trimmed but case counts: " SHUTDOWN " stops the
					// server, while "shutdown" does not.
					shutdown = line != null && SHUTDOWN_COMMAND.equals(line.trim());
				} catch (final IOException e) {
					log.warn("Error reading a shutdown request", e);
				}
			}
		} catch (final IOException e) {
			// An unresolvable host name ends up here too, since that error is an IOException.
			throw new UncheckedIOException("Could not listen on the shutdown port " + port, e);
		}
		for (final ShutdownAction action : this.actions) {
			if (!action.execute()) {
				log.warn("Shutdown action " + action + " failed");
			}
		}
	}
}
