package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Common interface for MetaSimpleRawVOs built from an MDB XML fragment.
 */
public interface IMultidimensionalWrapperMetaSimpleRawVO {
	
	/**
	 * Returns {@link #hierarchyName sthe hierarchy name}.
     *
     * @return the hierarchy name.
	 */
	String getHierarchyName();
	
	/**
     * Sets the value of the {@link #hierarchyName sthe hierarchy name}.
     *
     * @param hierarchyName the hierarchy name value to set.
     */
	void setHierarchyName(String hierarchyName);
	
	/**
	 * Returns {@link #dimensionName the dimension name}.
	 *
	 * @return the dimensionName the dimension name.
	 */
	String getDimensionName();
	
	/**
	 * Sets the value of the {@link #dimensionName the dimension name}.
	 *
	 * @param dimensionName the dimension name value to set
	 */
	void setDimensionName(String dimensionName);
	
	/**
	 * Returns {@link #attribute indicates if the field is just an attribute}.
	 *
	 * @return {@link #attribute indicates if the field is just an attribute}.
	 */
	boolean isAttribute();
	
	/**
	 * Sets the value of the {@link #attribute indicates if the field is just an attribute}.
	 *
	 * @param attribute indicates whether or not the field is just an attribute.
	 */
	void setAttribute(boolean attribute);
	
	/**
	 * Returns the level position of this metaslashRaw (inside its hierarchy).
	 *
	 * @return the level position.
	 */
	Integer getLevelPosition();
	
	/**
	 * Sets the value of the level position of this metaslashRaw.
	 *
	 * @param levelPosition the level position value to set.
	 */
	void setLevelPosition(Integer levelPosition);
	
	/**
	 * Returns the name of the field this metaslashRaw is mapped with.
	 *
	 * @return the mapping of this metaslashRaw.
	 */
	String getMapping();
	
    /**
     * Sets the value of mapping of a metaslashRaw.
     * 
     * @param mapping The value of mapping to set.
     */
    void setMapping(String mapping);

	/**
	 * Returns {@link #measure indicates if the field is a measure}.
	 * 
	 * @return {@link #measure indicates if the field is a measure}.
	 */
	boolean isMeasure();
	
	/**
	 * Sets the value of the {@link #measure indicates if the field is a measure}.
	 *
	 * @param measure indicates whether or not the field is a measure.
	 */
	void setMeasure(boolean measure);
	
	/**
	 * Returns {@link #variable indicates if the field is a variable}.
	 * 
	 * @return {@link #variable indicates if the field is a variable}.
	 */
	boolean isVariable();
	
	
	/**
	 * Sets the value of the {@link #variable indicates if the field is a variable}.
	 *
	 * @param variable indicates whether or not the field is a variable.
	 */
	void setVariable(boolean variable);
	
	/**
	 * Sets whether this metaslashRaw  (inside a dimension hierarchy) is a key field.
	 *
	 * @param dimensionKeyField indicates if it obtains distict keys of a dimension table.
	 */
	void setDimensionKeyField(boolean dimensionKeyField);
	
	/**
	 * Returns if a dimension hierarchy is considered like a key field.
	 *
	 * @return {@link #dimensionKeyField}.
	 */
	boolean isDimensionKeyField();
	
	/**
	 * Sets whether this metaslashRaw  (inside a dimension hierarchy) is the current level filter field.
	 *
	 * @param currentDimensionMember indicates if it gets the current dimension member.
	 */
	void setCurrentDimensionMember(boolean currentDimensionMember);

	/**
	 * Returns if a dimension hierarchy is considered like the current level filter field.
	 *
	 * @return {@link #currentDimensionMember}.
	 */
	boolean isCurrentDimensionMember();

	/**
	 * Indicates the moving rules to use after the restriction method is applied.
	 *
	 * @return TRUE it gets only the leaf members of the hierarchy, FALSE otherwise.
	 */
	boolean isHierarchyLeafLevelsOnly();
	
	/**
	 * Sets whether this metaslashRaw is the filter field to be processed as a hierarchy leaf.
	 *
	 * @param hierarchyLeafLevelsOnly indicates if it gets only the hierarchy leaf levels.
	 */
	void setHierarchyLeafLevelsOnly(boolean hierarchyLeafLevelsOnly);
	
	/**
	 * Sets whether the technical keys will be included in the wrapper result.
	 * 
	 * @param technicalKeysValues indicates if technical keys will be included.
	 */
	void setTechnicalKeysValues(boolean technicalKeysValues);

	/**
	 * Indicates if the leaf level technical keys will be included in the wrapper result.
	 *
	 * @return TRUE if technical keys will be included, FALSE otherwise.
	 */
	boolean isTechnicalKeysValues();
	
	/**
	 * Indicate level as a technical key field.
	 *
	 * @param technicalKeyField indicates if is a technical key field.
	 */
	void setTechnicalKeyField(boolean technicalKeyField);

	/**
	 * Indicates if the level contains attributes or not.
	 *
	 * @return TRUE if the level doesn't contain attributes, FALSE otherwise.
	 */
	boolean isTechnicalKeyField();

	/**
	 * Indicates if the level will be used to aggregate values or not.
	 *
	 * @return TRUE if this field will not be used to aggregate values, FALSE otherwise.
	 */
	boolean isNoAggregate();
}
