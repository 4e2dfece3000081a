/*
 * Holds the connection that a statement belongs to. The connection is fixed when the object is
 * made and cannot be changed.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

/**
 * A statement on a connection.
 */
public class VQLStatement {

    private final VDBConnection connection;

    /**
     * @param connection
     *            the connection it runs on
     */
    public VQLStatement(final VDBConnection connection) {
        this.connection = connection;
    }
}
