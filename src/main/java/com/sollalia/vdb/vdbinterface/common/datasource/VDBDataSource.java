package com.sollalia.vdb.vdbinterface.common.datasource;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.util.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.util.Properties;

/**
 * A {@link GenericDataSource} that creates {@link VDBConnection} objects
 * 
 * 
 */
public class VDBDataSource extends GenericDataSource {
    /**
     * Logger
     */
    private static final SollaliaLog _log = SollaliaLogger
            .getSollaliaLogger(VDBDataSource.class.getName());

    /**
     * Pooling enabled.
     */
    public static final boolean POOL_ENABLED  = true;

    /**
     * Pooling disabled.
     */
    public static final boolean POOL_DISABLED = false;
    
    /**
     * Default pool status.
     */
    public static final boolean DEFAULT_POOL_STATUS = POOL_ENABLED;
    
    /**
     * Database URI.
     */
    private String _dbURI;

    /**
     * Username to authorise the connection to _dbURI as.
     */
    private String _userName;

    /**
     * Password for _userName when connecting to _dbURI.
     */
    private String _userPwd;

    /**
     * User Agent for VDBClient.
     */
    private String _userAgent;

    /**
     * Whether to force SSL in the connection, or not.
     */
    private String forceSSL;

    /**
     * TLS settings for the connection.
     */
    private final TlsConnectionProperties tlsConnectionProperties;

    /**
     * Wan Optimized Calls property value for VDBClient.
     */
    private String wanOptimizedCalls;

    /**
     * Access interface identifier.
     */
    private String _accessInterface;

    /**
     * Client IP.
     */
    private final String _clientIp;

    /**
     * Intermediate client IP.
     */
    private final String _intermediateClientIp;

    /**
     * WebService name.
     */
    private final String _webServiceName;
    
    /**
     * WebService database name.
     */
    private final String webServiceDatabase;
    
    /**
     * Query timeout.
     */
    private long _queryTimeout;

    /**
     * Chunk timeout.
     */
    private long _chunkTimeout;

    /**
     * Chunk size.
     */
    private long _chunkSize;

    /**
     * Set describeNationalCharTypesAsBasicTypes parameter in client
     */
    private boolean describeNationalCharTypesAsBasicTypes = false;

    /**
     * Kerberos options.
     */
    private KerberosOptions kerberosOptions=null;
    
    /**
     * Kerberos client token.
     */
    private String clientToken=null;

    /**
     * SAML Response token.
     */
    private String samlResponse = null;
    
    /**
     * SAML SPEntityID.
     */
    private String spEntityId = null;

    /**
     * SAML AssertionConsumerURL.
     */
    private String assertionConsumerURL = null;
    
    /**
     * OAuth2 Access Token.
     */
    private String oauthToken = null;
    
    /**
     * The token that will be used for DND authentication
     */
    private String dndToken = null;
    
    /**
     * Indicates if authentication should be performed.
     */
    private boolean noAuth = false;

    /**
     * Indicates if traffic compression should be performed.
     */
    private boolean compress = false;

    /**
     * Indicates if wan traffic optimization should be performed.
     */
    private boolean wanOptimized = false;

    
    /**
     * Default true; replaced only by a non-empty "reuseSockets" property.
     */
    protected boolean reuseSockets = true;

    /**
     * True if the created connections should return their
     * connection result data.
     */
    private boolean returnConnectionResultData = false;
    
    /**
     * True if the created connections should be closed asynchronously.
     */
    private boolean asynchronousClose = false;

    private boolean nativeCompress = false;

    /**
     * Keep-alive value passed to the connections.
     */
    private Integer keepAlive = null;

