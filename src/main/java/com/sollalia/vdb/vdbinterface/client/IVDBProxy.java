/*
 * Declares the client-side contract for a VDB server session: creating, impersonating and closing
 * sessions, running VQL statements, cancelling, and managing configuration parameters and
 * monitoring data. Results are produced through a Printer, either returned by exec or fetched with
 * the getNextResult overloads after execDeferred. Timeouts, chunk size and credentials are exposed
 * as getter/setter pairs, and most operations declare VQLException or Exception. Only signatures
 * are given, so behaviour and call order are up to each implementation.
 */
package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.openmbean.CompositeDataSupport;

public interface IVDBProxy {

    /**
     * getProgressInfoState returns one of these ten constants. As a type nested in an interface,
     * it is implicitly public and static.
     */
    static enum State {
        READY,
        SAFE_SHUTDOWN_QUEUED,
        SINGLE_USER_MODE_QUEUED,
        ACTIVE_TRANSACTION_QUEUED,
        CONCURRENT_LIMIT_QUEUED,
        CONCURRENT_LIMIT_QUEUED_BY_GROUP,
        WAITING_FOR_QUERIES,
        RUNNING,
        UNKNOWN,
        INPROGRESS;
    }

    public String getServerUpdateName() throws VQLException;

    public byte[] getServerInformation(String filename) throws Exception;

    public void setAutoReconnect(boolean autoReconnect);

    /**
     * Port is passed as a String, and the arguments go in the order user, pass, database, port,
     * host.
     */
    public void createSession(String user, String pass, String database, String port, String host) throws RemoteException, VQLException;

    /**
     * Takes the same arguments as createSession, plus the id of the user to impersonate.
     */
    public void impersonateUser(String user, String pass, String database, String port,
                                String host, String impersonateUserId) throws RemoteException, VQLException;

    public void closeSession() throws RemoteException;

    public void cancel();

    public Object exec(String vdbql, Printer printer) throws VQLException;

    /**
     * A long timeout here and a Properties argument in the next overload select different variants
     * with the same statement and printer.
     */
    public Object exec(String vdbql, Printer printer, long timeout) throws VQLException;

    public Object exec(String vdbql, Printer printer, Properties overridingProps) throws VQLException;

    public Object exec(List<String> statements, Printer printer) throws VQLException;

    /**
     * Returns nothing, unlike exec; the getNextResult overloads are the declared way to obtain a
     * result object through a Printer.
     */
    public void execDeferred(final String vdbql, final Printer printer) throws VQLException;

    public void execDeferred(final String vdbql, final Printer printer, final Map<String, Object> overrideProperties)
    throws VQLException;

    public void execDeferred(final String vdbql, final Printer printer, final Map<String, Object> overrideProperties,
                             long timeout)
    throws VQLException;

    public void execDeferred(final String vdbql, final Printer printer, final Map<String, Object> overrideProperties,
                             Properties overridingProps) throws VQLException;

    /**
     * Executes a collection of statements
     *
     * @param overridingProps - overriding user defined properties
     * @param statements - collection of statements to be executed on the server
     * @param printer - printer to be used
     */
    public Object exec(final Properties overridingProps, final List<String> statements, final Printer printer)
    throws VQLException;

    /**
     * Same as the three-argument form, plus a long timeout.
     */
    public Object exec(final Properties overridingProps, final List<String> statements, final Printer printer,
                       long timeout)
    throws VQLException;

    /**
     * Takes two separate Properties arguments; this overload is told apart only by its final
     * parameter's type.
     */
    public Object exec(final Properties overridingProps, final List<String> statements, final Printer printer,
                       final Properties overridingProps2)
    throws VQLException;

    public Object getNextResult(Printer printer) throws VQLException;

    public Object getNextResult(Printer printer, long timeout) throws VQLException;

    /**
     * This needs a distinct name because its parameter types match getNextResult(Printer, long),
     * and Java cannot overload on identical signatures.
     */
    public Object getNextResultWithTimeout(Printer printer, long timeout) throws VQLException;

    /**
     * Both timeouts are longs in the order chunk then query, so swapping them still compiles.
     */
    public Object getNextResult(final Printer printer, long chunkTimeout, long queryTimeout)
    throws VQLException;

    public void destroyClientConnection();

    public void test() throws VQLException;

    public String getUserName();

    public void setUserName(String userName);

    public String getUserPwd();

    public void setUserPwd(String userPwd);

    public String getDbURI();

    public void setDbURI(String dbURI);

    /**
     * Timeouts and chunk size are long here, whereas VDBJDBCDataSource keeps its timeouts as int.
     */
    public long getQueryTimeout();

    public void setQueryTimeout(long queryTimeout);

    public long getChunkTimeout();

    public void setChunkTimeout(long chunkTimeout);

    public long getChunkSize();

    public void setChunkSize(long chunkSize);

    public void setParameter(String key, String value) throws Exception;

    public void setParameters(Map<String, String> map) throws Exception;

    public Map<String, String> getConfiguration() throws Exception;

    public Map<String, String> getConfigurationParametersParametersByPrefix(String prefix) throws Exception;

    public void setConfiguration(Map<String, String> configuration) throws Exception;

    public void removeParameter(String key) throws Exception;

    public void removeParameters(List<String> keys) throws Exception;

    public String getParameter(String key) throws Exception;

    /**
     * This overload fetches several keys at once and returns them as a key-to-value map.
     */
    public Map<String, String> getParameter(List<String> keys) throws Exception;

    public Map<String, String> getOptionalParameter(List<String> keys) throws Exception;

    public ProgressInfo getProgressInfo() throws Exception;

    public State getProgressInfoState() throws Exception;

    /**
     * Returns JMX open-MBean composite records filtered by a time window in milliseconds and a
     * database name.
     */
    public CompositeDataSupport[] getActiveRequestList(final int timeWindowMillis, final String database) throws Exception;

    /**
     * Identifies the request by a long session id and reports the outcome as a String.
     */
    public String cancelRequest(final long sessionId) throws Exception;

    public void resetExecution();

}
