/*
 * Pairs an amount with a TimeUnit, immutable and serializable, as used for the client timeouts of
 * Configuration.
 */
package com.sollalia.internal.o.a.r;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * An amount of time in a given unit; equal when both time and unit are equal.
 */
public class TimeSpan implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long time;
	private final TimeUnit timeUnit;

	public TimeSpan(final long time, final TimeUnit timeUnit) {
		this.time = time;
		this.timeUnit = timeUnit;
	}

	public long getTime() {
		return time;
	}

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	@Override
	public boolean equals(final Object o) {
		// No unit conversion takes place: 1 SECONDS does not equal 1000 MILLISECONDS.
		return o instanceof TimeSpan && ((TimeSpan) o).time == time && ((TimeSpan) o).timeUnit == timeUnit;
	}

	@Override
	public int hashCode() {
		return Objects.hash(time, timeUnit);
	}

	@Override
	public String toString() {
		// Example: "120000 MILLISECONDS".
		return time + " " + timeUnit;
	}
}
