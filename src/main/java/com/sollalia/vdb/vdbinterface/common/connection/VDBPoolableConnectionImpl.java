/*
 * Builds a pooled connection by handing the properties to the VDBConnectionImpl constructor. It
 * adds only the VDBPoolableConnection type, so pools and callers can tell pooled connections
 * apart.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.util.Properties;

/**
 * Connection made for a pool. Like VDBConnectionImpl, it opens its client session as soon as it is
 * built, and closing it ends that session.
 */
public class VDBPoolableConnectionImpl extends VDBConnectionImpl implements VDBPoolableConnection {

    /**
     * Class constructor
     *
     * @param connectionProperties
     *            Properties used to configure the connection
     * @param pool
     *            Pool the connection is made for
     * @throws VDBConnectionException
     *             Thrown if an error occurs when starting the connection
     */
    public VDBPoolableConnectionImpl(final Properties connectionProperties, final VDBConnectionPool pool)
            throws VDBConnectionException {
        // Any VDBConnectionException from opening the session leaves the constructor, so no
        // half-built connection is returned.
        super(connectionProperties);
    }
}
