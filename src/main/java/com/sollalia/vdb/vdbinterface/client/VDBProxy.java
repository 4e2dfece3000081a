/*
 * Client side of a connection to the server. It builds a transport, plain or TLS, from connection
 * properties, gets a remote manager object, opens a session whose executor runs statements,
 * streams partial results into a printer, and tears everything down again. openConnection drives
 * the path buildModules, createRemoteProxy, ping, doIVDBManagerOpen, and stores the manager in
 * _vdb, the executor in _executor and the transport in connectionModules. exec always goes through
 * checkValidConnection first, which pings the executor or, when _change is set or no executor
 * exists, destroys and reopens synchronously. The static helpers build a throwaway proxy, stop
 * after the ping with only the remote object, make one remote call and close it in a finally
 * block.
 */
package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.ModulesManager;
import com.sollalia.internal.o.a.r.TimeoutException;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;
import com.sollalia.internal.o.a.r.logging.SollaliaAsyncRMILoggingConfigurator;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.security.TlsConfigFileUtil;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.net.ssl.SSLHandshakeException;

/**
 * Represents an connection to a VDBServer. Operations to interact with an VDBServer are provided,
 * not in the connection object itself, but in separated dedicated executor
 * objects.
 */
public class VDBProxy extends AbstractVDBProxy {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(VDBProxy.class.getName());



	/**
	 * Client ID
	 */
	private UUID clientSideId;

	/**
	 * Modules for establishing a connection
	 */
	private Modules connectionModules = null;



	/**
	 * Class constructor
	 *
	 * @param properties Connection properties
	 */
	protected VDBProxy(Properties properties) {
		super(properties);
		// A fresh random id for each proxy. It is passed to every createRemoteProxy call and to
		// every modules shutdown in this class, so one proxy always uses the same id for both.
		clientSideId = UUID.randomUUID();
	}



	/**
	 * Opens a server session on a manager that has already answered a ping. Admin-tool clients, as
	 * judged from "accessInterface", get the extended open, whose payload is decompressed. Other
	 * clients get the plain open result, wrapped with a null second part. A VDBServerException
	 * passes through unchanged. A RemoteException whose message reports an unknown or unsupported
	 * method becomes a version-mismatch VDBServerException. Any other RemoteException is rethrown
	 * as is.
	 */
	@Override
    protected IConnectionResultData doIVDBManagerOpen(IVDBManager vdb, Properties properties)
        throws VDBServerException, RemoteException {
		try {
		    final IConnectionResultData connectionResultData;
			// Null properties skip the admin check and take the plain open.
			if (properties != null && isAdminTool(properties.getProperty("accessInterface"))) {
				connectionResultData = vdb.open80Extended(properties).decompress();
			} else {
				connectionResultData = new ConnectionResultData(vdb.open80(properties), null);
			}
			// Guards against a null from either open call, so callers that go on to use
			// getExecutor get an exception instead of a null result.
			if (connectionResultData == null) {
				throw new VDBServerException(VDBServerException.CONNECTION,
					                            VDBServerException.ExceptionSubType.UNKNOWN_ERROR,
					                            "Error getting the data to initialize the client");
			} else {
			    return connectionResultData;
			}
		} catch (VDBServerException vdbe) {
			throw vdbe;
		} catch (RemoteException rvdbe){
			// The message must be non-null and contain one of the two method-not-found texts. A
			// RemoteException with no message falls to the else branch and is rethrown unchanged.
			if ((rvdbe.getMessage() != null) && (rvdbe.getMessage().contains(
					"unrecognized method hash: method not supported by remote object") || 
					rvdbe.getMessage().contains("Unknown method id"))) {
				throw new VDBServerException(VDBServerException.CONNECTION,
			            VDBServerException.ExceptionSubType.UNSUPPORTED_SOLLALIA_VERSION,
			            "Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n"
			            + "Trying to connect to an unsupported Sollalia version");
			} else {
				throw rvdbe;
			}
		}
	}



	/**
	 * Reopens with the properties captured at construction. Null properties raise a VQLException
	 * before any network work.
	 */
	@Override
	protected IConnectionResultData openClientConnection(boolean disableFirstConnectionWithoutSSL)  throws VQLException {

	    log.trace("Enter method openClientConnection()");

		if (_properties != null) {
			return openConnection(_properties, disableFirstConnectionWithoutSSL);
		} else {
			throw new VQLException("No values given for create a client connection");
		}
	}

