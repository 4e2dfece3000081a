/*
 * Checks os.name once, at class load, ignoring case; a missing property counts as not Windows.
 */
package com.sollalia.util.system;

/**
 * Facts about the operating system this program runs on.
 */
public final class OSUtil {

	/** True when the operating system is Windows. */
	public static final boolean IS_WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	private OSUtil() {
	}
}