    /** 
     * Creates a data source of type VDB
     * @param parameters         connection parameters
     * @throws DataSourceException if errors occur
     */
    public VDBDataSource(final Properties parameters)
            throws DataSourceException {
        super(parameters.getProperty("datasourceName", ""),
                parameters.getProperty("description", ""));
        // Any non-empty value other than "true" (any case) turns reuse off. When absent, the
        // default is written back into the caller's Properties, so they show the effective value.
        String reuseSocketsString = parameters.getProperty("reuseSockets");
        if (StringUtils.isNotEmpty(reuseSocketsString)) {
          reuseSockets = Boolean.parseBoolean(reuseSocketsString);
        } else {
          parameters.setProperty("reuseSockets", String.valueOf(reuseSockets));  
        }
        
        // Each instance registers its own shutdown thread with the runtime, which keeps a
        // reference to this data source until the JVM exits.
        this.addShutdownHook();
        // Define backend according to host and port
        this._dbURI = parameters.getProperty("serverUrl", "");

        // User Name for getting a connection from the datasource
        this._userName = parameters.getProperty("user", "");

        // User Password for getting a connection from the datasource
        this._userPwd = parameters.getProperty("password", "");
        
        // User Agent for VDBClient
        this._userAgent = parameters.getProperty("userAgent", "");

        // Client IP for VDBConnection
        this._clientIp = parameters.getProperty("clientIp", "");

        // Whether to force SSL in the connection, or not.
        this.forceSSL = parameters.getProperty("ssl", "");

        // TLS settings come from the same parameters and are fixed for the lifetime of the data
        // source.
        this.tlsConnectionProperties = new TlsConnectionProperties(parameters);
        
        final String keepAliveValue = parameters.getProperty("keepAlive");
        if (keepAliveValue != null) {
            // A non-numeric keepAlive throws NumberFormatException out of the constructor. An
            // absent key leaves keepAlive null, so it is not forwarded.
            this.keepAlive = Integer.valueOf(keepAliveValue);
        }
        
        // parseBoolean(null) is false, so an absent key disables native compression.
        this.nativeCompress = Boolean.parseBoolean(parameters.getProperty("nativeCompress"));

        // Wan Optimized Calls property value for VDBClient.
        this.wanOptimizedCalls = parameters.getProperty("wanOptimizedCalls", "");
        
        // Intermediate client IP for VDBConnection
        this._intermediateClientIp = parameters.getProperty(
                "intermediateClientIp", "");

        // Instantiate accessInterface property
        this._accessInterface = parameters.getProperty("accessInterface", "");

        // Web Service Name and database
        this._webServiceName = parameters.getProperty("webServiceName", "");
        this.webServiceDatabase = parameters.getProperty("webServiceDatabase", "");

        // Get the noAuth property
        this.noAuth = Boolean.parseBoolean(parameters.getProperty("noAuth"));
        
        // Get the compress property
        this.compress = Boolean.parseBoolean(parameters.getProperty("compress"));
        
        // Get the wanOptimized property
        this.wanOptimized = Boolean.parseBoolean(parameters.getProperty("wanOptimized"));

        // Get the describeNationalCharTypesAsBasicTypes property
        this.describeNationalCharTypesAsBasicTypes = "true".equalsIgnoreCase(parameters.getProperty("describeNationalCharTypesAsBasicTypes"));

        // Get the asynchronousClose property
        this.asynchronousClose = "true".equals(parameters.getProperty("asynchronousClose"));
        
        // Timeout of the queries
        long queryTimeout;
        // parseLong throws on a missing (null) or malformed value, so both fall back to 90000 ms
        // (90 s).
        try {
            queryTimeout = Long.parseLong(parameters.getProperty("queryTimeout"));
        } catch (Exception e) {
            queryTimeout = 90000L;
        }

        // Timeout of chunks
        long chunkTimeout;
        // Same fallback as the query timeout: a missing or malformed value gives 90000 ms.
        try {
            chunkTimeout = Long.parseLong(parameters.getProperty("chunkTimeout"));
        } catch (Exception e) {
            chunkTimeout = 90000L;
        }

        // Convert the specific '0' value of the timeout to infinite (MAX_VALUE)
        this._queryTimeout = (queryTimeout == 0) ? Long.MAX_VALUE : queryTimeout;
        // The effective value is written back to the caller's Properties: "0" becomes
        // "9223372036854775807". Negative values are kept as given.
        parameters.setProperty("queryTimeout", String.valueOf(this._queryTimeout));
        this._chunkTimeout = (chunkTimeout == 0) ? Long.MAX_VALUE : chunkTimeout;
        parameters.setProperty("chunkTimeout", String.valueOf(this._chunkTimeout));


        // Size of chunks
        try {
            // A missing or malformed chunk size means Long.MAX_VALUE. Unlike the timeouts, 0 is
            // kept as 0.
            this._chunkSize = Long.parseLong(parameters.getProperty("chunkSize"));
        } catch (Exception e) {
            this._chunkSize = Long.MAX_VALUE;
        }
        parameters.setProperty("chunkSize", String.valueOf(this._chunkSize));
        
        // Kerberos options are built only when useKerberos is "true". Otherwise they stay null,
        // and getConnection sends no Kerberos keys.
        boolean useKerberos= Boolean.parseBoolean(parameters.getProperty("useKerberos"));
        if (useKerberos) {
            this.kerberosOptions = new KerberosOptions(parameters, null);
            this.clientToken = parameters.getProperty("KRBClientToken");
        }

        // These fields are read only when useSAML is "true". getConnection still forwards SAML
        // only if the response is non-empty.
        boolean useSAML = Boolean.parseBoolean(parameters.getProperty("useSAML"));
        if (useSAML) {
            this.samlResponse = parameters.getProperty("SAMLResponse");
            this.spEntityId = parameters.getProperty("spEntityId");
            this.assertionConsumerURL = parameters.getProperty("assertionConsumerURL");
        }
        
        // Without useOAuth2 the token stays null and no OAuth2 keys are sent.
        boolean useOAuth2 = Boolean.parseBoolean(parameters.getProperty("useOAuth2"));
        
        if (useOAuth2) {
            this.oauthToken = parameters.getProperty("accessToken");
        }

        // Without useDndToken the token stays null and no DND keys are sent.
        boolean useDndToken = Boolean.parseBoolean(parameters.getProperty("useDndToken"));

        if (useDndToken){
            this.dndToken = parameters.getProperty("dndToken");
        }
    }

