/*
 * Describes one cube of a multidimensional source by name, display name and a sorted set of
 * hierarchies, and orders cubes so they can be kept in a TreeSet.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * A cube of a multidimensional source with its hierarchies. Cubes are ordered by their pretty
 * name and then by their name, as the other multidimensional objects.
 */
public class CubeVO implements MDBObject, Serializable, Comparable<CubeVO> {

	protected final static long serialVersionUID = 2750380476112735713L;

	private String name;
	private String prettyName;
	private TreeSet<HierarchyVO> hierarchies;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPrettyName() {
		// Falls back to the name and then to an empty string, so compareTo can call it on both
		// sides without a null check.
		return (null != this.prettyName) ? prettyName : (null != getName()) ? getName() : "";
	}

	/**
	 * A plain cube has no variables: null.
	 */
	public TreeSet<VariableVO> getVariables() {
		return null;
	}

	@Override
	public int compareTo(CubeVO vo) {
		if (vo != null) {
			int result = this.getPrettyName().compareTo(vo.getPrettyName());
			// Example: two cubes both pretty-named "Sales" with names "S1" and "S2" go on to
			// "S1".compareTo("S2"), which is negative. If either name is null the result stays 0,
			// so a TreeSet keeps only one of the two.
			if (result != 0 || null == vo.getName() || null == this.name) {
				return result;
			}
			return this.name.compareTo(vo.getName());
		}
		return -1;
	}

	@Override
	public String toString() {
		return "CubeVO [name=" + name + ", prettyName=" + prettyName + ", hierarchies=" + hierarchies + "]";
	}
}
