/*
 * An immutable pair of an update id and the id of the update it is a hotfix of, filled by
 * SollaliaPlatformUtil.getLastUpdate from conf/update.properties.
 */
package com.sollalia.util.sollaliaplatform.vo;

/**
 * An update installed on the platform.
 */
public class UpdateVO {

	private final String id;

	private final String depends;

	/**
	 * @param id
	 *            id of the update
	 * @param depends
	 *            id of the update this one is a hotfix of, or null for a full update
	 */
	public UpdateVO(final String id, final String depends) {
		this.id = id;
		this.depends = depends;
	}

	/**
	 * @return id of the update
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @return id of the update this one is a hotfix of, or null for a full update
	 */
	public String getDepends() {
		return this.depends;
	}
}