    /**
     * Opens a brand new connection on every call, with a fresh Properties object. No pooling
     * happens here.
     */
    public VDBConnection getConnection() throws VDBConnectionException {
        try {
            long initialTimestamp = System.currentTimeMillis();

            if (_log.isInfoEnabled()) {
                _log.info("working without pool.");
            }
            
            // Create the properties with the configuration
            final Properties vdbConnectionProperties = new Properties();
           
            if (kerberosOptions!=null) {
                vdbConnectionProperties.setProperty("useKerberos",String.valueOf(true));
                if (this.kerberosOptions.getServerPrincipal() != null) {
                    vdbConnectionProperties.setProperty("serverPrincipal", this.kerberosOptions.getServerPrincipal());
                }
                if (this.kerberosOptions.getkerberosConfigFile() != null) {
                    vdbConnectionProperties.setProperty("kerberosConfigFile", this.kerberosOptions.getkerberosConfigFile());
                }
                if (this.kerberosOptions.getUserGSSCredential() != null) {
                    // Stored with put rather than setProperty, so the value keeps its own type
                    // instead of becoming a String.
                    vdbConnectionProperties.put("userGSSCredential", this.kerberosOptions.getUserGSSCredential());
                }
                // Added after the specific keys, so any matching key in the options overrides
                // serverPrincipal, kerberosConfigFile or the credential set above.
                vdbConnectionProperties.putAll(this.kerberosOptions.getOptions());
                
                // The client token can be non-null only when Kerberos was enabled at construction.
                if (clientToken !=null){
                    vdbConnectionProperties.setProperty("KRBClientToken",this.clientToken);
                }
            }
            // for USE SAML (new samlToken with ACS)
           if (StringUtils.isNotEmpty(samlResponse)) {
                vdbConnectionProperties.setProperty("useSAML", String.valueOf(true));
                vdbConnectionProperties.setProperty("SAMLResponse", this.samlResponse);
                if (this.spEntityId != null) {
                    vdbConnectionProperties.setProperty("spEntityId", this.spEntityId);
                }
                if (this.assertionConsumerURL != null) {
                    vdbConnectionProperties.setProperty("assertionConsumerURL", this.assertionConsumerURL);
                }
            }

           // for USE OAuth2
           if (StringUtils.isNotEmpty(oauthToken)) {
               vdbConnectionProperties.setProperty("useOAuth2", String.valueOf(true));
               vdbConnectionProperties.setProperty("accessToken", this.oauthToken);
           }

            // for USE DND token
            if (StringUtils.isNotEmpty(dndToken)) {
                vdbConnectionProperties.setProperty("useDndToken", String.valueOf(true));
                vdbConnectionProperties.setProperty("dndToken", this.dndToken);
            }

            // for USE Normal User/pass
            vdbConnectionProperties.setProperty("user", this._userName);
            // User and password are always sent, even as empty strings and even alongside
            // token-based authentication.
            vdbConnectionProperties.setProperty("password", this._userPwd);

            vdbConnectionProperties.setProperty("serverUrl", this._dbURI);

            // The timeouts were already converted in the constructor, so a configured 0 arrives
            // here as Long.MAX_VALUE. Values set later through the setters are sent exactly as
            // given.
            vdbConnectionProperties.setProperty("queryTimeout", String.valueOf(this._queryTimeout));
            vdbConnectionProperties.setProperty("chunkTimeout", String.valueOf(this._chunkTimeout));
            vdbConnectionProperties.setProperty("chunkSize", String.valueOf(this._chunkSize));
            vdbConnectionProperties.setProperty("reuseSockets", String.valueOf(this.reuseSockets));
            vdbConnectionProperties.setProperty("asynchronousClose", String.valueOf(this.asynchronousClose));
            // Optional strings default to "" in the constructor, and empty values are left out
            // rather than sent.
            if (StringUtils.isNotEmpty(this._accessInterface)) {
                vdbConnectionProperties.setProperty("accessInterface", this._accessInterface);
            }
            if (StringUtils.isNotEmpty(this._clientIp)) {
                vdbConnectionProperties.setProperty("clientIp", this._clientIp);
            }
            if (StringUtils.isNotEmpty(this._intermediateClientIp)) {
                vdbConnectionProperties.setProperty("intermediateClientIp", this._intermediateClientIp);
            }
            if (StringUtils.isNotEmpty(this._webServiceName)) {
                vdbConnectionProperties.setProperty("webServiceName", this._webServiceName);
            }
            if (StringUtils.isNotEmpty(this.webServiceDatabase)) {
                vdbConnectionProperties.setProperty("webServiceDatabase", this.webServiceDatabase);
            }
            if (StringUtils.isNotEmpty(this._userAgent)) {
                vdbConnectionProperties.setProperty("userAgent", this._userAgent);
            }
            if (StringUtils.isNotEmpty(forceSSL)) {
                vdbConnectionProperties.setProperty("ssl", forceSSL);
            }
            if (this.tlsConnectionProperties != null) {
                if (this.tlsConnectionProperties.isSslTrustServerCertificate()) {
                    vdbConnectionProperties.setProperty("sslTrustServerCertificate", Boolean.TRUE.toString());
                }
                // isNotBlank skips whitespace-only values. The trust store password is sent only
                // together with a usable path.
                if (StringUtils.isNotBlank(this.tlsConnectionProperties.getSslTrustStorePath())) {
                    vdbConnectionProperties.setProperty("sslTrustStoreLocation", this.tlsConnectionProperties.getSslTrustStorePath());
                    if (StringUtils.isNotBlank(this.tlsConnectionProperties.getSslTrustStorePassword())) {
                        vdbConnectionProperties.setProperty("sslTrustStorePassword", this.tlsConnectionProperties.getSslTrustStorePassword());
                    }
                }
            }
            if (StringUtils.isNotEmpty(this.wanOptimizedCalls)) {
                vdbConnectionProperties.setProperty("wanOptimizedCalls", this.wanOptimizedCalls);
            }
            // Boolean options are forwarded only when true. A false flag is omitted, never sent as
            // "false".
            if (describeNationalCharTypesAsBasicTypes) {
                vdbConnectionProperties.setProperty("describeNationalCharTypesAsBasicTypes",
                        String.valueOf(describeNationalCharTypesAsBasicTypes));
            }
            if (this.noAuth) {
                vdbConnectionProperties.setProperty("noAuth", "true");
            }
            if (this.compress) {
                vdbConnectionProperties.setProperty("compress", "true");
            }
            if (this.wanOptimized) {
                vdbConnectionProperties.setProperty("wanOptimized", "true");
            }
            // This flag can be turned on only through setReturnConnectionResultData; the
            // constructor never reads it.
            if (returnConnectionResultData){
                vdbConnectionProperties.setProperty("connectionResultData", "true");
            }
            if (nativeCompress) {
                vdbConnectionProperties.setProperty("nativeCompress", "true");
            }
            if (keepAlive != null) {
                vdbConnectionProperties.setProperty("keepAlive", String.valueOf(keepAlive));
            }
            // Create the connection
            VDBConnection vdbConnection = ProxyVDBConnectionUtil
                    .newVDBConnectionInstance(vdbConnectionProperties);
            // Now calculate the spent time getting and testing the connection
            long finalTimestamp = System.currentTimeMillis();
            // Elapsed wall-clock milliseconds, covering both building the properties and opening
            // the connection.
            vdbConnection.setConnectionTime(finalTimestamp - initialTimestamp);
            return vdbConnection;
        } catch (VDBConnectionException e) {
            // Connection exceptions pass through unchanged. Any other exception is rewrapped with
            // only its message.
            throw e;
        } catch (Exception ex) {
            throw new VDBConnectionException(ex.getMessage());
        }
    }

