/*
 * Describes an OLAP wrapper by catalog, schema and cube, an optional MDX sentence and two flags on
 * which rows and levels are read. It extends WrapperVO directly and keeps its own cube, MDX and
 * empty-rows fields. It therefore shares no state or type with AbstractMultidimensionalWrapperVO
 * and has no getMDBWrapperType.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper over a cube of an OLAP (XMLA) data source, optionally restricted by an MDX sentence.
 */
public class OLAPWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 2210968380154127711L;

    private String catalogName;
    private String schemaName;
    private String cubeName;
    private String mdxSentence;
    /**
     * Both flags start false and read false until their setters are called.
     */
    private boolean includeEmptyRows;
    private boolean leafLevelsOnly;

    public String getCatalogName() {
        return this.catalogName;
    }

    public void setCatalogName(final String catalogName) {
        this.catalogName = catalogName;
    }

    public String getSchemaName() {
        return this.schemaName;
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

    public void setIncludeEmptyRows(final boolean includeEmptyRows) {
        this.includeEmptyRows = includeEmptyRows;
    }

    public boolean isLeafLevelsOnly() {
        return this.leafLevelsOnly;
    }

    public void setLeafLevelsOnly(final boolean leafLevelsOnly) {
        this.leafLevelsOnly = leafLevelsOnly;
    }
}
