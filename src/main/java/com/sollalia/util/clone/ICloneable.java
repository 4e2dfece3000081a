package com.sollalia.util.clone;

/**
 * An object that can make a copy of itself.
 *
 * @param <T>
 *            type of the copy
 */
public interface ICloneable<T> {

	/**
	 * @return a copy of this object
	 */
	T copy();
}
