/*
 * Gathers the fields every multidimensional wrapper shares: the cube name, an optional MDX
 * sentence and the empty-rows flag. Each concrete subclass names its own kind through
 * getMDBWrapperType. The fields are protected, so subclasses may read and set them directly as
 * well as through the accessors.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Base of the wrappers over a cube of a multidimensional source: the cube, the MDX sentence that
 * selects its data and whether empty rows are returned.
 */
public abstract class AbstractMultidimensionalWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 8563151839340927305L;

    protected String cubeName;
    protected String mdxSentence;
    /**
     * Starts false, so empty rows are left out unless a caller sets this flag.
     */
    protected boolean includeEmptyRows = false;

    public String getCubeName() {
        return cubeName;
    }

    public void setCubeName(final String cubeName) {
        this.cubeName = cubeName;
    }

    /**
     * @return the MDX sentence, or null when the wrapper reads the whole cube.
     */
    public String getMdxSentence() {
        return mdxSentence;
    }

    public void setMdxSentence(final String mdxSentence) {
        this.mdxSentence = mdxSentence;
    }

    public boolean isIncludeEmptyRows() {
        return includeEmptyRows;
    }

    public void setIncludeEmptyRows(final boolean includeEmptyRows) {
        this.includeEmptyRows = includeEmptyRows;
    }

    /**
     * @return the kind of the multidimensional wrapper.
     */
    public abstract MDB_WRAPPER_TYPE getMDBWrapperType();
}
