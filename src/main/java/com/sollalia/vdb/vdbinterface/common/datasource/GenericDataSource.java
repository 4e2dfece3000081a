/*
 * Base for data sources: it stores a name and a description fixed at construction and leaves the
 * type string to each subclass.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

/**
 * A named data source of some type.
 */
public abstract class GenericDataSource {

    /** The name of the data source. */
    protected final String name;

    /** Its description. */
    protected final String description;

    /**
     * @param name
     *            the name of the data source
     * @param description
     *            its description
     */
    protected GenericDataSource(final String name, final String description) {
        // Both fields are final and are stored exactly as given, null included.
        this.name = name;
        this.description = description;
    }

    /**
     * @return the type of the data source
     */
    public abstract String getDataSourceType();
}