    /**
     * Always false, because getConnection opens a new connection on every call.
     */
    public boolean isPoolEnabled() {
        return false;
    }

    public void disablePool() {
    }

    /** 
     * Returns the chunk timeout, the time that the user will wait for
     * a chunk to be served (in msec).
     * @return The chunk timeout in milliseconds
     */
    public long getChunkTimeout() {
        return this._chunkTimeout;
    }

    /**
     * Returns a String representing the access interface used to access here.
     * @return A String representing the access interface used to access here.
     */
    public String getAccessInterface() {
        return _accessInterface;
    }

    /**
     * Sets the access interface identifier.
     * @param interfacee The access interface identifier
     */
    public void setAccessInterface(final String interfacee) {
        _accessInterface = interfacee;
    }

    /**
     * Returns the WebService name.
     * @return The WebService name
     */
    public String getWebServiceName() {
        return _webServiceName;
    }
    
    public String getWebServiceDatabase() {
        return webServiceDatabase;
    }

    /**
     * Returns the client IP address.
     * @return The client IP address
     */
    public String getClientIp() {
        return _clientIp;
    }

    public boolean isNativeCompress() {
        return nativeCompress;
    }

    public Integer getKeepAlive() {
        return keepAlive;
    }

    /** 
     * Hook for invalidating the existing connections; does nothing here.
     * @throws DataSourceException if errors occur
     */
    protected synchronized void invalidateConnections() throws DataSourceException {
    }

