/*
 * Describes one attribute of a dimension level by name, display name, dimension, level position,
 * Java type and source type, all set through plain setters. Sorting through compareTo walks these
 * fields in a fixed order. equals and hashCode stay identity-based, so sorted sets and hash-based
 * collections judge duplicates differently.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

public class AttributeVO implements MDBObject, Serializable, Comparable<AttributeVO> {

	protected final static long serialVersionUID = 1269486563461752347L;

	private String name;
	private String prettyName;
	private String dimensionName;
	private Integer levelPosition;
	private Class clazz;
	private String sourceType;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	/**
	 * Never returns null: an unset pretty name falls back to the name in parentheses, so name
	 * "Year" gives "(Year)" and no name at all gives "()".
	 */
	@Override
	public String getPrettyName() {
		return (null != this.prettyName) ? prettyName : "(" + ((null != this.getName()) ? getName() : "") + ")";
	}

	public void setPrettyName(String prettyName) {
		this.prettyName = prettyName;
	}

	public Class getType() {
		return clazz;
	}

	public void setType(Class clazz) {
		this.clazz = clazz;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getLevelPosition() {
		return levelPosition;
	}

	public void setLevelPosition(Integer levelPosition) {
		this.levelPosition = levelPosition;
	}

	@Override
	public String toString() {
		return "AttributeVO [name=" + name + ", prettyName=" + prettyName + ", dimensionName=" + dimensionName + ", levelPosition=" + levelPosition + ", clazz=" + clazz + ", sourceType=" + sourceType + "]";
	}

	/**
	 * Compares dimension name, level position, pretty name, name, canonical class name and source
	 * type in that order and returns the first nonzero result. A step is skipped when either side
	 * lacks the value, and a null argument gives -1.
	 */
	@Override
	public int compareTo(AttributeVO vo) {
		if (vo != null) {
			// compare by dimension, level, pretty name, name, type and source type
			if (null != vo.getDimensionName() && null != this.dimensionName) {
				int result = this.dimensionName.compareTo(vo.getDimensionName());
				if (result != 0) {
					return result;
				}
			}

			if (null != vo.getLevelPosition() && null != this.levelPosition) {
				int result = this.levelPosition.compareTo(vo.getLevelPosition());
				if (result != 0) {
					return result;
				}
			}

			// Only this side's raw field is tested, while the other side goes through
			// getPrettyName, so its "(name)" fallback takes part when its own pretty name is
			// unset.
			if (null != vo.getPrettyName() && null != this.prettyName) {
				int result = this.prettyName.compareTo(vo.getPrettyName());
				if (result != 0) {
					return result;
				}
			}

			if (null != vo.getName() && null != this.name) {
				int result = this.name.compareTo(vo.getName());
				if (result != 0) {
					return result;
				}
			}

			if (null != vo.getType() && null != this.clazz && null != vo.getType().getCanonicalName() && null != this.clazz.getCanonicalName()) {
				int result = this.clazz.getCanonicalName().compareTo(vo.getType().getCanonicalName());
				if (result != 0) {
					return result;
				}
			}

			// The last step returns its result directly; if either source type is null the two
			// objects compare as 0.
			if (null != vo.getSourceType() && null != this.sourceType) {
				int result = this.sourceType.compareTo(vo.getSourceType());
				return result;
			}
			return 0;
		}

		return -1;
	}

	/**
	 * Identity equality inherited from Object; a TreeSet decides membership through compareTo
	 * instead.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
