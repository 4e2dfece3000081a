/*
 * An immutable record of a product name and its four version numbers, which it turns into a row of
 * text on request.
 */
package com.sollalia.util.management;

/**
 * Name and version of a product run by a server.
 */
public class ProductInfo {

	private final String name;

	private final int majorVersion;

	private final int minorVersion;

	private final int revision;

	private final int update;

	/**
	 * @param name
	 *            name of the product
	 * @param majorVersion
	 *            major version number
	 * @param minorVersion
	 *            minor version number
	 * @param revision
	 *            revision number
	 * @param update
	 *            number of the installed update
	 */
	public ProductInfo(final String name, final int majorVersion, final int minorVersion, final int revision,
			final int update) {
		this.name = name;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.revision = revision;
		this.update = update;
	}

	/**
	 * @return the name followed by the major version, minor version, revision and update, as text
	 */
	public String[] getValues() {
		// A new array is built on every call, so callers may change it freely; for example ("X",
		// 2, 1, 0, 3) gives {"X", "2", "1", "0", "3"}.
		return new String[] { this.name, String.valueOf(this.majorVersion), String.valueOf(this.minorVersion),
				String.valueOf(this.revision), String.valueOf(this.update) };
	}
}
