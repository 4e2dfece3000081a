/*
 * Defines a small remote interface for transport tests, with a plain implementation. serve builds
 * a Modules for plain or websocket transport, applies the configuration and exports one Impl.
 * reach gets the client Modules for a configuration from ModulesManager and builds a proxy to its
 * host and port under a client id. Tests point both at the same host and port, and shut both sides
 * down afterwards.
 */
package com.sollalia.internal.o.a.r;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.UUID;

/**
 * The remote interface of the RMI tests, with its server side object and the helpers exporting it
 * and reaching it as VDBProxy does.
 */
public interface Echo extends Remote {

	byte[] echo(long sleepMillis, byte[] data) throws RemoteException;

	/** Returns a remote object (by reference) that prefixes what it echoes. */
	Echo child(String prefix) throws RemoteException;

	String prefix(String text) throws RemoteException;

	void fail(String message) throws IOException;

	class Impl implements Echo {
		private final String prefix;

		public Impl(final String prefix) {
			this.prefix = prefix;
		}

		@Override
		public byte[] echo(final long sleepMillis, final byte[] data) {
			// Sleeping before answering lets tests hold a call open, to check timeouts and
			// channels that close.
			pause(sleepMillis);
			return data;
		}

		static void pause(final long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the thread still sees it; the call then returns
				// early.
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public Echo child(final String childPrefix) {
			// Each child keeps its own prefix, independent of its parent's.
			return new Impl(childPrefix);
		}

		@Override
		public String prefix(final String text) {
			return prefix + text;
		}

		@Override
		public void fail(final String message) throws IOException {
			// Lets tests check that a checked exception and its message cross the connection.
			throw new IOException(message);
		}
	}

	/** Exports an Impl on the configured host and port through a server Modules. */
	static Modules serve(final com.sollalia.internal.o.a.r.config.Configuration configuration) throws Exception {
		final Modules modules = Modules.getNewInstance(configuration.isOverWebSockets());
		modules.setConfiguration(configuration);
		modules.getExporter().export(Echo.class, new Impl(""));
		return modules;
	}

	/** A proxy of the Echo bound at the configured host and port. */
	static Echo reach(final com.sollalia.internal.o.a.r.config.Configuration configuration, final UUID clientId) throws Exception {
		return ModulesManager.getClientModulesInstance(configuration).getExporter().createRemoteProxy(Echo.class,
			configuration.getServerHostName(), configuration.getConfigurePort(), clientId);
	}
}