    /** 
     * Sets the chunk timeout, the time that the user will wait for a chunk
     * to be served (in msec).
     * @param chunkTimeout The new chunk timeout, in milliseconds
     * @throws DataSourceException if errors occur
     */
    public synchronized void setChunkTimeout(final long chunkTimeout) throws DataSourceException {
        // Stored as given: 0 is not turned into Long.MAX_VALUE here, and existing connections are
        // not invalidated.
        this._chunkTimeout = chunkTimeout;
    }

    /** 
     * Returns the Sollalia Server URI.
     * @return The Sollalia Server URI
     */
    public String getDbURI() {
        return this._dbURI;
    }

    /**
     * Sets the Sollalia Server URI.
     * @param dbURI The new Sollalia Server URI
     * @throws DataSourceException if errors occur
     */
    public synchronized void setDbURI(final String dbURI) throws DataSourceException {
        // The invalidation hook runs before the value changes, so if it throws, the old URI is
        // kept.
        invalidateConnections();
        this._dbURI = dbURI;
    }

    /** 
     * Returns the current query timeout (in msec).
     * @return The current query timeout, in milliseconds
     */
    public long getQueryTimeout() {
        return this._queryTimeout;
    }

    /**
     * Sets a new query timeout, in milliseconds.
     * @param queryTimeout The new query timeout, in milliseconds
     * @throws DataSourceException if errors occur
     */
    public synchronized void setQueryTimeout(final long queryTimeout) throws DataSourceException {
        // Same order as setDbURI. A value of 0 is stored as 0, without the constructor's
        // conversion to Long.MAX_VALUE.
        invalidateConnections();
        this._queryTimeout = queryTimeout;
    }

