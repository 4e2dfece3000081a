/*
 * Extends a simple output-schema field with nine properties that place it in a multidimensional
 * source: the hierarchy and dimension names, the level position and seven boolean flags. Each
 * property is a plain field behind the getter and setter that
 * IMultidimensionalWrapperMetaSimpleRawVO declares. copy first lets the base class copy the
 * inherited fields into a fresh instance from getCloneInstance, then copies these nine, so both
 * steps are needed for a full copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.IMultidimensionalWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * A field of the output schema of an SAP BW BAPI wrapper: a simple field that also tells where it
 * sits in the cube (hierarchy, dimension, level) and how its members are read.
 */
public class SAPBWBapiWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements IMultidimensionalWrapperMetaSimpleRawVO {

    protected static final long serialVersionUID = -3996815262212896407L;

    /**
     * These private fields start at null or false and change only through the setters below or in
     * copy.
     */
    private String hierarchyName;
    private String dimensionName;
    private boolean attribute;
    /**
     * The only non-String property here that can be null; copy keeps a null position as null.
     */
    private Integer levelPosition;
    private boolean dimensionKeyField;
    private boolean currentDimensionMember;
    private boolean hierarchyLeafLevelsOnly;
    private boolean technicalKeysValues;
    private boolean technicalKeyField;

    @Override
    public String getHierarchyName() {
        return hierarchyName;
    }

    @Override
    public void setHierarchyName(final String hierarchyName) {
        this.hierarchyName = hierarchyName;
    }

    @Override
    public String getDimensionName() {
        return dimensionName;
    }

    @Override
    public void setDimensionName(final String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public boolean isAttribute() {
        return attribute;
    }

    @Override
    public void setAttribute(final boolean attribute) {
        this.attribute = attribute;
    }

    @Override
    public Integer getLevelPosition() {
        return levelPosition;
    }

    @Override
    public void setLevelPosition(final Integer levelPosition) {
        this.levelPosition = levelPosition;
    }

    @Override
    public boolean isDimensionKeyField() {
        return dimensionKeyField;
    }

    @Override
    public void setDimensionKeyField(final boolean dimensionKeyField) {
        this.dimensionKeyField = dimensionKeyField;
    }

    @Override
    public boolean isCurrentDimensionMember() {
        return currentDimensionMember;
    }

    @Override
    public void setCurrentDimensionMember(final boolean currentDimensionMember) {
        this.currentDimensionMember = currentDimensionMember;
    }

    @Override
    public boolean isHierarchyLeafLevelsOnly() {
        return hierarchyLeafLevelsOnly;
    }

    @Override
    public void setHierarchyLeafLevelsOnly(final boolean hierarchyLeafLevelsOnly) {
        this.hierarchyLeafLevelsOnly = hierarchyLeafLevelsOnly;
    }

    @Override
    public boolean isTechnicalKeysValues() {
        return technicalKeysValues;
    }

    @Override
    public void setTechnicalKeysValues(final boolean technicalKeysValues) {
        this.technicalKeysValues = technicalKeysValues;
    }

    @Override
    public boolean isTechnicalKeyField() {
        return technicalKeyField;
    }

    @Override
    public void setTechnicalKeyField(final boolean technicalKeyField) {
        this.technicalKeyField = technicalKeyField;
    }

    /**
     * Copies the inherited fields through the base class and then the fields of this class.
     */
    @Override
    public Object copy() {
        // The cast requires super.copy() to hand back an object of this class; getCloneInstance
        // below is overridden to return one.
        final SAPBWBapiWrapperMetaSimpleRawVO copy = (SAPBWBapiWrapperMetaSimpleRawVO) super.copy();
        // Strings and Integer are immutable and the rest are primitives, so assigning them leaves
        // the copy independent of this object. A field added to this class must also be copied
        // here, or the copy gets that field's default.
        copy.hierarchyName = hierarchyName;
        copy.dimensionName = dimensionName;
        copy.attribute = attribute;
        copy.levelPosition = levelPosition;
        copy.dimensionKeyField = dimensionKeyField;
        copy.currentDimensionMember = currentDimensionMember;
        copy.hierarchyLeafLevelsOnly = hierarchyLeafLevelsOnly;
        copy.technicalKeysValues = technicalKeysValues;
        copy.technicalKeyField = technicalKeyField;
        return copy;
    }

    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        // Gives the base class an empty instance of this subclass to fill, which keeps the class
        // of the copy and lets the cast in copy succeed.
        return new SAPBWBapiWrapperMetaSimpleRawVO();
    }
}
