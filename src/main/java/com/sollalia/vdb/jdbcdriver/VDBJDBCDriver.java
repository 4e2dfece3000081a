package com.sollalia.vdb.jdbcdriver;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.exception.InvalidURLParameterException;
import com.sollalia.vdb.jdbcdriver.exception.MalformedURLException;
import com.sollalia.vdb.vdbinterface.client.AbstractVDBProxy;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ODBCProperties;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implements the JDBC interface for VDB.
 */
public class VDBJDBCDriver implements Driver{
	/**
	 * Logger instance
	 */
	private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCDriver");

    /**
     * Every boolean DriverPropertyInfo built in getPropertyInfo is given this same array instance
     * as its choices, so changing an element through one entry changes it for all of them.
     */
    private final static String[] PARAMETER_BOOLEAN_CHOICES = new String[] {"true", "false"};

    /**
     * Both versions are set only by the static block; if reading or parsing the configuration
     * fails they keep the int default 0.
     */
    protected static int majorVersion;
	protected static int minorVersion;

	/**
	 * Overwritten on every connect call, so it holds the URL of the most recent connect made
	 * through this instance.
	 */
	protected  String sURL = "";

	private static final Pattern urlPattern = Pattern.compile("jdbc:vdb://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?");

	/**
	 * Filled once by the static block with configuration defaults keyed by bare parameter name,
	 * such as "queryTimeout". getUrlParams copies it, so per-URL values never change it.
	 */
	private static Map<String, String> driverParams = new HashMap<String, String>();

	// Configuration parameters prefix
	public static final String DATASOURCE_CONFIGURATION_PREFIX = "vdbDataSource.";

	// Configuration parameters default value suffix
	public static final String CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX = ".defaultValue";

	// datasourceParams in driver
	private static final String[] datasourceParamNames = new String[]{"queryTimeout","chunkTimeout","chunkSize","reuseRegistrySocket","pingQuery","pingQueryTimeout", "user", "password"};

	// Valid url parameters besides the datasource ones
	private static final List<String>  validParamNameList = Arrays.asList("i18n", "identifiersUppercase", "publishViewsAsTables", "userAgent", "autoCommit",
	                                                                      "useKerberos", "userGSSCredential", "ssl", "sslTrustServerCertificate",
	                                                                      "sslTrustStoreLocation",
	                                                                      "sslTrustStorePassword",
	                                                                      "sollaliaNativeInterface",
	                                                                      "wanOptimizedCalls",
	                                                                      "wanOptimized",
	                                                                      "describeNationalCharTypesAsBasicTypes",
	                                                                      "noAuth",
	                                                                      "compress",
	                                                                      "publishCatalogsAsSchemas",
	                                                                      "nativeCompress",
	                                                                      "keepAlive");

	// driver registered
	static {
		// Registration comes first; if registerDriver throws, the outer catch only logs, and no
		// defaults or versions are loaded.
		try {
			DriverManager.registerDriver(new VDBJDBCDriver());
			int i = 0;

			try {
				for (; i< datasourceParamNames.length; i++) {
					final String paramName = datasourceParamNames[i];
					// load params from configuration file:
					final String key = DATASOURCE_CONFIGURATION_PREFIX + paramName + CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX;
					// For "queryTimeout" the key read is
					// "vdbDataSource.queryTimeout.defaultValue". An exception here stops the loop,
					// so later names never become keys and getUrlParams will then reject them as
					// URL parameters.
					final String paramDefaultValue = ConfigurationParametersManager.getParameter(key);

					driverParams.put(paramName, paramDefaultValue);
				}

				// Parsed only after every default has loaded; a non-numeric value throws
				// NumberFormatException into the catch below, and a failure on the major version
				// also skips the minor one.
				majorVersion = Integer.parseInt(ConfigurationParametersManager.getParameter("VDBJDBCDriver.driverMajorVersion"));
				minorVersion = Integer.parseInt(ConfigurationParametersManager.getParameter("VDBJDBCDriver.driverMinorVersion"));

			} catch (final Exception e) {
				_log.error("Error: " + e.getMessage());
			}

		} catch (final SQLException e) {
			_log.error("Error : " + e.getMessage());
		}
	}

	/**
	 * The static block uses this no-argument constructor to create the registered instance.
	 */
	public VDBJDBCDriver() {
	}