    /**
     * Makes up to two connection attempts, plain and then TLS, as the "ssl" property allows. On
     * success it returns the open result with _vdb and _executor set. When
     * disableFirstConnectionWithoutSSL is true it returns null right after a successful ping,
     * without opening a session. Failures mostly leave as a VQLException carrying the
     * connection-error text. An interruption or unknown host in the plain attempt, and a
     * plain-attempt runtime failure that rules out TLS, leave as runtime exceptions.
     */
    @Override
    protected IConnectionResultData openConnection(Properties properties, boolean disableFirstConnectionWithoutSSL) throws VQLException {
        
        log.trace("Enter method openConnection(Properties, boolean)");

        if (properties == null) {
            throw new VQLException("No values given for open a connection");
        }
        final String dataSourceURL = properties.getProperty("serverUrl");
        final String database = getURLDatabase(dataSourceURL, encodeUrlForUserAgent(properties.getProperty("userAgent")));
        final String user = properties.getProperty("user");
        final String ssl = properties.getProperty("ssl");
        boolean obtainedExecutor = false;
        // DEFAULT_PORT is used when the URL carries no port.
        int port = Integer.parseInt(DEFAULT_PORT);
        if (log.isDebugEnabled()) {
            log.debug("openClientConnection(Properties) " + clientSideId);
        }
        // Clearing _executor makes the connection count as closed until a session opens. Resetting
        // _change here is what ends the reopen cycle that checkValidConnection starts.
        _vdb = null;
        _executor = null;
        _change = false;

        // Records a failure from the plain attempt, or from the TLS attempt. It decides whether
        // TLS runs, which error the final checks report, and it keeps the first failure when both
        // attempts fail.
        RuntimeException exceptionOccurred = null;
        try {
            final String hostname = getURLHostname(dataSourceURL);
            String portString = getURLPort(dataSourceURL);
            if (portString != null) {
                port = Integer.parseInt(portString);
            }
            if (log.isTraceEnabled()) {
                log.trace("using hostname: " + hostname);
                log.trace("using port: " + port);

            }

            // How "ssl" sets the attempts. "true" skips the plain attempt and goes straight to
            // TLS. "false" makes plain the only attempt. Null or any other value tries plain
            // first, and TLS only if plain fails. Example: ssl="false" gives firstTrySSL=true and
            // secondTrySSL=false.
            boolean firstTrySSL = true;
            boolean secondTrySSL = true;
            if (ssl != null) {
                if ("true".equals(ssl)) {
                    firstTrySSL = false;
                } else if ("false".equals(ssl)) {
                    secondTrySSL = false;
                }
            }

            if (firstTrySSL) {
                boolean errorFirstConnection = false;

                try {
                    log.trace("Trying no ssl connection...");
                    // No ssl connection (first connection)
                    connectionModules = buildModules(hostname, port, properties, tlsConnectionProperties, false);
                    // The proxy is assigned before the ping. A failed ping therefore leaves _vdb
                    // non-null, and the finally block below uses that to decide whether the
                    // modules need a shutdown.
                    _vdb = (IVDBManager) connectionModules.getExporter().createRemoteProxy(
                        IVDBManager.class, hostname, port, clientSideId);
                    // Only a successful ping counts as a working plain link. Creating the proxy
                    // alone sets neither secondTrySSL nor the early return.
                    _vdb.ping();
                    secondTrySSL = false;  // no need to try the SSL connection
                    log.trace("Obtained interface");
                    // In remote-object-only mode the caller wanted nothing beyond the pinged
                    // manager, so no session is opened and _executor stays null.
                    if (disableFirstConnectionWithoutSSL) {
                        if (log.isTraceEnabled()) {
                            log.trace("Only obtaining remote object, not executor");
                        }
                        return null;
                    }
                } catch (ConfigurationException ce) {
                    // Configuration and other runtime failures are recorded rather than thrown, so
                    // the TLS attempt can still run. The more specific ConfigurationException
                    // clause has to come before the general RuntimeException one.
                    errorFirstConnection = true;
                    exceptionOccurred = ce;
                    log.debug("Configuration exception while trying no ssl connection", ce);
                } catch (RuntimeException re) {
                    errorFirstConnection = true;
                    exceptionOccurred = re;
                    log.debug("Exception while trying no ssl connection", re);
                } catch (InterruptedException ie) {
                    // Interruption restores the thread's interrupt flag before aborting.
                    // Interruption and unknown host leave as unchecked exceptions that the outer
                    // catches do not convert. A RemoteException goes to the outer handler. None of
                    // these three falls back to TLS.
                    errorFirstConnection = true;
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Connection interrupted", ie);
                } catch (UnknownHostException uhe) {
                    errorFirstConnection = true;
                    throw new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" 
                            + "Unknown host", uhe);
                } catch (RemoteException re) {
                    errorFirstConnection = true;
                    throw re;
                } finally {
                    // Close resources if error is detected 
                    if (errorFirstConnection) {
                        // The shutdown runs only if the proxy was created. If buildModules itself
                        // failed, _vdb is still null from the reset above and nothing is shut
                        // down.
                        if (_vdb != null && connectionModules != null) {
                            connectionModules.shutdown(clientSideId);
                        }

                    }
                }
            }
            IConnectionResultData result = null;
            if (secondTrySSL) {
                // TLS runs when plain was skipped (no recorded failure) or when plain failed with
                // a closed connection or a configuration problem. Any other recorded runtime
                // failure is rethrown unchanged by the else branch. Example: ssl unset and the
                // plain attempt throws a ClosedException, so TLS is tried next.
                if (exceptionOccurred == null || (exceptionOccurred instanceof ClosedException) || (exceptionOccurred instanceof ConfigurationException) ) {
                    boolean errorSSLConnection = false;
                    try {
                        log.trace("Trying ssl connection...");
                        // trying SSL connection (second connection)
                        connectionModules = buildModules(hostname, port, properties, tlsConnectionProperties, true);

                        // Built the same way as the plain attempt, but with the TLS configuration
                        // turned on.
                        _vdb = (IVDBManager) connectionModules.getExporter().createRemoteProxy(IVDBManager.class, hostname, port, clientSideId);
                        _vdb.ping();
                        log.trace("Obtained interface");
                        if (disableFirstConnectionWithoutSSL) {
                            if (log.isTraceEnabled()) {
                                log.trace("Only obtaining remote object, not executor");
                            }
                            return null;
                        }
                        // Unlike the plain path, the TLS path opens the session inside this try,
                        // so open failures reach the catches below. obtainedExecutor then records
                        // that result already holds the session.
                        final Properties prop = getProperties(properties, database, user);

                        log.trace("Before invoking doIVDBManagerOpen(...)");
                        result = doIVDBManagerOpen(_vdb, prop);
                        obtainedExecutor = true;
                        log.trace("Obtained executor");

                    } catch (RemoteException re) {
                        // A RemoteException caused by a TLS handshake failure is split by the
                        // handshake's own cause. A certificate-validator failure, matched by class
                        // name, is reported as an untrusted server. Any other cause is reported as
                        // a handshake problem. All three branches throw at once and discard any
                        // plain-attempt failure.
                        if ((re.getCause() instanceof SSLHandshakeException)) {
                            final SSLHandshakeException sE = (SSLHandshakeException) re.getCause();
                            if (sE.getCause() != null && sE.getCause().getClass().getName().equals("sun.security.validator.ValidatorException")) {
                                // The certificate is signed by a unknown authority
                                throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n"
                                            + "Cannot trust the server to establish a SSL connection");
                            } else {
                                throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n"
                                            + "Cannot establish a SSL connection because of problems in the handshake");
                            }
                        } else {
                            throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.");
                        }
                    } catch (ClosedException ce) {
                        // A closed connection is thrown only when TLS was the first attempt. After
                        // a plain failure it is swallowed, and that earlier failure is reported by
                        // the no-executor check below.
                        log.error("Connection closed exception while trying ssl connection", ce);
                        if (exceptionOccurred == null) {
                            throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.");
                        }
                    } catch (ConfigurationException ce) {
                        // A TLS configuration failure replaces the plain failure as the one that
                        // gets reported.
                        errorSSLConnection = true;
                        exceptionOccurred = ce;
                        log.error("Configuration exception while trying ssl connection", ce);
                    }  catch (VDBServerException | VQLException re) {
                        errorSSLConnection = true;
                        log.error("Exception while trying ssl connection", re);
                        // Server and VQL errors from the session open propagate when nothing
                        // failed before. Otherwise they are dropped, and the earlier plain failure
                        // is reported instead.
                        if (exceptionOccurred == null) {
                            throw re;
                        }
                    } catch (Exception re) {
                        errorSSLConnection = true;
                        log.debug("Exception while trying ssl connection", re);
                        // Other failures are wrapped only if no earlier failure exists, which
                        // keeps the first one. Example: ssl="true" and a socket error here set
                        // exceptionOccurred to the wrapped error, which the no-executor check then
                        // reports.
                        if (exceptionOccurred == null) {
                            exceptionOccurred = new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" + re.getLocalizedMessage(), re);
                        }
                    } finally {
                        // Close resources if error is detected 
                        if (errorSSLConnection) {
                            // Same cleanup as the plain attempt: shut down only if the TLS proxy
                            // was created.
                            if (_vdb != null && connectionModules != null) {
                                connectionModules.shutdown(clientSideId);
                            }

                        }
                    }
                } else {
                    throw exceptionOccurred;
                }
            } else if (exceptionOccurred != null) {
                // Reached only when "ssl" is "false" and the single plain attempt failed. A plain
                // success records no failure.
                log.error("Error opening connection", exceptionOccurred);
                if (exceptionOccurred instanceof ClosedException) {
                    throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.");
                } else {
                    throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" + exceptionOccurred.getMessage());
                }
            }
            // Catches failures that the TLS attempt swallowed or recorded. With no session and a
            // recorded error, neither attempt produced a usable connection. A plain success
            // passes, since it recorded no error.
            if (!obtainedExecutor && exceptionOccurred != null) {
                log.error("Error opening connection. No executor", exceptionOccurred);
                if (exceptionOccurred instanceof ClosedException) {
                    throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.");
                } else {
                    throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" + exceptionOccurred.getMessage());
                }
            }

            // Final guard for remote-object-only mode when neither early return inside the
            // attempts was taken.
            if (disableFirstConnectionWithoutSSL) {
                if (log.isTraceEnabled()) {
                    log.trace("Only obtaining remote object, not executor");
                }
                return null;
            }

            if (log.isTraceEnabled()) {
                log.trace("openClientConnection(Properties): obtainedExecutor = " + obtainedExecutor);
            }
            // A successful plain attempt only pinged, so the session is opened here. On the TLS
            // path it was already opened in the TLS attempt above.
            if (! obtainedExecutor) {
                final Properties prop = getProperties(properties, database, user);
                result = doIVDBManagerOpen(_vdb, prop);
                log.trace("openClientConnection(Properties): Executor obtained.");
            }
            // result comes either from the TLS attempt or from the open just above. Its executor
            // becomes the handle that exec and checkValidConnection use.
            _executor = result.getExecutor();

            log.trace("Exit method openClientConnection(Properties)");

            return result;
        } catch (RemoteException re) {
            // Remote failures from either open are mapped by their cause. A VDBServerException
            // keeps its message and subtype code. An unknown host adds the host message. Any other
            // cause adds its own message, and a RemoteException with no cause adds its own.
            log.warn("openClientConnection: " + re.getMessage(), re);
            if (re.getCause() != null) {
                if (re.getCause() instanceof VDBServerException) {
                    VDBServerException e = (VDBServerException)re.getCause();
                   throw new VQLException(getErrorMessage(e), getSubTypeExcepctionErrorCode(e));
                } else if (re.getCause() instanceof UnknownHostException) {
                    throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" 
                                + "Unknown host: " + re.getCause().getMessage());
                } else {
                   throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" 
                           + re.getCause().getMessage());
                }
            } else {
                throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" 
                                + re.getMessage());
            }
        }catch (VDBServerException e) {
            // Authentication errors are logged only at debug level and without a stack trace, and
            // they include the user name.
            if (e.getType() == VDBServerException.AUTHENTICATION) {
                if (log.isDebugEnabled()) {
                    log.debug("User '" + user + "': " + e.getMessage());
                }
            } else {
                log.warn("Open client connection: " + e.getMessage(), e);
            }
            throw new VQLException(getErrorMessage(e), getSubTypeExcepctionErrorCode(e));
        }
    }



	/**
	 * With asynchronous closing the teardown is queued on threadPoolExecutor and this returns at
	 * once, so the connection may still be open on return. Otherwise the teardown runs inline.
	 */
	@Override
	public void destroyClientConnection() {
	    if (isAsynchronousClosing()) {
	        threadPoolExecutor.submit(new Runnable() {
	            @Override
	            public void run() {
	                doDestroyClientConnection();
	            }
	        });
	    } else {
	        doDestroyClientConnection();
	    }
	}



	/**
	 * Tears down in order: the session executor, the remote manager, the pending future, and last
	 * the transport modules that the manager proxy was created from. Each step catches and logs
	 * its own failure, so later steps still run. _executor and _vdb are not cleared here.
	 * openConnection clears them when it reopens.
	 */
	private void doDestroyClientConnection() {

	    log.debug("Enter method destroyClientConnection() " + clientSideId);

        if (_executor != null) {
            try {
                _executor.destroy();
            } catch (Exception e) {
                log.warn("destroyClientConnection: " + e.getMessage());
            }
        }
        if (_vdb != null) {
            try {
                _vdb.close();
            } catch (Exception e) {
                log.warn("destroyClientConnection: " + e.getMessage());
            }
        }
        try {
            if (future != null) {
                future.cancel(true);
            }
        } catch (Exception e) {
            log.warn("destroyClientConnection: closing future " + e.getMessage());
        }
        try {
            if (connectionModules != null) {
                connectionModules.shutdown(clientSideId);
                // Nulling the field makes a repeated destroy skip the modules shutdown.
                connectionModules = null;
            }
        } catch (Exception e) {
            log.warn("destroyClientConnection: closing modules" + e.getMessage());
        }


        log.trace("Exit method destroyClientConnection()");
	}

	 /**
	  * Runs one batch of statements and feeds results to the printer until it reports completion.
	  * Null properties fall back to the set captured at construction. It returns the printer's
	  * client result, or a printer-formatted error when no session exists, when the remote call
	  * fails or when the call times out. The connection check may reopen the connection first.
	  */
	 @Override
	public Object exec(Properties properties, List<String> statements, Printer printer, Properties additionalProperties)
             throws VQLException{

        if (properties == null) {
            properties = _properties;
        }

        final String user = properties.getProperty("user", "");
        final String serverUrl = properties.getProperty("serverUrl", "");
        final boolean useSmartConnects = useSmartConnects(additionalProperties);
        final long timeout = getQueryTimeout(additionalProperties);

        // The printer is reset first, so even the early error return below starts from a clean
        // printer.
        printer.reset();

        // doDestroyClientConnection cancels whatever future is stored, so a future from an earlier
        // call is dropped before this one starts.
        future = null;

        // checking connection
        checkValidConnection(printer, properties);

        // A null executor after the check means the reopen produced no session without throwing. A
        // set _vdb means the server was reached but no session opened, which is reported as an
        // authentication error. An unset _vdb means the server was never reached.
        if (_executor == null) {
            Object r;
            if (_vdb == null) {
                r = printer.format(new Exception("unable to open connection: " + user + '@' + serverUrl));
            } else {
                r = printer.format(new Exception("authentication error: " + user + '@' + serverUrl));
            }
            return r;
        } else {
            printer.log("Connection: established");
        }

        try {
            printer.log("Executing statements: '" + statements + "'");
            // In smart-connect mode the additional properties are sent to the server along with
            // the statements.
            if (useSmartConnects) {
                _executor.executeStatements(statements, additionalProperties);
            } else {
                _executor.executeStatements(statements);
            }
            
            printer.log("Waiting for results ...");
            final long chunkTimeout = getChunkTimeout();
            final long chunkSize = getChunkSize();
            // Results arrive in pieces, and each PartialResult visits the printer, which decides
            // when the stream has ended. A positive timeout bounds each wait, together with the
            // chunk timeout and chunk size. Zero or less blocks on getNextResult(). The loop also
            // stops once _cancelExecution is set, and the flag is cleared afterwards so the next
            // call starts uncancelled.
            do {
                final PartialResult res;
                if (timeout > 0) {
                    res = _executor.getNextResult(timeout, chunkTimeout, chunkSize);
                } else {
                    res = _executor.getNextResult();
                }
                res.accept(printer);
            } while (!printer.isFinished() && !_cancelExecution);
            _cancelExecution = false;
            return printer.getClientResult();
        }  catch (RemoteException | TimeoutException e) {
            log.warn("exec:", e);
            // Remote and timeout failures become a formatted result instead of an exception.
            // notifyEndRequest still runs in the finally block.
            return printer.format(e);
        } finally {
            try {
                // Runs on every path past the early return for a null _executor above, so
                // _executor is non-null here.
                _executor.notifyEndRequest();
            } catch (RemoteException rme) {
                log.error("Error trying to notify to the server the result finalization", rme);
            }
        }
	}

	/**
	 * Decides whether the current connection can be used. With no executor, or with _change set,
	 * it tears down and reopens. Otherwise it pings the executor, unless wanOptimizedCalls is set,
	 * in which case the executor is used without a ping. A failed ping marks a reopen when
	 * autoReconnect is on, and otherwise prints and throws. Every printer call is guarded, so
	 * passing a null printer checks without output.
	 */
	@Override
	protected void checkValidConnection(Printer printer, Properties properties) throws VQLException {

	    log.trace("Enter method checkValidConnection(Printer, Properties)");

	    final String user = properties.getProperty("user", "");
	    final String serverUrl = properties.getProperty("serverUrl", "");

		if (_executor != null) {
			if (_change) { // ACTUALIZAR CONEXION
				if (printer != null) {
					printer.log("Connection: changed");
					printer.log("Trying to change connection to '" + user + "@" + serverUrl + '\'');
				}
			} else if (!wanOptimizedCalls) { // REVISAR CONEXION
				    try {
					_executor.ping();
				    } catch (Exception e) {
					if (autoReconnect) {
					    
					    if (printer != null) {
						log.warn("openConnection:", e);
						printer.log("Connection: broken");
						printer.log("Trying to reestablish connection '" + user + "@" + serverUrl + '\'');
					    }
					    
					    // Flags a reopen, which the block below performs later in this same call.
					    _change = true;
					    
					} else {

						String msg = "connection broken: " + e.getMessage();
						if (printer != null) {
							printer.format(new ErrorResult(msg, ErrorCodes.UNABLE_TO_CONNECT));
						}
						// UNABLE_TO_CONNECT is used for a broken connection when reconnection is
						// disabled.
						throw new VQLException(msg, ErrorCodes.UNABLE_TO_CONNECT);
					}
				    }
			}
		} else {
			if (printer != null) {
				printer.log("Connection: closed");
				printer.log("Trying to open connection '" + user + "@" + serverUrl + '\'');
			}
			_change = true;
		}

		// openConnection resets _change at its start, which ends the cycle. If the reopen throws,
		// the VQLException leaves this method, and exec never reaches its statements.
		if (_change) {
			try {
                doDestroyClientConnection();
            } catch (Exception e) {
                log.warn("Error found closing connection", e);
            }
			// The teardown runs synchronously here, so it has finished before this reopens.
			openConnection(properties, false);
		}

		log.trace("Exit method checkValidConnection(Printer, Properties)");
	}



	/**
	 * Checks is the URI is valid and the server is online.
	 *
	 * @param uri The connection uri
	 * @throws VQLException If the server connection is not valid
	 */
	public static void ping(String uri) throws VQLException{

	    // Builds a throwaway proxy whose properties come from the URI's own query parameters. It
	    // opens only the remote object, which already includes one ping, and pings it again. Any
	    // failure, including in parsing, is converted by processRemoteException. The finally block
	    // closes the proxy on every path.
	    if (log.isTraceEnabled()) {
	        log.trace("Enter method ping(uri = " + uri + ")");
	    }

		VDBProxy conn = null;
		try {
			Properties properties = getUrlParameters(uri);
			properties.setProperty("serverUrl", uri);
			conn = new VDBProxy(properties);
			conn.openClientConnection(true);
			conn._vdb.ping();
		} catch (Exception e) {
			throw processRemoteException(e);
		} finally {
			silentCloseVDBProxy(conn);
		}

		if (log.isTraceEnabled()) {
		    log.trace("Exit method ping(uri = " + uri + ")");
		}
	}



	/**
	 * Obtain the privileges of current user
	 * <p>
     * @param properties
     *            Connection properties
     * @return Information about user and privileges
     * @throws VQLException
     *             VQL exception undergone
	 */
	public static UserInfo getUserInfo(Properties properties) throws VQLException {

	    // The proxy gets a copy layered over the caller's properties, but "database" is written to
	    // the caller's own object. It is set to the URL's database if there is one, else to an
	    // existing "database" value, else to "admin". Example: no database in the URL and no
	    // "database" key gives "admin". The whole caller set is then sent with getUserInfo.
	    log.trace("Enter method getUserInfo(Properties)");

        VDBProxy conn = null;
        try {
            conn = new VDBProxy(getConnectionProperties(properties));

            final String dataSourceURL = properties.getProperty("dataSourceURL");
            final String database = properties.getProperty("database");

            conn.openClientConnection(true);
            final String databaseName = getURLDatabase(dataSourceURL, encodeUrlForUserAgent(properties.getProperty("userAgent")));
            properties.setProperty("database", databaseName != null ? databaseName : (database != null ? database : "admin"));
            return conn._vdb.getUserInfo(properties);

        } catch (Exception re) {
            log.warn(re);
            throw processRemoteException(re);
        }finally {
            silentCloseVDBProxy(conn);
        }
    }

	   /**
     * Obtain the roles of user
     *
     * @param properties
     *            Connection properties
     * @return user roles
     * @throws VQLException
     *             VQL exception undergone
     */
    public static DatabaseRoles getDatabaseRoles(Properties properties) throws VQLException {
        // Same sequence as getUserInfo, including the write of "database" to the caller's
        // properties, but failures are converted without first being logged.
        VDBProxy conn = null;
        try {
            conn = new VDBProxy(getConnectionProperties(properties));

            final String dataSourceURL = properties.getProperty("dataSourceURL");
            final String database = properties.getProperty("database");

            conn.openClientConnection(true);
            final String databaseName = getURLDatabase(dataSourceURL, encodeUrlForUserAgent(properties.getProperty("userAgent")));
            properties.setProperty("database", databaseName != null ? databaseName : (database != null ? database : "admin"));
            return conn._vdb.getDatabaseRoles(properties);

        } catch (Exception re) {
            throw processRemoteException(re);
        } finally {
            silentCloseVDBProxy(conn);
        }
    }

    /**
     * Return the server Kerberos principal
     *
     * @param connectionString
     * @return the server Kerberos principal
     * @throws VQLException
     */
    public static String getServerKerberosPrincipal(String connectionString) throws VQLException {
        // Like ping, uses the connection string both as serverUrl and as the source of extra
        // properties, then asks the pinged remote object for the principal.
        VDBProxy conn = null;
        try {
            Properties properties = getUrlParameters(connectionString);
            properties.setProperty("serverUrl", connectionString);
            conn = new VDBProxy(getConnectionProperties(properties));
            conn.openClientConnection(true);
            return conn._vdb.getServerKerberosPrincipal();
        } catch (Exception e) {
            throw processRemoteException(e);
        } finally {
            silentCloseVDBProxy(conn);
        }
    }
    
    /**
    *  Obtain the server SamlOptions.
    *
    * @throws VQLException
    */
   public static SamlOptions getServerSamlOptions(String connectionString) throws VQLException {
       // Same pattern as getServerKerberosPrincipal, but the parsed properties go straight to the
       // constructor without getConnectionProperties.
       VDBProxy conn = null;
       try {
           Properties properties = getUrlParameters(connectionString);
           properties.setProperty("serverUrl", connectionString);
           conn = new VDBProxy(properties);
           conn.openClientConnection(true);
           return conn._vdb.getServerSamlOptions();
       } catch (Exception e) {
           throw processRemoteException(e);
       } finally {
           silentCloseVDBProxy(conn);
       }
   }

    /**
     * @param properties
     *            Original properties
     * @return Properties used when creating a connection
     */
    private static Properties getConnectionProperties(Properties properties){

        // The caller's set becomes the defaults of an empty Properties. getProperty sees the
        // caller's values, while setProperty writes only to the copy, so the serverUrl fallback
        // leaves the caller's object unchanged.
        final Properties cloned = new Properties(properties);
        // serverUrl falls back to dataSourceURL
        if (cloned.getProperty("serverUrl") == null){
            cloned.setProperty("serverUrl", cloned.getProperty("dataSourceURL", null));
        }
        return cloned;
    }



    /**
     * Close VDBProxy without raising an exception
     *
     * @param conn VDBProxy object
     */
    private static void silentCloseVDBProxy(VDBProxy conn) {
        // Close failures are logged, not thrown, so they do not replace an exception already
        // leaving the helper's try block. With asynchronous closing the close may still be running
        // after this returns.
        try {
            if (conn != null) {
                conn.destroyClientConnection();
            }
        } catch (Exception e) {
            log.error("Error closing VDP connection", e);
        }
    }

    /**
     * The client timeout is 0 ms. The connect timeout comes from "connectTimeout" and defaults to
     * CONNECT_TIMEOUT ms. A non-numeric value throws NumberFormatException here.
     */
    private static Modules buildModules(final String hostname, final int port, Properties properties,
            TlsConnectionProperties tlsProperties, boolean useTlsConfiguration) {

        // Runs before every module build. Its flag makes the logging setup happen only the first
        // time.
        configureApiLogging();

        // Null properties become an empty set, so every lookup below uses its default.
        if (properties == null) {
            properties = new Properties();
        }

        // Worker pool sizes and the thread timeout come from global configuration parameters, not
        // from the connection properties. The defaults are 2 workers, 0 to 10 RMI workers, and 5
        // seconds.
        final Configuration configuration = new Configuration().setServerHostName(
            hostname).setConfigurePort(port).setClientTimeout(0L, TimeUnit.MILLISECONDS).setClientConnectTimeout(
                    Long.parseLong(properties.getProperty("connectTimeout", Long.toString(CONNECT_TIMEOUT))), TimeUnit.MILLISECONDS)
                .setEnableLog(
                    ConfigurationParametersManager.getBooleanParameter("com.sollalia.vdb.vdbinterface.client.connection.enableLog",
                        false)).setWorkersThreads(
                    ConfigurationParametersManager.getIntParameter(
                        "com.sollalia.vdb.vdbinterface.client.connection.maxWorkers",
                        2)).setRmiWorkersMinThreads(
                    ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiMinWorkers",
                        0)).setRmiWorkersMaxThreads(
                    ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiMaxWorkers",
                        10)).setRmiThreadTimeoutInSeconds(
                    ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiWorkerTimeout",
                        5));
        // Example: keepAlive="30" turns keep-alive on at 30 seconds. "0" or a negative value turns
        // it off and still stores that number. A non-numeric value is logged and leaves keep-alive
        // unconfigured.
        if (properties.getProperty("keepAlive") != null) {
            try {
                final int executeKeepAlive = Integer.parseInt(properties.getProperty("keepAlive"));
                configuration.setExecuteKeepAlive(executeKeepAlive > 0);
                configuration.setKeepAliveSeconds(executeKeepAlive);
            } catch (Exception e) {
                log.error("Error setting value of keep alive", e);
            }
        }
        // Only "true", in any letter case, turns on compression. An absent value or any other
        // value turns it off.
        final boolean useCompression = "true".equalsIgnoreCase(properties.getProperty("nativeCompress"));
        configuration.setCompressData(useCompression);

        // Plain attempts never get TLS settings. A TLS attempt with null tlsConnectionProperties
        // gets none either.
        if (useTlsConfiguration && tlsProperties != null) {
            configuration.setTlsConfiguration(buildTLSConfiguration(tlsProperties));
        }

        // These modules are what openConnection and doDestroyClientConnection later shut down
        // using clientSideId.
        return ModulesManager.getClientModulesInstance(configuration);
    }


    /**
     * Builds the TLS configuration for the given connection properties.
     * @param props the connection properties.
     * @return the TLS configuration.
     */
    private static TLSConfiguration buildTLSConfiguration(TlsConnectionProperties props) {
        // Builds an active TLS configuration. Explicit trust settings come from the connection
        // properties. Key store settings, and trust settings for non-custom configurations, come
        // from a property source chosen below. Self-signed acceptance and protocols are set last.
        final TLSConfiguration tlsConfig = new TLSConfiguration();
        tlsConfig.setActive(true);

        final Properties systemProperties;
        final String sslTrustProperty = props.getSslTrustStorePath();
        // Picks the property source. An explicit trust store path means JVM system properties.
        // Otherwise the restricted config file is used if one is defined and it passes the access
        // check. In every other case the JVM system properties are used.
        if (sslTrustProperty != null && !sslTrustProperty.isEmpty()) {
            systemProperties = System.getProperties();
            // Paths.get(...).toUri() resolves a relative path against the working directory,
            // giving an absolute file URI.
            tlsConfig.setTrustStoreUri(Paths.get(sslTrustProperty).toUri());
            if (props.getSslTrustStorePassword() != null) {
                tlsConfig.setTrustStorePassword(props.getSslTrustStorePassword());
            }
        } else {
            if (SSL_CONFIG_FILE != null) {
                if (TlsConfigFileUtil.checkRestrictedFile(SSL_CONFIG_FILE)) {
                    systemProperties = readPropertiesFromSSLConfigFile();
                } else {
                    //file is not secured, it won't be used
                    log.error("File " + SSL_CONFIG_FILE.getAbsolutePath() + " does not comply with the required access restrictions: it "
                        + "will not be used for configuring the SSL RMI client socket factory");
                    systemProperties = System.getProperties();
                }

            } else {
                systemProperties = System.getProperties();
            }
        }
        // The key store always comes from the chosen property source. TlsConnectionProperties
        // never supplies one here.
        final String keyStorePath = systemProperties
                .getProperty("javax.net.ssl.keyStore");
        if (keyStorePath != null) {
            tlsConfig.setKeyStoreUri(Paths.get(keyStorePath).toUri());
        }
        if (systemProperties
                .getProperty("javax.net.ssl.keyStorePassword") != null) {
            tlsConfig.setKeyStorePassword(systemProperties
                    .getProperty("javax.net.ssl.keyStorePassword"));
        }
        
        // For a non-custom configuration, a trust store from the chosen properties replaces the
        // one set from the explicit trust store path above. A custom configuration keeps its own
        // trust store.
        if (!props.isCustomConfiguration()) {
            final String trustStorePath = systemProperties
                    .getProperty("javax.net.ssl.trustStore");
            if (trustStorePath != null) {
                tlsConfig.setTrustStoreUri(Paths.get(trustStorePath).toUri());
            }
            if (systemProperties
                    .getProperty("javax.net.ssl.trustStorePassword") != null) {
                tlsConfig.setTrustStorePassword(systemProperties
                        .getProperty("javax.net.ssl.trustStorePassword"));
            }
        }
        // Self-signed certificates are accepted for a custom configuration that trusts the server
        // certificate, or globally by the parameter. && binds tighter than ||. Example:
        // custom=false, trust=true and the parameter false give false.
        tlsConfig.setSelfSigned(props.isCustomConfiguration() && props.isSslTrustServerCertificate() 
            || ConfigurationParametersManager.getBooleanParameter("com.sollalia.security.ssl.selfsigned",
                false));

        // Protocols are set only when a config file is defined. Without one, this method leaves
        // them unset.
        if (SSL_CONFIG_FILE != null) {
            String[] protocols;
            try {
                //resolution order: 1) config parameter 2) system property 3) default protocols
                protocols = new String[] { ConfigurationParametersManager.getParameter("com.sollalia.rmi.connection.tlsProtocol") };
            } catch (MissingConfigurationParameterException e) {
                final String sysProtocol = System.getProperty("com.sollalia.rmi.connection.tlsProtocol");
                if (sysProtocol == null) {
                    protocols = BootstrapUtil.getDefaultProtocols();
                } else {
                    protocols = new String[] { sysProtocol };
                }
            }

            if (log.isTraceEnabled()) {
                final StringBuilder sb = new StringBuilder("The following TLS protocols have been enabled:");
                for (String protocol : protocols) {
                    sb.append(' ').append(protocol);
                }
                log.trace(sb.toString());
            }

            tlsConfig.setProtocols(protocols);
        }

        return tlsConfig;
    }

    /**
     * Reads the SSL configuration properties from the configured SSL configuration file.
     *
     * @return the read SSL configuration properties or the system properties if the
     *         SSL configuration file could not be read.
     */
    private static Properties readPropertiesFromSSLConfigFile() {
        // The lock makes concurrent builds create and load the cached Properties only once. Once
        // the cached object exists, later calls return it without reading the file again.
        boolean errorReading = false;

        sslPropertiesFileLock.lock();
        try {
            if (sslPropertiesFile == null) {
                sslPropertiesFile = new Properties();

                // It uses try-with-resources to automatically close streams
                try (final InputStream sslInputStream = new FileInputStream(SSL_CONFIG_FILE);
                        final BufferedInputStream sslBufferedInputStream = new BufferedInputStream(sslInputStream)) {
                    sslPropertiesFile.load(sslBufferedInputStream);
                } catch (IOException e) {
                    // A read failure makes this call return the system properties instead of the
                    // file's contents.
                    errorReading = true;
                    log.error("Error reading TLS configuration file. Using defaults.", e);
                }
            }
        } finally {
            sslPropertiesFileLock.unlock();
        }

        //if there has been any error copying the values, fall back to 'standard' configuration
        return errorReading ? System.getProperties() : sslPropertiesFile;
    }

    /**
     * Configure api logging
     *
     */
    private static void configureApiLogging() {
        // Once the flag is set, later calls return without locking or configuring.
        if (!apiLoggingConfigured) {
            try {
                configureApiLogging.lock();
                apiLoggingConfigured = true;
                SollaliaAsyncRMILoggingConfigurator.configureLogging();
            } finally {
                configureApiLogging.unlock();
            }
        }
    }
    
    
    /**
     * Turns the query part of a connection URI into Properties. A URI that does not match the
     * pattern, or one without parameters, gives an empty set.
     */
    public static Properties getUrlParameters(String uri) {

        final Matcher matcher = URL_WITH_PARAMS_REGEXP.matcher(uri);
        // Group 5 holds the query string. The check on the group count requires that group to
        // exist before it is read.
        if (matcher.matches() && matcher.groupCount() > 4) {
            final Properties params = new Properties();

            final String parametersString = matcher.group(5);
            if (parametersString != null) {
                final StringTokenizer st = new StringTokenizer(parametersString, "&");
                while (st.hasMoreTokens()){
                    try {
                        final String param = st.nextToken();
                        // Splits at the first '='. Example: "k=a=b" gives key "k" and value "a=b".
                        // A token with no '=' makes substring throw; it is logged, skipped, and
                        // later tokens are still parsed.
                        String key = param.substring(0, param.indexOf('='));
                        String value = param.substring(param.indexOf('=') + 1);
                        // Only keys listed in paramsToEscape are percent-decoded as UTF-8.
                        // Example: if "name" is listed, "name=x%20y" stores "x y". A decoding
                        // failure keeps the raw value.
                        if (paramsToEscape.contains(key)) {
                            try {
                                value = URLDecoder.decode(value, "UTF-8");
                            }catch (Exception e){
                                log.debug("Error decoding parameter: " + e.getMessage());
                            }
                        }
                        if ( (key != null) && (value != null) ) {
                            params.put(key, value);
                        }
                    } catch (Exception e) {
                        log.warn("Error parsing URL parameter", e);
                    }
                }
            }
            return params;
        }
        return new Properties();
    }

}
