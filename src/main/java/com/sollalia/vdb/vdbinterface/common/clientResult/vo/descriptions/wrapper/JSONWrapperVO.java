package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * JSONWrapperVO correspond to a Sollalia Platform wrapper related with a json XPath wrapper. All the specific parameters for this wrapper are inside the wrapperOptions section. The tupleRoot XPath
 * expression is located here due its importance.
 * 
 * This class holds: <ul> <li>tupleRoot corresponding to the
 * name of the JSON XPath expression that locates each tuple in the JSON to be extracted by this wrapper.</li> </ul>
 * 
 * 
 */
public class JSONWrapperVO extends WrapperVO {

    /**
     * Serial UID.
     */
    protected static final long serialVersionUID = -6865431990800001383L;

    /**
     * Null by default. It is not part of toString, which prints only what WrapperVO prints.
     */
    private String tupleRoot = null;

    /**
     * Returns a String representation of the JSONWrapperVO.
     * 
     * The dataSourceName and cache options are also shown.
     * 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
    	
        // Delegates entirely to WrapperVO, so tupleRoot never appears in the output.
        return super.toString();
    }

    /**
     * Returns the expression that represents the row context and that selects all elements in the JSON document corresponding to the same wrapper tuple.
     * 
     * 
     * @return the JSON XPath expression used by the wrapper where all elements with the expression are returned each same wrapper tuple (records that share the same identifier in the last column).
     */
    public String getTupleRoot() {

        return tupleRoot;
    }

    /**
     * Sets the JSON XPath expression to select all elements in the JSON file corresponding to the same wrapper tuple.
     * 
     * 
     * @param tupleRoot
     *            the JSON XPath expression used by the wrapper to return all elements that match with the wrapper expression as a tuple (records that share the same identifier in the last column).
     */
    public void setTupleRoot(String tupleRoot) {

        this.tupleRoot = tupleRoot;
    }
}
