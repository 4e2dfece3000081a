/*
 * Declares only the default constructor, so each instance carries no message and no cause.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

/**
 * Thrown when a data source can't be created or changed.
 */
public class DataSourceException extends Exception {

    private static final long serialVersionUID = 1L;
}
