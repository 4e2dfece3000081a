/*
 * Holds a product name and four version numbers as one fixed row of text. The row is built once,
 * in the constructor, and is only ever handed out as copies.
 */
package com.sollalia.util.launcher;

/**
 * The product information of a launched server, which {@link ServerLauncher} publishes through
 * its management MBean.
 */
public class CommonUtilManager {

	private final String[] infoValues;

	/**
	 * @param productName
	 *            name of the product
	 * @param majorVersion
	 *            major version number
	 * @param minorVersion
	 *            minor version number
	 * @param revision
	 *            revision number
	 * @param update
	 *            number of the installed update, 0 for none
	 */
	public CommonUtilManager(final String productName, final int majorVersion, final int minorVersion,
			final int revision, final int update) {
		// The numbers are turned into text once; for example (name, 3, 1, 0, 0) is stored as
		// {name, "3", "1", "0", "0"}.
		this.infoValues = new String[] { productName, String.valueOf(majorVersion), String.valueOf(minorVersion),
				String.valueOf(revision), String.valueOf(update) };
	}

	/**
	 * @return the product name followed by its major version, minor version, revision and update
	 */
	public String[] getInfoValues() {
		// The copy keeps callers from changing the stored row, and because its strings are
		// immutable a shallow copy is enough.
		return this.infoValues.clone();
	}
}
