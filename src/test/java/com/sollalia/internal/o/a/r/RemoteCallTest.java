package com.sollalia.internal.o.a.r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.config.Configuration;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Calls over plain TCP on loopback, through ModulesManager and Modules as VDBProxy makes them.
 */
public class RemoteCallTest {

	@Test
	public void callsReturnResultsRemoteObjectsAndExceptions() throws Exception {
		final Modules server = Echo.serve(new Configuration().setServerHostName("127.0.0.1"));
		final int port = server.getConfiguration().getActualPort();
		final UUID clientId = UUID.randomUUID();
		final Configuration client = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(port)
			.setClientTimeout(300, TimeUnit.MILLISECONDS);
		final Echo echo = Echo.reach(client, clientId);
		try {
			assertArrayEquals(new byte[] {1, 2}, echo.echo(0, new byte[] {1, 2}));
			final Echo child = echo.child("x-");
			assertEquals("x-y", child.prefix("y"));
			assertEquals("z", echo.prefix("z"));
			assertEquals("boom", assertThrows(IOException.class, () -> echo.fail("boom")).getMessage());
			assertThrows(TimeoutException.class, () -> echo.echo(1000, null));
		} finally {
			ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			server.shutdown(null);
		}
	}

	@Test
	public void refusedConnectionThrowsClosedException() throws Exception {
		final int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Echo echo = Echo.reach(new Configuration().setServerHostName("127.0.0.1").setConfigurePort(port), UUID.randomUUID());
		assertThrows(ClosedException.class, () -> echo.prefix("a"));
	}
}
