package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * A connection that belongs to a pool.
 */
public interface VDBPoolableConnection extends VDBConnection {
}
