/*
 * Runs statements against a remote virtual database through a manager handle (_vdb) and a query
 * executor (_executor), which subclasses obtain through the abstract open and validity-check
 * methods. exec and execDeferred first validate the connection. They then send the statement and
 * feed each PartialResult to a Printer until it reports finished, and finally tell the server the
 * request ended. getNextResult can prefetch the next chunk on a static thread pool shared by all
 * proxies, handing it back through the future and exception fields. Connection settings, timeouts
 * and chunk size live in one mutable Properties object, while static helpers parse server URLs and
 * build the property set sent when a connection opens.
 */
package com.sollalia.vdb.vdbinterface.client;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtil;
import com.sollalia.vdb.vdbinterface.client.util.ThreadFactoryWithCustomPrefix;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.util.kerberos.KerberosOptions;
import com.sollalia.util.kerberos.KerberosUtil;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.openmbean.CompositeDataSupport;
import javax.security.auth.Subject;

public abstract class AbstractVDBProxy implements IVDBProxy
{

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(AbstractVDBProxy.class.getName());

    /**
     * Matches //host[:port]/path[?query]. Group 1 is the host (word characters, dots, hyphens and
     * a literal bar), group 2 the port with its colon, group 3 the path and group 5 the query
     * text. For //srv:9999/my%20db?user=a the groups are srv, :9999, my%20db and user=a.
     */
    public final static String URL_WITH_PARAMS_PATTERN = "//([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?" ;
    
    protected static final Pattern URL_WITH_PARAMS_REGEXP = Pattern.compile(URL_WITH_PARAMS_PATTERN);
    
    /**
     * Names that seed paramsToEscape; the array itself is not read anywhere else in this class.
     */
    private static final String[] PARAMS_TO_ESCAPE = new String[] {"user", "pingQuery", "sslTrustStoreLocation", "sslTrustStorePassword"};
    
