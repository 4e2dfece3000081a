/*
 * Keeps a concurrent map from connection id to client Modules, filled by register and read by get.
 */
package com.sollalia.internal.o.a.r.global;

import com.sollalia.internal.o.a.r.Modules;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Over websockets, pairs each incoming connection of an exporting server (by the id it sends) with
 * the client Modules waiting for it.
 */
public class ConnectionManager {

	private final Map<UUID, Modules> modules = new ConcurrentHashMap<>();

	public void register(final UUID connectionId, final Modules clientModules) {
		// A second register for the same id replaces the first.
		modules.put(connectionId, clientModules);
	}

	public Modules get(final UUID connectionId) {
		// Null for an id that was never registered.
		return modules.get(connectionId);
	}
}
