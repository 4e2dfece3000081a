package com.sollalia.util.management;

/**
 * Management interface of {@link ServerManagementInfo}.
 */
public interface ServerManagementInfoMBean {

	/**
	 * @return one row per product: its name followed by the major version, minor version, revision
	 *         and update
	 */
	String[][] getProductInfo();

	/**
	 * @return the last licence error of the server, or null when there is none
	 */
	String getLicenseErrorMessage();
}
