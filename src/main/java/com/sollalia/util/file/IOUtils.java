/*
 * Holds the UTF-8 byte order mark that FileUtils writes and detects.
 */
package com.sollalia.util.file;

/**
 * Stream constants.
 */
public final class IOUtils {

	/** The byte order mark of UTF-8. */
	public static final byte[] UTF8_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	private IOUtils() {
	}
}
