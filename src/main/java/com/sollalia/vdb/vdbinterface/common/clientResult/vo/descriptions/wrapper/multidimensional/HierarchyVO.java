/*
 * Describes a hierarchy of a cube dimension, holding its naming context (cube, dimension, schema,
 * catalog) plus sorted sets of its levels and attributes. Callers fill it through setters and can
 * take a copy with its own containers through copy(). equals and hashCode use only the six string
 * fields, while ordering uses the display name and then the name. The level and attribute sets
 * therefore never affect equals, hashCode or compareTo.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.TreeSet;

public class HierarchyVO implements ICloneable<HierarchyVO>, MDBObject, Serializable, Comparable<HierarchyVO> {

	protected final static long serialVersionUID = -7969180152973111001L;

	private String name;
	private String prettyName;
	private String dimensionName;
	private String cubeName;

	private String schemaName;
	private String catalogName;

	/**
	 * Ordered by whatever the supplied TreeSet uses and held by reference, so callers that change
	 * the set returned by getLevels change this hierarchy.
	 */
	private TreeSet<LevelVO> levels;

	private TreeSet<AttributeVO> attributes;

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimension) {
		this.dimensionName = dimension;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;

	}

	/**
	 * Falls back to the bare name and then to an empty string, so it never returns null; unlike
	 * AttributeVO, no parentheses are added.
	 */
	@Override
	public String getPrettyName() {
		return (null != this.prettyName) ? prettyName : ((null != this.getName()) ? getName() : "");
	}

	public void setPrettyName(String prettyName) {
		this.prettyName = prettyName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public TreeSet<LevelVO> getLevels() {
		return levels;
	}

	public void setLevels(TreeSet<LevelVO> levels) {
		this.levels = levels;
	}

	public String getCubeName() {
		return cubeName;
	}

	public void setCubeName(String cubeName) {
		this.cubeName = cubeName;
	}

	public TreeSet<AttributeVO> getAttributes() {
		return attributes;
	}

	public void setAttributes(TreeSet<AttributeVO> attributes) {
		this.attributes = attributes;
	}

	/**
	 * New TreeSets are built for levels and attributes, keeping the source sets' ordering. Adding
	 * or removing elements on the copy therefore leaves this object's sets intact, but the LevelVO
	 * and AttributeVO elements themselves are shared.
	 */
	@Override
	public HierarchyVO copy() {
		HierarchyVO ret = new HierarchyVO();

		ret.setName(name);
		ret.setPrettyName(prettyName);
		ret.setDimensionName(dimensionName);
		ret.setCubeName(cubeName);

		ret.setCatalogName(catalogName);
		ret.setSchemaName(schemaName);

		ret.setLevels(levels != null ? new TreeSet<LevelVO>(levels) : null);
		ret.setAttributes(attributes != null ? new TreeSet<AttributeVO>(attributes) : null);

		return ret;
	}

	@Override
	public String toString() {
		return "HierarchyVO [name=" + name + ", prettyName=" + prettyName + ", dimensionName=" + dimensionName + ", cubeName=" + cubeName + ", levels=" + levels + "]";
	}

	/**
	 * getPrettyName never returns null, so the first check always runs. With equal display names
	 * the raw names decide, e.g. "Time"/"A" against "Time"/"B" is negative. If the display names
	 * tie and either name is null, or the argument is null, the result is -1.
	 */
	@Override
	public int compareTo(HierarchyVO vo) {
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

	/**
	 * Combines the same six strings that equals checks, each null counting as 0, in the usual
	 * multiply-by-31 chain; levels and attributes are left out.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catalogName == null) ? 0 : catalogName.hashCode());
		result = prime * result + ((cubeName == null) ? 0 : cubeName.hashCode());
		result = prime * result + ((dimensionName == null) ? 0 : dimensionName.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((prettyName == null) ? 0 : prettyName.hashCode());
		result = prime * result + ((schemaName == null) ? 0 : schemaName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a HierarchyVO even
		// when all fields are identical.
		if (getClass() != obj.getClass())
			return false;

		HierarchyVO other = (HierarchyVO) obj;
		if (catalogName == null) {
			if (other.catalogName != null)
				return false;
		} else if (!catalogName.equals(other.catalogName))
			return false;
		if (cubeName == null) {
			if (other.cubeName != null)
				return false;
		} else if (!cubeName.equals(other.cubeName))
			return false;
		if (dimensionName == null) {
			if (other.dimensionName != null)
				return false;
		} else if (!dimensionName.equals(other.dimensionName))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (prettyName == null) {
			if (other.prettyName != null)
				return false;
		} else if (!prettyName.equals(other.prettyName))
			return false;
		if (schemaName == null) {
			if (other.schemaName != null)
				return false;
		} else if (!schemaName.equals(other.schemaName))
			return false;
		return true;
	}
	
	

}
