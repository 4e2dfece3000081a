package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.TreeSet;

/**
 * Common interface of the cubes of the multidimensional sources.
 */
public interface IMultidimensionalCubeVO {

	/**
	 * @return the variables of the cube, ordered; null when the cube has none.
	 */
	TreeSet<VariableVO> getVariables();
}
