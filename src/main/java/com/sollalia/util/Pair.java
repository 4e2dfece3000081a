/*
 * A holder for two values with no equals or hashCode of its own. Two pairs holding equal values
 * are therefore still different keys or set members. Serializing a pair works only if both values
 * are serializable.
 */
package com.sollalia.util;

import java.io.Serializable;

/**
 * An immutable pair of two values.
 *
 * @param <F>
 *            type of the first value
 * @param <S>
 *            type of the second value
 */
public class Pair<F, S> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final F first;

	private final S second;

	/**
	 * Creates a pair.
	 *
	 * @param first
	 *            the first value
	 * @param second
	 *            the second value
	 */
	public Pair(final F first, final S second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * @return the first value
	 */
	public F getFirst() {
		return this.first;
	}

	/**
	 * @return the second value
	 */
	public S getSecond() {
		return this.second;
	}
}
