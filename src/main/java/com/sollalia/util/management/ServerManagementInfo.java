/*
 * Publishes two read-only MBean attributes, which are built from ProductInfo rows and can be
 * replaced through the setters. The setters are not in the MBean interface, so management clients
 * can't call them. Both fields are volatile, and every setter swaps a whole reference, so a reader
 * on another thread sees either the old value or the new one.
 */
package com.sollalia.util.management;

import java.util.Collection;

/**
 * Standard MBean with the product information and the licence errors of a server, registered by
 * {@link MBeansManager}.
 */
public class ServerManagementInfo implements ServerManagementInfoMBean {

	private volatile String[][] productInfo;

	private volatile String licenseErrorMessage;

	/**
	 * @param productInfos
	 *            the products of the server
	 */
	public ServerManagementInfo(final Collection<ProductInfo> productInfos) {
		// Each ProductInfo becomes one row, in the iteration order of the collection; an empty
		// collection gives an empty table.
		this.productInfo = productInfos.stream().map(ProductInfo::getValues).toArray(String[][]::new);
	}

	@Override
	public String[][] getProductInfo() {
		return this.productInfo;
	}

	/**
	 * Replaces the product information.
	 *
	 * @param productInfo
	 *            one row per product, as returned by {@link #getProductInfo()}
	 */
	public void setProductInfo(final Collection<String[]> productInfo) {
		this.productInfo = productInfo.toArray(new String[0][]);
	}

	@Override
	public String getLicenseErrorMessage() {
		return this.licenseErrorMessage;
	}

	/**
	 * @param licenseErrorMessage
	 *            the licence error to publish
	 */
	public void setLicenseErrorMessage(final String licenseErrorMessage) {
		this.licenseErrorMessage = licenseErrorMessage;
	}

	/**
	 * Clears the licence error, once the licence is valid again.
	 */
	public void resetLicenseErrorMessage() {
		this.licenseErrorMessage = null;
	}
}
