package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.util.Properties;

/**
 * Connection that opens its client session as soon as it is built, so a constructed instance is
 * always already connected.
 */
public class VDBConnectionImpl extends VDBProxy implements VDBConnection  {

    private long _connectionTime = 0;
    private boolean _isCached = false;


    /**
     * Data returned when the client connection was opened. It is handed
     * out only once.
     */
    private IConnectionResultData connectionResultData = null;

    /**
     * Class constructor
     * 
     * @param connectionProperties
     *            Properties used to configure the connection
     * @throws VDBConnectionException
     *             Thrown if an error occurs when starting the connection
     */
    public VDBConnectionImpl(final Properties connectionProperties)
            throws VDBConnectionException {
        super(connectionProperties);
        // VQLException keeps its error type in the wrapped exception; any other failure keeps only
        // its message. What was opened for the failed session is released first.
        try {
            // Now try to open the client connection, we use a try-catch
            // so we can capture the error generated below and return it
            // to the caller.
            this.connectionResultData = openClientConnection();
        } catch (VQLException e) {
            destroyClientConnection();
            throw new VDBConnectionException(e.getMessage(), e.getType());
        } catch (Exception e) {
            destroyClientConnection();
            throw new VDBConnectionException(e.getMessage());
        }
    }

    @Override
    public long getConnectionTime() {
        return _connectionTime;
    }

    @Override
    public void setConnectionTime(final long connectionTime) {
        _connectionTime = connectionTime;
    }

    @Override
    public boolean isCached() {
        return _isCached;
    }

    public void setCachedStatus(final boolean isCached) {
        _isCached = isCached;
    }

    @Override
    public VQLStatement createVQLStatement() {
        return new VQLStatement(this);
    }

    @Override
    public synchronized void close() throws VDBConnectionException {
        // Connection time is reset before the session is destroyed, so it reads zero even if
        // destroy fails; destroy() leaves it untouched.
        _connectionTime = 0;
        try {
            destroyClientConnection();
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

    public void destroy() throws VDBConnectionException {
        try {
            destroyClientConnection();
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

    @Override
    public IConnectionResultData getConnectionResultDataAndDismiss() {
        // Hands the data out once: the field is cleared, so every later call returns null.
        IConnectionResultData data = this.connectionResultData;
        this.connectionResultData = null;
        return data;

    }

}
