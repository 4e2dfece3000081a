/*
 * Carries a nanosecond count in its own type, so code that receives a row value can tell a
 * nanosecond-precision day-to-second interval from a millisecond one held as a Long.
 */
package com.sollalia.vdb.jdbcdriver;

/**
 * A day-to-second interval read with nanosecond precision, kept as its length in nanoseconds.
 * Intervals read with millisecond precision arrive as a plain Long instead.
 */
public class DurationWrapper {

	private final long nanoseconds;

	public DurationWrapper(final long nanoseconds) {
		this.nanoseconds = nanoseconds;
	}

	/**
	 * @return the length of the interval in nanoseconds
	 */
	public long getNanoseconds() {
		return this.nanoseconds;
	}

	@Override
	public String toString() {
		return Long.toString(this.nanoseconds);
	}
}