	/**
	 * @see java.sql.Driver#connect(String, Properties)
	 */
	public Connection connect(final String strURL, final Properties info) throws SQLException {
		Connection iface = null;
		// The copy takes the caller's properties as defaults rather than entries, so the caller's
		// object is never modified. An ODBCProperties stays ODBCProperties, which decides the
		// accessInterface branch further down.
		Properties newInfo = (info instanceof ODBCProperties) ? new ODBCProperties(info): new Properties( info );
		// Only the user name and a masked URL are logged, never the password property.
		VDBJDBCDriver._log.info("connect: URL="+ maskPasswords(strURL)+" Properties="+newInfo.getProperty( "user",  "" ) );

		this.sURL = strURL;

		// For a Properties copy, defaults are visible only through getProperty, which ignores
		// non-String values, so the credential object is put directly into the new map where get()
		// can find it.
		if( info.get( "userGSSCredential" )!=null ){
			newInfo.put( "userGSSCredential", info.get( "userGSSCredential" ) );
		}

		// Empty strings, not null, mark user and password as unset, because the URL merge below
		// fills them only when they equal "".
		if( newInfo.getProperty( "user" ) == null ){
			newInfo.setProperty( "user", "" );
		}

		if( newInfo.getProperty( "password" ) == null ){
			newInfo.setProperty( "password", "" );
		}

		Map<String, String> urlParams = null;
		try {
			// The result is the configuration defaults overlaid with the URL parameters; an
			// invalid or malformed parameter is rethrown as a plain SQLException carrying only the
			// message.
			urlParams = getUrlParams( strURL );
		} catch (final Exception e) {
            throw new SQLException( e.getMessage() );
		}

		// Caller properties win. User and password come from the URL only when still "", and other
		// keys only when the caller's value is blank (null, empty or whitespace). With info
		// user="bob" and URL user=alice, the user stays "bob".
		for (final Map.Entry<String, String> entry : urlParams.entrySet()){
			if (entry.getKey().equals("user") ) {
				if( "".equals( newInfo.getProperty( "user" ) ) &&
				    entry.getValue() != null ){
					newInfo.setProperty( "user", entry.getValue() );}
			}else if (entry.getKey().equals("password") ) {
				if( "".equals( newInfo.getProperty( "password" ) ) &&
				    entry.getValue() != null){
					newInfo.setProperty( "password", entry.getValue() );}
			} else {
				if (StringUtils.isBlank( newInfo.getProperty( entry.getKey())) ) {
					newInfo.setProperty( entry.getKey(), entry.getValue() );
				}
			}
		}

		if( strURL!=null ){
			newInfo.setProperty ( "dataSourceURL", strURL );
		}

		// ODBCProperties keep any accessInterface the caller set and default to ODBC when empty.
		// Any other Properties gets ODATA only when ODATA was asked for explicitly, and JDBC
		// otherwise, replacing any other value.
		if (newInfo instanceof ODBCProperties) {
			final String accessInterface = newInfo.getProperty("accessInterface", "");

			if (StringUtils.isEmpty(accessInterface)) {
				newInfo.put("accessInterface", ConnectionConstants.AccessInterfaceType.ODBC.getName());
			}
		} else {
			final String accessInterface = newInfo.getProperty("accessInterface", "");

			if (ConnectionConstants.AccessInterfaceType.ODATA.getName().equals(accessInterface)) {
				newInfo.put("accessInterface", ConnectionConstants.AccessInterfaceType.ODATA.getName());
			} else {
				newInfo.put("accessInterface", ConnectionConstants.AccessInterfaceType.JDBC.getName());
			}
		}

		// A non-matching URL yields null, which lets DriverManager try other registered drivers.
		if ( acceptsURL( strURL ) ) {
			iface = new VDBJDBCConnection().getConnection(newInfo, this);
		}

		return iface;
	}

	/**
	 * @see java.sql.Driver#acceptsURL(java.lang.String)
	 */
	public boolean acceptsURL(final String url) throws SQLException {
		return urlPattern.matcher(url).matches();
	}

