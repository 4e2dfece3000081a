package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.client.IVDBProxy;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;

/**
 * An open connection to the server.
 */
public interface VDBConnection extends IVDBProxy {

    /**
     * @return when the connection was made, in milliseconds since the epoch; 0 once closed
     */
    long getConnectionTime();

    /**
     * @param connectionTime
     *            when the connection was made, in milliseconds since the epoch
     */
    void setConnectionTime(long connectionTime);

    /**
     * @return true if the connection is kept by a cache
     */
    boolean isCached();

    /**
     * @return a new statement on this connection
     */
    VQLStatement createVQLStatement();

    /**
     * Closes the connection.
     *
     * @throws VDBConnectionException
     *             if it can't be closed
     */
    void close() throws VDBConnectionException;

    /**
     * @return the data the server answered when the connection opened, once; null afterwards
     */
    IConnectionResultData getConnectionResultDataAndDismiss();
}
