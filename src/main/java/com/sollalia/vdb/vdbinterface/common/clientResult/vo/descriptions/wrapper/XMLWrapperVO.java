package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper description that also carries the XML tuple root. Everything else is inherited.
 */
public class XMLWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 4048794572010370103L;

    /**
     * Tuple root of the XML wrapper (hasn't got any sense for the other wrappers)
     */
    private String tupleRoot = null;

    /**
     * Returns the tuple root of the XML wrapper.
     * 
     * @return The tuple root of the XML wrapper.
     */
    public String getTupleRoot() {
        return this.tupleRoot;
    }

    /**
     * Sets the tuple root of the XML wrapper.
     * 
     * @param vTupleRoot The tuple root of the XML wrapper.
     */
    public void setTupleRoot(final String vTupleRoot) {
        this.tupleRoot = vTupleRoot;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Same output as the base class; the tuple root is not included.
        return super.toString();
    }
}