	/**
	 * The url and info arguments are ignored; the same 27 entries are returned on every call. The
	 * timeout, chunk and ping defaults come from driverParams, so they are whatever the static
	 * block managed to load.
	 */
	public DriverPropertyInfo[] getPropertyInfo(final String url, final Properties info) throws SQLException {
		final DriverPropertyInfo paramUser = new DriverPropertyInfo( "user", "");
		final DriverPropertyInfo paramPwd = new DriverPropertyInfo( "password", "");
		final DriverPropertyInfo paramPingQueryTimeout = new DriverPropertyInfo( "pingQueryTimeout", VDBJDBCDriver.driverParams.get("pingQueryTimeout"));
		final DriverPropertyInfo paramQueryTimeout = new DriverPropertyInfo( "queryTimeout", VDBJDBCDriver.driverParams.get("queryTimeout"));
		final DriverPropertyInfo paramchunkTimeout = new DriverPropertyInfo( "chunkTimeout", VDBJDBCDriver.driverParams.get("chunkTimeout"));
		final DriverPropertyInfo paramchunkSize = new DriverPropertyInfo( "chunkSize", VDBJDBCDriver.driverParams.get("chunkSize"));
		final DriverPropertyInfo paramPingQuery = new DriverPropertyInfo( "pingQuery", VDBJDBCDriver.driverParams.get("pingQuery"));
        final DriverPropertyInfo paramDescribeNationalCharTypesAsBasicTypes = new DriverPropertyInfo("describeNationalCharTypesAsBasicTypes", String.valueOf(false));
        final DriverPropertyInfo paramAutoCommit = new DriverPropertyInfo( "autoCommit", VDBJDBCConnection.PARAM_AUTO_COMMIT_DEFAULT_VALUE);
        final DriverPropertyInfo paramI18n = new DriverPropertyInfo( "i18n", "");
        final DriverPropertyInfo paramIdentifiersUppercase = new DriverPropertyInfo( "identifiersUppercase", VDBJDBCConnection.PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE);
        final DriverPropertyInfo paramPublishCatalogsAsSchemas = new DriverPropertyInfo( "publishCatalogsAsSchemas", VDBJDBCConnection.PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE);
        final DriverPropertyInfo paramPublishViewsAsTables = new DriverPropertyInfo( "publishViewsAsTables", VDBJDBCConnection.PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE);
        final DriverPropertyInfo paramSsl = new DriverPropertyInfo( "ssl", String.valueOf(false));
        final DriverPropertyInfo paramSslTrustServerCertificate = new DriverPropertyInfo( "sslTrustServerCertificate", String.valueOf(false));
        final DriverPropertyInfo paramSslTrustStoreLocation = new DriverPropertyInfo( "sslTrustStoreLocation", "");
        final DriverPropertyInfo paramSslTrustStorePassword = new DriverPropertyInfo( "sslTrustStorePassword", "");
        final DriverPropertyInfo paramUserAgent = new DriverPropertyInfo( "userAgent", "");
        final DriverPropertyInfo paramGSSCredential = new DriverPropertyInfo( "userGSSCredential", "");
        final DriverPropertyInfo paramUseKerberos = new DriverPropertyInfo( "useKerberos", "");
        // debug, useTicketCache, ticketCache and renewTGT are in neither the datasource names nor
        // validParamNameList, so getUrlParams rejects them in a URL; they can arrive only through
        // the Properties argument.
        final DriverPropertyInfo paramKerberosDebug = new DriverPropertyInfo( "debug", "");
        final DriverPropertyInfo paramKerberosUseTicketCache = new DriverPropertyInfo( "useTicketCache", "");
        final DriverPropertyInfo paramKerberosTicketCache = new DriverPropertyInfo( "ticketCache", "");
        final DriverPropertyInfo paramKerberosRenewTGT = new DriverPropertyInfo( "renewTGT", "");
        // The advertised key is "wanOptimized"; URL parsing accepts both "wanOptimized" and
        // "wanOptimizedCalls".
        final DriverPropertyInfo wanOptimizedCalls = new DriverPropertyInfo("wanOptimized", "");
        final DriverPropertyInfo keepAliveInfo = new DriverPropertyInfo( "keepAlive" , "");
        final DriverPropertyInfo paramNativeCompress = new DriverPropertyInfo( "nativeCompress" , String.valueOf(false));

		paramUser.description = "User to connect to the database";
		paramPwd.description = "Password";
		paramPingQueryTimeout.description = "Maximum time (in milliseconds) the driver will wait for the query set in the 'pingQuery' property to finish";
		paramQueryTimeout.description = "Maximum time (in milliseconds) the driver will wait for a query to finish";
		paramchunkTimeout.description = "Maximum time (in milliseconds) the Server waits before returning a new block to the driver";
		paramchunkSize.description = "Maximum number of results that a block can contain";
		paramPingQuery.description = "Query that the driver will consider as ping query for this connection";
        paramDescribeNationalCharTypesAsBasicTypes.description = "If true, the driver reports the field types NCHAR, NVARCHAR, NCLOB and LONGNVARCHAR "
                + "as CHAR, VARCHAR, CLOB and LONGVARCHAR respectively.";
        paramDescribeNationalCharTypesAsBasicTypes.choices = PARAMETER_BOOLEAN_CHOICES;
        paramAutoCommit.description = "If true, the invocations to the methods of the JDBC API responsible of managing transactions are ignored";
        paramAutoCommit.choices = PARAMETER_BOOLEAN_CHOICES;
        paramI18n.description = "Internationalization (i18n) configuration of the connection with the Server. If not present, the driver assumes the i18n of the database you are connecting to.";
        paramIdentifiersUppercase.description = "If true, when executing SELECT queries, the names of the fields are returned in upper case";
        paramIdentifiersUppercase.choices = PARAMETER_BOOLEAN_CHOICES;
        paramPublishCatalogsAsSchemas.description = "If true, the driver exposes each database as a schema; and each schema is a collection of SQL objects (tables, views, stored procedures, etc.). Otherwise, the driver exposes each database as a catalog and each catalog is a collection of SQL objects.";
        paramPublishCatalogsAsSchemas.choices = PARAMETER_BOOLEAN_CHOICES;
        paramPublishViewsAsTables.description = "If true, the driver describes all the views as TABLE elements. Otherwise, the driver describes the base views as "
                + "TABLE elements and the derived and interface views as VIEW elements.";
        paramPublishViewsAsTables.choices = PARAMETER_BOOLEAN_CHOICES;
        paramSsl.description = "If true, the driver only establishes TLS connections. If false, the driver only establishes non-TLS connections";
        paramSsl.choices = PARAMETER_BOOLEAN_CHOICES;
        paramSslTrustServerCertificate.description = "If true, the Virtual DataPort Server TLS certificate will not be validated";
        paramSslTrustServerCertificate.choices = PARAMETER_BOOLEAN_CHOICES;
        paramSslTrustStoreLocation.description = "Trust store location to validate the server certificate on SSL connections";
        paramSslTrustStorePassword.description = "Trust store password";
        paramUserAgent.description = "User agent of the connection";

        paramUseKerberos.description = "If true, the driver connects to Sollalia with Kerberos authentication";
        paramUseKerberos.choices = PARAMETER_BOOLEAN_CHOICES;
        paramGSSCredential.description = "Kerberos credential (an object of the interface org.ietf.jgss.GSSCredential)";
        paramKerberosDebug.description = "If true, the driver prints, in the standard output, debug information of the Kerberos authentication process";
        paramKerberosDebug.choices = PARAMETER_BOOLEAN_CHOICES;
        paramKerberosUseTicketCache.description = "If true, the driver obtains the Kerberos credential from the credentials cache. If false, it uses the user name and password provided to obtain a Kerberos credential";
        paramKerberosUseTicketCache.choices = PARAMETER_BOOLEAN_CHOICES;
        paramKerberosTicketCache.description = "If 'useKerberosTicketCache' is true, to use a specific Kerberos 'credentials cache' instead of the system's cache, set this to the path to the credentials cache";
        paramKerberosRenewTGT.description = "Set to true if 'useTicketCache' is set to true";
        paramKerberosRenewTGT.choices = PARAMETER_BOOLEAN_CHOICES;
        wanOptimizedCalls.description = "Set to true in WAN environments between client and server. Activation also enables data compression";
        wanOptimizedCalls.choices = PARAMETER_BOOLEAN_CHOICES;
        keepAliveInfo.description = "Indicates number of seconds that a connection currently used is discarded if a keep alive is not received from server. " +
        		"Enabled by default. A value equals or lower than 0 disables this functionality";
        paramNativeCompress.description = "If true, then all data is compressed at network level. Disabled by default";
        paramNativeCompress.choices = PARAMETER_BOOLEAN_CHOICES;


        return new DriverPropertyInfo[] {paramUser, paramPwd, paramQueryTimeout, paramAutoCommit,
                paramchunkSize, paramchunkTimeout, paramDescribeNationalCharTypesAsBasicTypes, paramI18n,
                paramIdentifiersUppercase, paramPingQuery, paramPingQueryTimeout,paramPublishCatalogsAsSchemas,
                paramPublishViewsAsTables, paramSsl, paramSslTrustServerCertificate, paramSslTrustStoreLocation,
                paramSslTrustStorePassword, paramUserAgent, paramUseKerberos, paramGSSCredential,
                paramKerberosDebug,paramKerberosUseTicketCache, paramKerberosTicketCache, paramKerberosRenewTGT,
                wanOptimizedCalls, keepAliveInfo, paramNativeCompress};
	}

