package com.sollalia.vdb.vdbinterface.common.datasource.pool;

/**
 * A pool of connections that hands out poolable connections.
 */
public class VDBConnectionPool {
}
