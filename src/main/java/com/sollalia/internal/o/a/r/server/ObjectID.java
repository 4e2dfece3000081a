/*
 * Each construction takes the next value of a process-wide counter, starting at 1, and a new
 * ServerObjId. Equality and hashing use both parts, so two IDs are equal only when number and
 * space both match.
 */
package com.sollalia.internal.o.a.r.server;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifies an exported object: a number unique in its process plus the process's ServerObjId.
 */
public final class ObjectID implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final AtomicLong nextNumber = new AtomicLong();

	private final long number;
	private final ServerObjId space;

	public ObjectID() {
		// incrementAndGet keeps the numbers distinct even when threads create IDs at the same
		// time.
		this.number = nextNumber.incrementAndGet();
		this.space = new ServerObjId();
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof ObjectID && ((ObjectID) o).number == number && ((ObjectID) o).space.equals(space);
	}

	@Override
	public int hashCode() {
		return Objects.hash(number, space);
	}

	@Override
	public String toString() {
		return number + "@" + space;
	}
}
