/*
 * Creates one resource of type T for the given pool of message connections.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.Pool;

/**
 * Creates the resources of a pool (its connections).
 */
public interface Factory<T> {

	T create(Pool<Connection<Message>> pool);
}
