package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

/**
 * Common interface of the objects of a multidimensional source (hierarchies, levels, attributes,
 * variables): each has a name and a name to show to the user.
 */
public interface MDBObject {

	/**
	 * @return the name of the object in the source.
	 */
	String getName();

	/**
	 * @return the name to show; never null.
	 */
	String getPrettyName();
}
