package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * Key names used in connection property maps. The string values, not the field names, are what
 * gets looked up, so changing a value changes which key clients must send.
 */
public final class ConnectionConstants {

	/**
	 * Private so the class is never instantiated.
	 */
	private ConnectionConstants () {
		// Empty constructor
	}

	/*
	 * ======== CONSTANTS ========
	 */
	
	// Connection parameters
	public static final String PARAM_USER = "user"; //$NON-NLS-1$
	public static final String PARAM_PASSWORD = "password"; //$NON-NLS-1$
	public static final String PARAM_DATABASE = "database"; //$NON-NLS-1$

	public static final String PARAM_TENANTID = "tenantId"; //$NON-NLS-1$
	public static final String PARAM_CLIENTID = "clientId"; //$NON-NLS-1$
	public static final String PARAM_RESOURCEURI = "resourceURI"; //$NON-NLS-1$
	/**
	 * Unlike the other keys this one starts upper-case; keep it exactly as it is, since map and
	 * Properties lookups are case-sensitive.
	 */
	public static final String PARAM_SERVERNAME = "ServerName"; //$NON-NLS-1$
	public static final String PARAM_AZUREENV = "azureEnvironment"; //$NON-NLS-1$
	public static final String PARAM_AUTHENTICATIONMODE = "authenticationMode"; //$NON-NLS-1$

	public static final String PARAM_FORCE_SSL = "ssl"; //$NON-NLS-1$

	public static final String PARAM_SOLLALIA_NATIVE_INTERFACE = "sollaliaNativeInterface"; //$NON-NLS-1$
	public static final String PARAM_NATIVE_COMPRESS = "nativeCompress"; //$NON-NLS-1$
	public static final String PARAM_KEEP_ALIVE = "keepAlive"; //$NON-NLS-1$

	public static final String PARAM_TRUST_SERVER_CERTIFICATE = "sslTrustServerCertificate"; //$NON-NLS-1$
	public static final String PARAM_TRUST_STORE_LOCATION = "sslTrustStoreLocation"; //$NON-NLS-1$
	public static final String PARAM_TRUST_STORE_PASSWORD = "sslTrustStorePassword"; //$NON-NLS-1$

	public static final String PARAM_SERVER_URL = "serverUrl"; //$NON-NLS-1$
	public static final String PARAM_QUERY_TIMEOUT = "queryTimeout"; //$NON-NLS-1$
	public static final String PARAM_CONNECT_TIMEOUT = "connectTimeout"; //$NON-NLS-1$
	public static final String PARAM_CHUNK_TIMEOUT = "chunkTimeout"; //$NON-NLS-1$
	public static final String PARAM_CHUNK_SIZE = "chunkSize"; //$NON-NLS-1$
	public static final String PARAM_REUSE_SOCKETS = "reuseSockets"; //$NON-NLS-1$

	public static final String PARAM_ACCESS_INTERFACE = "accessInterface"; //$NON-NLS-1$

	public static final String PARAM_CLIENT_IP = "clientIp"; //$NON-NLS-1$
	public static final String PARAM_INTERMEDIATE_CLIENT_IP = "intermediateClientIp"; //$NON-NLS-1$
	public static final String PARAM_USER_AGENT = "userAgent"; //$NON-NLS-1$
	public static final String PARAM_WEB_SERVICE_NAME = "webServiceName"; //$NON-NLS-1$
	public static final String PARAM_JMS_QUEUE_NAME = "jmsQueueName"; //$NON-NLS-1$
	public static final String PARAM_CONNECTION_RESULT_DATA = "connectionResultData"; //$NON-NLS-1$
	public static final String PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES = "describeNationalCharTypesAsBasicTypes"; //$NON-NLS-1$
	/**
	 * Boolean default that goes with the key above when that key is not given.
	 */
	public static final boolean PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES_DEFAULT_VALUE = false;

	

	public static final String PARAM_DATASOURCE_ID = "dataSourceId"; //$NON-NLS-1$
	public static final String PARAM_DATASOURCE_URL = "dataSourceURL"; //$NON-NLS-1$
	public static final String PARAM_DATASOURCE_NAME = "datasourceName"; //$NON-NLS-1$
	/**
	 * A plain "description" key, not prefixed like the other data source keys, so it can clash
	 * with any other parameter of that name in the same map.
	 */
	public static final String PARAM_DATASOURCE_DESCRIPTION = "description"; //$NON-NLS-1$

	/**
	 * These two keys do not follow the "PARAM_" field prefix, and the first uses underscores in
	 * its value.
	 */
	public static final String USE_SMART_CONNECTS = "use_smart_connects"; //$NON-NLS-1$
	public static final String ASYNCHRONOUS_CLOSE = "asynchronousClose"; //$NON-NLS-1$

