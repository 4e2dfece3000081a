/*
 * Copies another property set into this subclass, whose type marks the ODBC origin. Entries that
 * the source holds only as defaults are not copied by putAll.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import java.util.Properties;

/**
 * The connection properties of a client that comes through ODBC, told apart from the others by
 * their type.
 */
public class ODBCProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /**
     * @param properties
     *            the properties to copy
     */
    public ODBCProperties(final Properties properties) {
        // A null source throws NullPointerException.
        putAll(properties);
    }
}
