/*
 * Describes an SAP BW wrapper by schema, a cube or query name and an optional MDX sentence. Five
 * flags set what a read returns: empty rows, leaf levels only, current dimension members,
 * dimension key fields and technical key values. Like OLAPWrapperVO, it extends WrapperVO directly
 * and holds its own cube and MDX fields rather than those of AbstractMultidimensionalWrapperVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper over a cube (or query) of an SAP BW data source read through BAPIs.
 */
public class SAPBWBapiWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = -7230431879812270147L;

    private String schemaName;
    private String cubeName;
    private String mdxSentence;
    /**
     * Every boolean flag starts false, so a new wrapper reports all five as false until they are
     * set.
     */
    private boolean includeEmptyRows;
    private boolean leafLevelsOnly;
    private boolean currentDimensionMembers;
    private boolean dimensionKeyFields;
    private boolean technicalKeysValues;

    public String getSchemaName() {
        return this.schemaName;
    }

    public void setSchemaName(final String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCubeName() {
        return this.cubeName;
    }

    public void setCubeName(final String cubeName) {
        this.cubeName = cubeName;
    }

    public String getMdxSentence() {
        return this.mdxSentence;
    }

    public void setMdxSentence(final String mdxSentence) {
        this.mdxSentence = mdxSentence;
    }

    public boolean isIncludeEmptyRows() {
        return this.includeEmptyRows;
    }

    public boolean isLeafLevelsOnly() {
        return this.leafLevelsOnly;
    }

    public boolean isCurrentDimensionMembers() {
        return this.currentDimensionMembers;
    }

    public void setCurrentDimensionMembers(final boolean currentDimensionMembers) {
        this.currentDimensionMembers = currentDimensionMembers;
    }

    public boolean isDimensionKeyFields() {
        return this.dimensionKeyFields;
    }

    public boolean isTechnicalKeysValues() {
        return this.technicalKeysValues;
    }

    public void setTechnicalKeysValues(final boolean technicalKeysValues) {
        this.technicalKeysValues = technicalKeysValues;
    }
}