	/**
	 * @see java.sql.Driver#getMajorVersion()
	 */
	public int getMajorVersion() {
		// Returns 0 when the static configuration load failed.
		return majorVersion;
	}

	/**
	 * @see java.sql.Driver#getMinorVersion()
	 */
	public int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * @see java.sql.Driver#jdbcCompliant()
	 */
	public boolean jdbcCompliant() {
		// Fixed at false, so callers cannot rely on full JDBC compliance.
		return false;
	}
	/**
	 * Extracts the url parameters from the given url.
	 * @param url The url to extract the parameters.
	 * @return the driver default parameters together with the parameters found in the url.
	 * @throws InvalidURLParameterException Parameter not allow
	 */
	public static Map<String, String> getUrlParams(final String url) throws Exception {
		// A map where the key is the name of a required param and the value is the param value encoded
		final Map<String, String> urlParams = new HashMap<String, String>(driverParams);
	    // A URL that does not match the pattern, or has no '?' part, returns the defaults
	    // unchanged. "?" with nothing after it gives an empty group 5, so no tokens and again the
	    // defaults. StringTokenizer skips empty tokens, so "a=1&&b=2" yields two parameters. A
	    // repeated name keeps its last value.
	    try {
	    	boolean bPropertiesFound = false;
	    	String properties = null;

		      // Check if propertes exists
	    	final Matcher m = urlPattern.matcher(url);

	    	// matches() must run before group(), which throws IllegalStateException on a matcher
	    	// that has not matched.
	    	if (m.matches()){
	    		 properties = m.group(5);
	    		 bPropertiesFound = (properties!=null);

	    	}

		    if(!bPropertiesFound){
		       _log.debug("getUrlParams - url parameters not found");
		       return  urlParams;
		    }

		    final StringTokenizer st = new StringTokenizer(properties, "&");
		    while (st.hasMoreTokens()) {
			    final String next = st.nextToken();
				  _log.debug("getUrlParams - token: " + maskPasswords(next));

			    // The token is split at its first '=', so "a=b=c" gives name "a" and value "b=c".
			    // A token with no '=' makes substring throw, and the generic catch turns that into
			    // MalformedURLException.
			    final String name = next.substring(0,next.indexOf('='));
			    String value = next.substring(next.indexOf('=')+1,next.length());
			    // Only names returned by getParamsToEscape are percent-decoded as UTF-8, and only
			    // after splitting on '&', so an encoded "%26" survives inside a value. If decoding
			    // fails, the raw value is kept.
			    if (AbstractVDBProxy.getParamsToEscape().contains(name)) {
			      	try {
			      	    value = URLDecoder.decode(value, "UTF-8");
			      	}catch(final Exception ex) {
			      		_log.debug("Error decoding parameter: "+ex.getMessage());
			      	}
			    }

				// Any name ending in "password", in any case, such as sslTrustStorePassword, has
				// its value logged as "****".
				_log.debug("getUrlParams - name=" + name + " value=" + (name.matches("(?i).*password") ? "****" : value));
				// The check runs after decoding; either part empty, as in "chunkSize=", ends up as
				// MalformedURLException.
				if("".equals(name) || "".equals(value)){
				   throw new Exception();
				}
				// A name is accepted if it is already a key in urlParams, that is a loaded
				// datasource default or a name set earlier in this URL, or if it appears in
				// validParamNameList.
				if( !checkValidParamName( urlParams, name )){
					throw new InvalidURLParameterException( name );
				}
				urlParams.put( name, value );
			}
	    }catch(final InvalidURLParameterException e) {
		   throw e;
	    }
		catch (final Exception e) {
			// if exception, is that url malformed
        	throw new MalformedURLException();
		}
		return urlParams;
	}
	/**
	 * Check that paramName is a valid name.
	 * @param params Parameters.
	 * @param paramName The name of the parameter to check.
	 * @return true if the parameter is valid without considering its value; otherwise, false.
	 */
	private static boolean checkValidParamName(final Map<String, String> params, final String paramName) {
		// A null map or name counts as invalid.
		if((params != null) && (paramName != null))
			return params.containsKey( paramName) || validParamNameList.contains(paramName);
		return false;
	}

	/**
	 * Hides the values of password parameters so they can be logged.
	 */
	private static String maskPasswords(final String text) {
		// connect logs the URL before parsing it, so a null URL must pass through here unchanged.
		if (text == null) {
			return null;
		}
		// Case-insensitive and unanchored, so it also masks sslTrustStorePassword; each value runs
		// to the next '&'. For "user=a&password=s3&ssl=true" the result is
		// "user=a&password=****&ssl=true".
		return text.replaceAll("(?i)(password=)[^&]*", "$1****");
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getParentLogger()
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Always throws, so java.util.logging callers cannot obtain a parent logger from this
		// driver.
		throw new SQLFeatureNotSupportedException();
	}
}