	/**
	 * Constants used to identify the unique ID of the connection and the associated session
	 */
	public static final String PARAM_CONNECTION_ID = "connectionId"; //$NON-NLS-1$
	public static final String PARAM_SESSION_ID = "sessionId"; //$NON-NLS-1$
	
	/**
	 * Constant to identify the start time associated with the connection
	 */
	public static final String PARAM_START_TIME = "connectionStartTime"; //$NON-NLS-1$
	
	/**
	 * Constant to identify the end time associated with the connection
	 */
	public static final String PARAM_END_TIME = "connectionEndTime"; //$NON-NLS-1$
	
	/**
	 * Constant to identify the start time associated with the session
	 */
	public static final String PARAM_SESSION_START_TIME = "sessionStartTime"; //$NON-NLS-1$

	/**
	 * Constant to identify the end time associated with the session
	 */
	public static final String PARAM_SESSION_END_TIME = "sessionEndTime"; //$NON-NLS-1$

	/**
	 * Constant to identify the user authentication type
	 */
	public static final String PARAM_USER_AUTHENTICATION_TYPE = "userAuthenticationType"; //$NON-NLS-1$
	
	public static final String PARAM_LDAP_DATASOURCE = "ldapDataSource"; //$NON-NLS-1$
	
	public static final String PARAM_ADMIN_USER = "adminUser"; //$NON-NLS-1$

	/**
	 * Pool Constants
	 */
	public static final String PARAM_INIT_SIZE = "initSize"; //$NON-NLS-1$
	public static final String PARAM_MAX_ACTIVE = "maxActive"; //$NON-NLS-1$
	public static final String PARAM_MAX_IDLE = "maxIdle"; //$NON-NLS-1$
	public static final String PARAM_POOL_ENABLED = "poolEnabled"; //$NON-NLS-1$

	// Other parameters
	public static final String PARAM_REUSE_REGISTRY_SOCKET = "reuseRegistrySocket"; //$NON-NLS-1$

	public static final String PARAM_PING_QUERY = "pingQuery"; //$NON-NLS-1$
	public static final String PARAM_PING_QUERY_TIMEOUT = "pingQueryTimeout"; //$NON-NLS-1$
	public static final String PARAM_CHARSET_UNICODE = "charsetUnicode"; //$NON-NLS-1$
	public static final String PARAM_IDENTIFIERS_UPPERCASE = "identifiersUppercase"; //$NON-NLS-1$
	public static final String PARAM_PUBLISH_VIEWS_AS_TABLES = "publishViewsAsTables"; //$NON-NLS-1$
	public static final String PARAM_PUBLISH_CATALOGS_AS_SCHEMAS = "publishCatalogsAsSchemas"; //$NON-NLS-1$
	public static final String PARAM_AUTOCOMMIT = "autoCommit"; //$NON-NLS-1$
	public static final String PARAM_I18N = "i18n"; //$NON-NLS-1$
	public static final String PARAM_WAN_OPTIMIZED_CALLS = "wanOptimizedCalls"; //$NON-NLS-1$

	public static final String PARAM_WAN_OPTIMIZED = "wanOptimized"; //$NON-NLS-1$
	public static final String PARAM_COMPRESS = "compress"; //$NON-NLS-1$

	// Other client parameters
	public static final String PARAM_CLIENT_VQL = "_vql"; //$NON-NLS-1$
	/**
	 * Client parameter keys all begin with an underscore, which keeps them apart from the
	 * connection keys above.
	 */
	public static final String PARAM_CLIENT_QUERY_TYPE = "_queryType"; //$NON-NLS-1$
	public static final String PARAM_CLIENT_MAX_CELL_WIDTH = "_maxCellWidth"; //$NON-NLS-1$
	public static final String PARAM_CLIENT_MAX_CELL_HEIGHT = "_maxCellHeight"; //$NON-NLS-1$
	public static final String PARAM_CLIENT_MAX_RESULTS = "_maxResults"; //$NON-NLS-1$

	// Other WebServices parameters
	public static final String PARAM_WEB_SERVICE_DATABASE = "webServiceDatabase"; //$NON-NLS-1$

