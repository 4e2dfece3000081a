/*
 * Adds no state or behaviour to WrapperVO; only the type itself tells this wrapper apart.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper over a delimited file data source; everything it holds is inherited.
 */
public class DFWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 3886394817215469473L;

}
