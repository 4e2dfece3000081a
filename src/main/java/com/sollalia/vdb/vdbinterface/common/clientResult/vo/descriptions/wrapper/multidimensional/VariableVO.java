/*
 * Describes a named variable of a cube, with display name, mandatory flag, Java type and source
 * type, and orders variables by display name and then by name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

public class VariableVO implements MDBObject, Serializable, Comparable<VariableVO>{
	
	protected final static long serialVersionUID = 6889841140393063164L;

	private String name;
	private String prettyName;
	private String cubeName;

	/**
	 * A primitive, so it reads false until setMandatory is called.
	 */
	private boolean mandatory;
	private Class clazz;
	private String sourceType;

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

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Falls back to the name and then to an empty string, so it never returns null.
	 */
	@Override
	public String getPrettyName() {
		return (null != this.prettyName) ? prettyName : (null != getName())? getName() : "";
	}

	public void setPrettyName(String prettyName) {
		this.prettyName = prettyName;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getCubeName() {
		return cubeName;
	}

	public void setCubeName(String cubeName) {
		this.cubeName = cubeName;
	}

	/**
	 * Display names compare first, and the null check always passes. On a tie the names decide: a
	 * variable with no pretty name and name "X" against one with pretty name "X" and name "Y"
	 * gives a negative result. A tie with a null name, or a null argument, gives -1.
	 */
	@Override
	public int compareTo(VariableVO vo) {
		if (vo != null) {
			if (null != vo.getPrettyName() && null != this.getPrettyName()) {
				int result = this.getPrettyName().compareTo(vo.getPrettyName());
				if (result != 0) {
					return result;
				}
			}

			if (null != vo.getName() && null != this.name) {
				int result = this.name.compareTo(vo.getName());
				return result;
			}
		}

		return -1;
	}

	@Override
	public String toString() {
		return "VariableVO [name=" + name + ", prettyName=" + prettyName + ", cubeName=" + cubeName + ", mandatory=" + mandatory + ", clazz=" + clazz + ", sourceType=" + sourceType + "]";
	}

}