    /** 
     * Returns the user name.
     * @return The user name
     */
    public String getUserName() {
        return this._userName;
    }

    /**
     * Sets the user name.
     * @param userName The user name
     * @throws DataSourceException if errors occur
     */
    public synchronized void setUserName(final String userName) throws DataSourceException {
        // Invalidation runs first, so a failure leaves the old user name in place.
        invalidateConnections();
        this._userName = userName;
    }

    /** 
     * Returns the user password.
     * @return The user password
     */
    public String getUserPwd() {
        return this._userPwd;
    }

    /** 
     * Sets the user password and invalidates the existing connections.
     * @param userPwd The new user password
     * @throws DataSourceException if errors occur
     */
    public synchronized void setUserPwd(final String userPwd) throws DataSourceException {
        // Invalidation runs first, so a failure leaves the old password in place.
        invalidateConnections();
        this._userPwd = userPwd;
    }
    
    /**
     * Returns the size of the chunks in which large results are served.
     * @return the chunkSize
     */
    public long getChunkSize() {
        return _chunkSize;
    }

    /**
     * @param chunkSize
     *            the chunkSize to set
     */
    public void setChunkSize(long chunkSize) {
        // Not synchronized and does no invalidation, unlike the URI, query timeout and credential
        // setters.
        this._chunkSize = chunkSize;
    }

    /**
     * Returns the user agent.
     * @return The user agent
     */
    public String getUserAgent() {
        return _userAgent;
    }
    public boolean isWanOptimized() {
        return wanOptimized;
    }

    public void setWanOptimized(boolean wanOptimized) {
        this.wanOptimized = wanOptimized;
    }

    /**
     * Sets the user agent.
     * @param userAgent The user agent
     */
    public void setUserAgent(final String userAgent) {
        this._userAgent = userAgent;
    }

    /**
     * Whether to force SSL in the connection, or not.
     * @return true if ssl is forced, false otherwise
     */
    public boolean isForceSSL() {
        // A null value, or anything other than "true" (any case), counts as not forced.
        if (Boolean.parseBoolean(this.forceSSL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * To set whether if SSL should be forced or not for the connection.
     * @param forceSSL true if ssl is forced, false otherwise
     */
    public void setForceSSL(final boolean forceSSL) {
        // Only true changes the value. Passing false leaves a previously forced SSL setting in
        // place.
        if (forceSSL) {
            this.forceSSL = Boolean.TRUE.toString();
        }
    }

    public KerberosOptions getKerberosOptions() {
        return kerberosOptions;
    }

    /**
     * Sets the SAML Response.
     * @param samlResponse The new SAML Response
     */
    public void setSamlResponse(final String samlResponse) {
    	// Can set the response even when useSAML was not enabled; getConnection checks only that
    	// the response is non-empty.
    	this.samlResponse = samlResponse;
    }

    /**
     * Returns the SAML Response
     * @return The SAML Response
     */
    public String getSamlResponse() {
        return samlResponse;
    }

    /**
     * Returns the SAML spEntityId
     * @return The spEntityId
     */
    public String getSpEntityId() {
        return spEntityId;
    }

    /**
     * Returns the SAML AssertionConsumerURL
     * @return The AssertionConsumerURL
     */
    public String getAssertionConsumerURL() {
        return assertionConsumerURL;
    }
    
    /**
     * Each connection created after this call asks for connection result data; earlier connections
     * are not affected.
     */
    public void setReturnConnectionResultData(boolean returnConnectionResultData) {
        this.returnConnectionResultData = returnConnectionResultData;
    }

    /**
     * Close this data source.
     */
    public void close() {
        
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.datasource.GenericDataSource#getDataSourceType()
     */
    @Override
    public String getDataSourceType() {
        // Fixed type identifier for every VDB data source.
        return "VDB";
    }

    private void addShutdownHook() {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override public void run() {
                try {
                    // Any Throwable is swallowed so that one failing data source does not
                    // interrupt JVM shutdown.
                    VDBDataSource.this.finalize();
                } catch (Throwable t) {
                }
            }
        });
    }
}
