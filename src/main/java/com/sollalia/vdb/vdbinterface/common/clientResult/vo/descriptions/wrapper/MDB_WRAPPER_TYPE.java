/*
 * Lists the kinds a multidimensional wrapper reports through getMDBWrapperType; ESSBASE is the
 * only one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * The kinds of multidimensional wrappers.
 */
public enum MDB_WRAPPER_TYPE {
    ESSBASE
}
