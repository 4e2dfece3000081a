/*
 * Runs an Echo server and clients in one JVM over loopback. The tests check call results, remote
 * objects, exceptions and timeouts, logging on close, refused and failed connections, and binding
 * to a busy port. Each test that serves shuts the server down in finally, along with the client
 * Modules for any client id it reached, so later tests start from a clean state.
 */
package com.sollalia.internal.o.a.r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.FixedConnectionPool;

import java.io.IOException;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.junit.jupiter.api.Test;

/**
 * Calls over plain TCP on loopback, through ModulesManager and Modules as VDBProxy makes them.
 */
public class RemoteCallTest {

	@Test
	public void callsReturnResultsRemoteObjectsAndExceptions() throws Exception {
		final Modules server = Echo.serve(new Configuration().setServerHostName("127.0.0.1"));
		// The port is read back after export, so the client connects wherever the server ended up
		// bound.
		final int port = server.getConfiguration().getActualPort();
		final UUID clientId = UUID.randomUUID();
		// The 300 ms client timeout makes the 1000 ms echo below fail with TimeoutException, while
		// the immediate calls pass.
		final Configuration client = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(port)
			.setClientTimeout(300, TimeUnit.MILLISECONDS);
		final Echo echo = Echo.reach(client, clientId);
		try {
			assertArrayEquals(new byte[] {1, 2}, echo.echo(0, new byte[] {1, 2}));
			final Echo child = echo.child("x-");
			assertEquals("x-y", child.prefix("y"));
			// The root object was exported with no prefix, so it returns the text unchanged,
			// unlike the child.
			assertEquals("z", echo.prefix("z"));
			assertEquals("boom", assertThrows(IOException.class, () -> echo.fail("boom")).getMessage());
			assertThrows(TimeoutException.class, () -> echo.echo(1000, null));
		} finally {
			// The client Modules for this client id is released before the server goes down.
			ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			server.shutdown(null);
		}
	}

	@Test
	public void closingTheLastConnectionRejectsNoEvent() throws Exception {
		final StringWriter log = new StringWriter();
		// The appender writes into the StringWriter; its name must match the one removed in
		// finally.
		final Appender appender = WriterAppender.createAppender(null, null, log, "closing", false, true);
		appender.start();
		final LoggerContext context = LoggerContext.getContext(false);
		final LoggerConfig root = context.getConfiguration().getRootLogger();
		final Level level = root.getLevel();
		// With the appender at WARN and the root set to WARN, only warnings and errors are
		// captured; updateLoggers applies the change.
		root.addAppender(appender, Level.WARN, null);
		root.setLevel(Level.WARN);
		context.updateLoggers();
		final Modules server = Echo.serve(new Configuration().setServerHostName("127.0.0.1"));
		final Configuration client = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(server.getConfiguration().getActualPort());
		try {
			// Each round closes the client's only connection, so three rounds give three chances
			// for a rejected event to be logged.
			for (int i = 0; i < 3; i++) {
				final UUID clientId = UUID.randomUUID();
				assertEquals("a", Echo.reach(client, clientId).prefix("a"));
				ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			}
			// the events of the channels that closed, late or not
			Echo.Impl.pause(500);
		} finally {
			server.shutdown(null);
			root.removeAppender("closing");
			// The previous root level is restored so other tests log as before.
			root.setLevel(level);
			context.updateLoggers();
		}
		// The check runs after cleanup, so logging is already restored if it fails, and the
		// captured log becomes the failure message.
		assertFalse(log.toString().contains("RejectedExecutionException"), log.toString());
	}

	@Test
	public void refusedConnectionThrowsClosedException() throws Exception {
		final int port;
		// Binding port 0 and then closing the socket leaves a port with nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Building the proxy doesn't fail; the refusal shows only on the first call.
		final Echo echo = Echo.reach(new Configuration().setServerHostName("127.0.0.1").setConfigurePort(port), UUID.randomUUID());
		assertThrows(ClosedException.class, () -> echo.prefix("a"));
	}

	@Test
	public void everyCallWaitingForAFailedConnectionIsReleased() throws Exception {
		final FixedConnectionPool pool = new FixedConnectionPool(UUID.randomUUID());
		final CompletableFuture<Connection<Message>> connecting = new CompletableFuture<>();
		// Every get is handed the same pending future, so all three callers wait on one connection
		// attempt.
		pool.setFactory(p -> connecting);
		final List<Thread> callers = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// join throws once the attempt fails, which ends the thread before free is reached;
			// the test asks only that each thread ends.
			final Thread caller = new Thread(() -> pool.free(pool.get().join()));
			// Daemon threads keep a hanging caller from holding the JVM open.
			caller.setDaemon(true);
			caller.start();
			callers.add(caller);
		}
		for (final Thread caller : callers) {
			// Polling until each thread is WAITING makes sure all three are parked in join before
			// the failure is delivered.
			while (caller.getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
		}
		connecting.completeExceptionally(new IOException("refused"));
		for (final Thread caller : callers) {
			// Each caller gets up to three seconds to end.
			caller.join(3000);
			assertFalse(caller.isAlive());
		}
	}

	@Test
	public void aServerListensOnceItsPortIsFree() throws Exception {
		final ServerSocket taken = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final Configuration configuration = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(taken.getLocalPort());
		final Modules server = Modules.getNewInstance(false);
		server.setConfiguration(configuration);
		// While another socket holds the port, the export fails with BindException.
		assertThrows(BindException.class, () -> server.getExporter().export(Echo.class, new Echo.Impl("")));
		taken.close();
		// The same Modules exports successfully once the port is released, so a failed bind leaves
		// it usable.
		server.getExporter().export(Echo.class, new Echo.Impl(""));
		final UUID clientId = UUID.randomUUID();
		// The client connects to the port the server reports after the export.
		final Configuration client = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(configuration.getActualPort());
		try {
			assertEquals("a", Echo.reach(client, clientId).prefix("a"));
		} finally {
			ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			server.shutdown(null);
		}
	}
}
