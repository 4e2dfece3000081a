/*
 * Describes one level of a hierarchy and orders levels by position number and then by name, so a
 * TreeSet lists them from the lowest position up.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

/**
 * A level of a hierarchy. Levels are ordered by their position in the hierarchy and then by name.
 */
public class LevelVO implements MDBObject, Serializable, Comparable<LevelVO> {

	protected final static long serialVersionUID = -1415339390452306237L;

	private String name;
	private String prettyName;
	private Integer levelPosition;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPrettyName() {
		return (null != this.prettyName) ? prettyName : (null != getName()) ? getName() : "";
	}

	public Integer getLevelPosition() {
		return levelPosition;
	}

	@Override
	public int compareTo(LevelVO vo) {
		if (vo != null) {
			// Positions decide only when both are set and differ: 1 against 2 gives a negative
			// result, while 2 against 2, or a null on either side, falls through to the names.
			if (null != vo.getLevelPosition() && null != this.levelPosition) {
				int result = this.levelPosition.compareTo(vo.getLevelPosition());
				if (result != 0) {
					return result;
				}
			}
			if (null != vo.getName() && null != this.name) {
				return this.name.compareTo(vo.getName());
			}
		}
		// Reached for a null argument or when either name is null; 0 is never returned here, so
		// such a level is never matched as equal to another.
		return -1;
	}

	@Override
	public String toString() {
		return "LevelVO [name=" + name + ", prettyName=" + prettyName + ", levelPosition=" + levelPosition + "]";
	}
}