    /**
     * Unmodifiable, so getParamsToEscape can return this one shared instance without any caller
     * being able to change it.
     */
    protected static Set<String> paramsToEscape = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(PARAMS_TO_ESCAPE)));
    
    /** The major version of the VDB */
    public final static String MAJOR_VERSION = "8.0";
    
    /**
     * FALSE is the text the statement helpers store under use_smart_connects to turn that option
     * off for a call.
     */
    public final static String FALSE = "false";
    
    public final static String TRUE = "true";
    
    /** The highest value of a {@code long} */
    public static final long MAX_CHUNK_SIZE = Long.MAX_VALUE;

    protected final static String CLIENT_PREFIX_PROP = "com.sollalia.vdb.vdbinterface.client.connection.";
    /**
     * Host, an optional :port and an optional path after the first slash, with no split of a query
     * string. matches() must cover the whole string, so a URL has to start with //. For
     * //srv:9999/admin the groups are srv, :9999 and admin; for //srv they are srv, null and null.
     */
    protected final static String URL_REGEXP = "//([\\w|.-]+)(:\\d+)?(?:/(.*)?)?";
    protected final static Pattern urlPattern = Pattern.compile(URL_REGEXP);
    
    /** Timeout used to establish a connection to the server: 2 minutes */
    protected static final long CONNECT_TIMEOUT = 120000;
    
    protected final static String JVM_KEY_STORE_PROP = "javax.net.ssl.keyStore";
    protected final static String JVM_KEY_STORE_PASSW_PROP = "javax.net.ssl.keyStorePassword";
    
    protected final static String JVM_TRUST_STORE_PROP = "javax.net.ssl.trustStore";
    protected static final String JVM_TRUST_STORE_PASSW_PROP = "javax.net.ssl.trustStorePassword";
    
    protected static final String VALIDATOR_EXCEPTION_CLASSNAME = "sun.security.validator.ValidatorException";
    
    protected static final String DEFAULT_PORT = "9999";

    /**
     * One cached pool shared by every proxy in the JVM; getNextResult submits its chunk prefetch
     * tasks here. A cached pool creates threads on demand and reuses idle ones, so prefetches from
     * different proxies do not queue behind each other.
     */
    protected static ExecutorService threadPoolExecutor = Executors.newCachedThreadPool(
        new ThreadFactoryWithCustomPrefix(Executors.defaultThreadFactory(), "VDBProxy", true)
    );

    /**
     * A query timeout of 0 makes exec and obtainResult use the untimed getNextResult call. A chunk
     * timeout of 0 is passed on to the executor unchanged.
     */
    protected static final long DEFAULT_QUERY_TIMEOUT = 0L;  
    protected static final long DEFAULT_CHUNK_TIMEOUT = 0L;
    /**
     * Rows per chunk used when the chunkSize property is missing or is not a number.
     */
    protected static final long DEFAULT_CHUNK_SIZE = 100L;
    
    /**
     * SSL configuration file given by the system property
     * {@code com.sun.management.jmxremote.ssl.config.file}, or {@code null} if it is not set.
     */
    protected static final File SSL_CONFIG_FILE;
    protected static Properties sslPropertiesFile = null;
    protected static Lock sslPropertiesFileLock = new ReentrantLock();
    
    protected static Lock configureApiLogging = new ReentrantLock();
    
    protected static boolean apiLoggingConfigured = false;
    
    static
    {
        // Read once at class load, so setting the system property later does not change
        // SSL_CONFIG_FILE. The File only holds a path; whether it exists is not checked here.
        String sslConfigPath = System.getProperty("com.sun.management.jmxremote.ssl.config.file");
        if (sslConfigPath == null)
        {
            SSL_CONFIG_FILE = null;
        }
        else
        {
            SSL_CONFIG_FILE = new File(sslConfigPath);
        } 
    }
    //-----------------------------------------------------------
    //   FIELDS
    //-----------------------------------------------------------
    protected IVDBManager _vdb = null;
    /**
     * _vdb and _executor stay null until a subclass opens the connection. Callers here usually run
     * checkValidConnection and then test _executor for null. In exec, a null _vdb as well means
     * the connection never opened, while a non-null _vdb with a null _executor means
     * authentication failed.
     */
    protected IQueryExecutor _executor = null;

    /**
     * Set by cancel and checked by the result loops in exec after each result. exec clears it when
     * it returns normally, and resetExecution clears it on demand. If it is set while no statement
     * runs, the next exec stops after its first result.
     */
    protected boolean _cancelExecution = false;

    /**
     * Shared by all getters and setters below. The constructor writes its defaults into this same
     * object, so the caller's Properties instance is changed as well.
     */
    protected Properties _properties = null;
    /**
     * Set true by setUserName, setUserPwd, setDbURI, setConfiguration and the parameter removers;
     * nothing in this class sets it back to false.
     */
    protected boolean _change = false;
    protected boolean autoReconnect = true;

    protected final TlsConnectionProperties tlsConnectionProperties;

    /**
     * Selects the statement protocol. When true, executeStatement returns the first result
     * directly. When false, the call only submits the statement and every result is pulled with
     * getNextResult.
     */
    protected boolean wanOptimizedCalls = false;
    
    /**
     * Turns on chunk prefetching in getNextResult; getProperties separately reads the wanOptimized
     * property to request compression from the server.
     */
    protected boolean wanOptimized = false;
    
    /**
     * Pending prefetch of the next chunk, or null. exec and execDeferred clear it before a new
     * statement so a result from an older request is not consumed. getNextResult clears it once
     * read or when the printer finishes.
     */
    protected Future<PartialResult> future = null;

    /**
     * Carries a RemoteException out of the prefetch task, whose Callable returns null instead of
     * throwing. getNextResult rethrows it after reading the future, then clears it.
     */
    protected RemoteException exception = null;
    
    //-----------------------------------------------------------
    //   CONSTRUCTORS
    //-----------------------------------------------------------

    /**
     * Creates the proxy with the given connection properties
     * @param properties
     */
    protected AbstractVDBProxy(Properties properties)
    {
        // The given object is kept, not copied, so the defaults written below also land in the
        // caller's Properties.
        _properties = properties;
        this.tlsConnectionProperties = new TlsConnectionProperties(properties);
        // An explicit wanOptimizedCalls property wins. Otherwise only an accessInterface of JDBC,
        // in any case, turns the optimized calls on: accessInterface=jdbc with no
        // wanOptimizedCalls gives true.
        String wanOptimizedCallsValue = properties.getProperty("wanOptimizedCalls");
        if (wanOptimizedCallsValue == null)
        {
            this.wanOptimizedCalls = isWanAccessInterface(properties.getProperty("accessInterface"));
        }
        else
        {
            this.wanOptimizedCalls = Boolean.parseBoolean(wanOptimizedCallsValue);
        }

        String wanOptimizedValue = properties.getProperty("wanOptimized");

        // Any value other than a case-insensitive true, including a missing one, leaves
        // prefetching off.
        if (wanOptimizedValue != null && Boolean.parseBoolean(wanOptimizedValue))
        {
            wanOptimized = true;
        }
        else
        {
            wanOptimized = false;
        }
        
        // Long.parseLong throws NumberFormatException for null as well as for bad text, so a
        // missing or malformed value is replaced. For example, chunkSize=abc becomes 100 and a
        // missing queryTimeout becomes 0. The getters below can then normally parse these keys
        // without falling back.
        try { Long.parseLong(_properties.getProperty("queryTimeout")); }
        catch(NumberFormatException e) { _properties.setProperty("queryTimeout", String.valueOf(DEFAULT_QUERY_TIMEOUT)); }

        try { Long.parseLong(_properties.getProperty("chunkTimeout")); }
        catch(NumberFormatException e) { _properties.setProperty("chunkTimeout", String.valueOf(DEFAULT_CHUNK_TIMEOUT)); }

        try { Long.parseLong(_properties.getProperty("chunkSize")); }
        catch(NumberFormatException e) { _properties.setProperty("chunkSize", String.valueOf(DEFAULT_CHUNK_SIZE)); }
    }

    /**
     * Gets a port from a URL String
     * @param url
     * @return
     */
    public static String getURLPort(String url)
    {
        // Uses urlPattern and drops the colon in front of group 2: //srv:9999/admin gives 9999 and
        // //srv/admin gives null. A null url makes matcher throw NullPointerException, which is
        // caught and logged, so every failure ends in null.
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("getURLPort - url: " + url);
            }
            Matcher matcher = urlPattern.matcher(url);

            if (matcher.matches())
            {
                String port = matcher.group(2);
                if (port != null)
                {
                    port = port.substring(1);
                }
                if (log.isDebugEnabled())
                {
                    log.debug("getURLPort - port: " + (port != null ? port : "<none>"));
                }

                return port;
            }
            else
            {
                log.warn("getURLPort: Malformed URL");
            }
        }
        catch (Exception e)
        {
            log.warn("getURLPort: Malformed URL", e);
        }
        return null;
    }

    /**
     * Gets the Sollalia update name
     * @return String - update name
     * @throws VQLException
     */
    @Override
    public String getServerUpdateName() throws VQLException
    {
        try
        {
            // The null test runs before checkValidConnection, so a proxy whose handles were never
            // set fails at once without a validity check.
            if (_vdb != null && _executor != null)
            {
                checkValidConnection(null, _properties);
                return _vdb.getUpdateName();
            }
            else
            {
                throw new VQLException("Connection error");
            }
        }
        catch (Exception e)
        {
            // Every exception, including the VQLException raised just above or by
            // checkValidConnection, is rewrapped with only its message, so the original cause and
            // stack are dropped.
            throw new VQLException(e.getMessage());
        }
    }
    
    /**
     * Calls the manager directly, with no checkValidConnection and no null test on _vdb; the
     * connection must already be open.
     */
    @Override
    public byte[] getServerInformation(String nameProp) throws Exception
    {
        return _vdb.getServerInformation(nameProp);
    }

    @Override
    public void setAutoReconnect(boolean State)
    {
        autoReconnect = State;
    }

    @Override
    public void createSession(String username, String domain, String database, String department, String loginSource) throws RemoteException, VQLException
    {
        // Validation comes first, but _executor is used without a null test, so the executor must
        // exist when this is called; the same holds for impersonateUser.
        checkValidConnection(null, _properties);
        _executor.createSession(username, domain, database, department, loginSource);
       
    }
    
    @Override
    public void impersonateUser(String userName, String department, String domainName, String database, String domain, String loginSource) throws RemoteException, VQLException
    {
        checkValidConnection(null, _properties);
        // Impersonate the user.
        _executor.impersonateUser(userName, department, domainName, database, domain, loginSource);
    }

    /**
     * Closes the session
     * @throws RemoteException
     */
    @Override
    public void closeSession() throws RemoteException
    {
        // No connection check is made here; the executor must already exist.
        _executor.closeSession();
    }

    /** 
     * @see IVDBProxy#cancel()
     */
    @Override
    public void cancel()
    {
        log.trace("Enter method cancel()");

        // A failing remote cancel is only logged. The local flag is still set below, so the
        // client-side loops in exec stop after their current result.
        try
        {
            if (_executor != null)
            {
                _executor.cancelExecution();
            }
        }
        catch (Exception e)
        {
            log.warn(e);
        }
        _cancelExecution = true;

        log.trace("Exit method cancel()");
    }

    /**
     * True only for the exact string forms of the ADMIN_TOOL and WEB_ADMIN_TOOL access interfaces.
     * exec uses this to decide whether the per-call properties travel with executeStatement.
     */
    protected static boolean isAdminTool(String accessInterface)
    {
        if (accessInterface == null)
        {
            return false;
        }
        return ConnectionConstants.AccessInterfaceType.ADMIN_TOOL.toString().equals(accessInterface)
            || ConnectionConstants.AccessInterfaceType.WEB_ADMIN_TOOL.toString().equals(accessInterface);
    }
    
    @Override
    public Object exec(String statement, Printer printer) throws VQLException
    {
        // Null properties make exec fall back to the instance queryTimeout and send no per-call
        // properties.
        return exec(statement, printer, (Properties)null);
    }
    
    @Override
    public Object exec(String statement, Printer printer, long queryTimeout) throws VQLException
    {
        // The per-call properties hold only the timeout; an admin-tool connection also forwards
        // them to executeStatement.
        Properties properties = new Properties();
        properties.put("queryTimeout", String.valueOf(queryTimeout));
        return exec(statement, printer, properties);
    }
    
    @Override
    public Object exec(String statement, Printer printer, Properties properties) throws VQLException
    {
        if (log.isDebugEnabled()) log.debug("sentence: " + statement);
        
        if ((properties == null || !properties.containsKey("database"))
            && log.isDebugEnabled())
        {
            log.debug("Executing sentence without creating a new session");
        }

        // Read only to build the error texts below, for example authentication error:
        // alice@//srv:9999/admin.
        String user = _properties.getProperty("user", "");
        String serverUrl = _properties.getProperty("serverUrl", "");
        boolean adminTool = isAdminTool(_properties.getProperty("accessInterface", ""));

        // Per-call timeout, falling back to the instance value when properties is null or its
        // value is not a number.
        final long queryTimeout = getQueryTimeout(properties);

        // Reset before use, because isFinished on this same printer decides when the loops below
        // stop and whether the end of the request is notified.
        printer.reset();

        // Cleans future in case of a previous error
        future = null;

        // Check the connection
        checkValidConnection(printer, _properties);

        // After the check, a null executor means failure. With no manager as well the connection
        // never opened; otherwise authentication was refused. Either error is returned as printer
        // output, not thrown.
        if (_executor == null)
        {
            if (_vdb == null)
            {
                return printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            }

            return printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
        }

        printer.log("Connection: established");

        // True once results are pulled with getNextResult: always in the plain path, and in the
        // optimized path only when the first reply did not finish the printer. The finally block
        // sends notifyEndRequest only in that case, so a statement answered in one reply sends no
        // extra call.
        boolean executeStatementTRPCCalled = false;

        try
        {
            printer.log("Executing statement: '" + statement + "'");

            if (statement == null)
            {
                return printer.format(new Exception("sentence cannot be null"));
            }

            long chunkTimeout = getChunkTimeout();
            long chunkSize = getChunkSize();

            if (!wanOptimizedCalls)
            {
                executeStatementTRPCCalled = true; // a chunk command is being sent
                // Negative timeouts are clamped to 0 for the submit call. The loop below tests
                // queryTimeout > 0 to choose the timed or the untimed getNextResult, so -5 submits
                // 0 and then fetches untimed.
                final long timeout = (queryTimeout > 0) ? queryTimeout : 0;
                if (adminTool)
                {
                    _executor.executeStatement(timeout, statement.getBytes(StandardCharsets.UTF_8), null, properties);
                }
                else
                {
                    _executor.executeStatement(timeout, statement.getBytes(StandardCharsets.UTF_8), null);
                }

                printer.log("Waiting for results ...");

                // Each result reaches the printer through accept. The loop ends when the printer
                // has seen the final result or cancel has set the flag. Because it is a do-while,
                // at least one result is read even if the flag was already set.
                do
                {
                    PartialResult result;
                    if (queryTimeout > 0)
                    {
                        result = _executor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                    }
                    else
                    {
                        result = _executor.getNextResult();
                    }
                    result.accept(printer);
                }
                while (!printer.isFinished() && !_cancelExecution);
            }
            else
            {
                // Here the submit call itself returns the first result, with the timeout, chunk
                // timeout and size sent along; Math.max turns a negative timeout into 0.
                Long timeout = Long.valueOf(Math.max(0, queryTimeout));
                final PartialResult firstResult;

                if (adminTool)
                {
                    firstResult = _executor.executeStatement(statement.getBytes(StandardCharsets.UTF_8), null, timeout, 
                        chunkTimeout, chunkSize, properties); 
                }
                else
                {
                    firstResult = _executor.executeStatement(statement.getBytes(StandardCharsets.UTF_8), null, timeout, 
                        chunkTimeout, chunkSize);
                }
        
                firstResult.accept(printer);

                // Further chunks always use the timed three-argument getNextResult, even when
                // queryTimeout is 0, unlike the plain path above.
                while (!printer.isFinished() && !_cancelExecution)
                {
                    executeStatementTRPCCalled = true; // a chunk command is being sent
                    PartialResult nextResult = _executor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                    nextResult.accept(printer);
                }
            }

            // Cleared even when the loop stopped because of cancel, so the next exec starts
            // uncancelled.
            _cancelExecution = false;
            return printer.getClientResult();
        }
        catch (RemoteException re)
        {
            log.warn("exec:", re);
            // Remote failures become printer output rather than exceptions; the finally block
            // below still runs.
            return printer.format(re);
        }
        finally
        {
            // Runs on success and after a RemoteException. A failed notification is only logged,
            // so it cannot replace the value being returned.
            if(printer.isFinished() && executeStatementTRPCCalled)
            {
                try
                {
                    _executor.notifyEndRequest();
                }
                catch (RemoteException re2)
                {
                    log.error("Error notifying request finalization to the server", re2);
                }
            }
        }
    }

    /** 
     * @see IVDBProxy#exec(java.util.List, com.sollalia.vdb.vdbinterface.client.printer.Printer)
     */
    @Override
    public Object exec(List<String> vqlList, Printer printer) throws VQLException
    {
        // Passes the instance properties as the connection properties of the list overload.
        return exec(_properties, vqlList, printer);
    }
    
    /** 
     * @see IVDBProxy#execDeferred(java.lang.String, com.sollalia.vdb.vdbinterface.client.printer.Printer)
     */
    @Override
    public void execDeferred(String sentence, Printer printer) throws VQLException
    {
        // Passes null parameter values. The next overload then sends null properties, which turns
        // smart connects off and keeps the instance timeout.
        execDeferred(sentence, printer, null);
    }

    /** 
     * @see IVDBProxy#execDeferred(java.lang.String, com.sollalia.vdb.vdbinterface.client.printer.Printer, java.util.Map)
     */
    @Override
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParamValues) throws VQLException
    {
        execDeferred(sentence, printer, inputParamValues, null);
    }
    
    /** 
     * @see IVDBProxy#execDeferred(java.lang.String, com.sollalia.vdb.vdbinterface.client.printer.Printer, java.util.Map, long)
     */
    @Override
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParamValues, long queryTimeout) throws VQLException
    {
        // use_smart_connects is false, so the statement is sent through the variant without the
        // properties argument; here the properties only carry this call's timeout.
        Properties properties = new Properties();
        properties.put("use_smart_connects", FALSE);
        properties.put("queryTimeout", String.valueOf(queryTimeout));
        execDeferred(sentence, printer, inputParamValues, properties);
    }
    
    /** 
     * @see IVDBProxy#execDeferred(java.lang.String, com.sollalia.vdb.vdbinterface.client.printer.Printer, java.util.Map, java.util.Properties)
     */
    @Override
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParamValues, Properties properties) throws VQLException
    {
        if (log.isDebugEnabled()) log.debug("sentence: " + sentence);

        String user = _properties.getProperty("user", "");
        String serverUrl = _properties.getProperty("serverUrl", "");
        // Chooses between the executeStatement variants that take properties and those that do
        // not; null properties give false.
        boolean useSmartConnects = useSmartConnects(properties);

        final long queryTimeout = getQueryTimeout(properties);

        printer.reset();

        // Cleans future in case of a previous error
        future = null;

        // Check the connection
        checkValidConnection(printer, _properties);

        // Unlike exec, a failure is written to the printer and the method carries on. The
        // _executor null test below then skips sending the statement.
        if (_executor == null)
        {
            if (_vdb == null)
            {
                printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            }
            else
            {
                printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
            }
        }

        printer.log("Connection: established");

        try
        {
            printer.log("Executing statement: '" + sentence + "'");

            // A null statement is skipped without any error reaching the printer.
            if (_executor != null && sentence != null)
            {
                // In the optimized path, executeStatement returns the first result and it is
                // accepted at once. In the plain path only the submission happens, and results are
                // read later with getNextResult.
                if (wanOptimizedCalls)
                {
                    if (useSmartConnects)
                    {
                        _executor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), inputParamValues, queryTimeout, getChunkTimeout(), 
                            getChunkSize(), properties).accept(printer);
                    }
                    else
                    {
                        _executor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), inputParamValues, queryTimeout, getChunkTimeout(), 
                            getChunkSize()).accept(printer);
                    }
                }
                else
                {
                    // Negative timeouts become 0 here; the optimized branch above passes
                    // queryTimeout as given.
                    final long timeout = (queryTimeout > 0) ? queryTimeout : 0;
                    if (useSmartConnects)
                    {
                        _executor.executeStatement(timeout, sentence.getBytes(StandardCharsets.UTF_8), inputParamValues, properties);
                    }
                    else
                    {
                        _executor.executeStatement(timeout, sentence.getBytes(StandardCharsets.UTF_8), inputParamValues);
                    }
                }
            }
        }
        catch (RemoteException re)
        {
            // Remote errors go to the printer and the method returns normally.
            log.warn("execDeferred:", re);
            printer.format(re);
        }
    }

    /** 
     * @see IVDBProxy#exec(java.util.Properties, java.util.List, com.sollalia.vdb.vdbinterface.client.printer.Printer)
     */
    @Override
    public Object exec(Properties properties, List<String> vqlList, Printer printer) throws VQLException
    {
        // Fills in the instance queryTimeout.
        return exec(properties, vqlList, printer, getQueryTimeout());
    }
    
    /** 
     * @see IVDBProxy#exec(java.util.Properties, java.util.List, com.sollalia.vdb.vdbinterface.client.printer.Printer, long)
     */
    @Override
    public Object exec(Properties properties, List<String> vqlList, Printer printer, long queryTimeout) throws VQLException
    {
        // Builds per-call settings with the timeout and use_smart_connects off; the caller's
        // properties are passed through as the first argument.
        Properties props = new Properties();
        props.put("queryTimeout", String.valueOf(queryTimeout));
        props.put("use_smart_connects", FALSE);
        return exec (properties, vqlList, printer, props);
    }
    
    /** 
     * @see IVDBProxy#getNextResult(com.sollalia.vdb.vdbinterface.client.printer.Printer)
     */
    @Override
    public Object getNextResult(Printer printer) throws VQLException
    {
        // Takes the chunk size from the instance settings; the next overload then adds the
        // instance query timeout.
        return getNextResult(printer, getChunkSize());
    }
    
    /**
     * @see IVDBProxy#getNextResult(com.sollalia.vdb.vdbinterface.client.printer.Printer, long)
     */
    @Override
    public Object getNextResult(Printer printer, long chunkSize) throws VQLException
    {
        return getNextResult(printer, chunkSize, getQueryTimeout());
    }
    
    /**
     * @see IVDBProxy#getNextResultWithTimeout(com.sollalia.vdb.vdbinterface.client.printer.Printer, long)
     */
    @Override
    public Object getNextResultWithTimeout(Printer printer, long timeout) throws VQLException
    {
        // Same chain, with the given timeout used in place of the instance one.
        return getNextResult(printer, getChunkSize(), timeout);
    }
    
    /** 
     * @see IVDBProxy#getNextResult(com.sollalia.vdb.vdbinterface.client.printer.Printer, long, long)
     */
    @Override
    public Object getNextResult(Printer printer, final long chunkSize, final long timeout) throws VQLException
    {
        PartialResult nextResult = null;
        final long chunkTimeout = getChunkTimeout();

        try
        {
            try
            {
                // A pending prefetch takes priority over a new request. A null or EmptyResult
                // prefetched value means nothing usable arrived, so a fresh fetch is made.
                boolean obtainNewResult = true;
                if (future != null)
                {
                    try
                    {
                        // Blocks until the background fetch ends. Clearing future right after lets
                        // the next call issue its own request.
                        nextResult = future.get();
                        // Cleans future for next calls
                        future = null;
                        obtainNewResult = nextResult == null || nextResult instanceof EmptyResult;

                        // The task returns null on RemoteException and stores the exception, so a
                        // stored failure is rethrown here after the null result has been noted.
                        if (exception != null)
                        {
                            throw exception;
                        }
                    }
                    catch (ExecutionException e)
                    {
                        // Unwraps the task's own exception, such as a runtime failure inside
                        // obtainResult. It reaches the Throwable handler below and is turned into
                        // a plain Exception carrying its message.
                        throw e.getCause();
                    }
                    finally
                    {
                        // Cleans exception for next calls
                        exception = null;
                    }
                }

                if (obtainNewResult)
                {
                    nextResult = obtainResult(timeout, chunkTimeout, chunkSize);
                }
            }
            catch (RemoteException re)
            {
                // Remote failures, whether from the prefetch or a direct fetch, are formatted into
                // the printer and returned; the outer finally still checks for completion.
                log.warn("getNextResult:", re);
                return printer.format(re);
            }
            catch (Throwable t)
            {
                log.error("getNextResult:", t);
                return printer.format(new Exception(t.getMessage()));
            }

            // Prefetch only in optimized mode, and only after a ChunkResult whose decorator chain
            // holds no end or error result, because those finish the request. For example, a chunk
            // decorating an EndResult starts no task.
            if (this.wanOptimized && (nextResult instanceof ChunkResult) && !containsEndOrErrorResult(nextResult))
            {
                // The task reuses this call's timeout, chunk timeout and chunk size, and runs on
                // the shared pool while the printer handles the current chunk.
                future = threadPoolExecutor.submit(new Callable<PartialResult>()
                {
                    @Override
                    public PartialResult call()
                    {
                        try
                        {
                            return obtainResult(timeout, chunkTimeout, chunkSize);
                        }
                        catch (RemoteException e)
                        {
                            exception = e;
                            return null;
                        }
                    }
                });
            }

            // Accepted after the prefetch has been started, so fetching the next chunk overlaps
            // with the printer's work on this one.
            nextResult.accept(printer);
        }
        finally
        {
            // When the printer has the final result, any pending prefetch is dropped without being
            // cancelled, and the server is told the request ended.
            if(printer.isFinished())
            {
                try
                {
                    future = null;
                    _executor.notifyEndRequest();
                }
                catch (RemoteException re2)
                {
                    log.error("Error notifying request finalization to the server", re2);
                }
            }
        }

        return printer.getClientResult();
    }

    /**
     * Walks the decorator chain through getDecorated. A ChunkResult wrapping an ErrorResult gives
     * true; a chain whose last decorated value is null without meeting either type gives false.
     */
    public static boolean containsEndOrErrorResult(PartialResult result)
    {
        if (result instanceof EndResult || (result instanceof ErrorResult))
        {
            return true;
        }
        else if (result.getDecorated() != null)
        {
            return containsEndOrErrorResult(result.getDecorated());
        }
        return false;
    }

    /**
     * A positive timeout picks the timed executor call, which carries chunk timeout and size.
     * Otherwise the untimed call is used, and chunkTimeout and chunkSize are not sent.
     */
    private PartialResult obtainResult(final long timeout, final long chunkTimeout, final long chunkSize) throws RemoteException
    {
        PartialResult nextResult;
        if (timeout > 0)
        {
            nextResult = _executor.getNextResult(timeout, chunkTimeout, chunkSize);
        }
        else
        {
            nextResult = _executor.getNextResult();
        }
        return nextResult;
    }

    protected abstract IConnectionResultData doIVDBManagerOpen (IVDBManager vdbManager, Properties props) throws VDBServerException, RemoteException;

    /**
     * open a client connection, optionally forcing a new connection
     * @param forceReconnect boolean enables to force a new connection
     * @return {@link IConnectionResultData}
     * @throws VQLException
     */
    protected abstract IConnectionResultData openClientConnection(boolean forceReconnect) throws VQLException;

    /**
     * open a connection with the given properties and allows to force a new connection.
     * @param forceReconnect boolean enables to force a new connection
     * @return {@link IConnectionResultData}
     * @throws VQLException
     */
    protected abstract IConnectionResultData openConnection(Properties props, boolean forceReconnect) throws VQLException;

    /**
     * open a client connection without forcing a new connection
     * @return {@link IConnectionResultData}
     * @throws VQLException
     */
    protected final IConnectionResultData openClientConnection() throws VQLException
    {
        return openClientConnection(false);
    }

    /**
     * Called with a null printer by the session and parameter methods, and with the caller's
     * printer by exec and execDeferred; callers here only test _executor for null afterwards.
     */
    protected abstract void checkValidConnection(Printer printer, Properties props) throws VQLException;

    /**
     * Copies into a new Properties only the fields the server open needs, so other client settings
     * are not sent. Authentication is chosen in this order: Kerberos, SAML, OAuth2, DND token,
     * then plain user and password. Only the first one enabled is applied.
     */
    protected Properties getProperties(Properties props, String database, String user) throws VDBServerException, RemoteException, VQLException
    {
        Properties properties = new Properties();
    
        String password = props.getProperty("password");
        String userAgent = props.getProperty("userAgent", "");
        String clientIp = props.getProperty("clientIp", "");
        String intermediateClientIp = props.getProperty("intermediateClientIp", "");
        String accessInterface = props.getProperty("accessInterface", "");
        String webServiceDatabase = props.getProperty("webServiceDatabase", "");
        String webServiceName = props.getProperty("webServiceName", "");
        String describeNationalCharTypesAsBasicTypes = props.getProperty("describeNationalCharTypesAsBasicTypes", "");

        if (database != null)
        {
            properties.setProperty("database", database);
        }

        // With Kerberos no user or password is copied; the server receives only the token and the
        // flag.
        if (Boolean.parseBoolean(props.getProperty("useKerberos", "false")))
        {
            String kerberosClientToken = props.getProperty("KRBClientToken");
            // If a user token is not given, perform a Kerberos authentication on the client with
            // the given credentials
            if (StringUtils.isEmpty(kerberosClientToken))
            {
                // A missing principal is asked from the server through _vdb and written back into
                // the caller's props. authenticateUsertoKerberos then reads it there, and later
                // calls reuse it.
                if (StringUtils.isEmpty(props.getProperty("serverPrincipal")))
                {
                    String serverKerberosPrincipal = _vdb.getServerKerberosPrincipal();
                    if (StringUtils.isNotEmpty(serverKerberosPrincipal))
                    {
                        props.setProperty("serverPrincipal", serverKerberosPrincipal);
                    }
                    else
                    {
                        throw new VQLException("Kerberos Server Principal not found in the configuration");
                    }
                }
                kerberosClientToken = authenticateUsertoKerberos(props);
            }
            // Send user token to server instead of user and credentials
            properties.setProperty("KRBClientToken", kerberosClientToken);
            properties.setProperty("useKerberos", String.valueOf(true));
        }
        else if (Boolean.parseBoolean(props.getProperty("useSAML", "false")))
        {
            properties.setProperty("useSAML", "true");
            // SAMLResponse must be present: Properties extends Hashtable, which rejects a null
            // value with NullPointerException. The same holds for accessToken and dndToken below.
            properties.setProperty("SAMLResponse", props.getProperty("SAMLResponse"));
            String spEntityId = props.getProperty("spEntityId");
            if (spEntityId != null)
            {
                properties.setProperty("spEntityId", spEntityId);
            }
            String assertionConsumerURL = props.getProperty("assertionConsumerURL");
            if (assertionConsumerURL != null)
            {
                properties.setProperty("assertionConsumerURL", assertionConsumerURL);
            }
        }
        else if (Boolean.parseBoolean(props.getProperty("useOAuth2", "false")))
        {
            properties.setProperty("useOAuth2", "true");
            properties.setProperty("accessToken", props.getProperty("accessToken"));
        }
        else if (Boolean.parseBoolean(props.getProperty("useDndToken", "false")))
        {
            properties.setProperty("useDndToken", "true");
            properties.setProperty("dndToken", props.getProperty("dndToken"));
        }
        else
        {
            // Only this fallback sends user and password; a null value is skipped rather than
            // stored.
            if (user != null)
            {
                properties.setProperty("user", user);
            }
    
            if (password != null)
            {
                properties.setProperty("password", password);
            }
        }
    
        // If no accessInterface is set default to VDP
        if(StringUtils.isNotEmpty(accessInterface))
        {
            properties.setProperty("accessInterface", accessInterface);
        }
        else
        {
            properties.setProperty("accessInterface", ConnectionConstants.AccessInterfaceType.VDP.getName());
        }

        // Optional client details are copied only when non-empty, so blank strings never reach the
        // server.
        if (StringUtils.isNotEmpty(clientIp))
        {
            properties.setProperty("clientIp", clientIp);
        }
        if (StringUtils.isNotEmpty(intermediateClientIp))
        {
            properties.setProperty("intermediateClientIp", intermediateClientIp);
        }

        if (StringUtils.isNotEmpty(webServiceDatabase))
        {
            properties.setProperty("webServiceDatabase", webServiceDatabase);
        }

        if (StringUtils.isNotEmpty(webServiceName))
        {
            properties.setProperty("webServiceName", webServiceName);
        }

        if (StringUtils.isNotEmpty(userAgent))
        {
            properties.setProperty("userAgent", userAgent);
        }
        
        if(StringUtils.isNotEmpty(describeNationalCharTypesAsBasicTypes))
        {
        	properties.setProperty("describeNationalCharTypesAsBasicTypes", describeNationalCharTypesAsBasicTypes);
        }

        if (Boolean.parseBoolean(props.getProperty("noAuth", "false")))
        {
                properties.setProperty("noAuth", "true");
        }

        // wanOptimized implies compression, but an explicit compress value read next overrides it:
        // wanOptimized=true with compress=false sends compress=false.
        if (Boolean.parseBoolean(props.getProperty("wanOptimized")))
        {
            properties.setProperty("wanOptimized", "true");
            properties.setProperty("compress", "true");
        }

        String compress = props.getProperty("compress");

        if (StringUtils.isNotEmpty(compress))
        {
            properties.setProperty("compress", compress);
        }

        String connectionResultData = props.getProperty("connectionResultData");
        if (StringUtils.isNotEmpty(connectionResultData))
        {
            properties.setProperty("connectionResultData", connectionResultData);
        }

        return properties;
    }

    /**
     * Maps the subtypes of authentication errors to numeric codes. Any other type, a null
     * subtype or a subtype not listed gives ErrorCodes.UNKNOWN.
     */
    protected static int getSubTypeExcepctionErrorCode(VDBServerException vdbServerException)
    {
        int errorCode;
        if (vdbServerException.getType() == VDBServerException.AUTHENTICATION)
        {
            if (vdbServerException.getSubType() == null)
            {
                return ErrorCodes.UNKNOWN;
            }
            switch (vdbServerException.getSubType())
            {
                case AUTHENTICATION_DATABASE_NOT_FOUND:
                    errorCode = ErrorCodes.AUTHENTICATION_DATABASE_NOT_FOUND;
                    break;
                case AUTHENTICATION_INSUFFICIENT_PRIVILEGES:
                    errorCode = ErrorCodes.AUTHENTICATION_DATABASE_INSUFFICIENT_PRIVILEGES;
                    break;
                case AUTHENTICATION_USER_NOT_FOUND:
                    errorCode = ErrorCodes.AUTHENTICATION_USER_NOT_FOUND;
                    break;
                case AUTHENTICATION_INVALID_PASSWORD:
                    errorCode = ErrorCodes.AUTHENTICATION_INVALID_PASSWORD;
                    break;
                case AUTHENTICATION_SAML_EXPIRED:
                    errorCode = ErrorCodes.AUTHENTICATION_SAML_EXPIRED;
                    break;
                case AUTHENTICATION_SAML_TOO_OLD:
                    errorCode = ErrorCodes.AUTHENTICATION_SAML_TOO_OLD;
                    break;
                case AUTHENTICATION_METHOD_NOT_CONFIGURED:
                    errorCode = ErrorCodes.AUTHENTICATION_METHOD_NOT_CONFIGURED;
                    break;
                // An unsupported-version subtype is reported as a failure to connect rather than
                // as an authentication code.
                case UNSUPPORTED_SOLLALIA_VERSION:
                    errorCode = ErrorCodes.UNABLE_TO_CONNECT;
                    break;
                default:
                    errorCode = ErrorCodes.UNKNOWN;
                    break;
            }
        }
        else
        {
            errorCode = ErrorCodes.UNKNOWN;
        }
        return errorCode;
    }

    /**
     * Obtains a Base64 encoded Kerberos client token for the server principal in the given properties
     * @param properties
     * @return the client token
     */
    public static String authenticateUsertoKerberos(Properties properties) throws VQLException
    {
        if (properties == null)
        {
            throw new VQLException("No values given to authenticate the user with Kerberos");
        }
        KerberosOptions options = new KerberosOptions(properties, null);

        String serverPrincipal = properties.getProperty("serverPrincipal");

        if (serverPrincipal == null)
        {
            throw new VQLException("Kerberos Server Principal not found in the configuration");
        }
        Subject subject = null;

        // No credentials means no password, no keytab, no ticket cache and no Subject bound to the
        // current access control context.
        boolean noCredentials = StringUtils.isEmpty(options.getUserPassword())
            && !options.isUseKeyTab()
            && StringUtils.isEmpty(options.getTicketCacheName())
            && Subject.getSubject(AccessController.getContext()) == null;

        // If no credentials are given, try to obtain the service ticket through SSPI
        if (KerberosSspiUtil.isSSPIEnabled() && noCredentials)
        {
            String ticket = KerberosSspiUtil.getServiceTicketSSPI(serverPrincipal);
            
            // An empty ticket falls through to the regular Kerberos login below instead of being
            // returned.
            if(!ticket.isEmpty())
            {
                return ticket;
            }
        }

        try
        {
            // Authenticate only if there is no Subject in the current context
            // and no user GSS credential
            if ((Subject.getSubject(AccessController.getContext()) == null) && (options.getUserGSSCredential() == null))
            {
                // subject stays null when a Subject or a GSS credential already exists, and
                // getClientToken receives it that way.
                subject = KerberosUtil.authenticate(null, options);
            }
            // The raw token bytes are Base64 encoded so the token can travel as the KRBClientToken
            // string property built in getProperties.
            return new String(Base64.encodeBase64(KerberosUtil.getClientToken(subject, serverPrincipal, options.getUserGSSCredential())));
        }
        catch (PrivilegedActionException e)
        {
            // Only PrivilegedActionException is wrapped; the message of its inner exception
            // becomes the VQLException text.
            log.error("Error authenticating client with kerberos: ", e.getException());
            throw new VQLException("Error authenticating client with kerberos: " + e.getException().getMessage());
        }
    }

    /** 
     * @see IVDBProxy#test()
     */
    @Override
    public void test() throws VQLException
    {
        log.trace("Enter method test()");

        boolean correct = false;
        try
        {
            // Without an executor the test fails with Connection closed; a ping failure is
            // converted by processRemoteException.
            if (_executor != null)
            {
                _executor.ping();
                correct = true;
            }
        }
        catch (Exception e)
        {
            throw processRemoteException(e);
        }
        if (!correct)
        {
            throw new VQLException("Connection closed");
        }

        log.trace("Exit method test()");
    }

    protected static VQLException processRemoteException(Exception e)
    {
        // For a RemoteException the message of its direct cause is used when there is one, going
        // down one level only; other exceptions keep their own message.
        Throwable throwable = e;
        if (e instanceof RemoteException)
        {
            if (e.getCause() != null)
            {
                throwable = e.getCause();
            }
        }
        return new VQLException(throwable.getMessage());
    }

    @Override
    public String getUserName()
    {
        return _properties.getProperty("user", "");
    }

    @Override
    public void setUserName(String userName)
    {
        // _change is set even when userName is null and nothing is stored; the same holds for the
        // password and URL setters.
        _change = true;
        if (userName != null)
        {
            _properties.setProperty("user", userName);
        }
    }

    @Override
    public String getUserPwd()
    {
        return _properties.getProperty("password", "");
    }

    @Override
    public void setUserPwd(String userPwd)
    {
        _change = true;
        if (userPwd != null)
        {
            _properties.setProperty("password", userPwd);
        }
    }

    @Override
    public String getDbURI()
    {
        return _properties.getProperty("serverUrl", "");
    }

    @Override
    public void setDbURI(String dbURI)
    {
        _change = true;
        if (dbURI != null)
        {
            // Stored under serverUrl, the key exec also reads for its error messages.
            _properties.setProperty("serverUrl", dbURI);
        }
    }

    protected boolean useSmartConnects(Properties props)
    {
        // Null props give false, while props without the key give true through the default. Any
        // value other than a case-insensitive true gives false.
        if (props == null)
        {
            return false;
            
        }
        try
        {
            return Boolean.parseBoolean(props.getProperty("use_smart_connects", "true"));
        }
        catch (Exception e)
        {
            return true;
        }
        
    }
    
    protected long getQueryTimeout(Properties props)
    {
        // The per-call value comes first. Null props, a missing key (parseLong of null) or bad
        // text all fall back to the instance setting, so queryTimeout=abc yields
        // getQueryTimeout().
        if (props == null)
        {
            return getQueryTimeout();
            
        }
        try
        {
            return Long.parseLong(props.getProperty("queryTimeout"));
        }
        catch(Exception e)
        {
            return getQueryTimeout();
        }
    }
    
    /** 
     * @see IVDBProxy#getQueryTimeout()
     */
    @Override
    public long getQueryTimeout()
    {
        try
        {
            // Normally parseable because the constructor wrote a default. The fallback covers a
            // value changed later directly in the shared Properties.
            return Long.parseLong(_properties.getProperty("queryTimeout"));
        }
        catch(NumberFormatException e)
        {
            return DEFAULT_QUERY_TIMEOUT;
        }
    }

    /** 
     * @see IVDBProxy#setQueryTimeout(long)
     */
    @Override
    public void setQueryTimeout(long queryTimeout)
    {
        // Stored as text so the getters and the constructor defaults share one form; no range
        // check is made, so 0 or a negative value is kept as given. The chunk setters below work
        // the same way.
        _properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
    }

    /** 
     * @see IVDBProxy#getChunkTimeout()
     */
    @Override
    public long getChunkTimeout()
    {
        try
        {
            return Long.parseLong(_properties.getProperty("chunkTimeout"));
        }
        catch(NumberFormatException e)
        {
            return DEFAULT_CHUNK_TIMEOUT;
        }
    }

    /** 
     * @see IVDBProxy#setChunkTimeout(long)
     */
    @Override
    public void setChunkTimeout(long chunkTimeout)
    {
        _properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
    }

    /** 
     * @see IVDBProxy#getChunkSize()
     */
    @Override
    public long getChunkSize()
    {
        try
        {
            return Long.parseLong(_properties.getProperty("chunkSize"));
        }
        catch(NumberFormatException e)
        {
            return DEFAULT_CHUNK_SIZE;
        }
    }

    /** 
     * @see IVDBProxy#setChunkSize(long)
     */
    @Override
    public void setChunkSize(long chunkSize)
    {
        _properties.setProperty("chunkSize", String.valueOf(chunkSize));
    }
    
    @Override
    public void setParameter(String key, String value) throws Exception
    {
        // The parameter and configuration methods below share one shape: validate, then call the
        // executor, or throw an unchecked Connection error when it is null.
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            _executor.setParameter(key, value);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public void setParameters(Map<String, String> parameters) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            _executor.setParameters(parameters);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }
    
    @Override
    public Map<String, String> getConfiguration() throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            return _executor.getConfiguration();
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public Map<String, String> getConfigurationParametersParametersByPrefix(String prefix) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            return _executor.getConfigurationParametersByPrefix(prefix);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            _executor.setConfiguration(configuration);
            // Changing server configuration marks the proxy as changed, as the parameter removers
            // below do; reads and setParameter leave _change alone.
            this._change = true;
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }        

    @Override
    public void removeParameter(String key) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            _executor.removeParameter(key);
            this._change = true;
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public void removeParameters(List<String> keys) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            _executor.removeParameters(keys);
            this._change = true;
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public String getParameter(String key) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            return _executor.getParameter(key);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    @Override
    public Map<String,String> getParameter(List<String> keys) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            return _executor.getParameter(keys);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }
    
    @Override
    public Map<String,String> getOptionalParameter(List<String> keys) throws Exception
    {
        checkValidConnection(null, _properties);
        if (_executor != null)
        {
            return _executor.getOptionalParameter(keys);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }
    
    /**
     * @see IVDBProxy#getProgressInfo()
     */
    @Override
    public ProgressInfo getProgressInfo() throws Exception
    {
        // No connection check here: with no executor the state is reported as UNKNOWN instead of
        // failing.
        if (_executor != null)
        {
            return _executor.getProgressInfo();
        }
        else
        {
            return new ProgressInfo(State.UNKNOWN);
        }
    }
    
    @Override
    public State getProgressInfoState() throws Exception
    {
        if (_executor != null)
        {
            return _executor.getProgressInfo().getState();
        }
        else
        {
            return State.UNKNOWN;
        }
    }
    
    @Override
    public CompositeDataSupport[] getActiveRequestList(final int limit, final String user) throws Exception
    {
        // Unlike the parameter methods, this method and cancelRequest skip checkValidConnection
        // and use the executor as it stands.
        if (_executor != null)
        {
            return _executor.getActiveRequestList(limit, user);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }

    }
    
    @Override
    public String cancelRequest(long id) throws Exception
    {
        if (_executor != null)
        {
            return _executor.cancelRequest(id);
        }
        else
        {
            throw new RuntimeException("Connection error");
        }
    }

    /**
     * Returns the server URL from a URL String
     * @param url the URL String
     * @return the server URL, or the given String if it is malformed
     */
    public static String getServerURL(String url)
    {
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("getDatabaseFromURL - url: " + url);
            }

            // Rebuilds the URL from the host, the original port text and the fixed path VQLServer,
            // dropping any database path: //srv:9999/admin becomes //srv:9999/VQLServer. A URL
            // that does not match, including null, is returned unchanged.
            Matcher matcher = urlPattern.matcher(url);

            if (matcher.matches())
            {
                String hostName = matcher.group(1);
                String port = matcher.group(2);

                if (log.isDebugEnabled())
                {
                    log.debug("getDatabaseFromURL - host: " + hostName);
                    log.debug("getDatabaseFromURL - port: " + (port != null ? port : "<none>"));
                }

                StringBuilder sb = new StringBuilder();

                sb.append("//").append(hostName);

                if (port != null)
                {
                    // port still holds its leading colon, so it is appended as it is.
                    sb.append(port);
                }

                sb.append("/").append("VQLServer");

                if (log.isDebugEnabled())
                {
                    log.debug("getServerURI - server url:" + sb);
                }

                return sb.toString();
            }
            else
            {
                log.warn("getDatabaseFromURL: Malformed URL");
            }
        }
        catch (Exception e)
        {
            log.warn("getServerURI: Malformed URL", e);
        }
        return url;
    }

    /**
     * Gets a database from a URL String
     * @param url
     * @return
     */
    public static String getURLDatabase(String url)
    {
        return getURLDatabase(url, false);
    }

    /**
     * Returns whether the URL has to be encoded for the given user agent
     * 
     * @param userAgent
     * @return
     */
    public static boolean encodeUrlForUserAgent(String userAgent)
    {
        // Null counts as a user agent that needs encoding; only the exact, case-sensitive
        // AdminTool string returns false.
        if (userAgent == null)
        {
            return true;
        }

        // no encoding for the AdminTool user agent
        return !"Sollalia-VDP-AdminTool".equals(userAgent);
    }
    
    /**
     * Gets a database from a URL String. The flag to proceed
     * decoding the database name must be set.
     * @param url
     * @param decode whether the database name has to be URL decoded
     * @return
     */
    public static String getURLDatabase(String url, boolean decode)
    {
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("getURLDatabase - url: " + url);
            }
            // With decode, the query-aware pattern is tried first so a trailing ?query is left out
            // of the database name. If it does not match, urlPattern is used and decoding is
            // turned off. For example, //srv/my%20db?x=1 gives my db.
            boolean decodeDatabase = decode;
            Matcher matcher;             
            if(decodeDatabase)
            {
                matcher =  URL_WITH_PARAMS_REGEXP.matcher(url);
                // groupCount reports the groups declared in the pattern (5 here, 3 for
                // urlPattern), so matches() is what decides; the same applies to the test below.
                if(!matcher.matches() || matcher.groupCount()<3)
                {
                    matcher = urlPattern.matcher(url);
                    decodeDatabase = false;
                }
            }
            else
            {
                // Without decode the whole path is group 3, query included: //srv/db?x=1 gives
                // db?x=1.
                matcher = urlPattern.matcher(url);
            }   
            

            if (matcher.matches() && matcher.groupCount()>= 3)
            {
                String hostName = matcher.group(1);
                String port = matcher.group(2);
                String database = matcher.group(3);
                
                if(decodeDatabase && database != null)
                {
                    // URLDecoder also turns + into a space, so a literal plus in a name must
                    // arrive as %2B.
                    database = URLDecoder.decode(database, "UTF-8");
                }
                

                if (log.isDebugEnabled())
                {
                    log.debug("getURLDatabase - host: " + hostName);
                    log.debug("getURLDatabase - port: " + (port != null ? port : "<none>"));
                    log.debug("getURLDatabase - database: " + (database != null ? database : "<none>"));
                }
                return database;
            }
            else
            {
                log.warn("getURLDatabase: Malformed URL");
            }
        }
        catch (Exception e)
        {
            log.warn("getURLDatabase: Malformed URL", e);
        }
        return null;
    }

    @Override
    public void resetExecution()
    {
        // Clears only the cancel flag; a pending prefetch in future is left in place.
        _cancelExecution = false;
    }

    /**
     * @return the asynchronousClose property used to check whether to make a synchronous or asynchronous close
     */
    protected boolean isAsynchronousClosing()
    {
        // Only the exact lowercase value true enables it; TRUE or a missing key both mean
        // synchronous closing.
        return _properties != null && "true".equals(_properties.getProperty("asynchronousClose"));
    }
    
    /**
     * Gets the IP/host name of the server from an URL String
     * @param url contains the hostname
     * @return string with the hostname
     */
    public static String getURLHostname(String url)
    {
        String hostname = null;
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("getURLHostname - url: " + url);
            }
            // Returns group 1 of urlPattern, e.g. srv for //srv:9999/admin, or null when the URL
            // does not match or is null.
            Matcher matcher = urlPattern.matcher(url);

            if (matcher.matches())
            {
                hostname = matcher.group(1);

                if (log.isDebugEnabled())
                {
                    log.debug("getURLHostname - host: " + hostname);
                }

                return hostname;
            }
            else
            {
                log.warn("getURLHostname: Malformed URL");
            }
        }
        catch (Exception e)
        {
            log.warn("getURLHostname: Malformed URL", e);
        }
        return hostname;
    }

    protected static final String CONNECTION_ERROR = "Connection error: ";
    protected static final String GENERIC_CONNECTION_ERROR_MSG = "Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.";

    /**
     * Get error message based on exception type
     * @param ve
     * @return error message
     */
    protected static String getErrorMessage(VDBServerException ve)
    {
        final String msg;
        
        // Type codes 0, 1 and 2 get the authentication, license and connection prefixes; any other
        // code is labelled internal. Type 2 with message timeout gives Connection error: timeout.
        switch (ve.getType())
        {
            case 0:
            {
                msg = "authentication error: ";
                break;
            }
            case 1:
            {
                msg = "license error: ";
                break;
            }
            case 2:
            {
                msg = CONNECTION_ERROR;
                break;
            }
            default:
            {
                msg = "internal error: ";
                break;
            }
        }
        return msg + ve.getMessage();
    }

    private static boolean isWanAccessInterface(String accessInterface)
    {
        // Used only by the constructor when wanOptimizedCalls is absent. The comparison ignores
        // case, and null gives false.
        if(accessInterface == null)
        {
            return false;
        }
        else if ("JDBC".equalsIgnoreCase(accessInterface))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static Set<String> getParamsToEscape()
    {
        // Returns the shared unmodifiable set itself, so callers cannot add or remove names.
        return paramsToEscape;
    }

}