	// Kerberos parameters
	public static final String PARAM_KERBEROS_PASSWROD = "javax.security.auth.login.password"; //$NON-NLS-1$
	/**
	 * These two keys use the javax.security.auth.login names that JAAS login modules read from
	 * shared state. The keys that follow match Krb5LoginModule option names, so their spelling
	 * must not change.
	 */
	public static final String PARAM_KERBEROS_USER = "javax.security.auth.login.name"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_DEBUG = "debug"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_DONOTPRONT = "doNotPrompt"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_KEYTAB = "keyTab"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_PRINCIPAL = "principal"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_RENEWTGT = "renewTGT"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_STOREKEY = "storeKey"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_TICKETCACHE = "ticketCache"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_USEFIRSTPASS = "useFirstPass"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_USEKEYTAB = "useKeyTab"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_USETICKETCACHE = "useTicketCache"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_SERVER_PRINCIPAL = "serverPrincipal"; //$NON-NLS-1$

	public static final String PARAM_KERBEROS_USE_KERBEROS = "useKerberos"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_CONF_FILE = "kerberosConfigFile"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_REFRESH_CONF_FILE = "refreshKrb5Config"; //$NON-NLS-1$
	public static final String PARAM_KRB_CLIENT_TOKEN = "KRBClientToken"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_USER_GSS_CREDENTIAL = "userGSSCredential"; //$NON-NLS-1$
	public static final String PARAM_KERBEROS_KEEP_GSS_CREDENTIAL = "keepGSSCredential"; //$NON-NLS-1$
	
	// SAML parameters
	public static final String PARAM_SAML_USE_SAML = "useSAML"; //$NON-NLS-1$
	public static final String PARAM_SAML_IDPMETADATAURI = "idpMetadataURI"; //$NON-NLS-1$
	public static final String PARAM_SAML_IDPENTITYID = "idpEntityId"; //$NON-NLS-1$
	public static final String PARAM_SAML_SPENTITYID = "spEntityId"; //$NON-NLS-1$
	public static final String PARAM_SAML_ASSERTION_CONSUMER_URL = "assertionConsumerURL"; //$NON-NLS-1$
	/**
	 * Same name as the form field used by the SAML HTTP-POST binding.
	 */
	public static final String PARAM_SAML_RESPONSE = "SAMLResponse"; //$NON-NLS-1$

	// OAUth2 parameters
	public static final String PARAM_OAUTH2_USE_OAUTH2 = "useOAuth2"; //$NON-NLS-1$
	public static final String PARAM_OAUTH2_ACCESS_TOKEN = "accessToken"; //$NON-NLS-1$

	// DNDToken parameters
	public static final String PARAM_DNDTOKEN_USE_DNDTOKEN = "useDndToken"; //$NON-NLS-1$
	public static final String PARAM_DNDTOKEN_TOKEN = "dndToken"; //$NON-NLS-1$

	public static final String PARAM_NOAUTH = "noAuth"; //$NON-NLS-1$

	/*
	 * ============================
	 */

	/*
	 * ======== TYPES ========
	 */

	public enum AccessInterfaceType {
		/**
		 * Each constant carries a label, returned by both getName and toString. Several labels
		 * differ from the constant name, for example ADMIN_TOOL gives "VDP-AdminTool", so match
		 * labels with getName(), not name().
		 */
		ODBC("ODBC"), //$NON-NLS-1$
		JDBC("JDBC"), //$NON-NLS-1$
		JMX("JMX"), //$NON-NLS-1$
		JMS("JMS"), //$NON-NLS-1$
		ADMIN_TOOL("VDP-AdminTool"), //$NON-NLS-1$
		WEB_ADMIN_TOOL("Web-Design-Studio"), //$NON-NLS-1$
		RESTWS("WS-REST"), //$NON-NLS-1$
		SOAPWS("WS-SOAP"), //$NON-NLS-1$
		GENERIC_RESTWS("WS-REST-Generic"), //$NON-NLS-1$
		PORTLET("PORTLET"), //$NON-NLS-1$
		VDP("VDP"), //$NON-NLS-1$
		ITP("ITP"), //$NON-NLS-1$
		SCHED("SCHED"), //$NON-NLS-1$
		SELF_SERVICE("Data-Catalog"), //$NON-NLS-1$
		DIAGNOSTIC_MONITORING_TOOL("Diagnostic-Monitoring-Tool"), //$NON-NLS-1$
		SOLUTION_MANAGER("Solution-Manager"), //$NON-NLS-1$
		ODATA("ODATA"); //$NON-NLS-1$
		
		/**
		 * Set only by the constructor.
		 */
		private String name;
		
		AccessInterfaceType(String name){
			this.name = name;
		}
		
		public String getName() {
			return this.name;
		}
		
		/**
		 * Concatenation and logging show the label. valueOf(toString()) therefore fails for every
		 * constant whose label differs from its name.
		 */
		@Override
		public String toString() {
			return this.name;
		}
	}
}
