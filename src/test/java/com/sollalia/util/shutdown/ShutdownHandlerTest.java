/*
 * Runs ShutdownHandler.start on its own thread, because start blocks while listening on the given
 * host and port, and talks to it over plain sockets. A line other than SHUTDOWN leaves it
 * listening with no action run. SHUTDOWN makes start return after executing the registered actions
 * in the order they were added.
 */
package com.sollalia.util.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class ShutdownHandlerTest {

	@Test
	void stopsOnShutdownAndRunsItsActions() throws Exception {
		final int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// A copy-on-write list because the actions append on the listener thread while this thread
		// reads the list.
		final List<String> ran = new CopyOnWriteArrayList<>();
		final ShutdownHandler handler = new ShutdownHandler();
		for (final String name : new String[] { "first", "second" }) {
			handler.addShutdownAction(new ShutdownAction() {
				@Override
				public boolean execute() {
					return ran.add(name);
				}
			});
		}
		final Thread listener = new Thread(() -> handler.start("localhost", port));
		listener.start();
		send(port, "HELLO");
		// Half a second only bounds the wait; the thread is expected still to be alive afterwards.
		listener.join(500);
		assertTrue(listener.isAlive(), "anything but SHUTDOWN is ignored");
		assertTrue(ran.isEmpty());
		send(port, "SHUTDOWN");
		listener.join(5000);
		assertFalse(listener.isAlive());
		assertEquals(List.of("first", "second"), ran);
	}

	/**
	 * The handler may not be listening yet, so a failed connection is retried every 100 ms; with i
	 * running from 0 to 50 that is 51 attempts, about five seconds, before the last error is
	 * thrown.
	 */
	private static void send(final int port, final String line) throws Exception {
		for (int i = 0;; i++) {
			try (Socket socket = new Socket("localhost", port);
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
				out.println(line);
				return;
			} catch (final IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}
}
