/*
 * Holds the settings of a JDBC data source as a value object. These cover the connection URI and
 * driver class, three credential modes (user and password, Kerberos, AWS IAM), connection-pool
 * tuning, driver properties, and flags for external tables, bulk load and target catalog and
 * schema. Nearly every member is a getter and setter pair that stores or returns the field exactly
 * as given, with no validation and no copying, so callers share any list, map or Properties they
 * pass in. The classpath is held as a list; the single-string accessors read its first entry or
 * replace it with a one-element list. toString builds a multi-line summary that masks secrets and
 * prints each credential block only when its mode is switched on.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Representation of a JDBC data source.
 */
public class JDBCDataSourceVO extends DataSourceVO {


    /**
     * Default value for the Transaction Isolation Level.
     */
    public static final int DEFAULT_TRANSACTION_ISOLATION = -1;

    @Deprecated
    public static final int DEFAULT_INIT_CAPACITY_PREPARED_STATEMENTS = 4;

    @Deprecated
    public static final int DEFAULT_MAX_SLEEPING_PREPARED_STATEMENTS = 8;

    /**
     * By default, prepared statements are not pooled
     */
    public static final boolean DEFAULT_POOL_PREPARED_STATEMENTS = false;

    /**
     * By default, the maximum number of open statements will be unlimited
     */
    public static final int DEFAULT_MAX_OPEN_PREPARED_STATEMENTS = -1;

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    protected static final long serialVersionUID = 3691034387592853811L;

    /**
     * Null means no classpath. setClasspath replaces the list with a one-element LinkedList, and
     * getClasspath returns only the first entry, so any further entries are visible only through
     * getClasspathList.
     */
    private List<String> classpathList;

    private String databaseName;
    private String databaseVersion;

    /**
     * Raw isolation code with no range check. The constructor does not assign it, so a new
     * instance holds the Java default of 0 until setTransactionIsolation runs.
     */
    private int transactionIsolation;

    private String _dbURI;

    private String _driverClassName;

    private String _userName;
    /**
     * Password kept as plain text. isEmptyUserPwd reads the separate emptyUserPwd flag and never
     * this value, so the two agree only if callers set both.
     */
    private String _userPwd;

    /**
     * AWS values are printed by toString only while useAwsIamCredentials is true, and each only
     * when it is non-empty.
     */
    private String _awsAccessKeyId;
    /**
     * Never printed in full; toString shows only **** when it is non-empty.
     */
    private String _awsSecretAccessKey;
    private String _awsIamRoleArn;
    private String _awsDatabaseUser;

    // Kerberos login information
    private String _krbName;
    /**
     * Kept apart from emptyKrbPwd, which is set on its own and is not derived from this value.
     */
    private String _krbPwd;
    private String _krbKeyTabRoute;
    /**
     * Keytab contents held as a string. hasKrbKeyTabContents treats both null and "" as absent,
     * and toString never prints it.
     */
    private String krbKeyTabContents;
    /**
     * Set independently of krbKeyTabContents; this class does no encryption or decryption itself.
     */
    private boolean krbKeyTabContentsEncrypted;

    // password : indicates whether the password is empty or not
    private boolean emptyUserPwd;

    // kerberos password : indicates whether the password is empty or not in this DS
    private boolean emptyKrbPwd;


    /**
     * Plain flag with no link to _userName or _userPwd; setting it does not check that either
     * value is present.
     */
    private boolean withUserCredentials = false;

    // indicates that the data source uses KERBEROS authentication
    protected boolean useKerberos = false;

    /**
     * Decides whether toString prints the AWS block. It is independent of useKerberos, so both
     * blocks can appear together.
     */
    private boolean useAwsIamCredentials = false;

    // Pooling values
    private int _initialSize;
    /**
     * Pool settings are stored as given, with no check that minIdle <= maxIdle <= maxActive or
     * that sizes are positive. All of them start at 0 or false because the constructor assigns
     * none.
     */
    private int _maxIdle;
    private int _minIdle;
    private int _maxActive;
    private long _maxWait;
    /**
     * Kept as a byte code whose meaning belongs to the consumer; toString prints its numeric
     * value.
     */
    private byte _whenExhaustedAction;
    private boolean _testOnBorrow;
    private boolean _testOnReturn;
    private boolean _testWhileIdle;
    private long _timeBetweenEvictionRunsMillis;
    private int _numTestsPerEvictionRun;
    private long _minEvictableIdleTimeMillis;
    /**
     * Query text stored as given; it is not run or checked here.
     */
    private String _pingQuery;

    // driver properties
    private LinkedHashMap<String, String> _driverProperties;

    /**
     * Starts null. Being a TreeMap, it iterates in key order, whereas _driverProperties keeps
     * insertion order.
     */
    private TreeMap<String, JDBCDriverPropertyVO> _jdbcDriverProperties = null;

    /**
     * Stored by reference, so later changes the caller makes to the Properties object show through
     * the getter.
     */
    private Properties _driverKerberosProperties;
    private boolean unicode = false;
    private boolean ignoreTrailingSpaces = false;
    // Fetch size for JDBC Data Sources (null implies no hinting)
    private Integer fetchSize = null;

    // optimized batch size
    private Long batchInsertSize;

    // Whether external tables are used when reading, writing and moving data
    private boolean _useExternalTablesOnRead = false;

    private boolean _useExternalTablesOnWrite = false;

    private boolean _useExternalTablesOnMovementRead = false;

    private boolean _useExternalTablesOnMovementWrite = false;

    // bulk load
    private BulkLoadConfigurationVO bulkLoadConfiguration;

    private String targetCatalog = null;
    /**
     * Null until set or first read. getEscapeTargetCatalog turns null into false and stores it, so
     * after that read only setEscapeTargetCatalog(null) returns it to unset.
     */
    private Boolean escapeTargetCatalog = null;

    private String targetSchema = null;
    /**
     * Same tri-state handling as escapeTargetCatalog, resolved by getEscapeTargetSchema.
     */
    private Boolean escapeTargetSchema = null;

    private String delimiterIdentifier = null;

    /**
     * Starts false from the Java default, which matches DEFAULT_POOL_PREPARED_STATEMENTS even
     * though the constructor never assigns that constant.
     */
    private boolean _poolPreparedStatements;

    // The number of open statements; a negative number means not limit.
    private int maxOpenPreparedStatements;

    // The number of processing units and CPUs per unit
    private Integer numProcessingUnits;
    /**
     * Boxed, so null means no value; the getter returns null rather than a default.
     */
    private Integer numCPUsPerProcessingUnit;
    /**
     * Boxed like the processing-unit counts, so null means not set.
     */
    private Double internalTransferRate;


    // Flag to determine if Kerberos should be used at introspection
    private boolean useKerberosAtIntrospection;

    // Flag to determine if AWS IAM credentials should be used at introspection
    private boolean useAwsIamCredentialsAtIntrospection = false;

    // Name of the kerberos pass through target principal
    private String kerberosPassThroughTargetPrincipal;

    private String constrainedDelegationPropertyName;

    // Whether or not the connections are proxied
    private boolean proxyConnections;

    /**
     * Not initialised, so it reads false until set. It is not derived from _poolPreparedStatements
     * or maxOpenPreparedStatements.
     */
    private boolean supportsPreparedStatements;

    /**
     * SQL text stored as one string; it is not split or parsed here.
     */
    private String initialSQLSentences;


    /**
     * Runs only the DataSourceVO constructor, leaving each field here at its declared or Java
     * default.
     */
    public JDBCDataSourceVO() {
        super();
    }

    /**
     * Returns null for both a null and an empty list. For example, a list [a.jar, b.jar] yields
     * a.jar.
     */
    public String getClasspath() {
        if ((classpathList != null) && (!classpathList.isEmpty())) {
            return classpathList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Replaces the whole list rather than appending: setClasspath("x.jar") leaves exactly [x.jar],
     * and null clears the list.
     */
    public void setClasspath(String classpath) {
        if (classpath != null) {
            classpathList = new LinkedList<String>();
            classpathList.add(classpath);
        } else {
            classpathList = null;
        }
    }

    public List<String> getClasspathList() {
        return classpathList;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getClasspath and
     * toString.
     */
    public void setClasspathList(List<String> classpathList) {
        this.classpathList = classpathList;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public int getTransactionIsolation() {
        return transactionIsolation;
    }

    public void setTransactionIsolation(int transactionIsolation) {
        this.transactionIsolation = transactionIsolation;
    }

    public String getDbURI() {
        return _dbURI;
    }

    public void setDbURI(String _dbURI) {
        this._dbURI = _dbURI;
    }

    public String getDriverClassName() {
        return _driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        _driverClassName = driverClassName;
    }

    public int getMaxOpenPreparedStatements() {
        return maxOpenPreparedStatements;
    }

    public void setMaxOpenPreparedStatements(int maxOpenPreparedStatements) {
        this.maxOpenPreparedStatements = maxOpenPreparedStatements;
    }

    public int getInitialSize() {
        return _initialSize;
    }

    public void setInitialSize(int initialSize) {
        this._initialSize = initialSize;
    }

    public int getMaxActive() {
        return _maxActive;
    }

    public void setMaxActive(int maxActive) {
        this._maxActive = maxActive;
    }

    public int getMaxIdle() {
        return _maxIdle;
    }

    public void setMaxIdle(int maxIdle) {
        this._maxIdle = maxIdle;
    }

    public long getMaxWait() {
        return _maxWait;
    }

    public void setMaxWait(long maxWait) {
        this._maxWait = maxWait;
    }

    public long getMinEvictableIdleTimeMillis() {
        return _minEvictableIdleTimeMillis;
    }

    public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
        this._minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
    }

    public int getMinIdle() {
        return _minIdle;
    }

    public void setMinIdle(int minIdle) {
        this._minIdle = minIdle;
    }

    public int getNumTestsPerEvictionRun() {
        return _numTestsPerEvictionRun;
    }

    public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
        this._numTestsPerEvictionRun = numTestsPerEvictionRun;
    }

    public String getPingQuery() {
        return _pingQuery;
    }

    public void setPingQuery(String pingQuery) {
        this._pingQuery = pingQuery;
    }

    public boolean isPoolPreparedStatements() {
        return _poolPreparedStatements;
    }

    public void setPoolPreparedStatements(boolean ppreparedStatements) {
        this._poolPreparedStatements = ppreparedStatements;
    }

    public boolean isTestOnBorrow() {
        return _testOnBorrow;
    }

    public void setTestOnBorrow(boolean testOnBorrow) {
        this._testOnBorrow = testOnBorrow;
    }

    public boolean isTestOnReturn() {
        return _testOnReturn;
    }

    public void setTestOnReturn(boolean testOnReturn) {
        this._testOnReturn = testOnReturn;
    }

    public boolean isTestWhileIdle() {
        return _testWhileIdle;
    }

    public void setTestWhileIdle(boolean testWhileIdle) {
        this._testWhileIdle = testWhileIdle;
    }

    public long getTimeBetweenEvictionRunsMillis() {
        return _timeBetweenEvictionRunsMillis;
    }

    public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
        this._timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
    }

    public String getUserName() {
        return _userName;
    }

    public void setNumProcessingUnits(Integer numProcessingUnits) {
        this.numProcessingUnits = numProcessingUnits;
    }

    public Integer getNumProcessingUnits() {
        return numProcessingUnits;
    }

    public void setNumCPUsPerProcessingUnit(Integer numCPUsPerProcessingUnit) {
        this.numCPUsPerProcessingUnit = numCPUsPerProcessingUnit;
    }

    public Integer getNumCPUsPerProcessingUnit() {
        return numCPUsPerProcessingUnit;
    }

    public void setInternalTransferRate(Double internalTransferRate) {
        this.internalTransferRate = internalTransferRate;
    }

    public Double getInternalTransferRate() {
        return internalTransferRate;
    }

    /**
     * Returns the live map; edits made through it change this object.
     */
    public LinkedHashMap<String, String> getDriverProperties() {
        return _driverProperties;
    }

    /**
     * Stores the map by reference without copying it.
     */
    public void setDriverProperties(LinkedHashMap<String, String> lprops) {
        _driverProperties = lprops;
    }

    public TreeMap<String, JDBCDriverPropertyVO> getJDBCDriverProperties() {
        return this._jdbcDriverProperties;
    }

    public void setJDBCDriverProperties(TreeMap<String, JDBCDriverPropertyVO> jdbcProperties) {
        this._jdbcDriverProperties = jdbcProperties;
    }

    public Properties getDriverKerberosProperties() {
        return _driverKerberosProperties;
    }

    public void setDriverKerberosProperties(Properties props) {
        _driverKerberosProperties = props;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public String getUserPwd() {
        return _userPwd;
    }

    public void setUserPwd(String userPwd) {
        _userPwd = userPwd;
    }

    public String getAwsAccessKeyId() {
        return _awsAccessKeyId;
    }

    public void setAwsAccessKeyId(String awsAccessKeyId) {
        this._awsAccessKeyId = awsAccessKeyId;
    }

    public String getAwsSecretAccessKey() {
        return _awsSecretAccessKey;
    }

    public void setAwsSecretAccessKey(String awsSecretAccessKey) {
        this._awsSecretAccessKey = awsSecretAccessKey;
    }

    public String getAwsIamRoleArn() {
        return _awsIamRoleArn;
    }

    public void setAwsIamRoleArn(String awsIamRoleArn) {
        this._awsIamRoleArn = awsIamRoleArn;
    }

    public String getAwsDatabaseUser() {
        return _awsDatabaseUser;
    }

    public void setAwsDatabaseUser(String awsDatabaseUser) {
        this._awsDatabaseUser = awsDatabaseUser;
    }

    public boolean isUseAwsIamCredentials() {
        return useAwsIamCredentials;
    }

    public void setUseAwsIamCredentials(boolean useAwsIamCredentials) {
        this.useAwsIamCredentials = useAwsIamCredentials;
    }

    public boolean isUseAwsIamCredentialsAtIntrospection() {
        return useAwsIamCredentialsAtIntrospection;
    }

    public void setUseAwsIamCredentialsAtIntrospection(boolean useAwsIamCredentialsAtIntrospection) {
        this.useAwsIamCredentialsAtIntrospection = useAwsIamCredentialsAtIntrospection;
    }

    public byte getWhenExhaustedAction() {
        return _whenExhaustedAction;
    }

    public void setWhenExhaustedAction(byte whenExhaustedAction) {
        this._whenExhaustedAction = whenExhaustedAction;
    }

    public boolean isWithUserCredentials() {
        return withUserCredentials;
    }

    public void setWithUserCredentials(boolean withUserAndPass) {
        this.withUserCredentials = withUserAndPass;
    }

    public boolean isUnicode() {
        return unicode;
    }

    public void setUnicode(boolean unicode) {
        this.unicode = unicode;
    }

    public boolean isIgnoreTrailingSpaces() {
        return ignoreTrailingSpaces;
    }

    public void setIgnoreTrailingSpaces(boolean ignoreTrailingSpaces) {
        this.ignoreTrailingSpaces = ignoreTrailingSpaces;
    }

    public Integer getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(Integer fetchSize) {
        this.fetchSize = fetchSize;
    }

    public Long getBatchInsertSize() {
        return batchInsertSize;
    }

    public void setBatchInsertSize(Long batchInsertSize) {
        this.batchInsertSize = batchInsertSize;
    }

    /**
     * Returns the stored flag only and does not inspect _userPwd.
     */
    public boolean isEmptyUserPwd() {
        return emptyUserPwd;
    }

    /**
     * Returns the stored flag only and does not inspect _krbPwd.
     */
    public boolean isEmptyKrbPwd() {
        return emptyKrbPwd;
    }

    public void setEmptyUserPwd(boolean emptyUserPwd) {
        this.emptyUserPwd = emptyUserPwd;
    }

    public void setEmptyKrbPwd(boolean emptyKrbPwd) {
        this.emptyKrbPwd = emptyKrbPwd;
    }

    public boolean getUseExternalTablesOnRead() {
        return this._useExternalTablesOnRead;
    }

    public void setUseExternalTablesOnRead(boolean useExternalTablesOnRead) {
        this._useExternalTablesOnRead = useExternalTablesOnRead;
    }

    public boolean getUseExternalTablesOnWrite() {
        return this._useExternalTablesOnWrite;
    }

    public void setUseExternalTablesOnWrite(boolean useExternalTablesOnWrite) {
        this._useExternalTablesOnWrite = useExternalTablesOnWrite;
    }

    public boolean getUseExternalTablesOnMovementRead() {
        return _useExternalTablesOnMovementRead;
    }

    public void setUseExternalTablesOnMovementRead(boolean useExternalTablesOnMovementRead) {
        _useExternalTablesOnMovementRead = useExternalTablesOnMovementRead;
    }

    public boolean getUseExternalTablesOnMovementWrite() {
        return _useExternalTablesOnMovementWrite;
    }

    public void setUseExternalTablesOnMovementWrite(boolean useExternalTablesOnMovementWrite) {
        _useExternalTablesOnMovementWrite = useExternalTablesOnMovementWrite;
    }

    public String getKrbName() {
        return _krbName;
    }

    public void setKrbName(String krbName) {
        this._krbName = krbName;
    }

    public String getKrbPwd() {
        return _krbPwd;
    }

    public void setKrbPwd(String krbPwd) {
        this._krbPwd = krbPwd;
    }

    public String getKrbKeyTabRoute() {
        return _krbKeyTabRoute;
    }

    public void setKrbKeyTabRoute(String krbKeyTabRoute) {
        this._krbKeyTabRoute = krbKeyTabRoute;
    }

    public boolean isUseKerberos() {
        return useKerberos;
    }

    public void setUseKerberos(boolean useKerberos) {
        this.useKerberos = useKerberos;
    }

    public void setUseKerberosAtIntrospection(boolean useKerberosAtIntrospection) {
        this.useKerberosAtIntrospection = useKerberosAtIntrospection;
    }

    public boolean isUseKerberosAtIntrospection() {
        return useKerberosAtIntrospection;
    }

    public BulkLoadConfigurationVO getBulkLoadConfiguration() {
        return bulkLoadConfiguration;
    }

    public void setBulkLoadConfiguration(BulkLoadConfigurationVO bulkLoadConfiguration) {
        this.bulkLoadConfiguration = bulkLoadConfiguration;
    }

    public String getTargetCatalog() {
        return targetCatalog;
    }

    public void setTargetCatalog(String targetCatalog) {
        this.targetCatalog = targetCatalog;
    }

    /**
     * The null check is needed because the primitive return type unboxes the field, and unboxing
     * null would throw NullPointerException. Reading also writes Boolean.FALSE into the field.
     */
    public boolean getEscapeTargetCatalog() {
        if (this.escapeTargetCatalog == null) {
            this.escapeTargetCatalog = Boolean.FALSE;
        }
        return this.escapeTargetCatalog;
    }

    public void setEscapeTargetCatalog(Boolean escapeTargetCatalog) {
        this.escapeTargetCatalog = escapeTargetCatalog;
    }

    public String getTargetSchema() {
        return targetSchema;
    }

    public void setTargetSchema(String targetSchema) {
        this.targetSchema = targetSchema;
    }

    /**
     * Same lazy defaulting as getEscapeTargetCatalog: a null field is stored as false before it is
     * unboxed.
     */
    public boolean getEscapeTargetSchema() {
        if (this.escapeTargetSchema == null) {
            this.escapeTargetSchema = Boolean.FALSE;
        }
        return this.escapeTargetSchema;
    }

    public void setEscapeTargetSchema(Boolean escapeTargetSchema) {
        this.escapeTargetSchema = escapeTargetSchema;
    }

    public String getDelimiterIdentifier() {
        return delimiterIdentifier;
    }

    public void setDelimiterIdentifier(String delimiterIdentifier) {
        this.delimiterIdentifier = delimiterIdentifier;
    }

    public boolean isProxyConnections() {
        return proxyConnections;
    }

    public void setProxyConnections(boolean proxyConnections) {
        this.proxyConnections = proxyConnections;
    }

    public String getKrbKeyTabContents() {
        return krbKeyTabContents;
    }

    public void setKrbKeyTabContents(String krbKeyTabContents) {
        this.krbKeyTabContents = krbKeyTabContents;
    }

    /**
     * True only for a non-null, non-empty string: null and "" give false, while " " gives true.
     */
    public boolean hasKrbKeyTabContents() {
        return krbKeyTabContents != null && !krbKeyTabContents.isEmpty();
    }

    public boolean isKrbKeyTabContentsEncrypted() {
        return krbKeyTabContentsEncrypted;
    }

    public void setKrbKeyTabContentsEncrypted(boolean krbKeyTabContentsEncrypted) {
        this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        // Takes the name from DataSourceVO; a name that was never set prints as 'null'.
        sb.append("Datasource name: '").append(super.getName()).append("'\n");
        sb.append("Driver Class name: '").append(_driverClassName).append("'\n");
        sb.append("Conn. URI: '").append(_dbURI).append("'\n");
        sb.append("User Name: '").append(_userName).append("'\n");
        // secrets are masked so they never end up in logs
        sb.append("User Password: '").append(_userPwd != null ? "****" : null).append("'\n");
        sb.append("Use Kerberos: '").append(this.useKerberos).append("'\n");

        // The Kerberos block appears only when useKerberos is true. Each line inside it needs
        // StringUtils.isNotEmpty, so a null or "" value is left out rather than printed as 'null'.
        if (useKerberos) {
            if (StringUtils.isNotEmpty(_krbName)) {
                sb.append("User Kerberos Name: '").append(_krbName).append("'\n");
            }
            if (StringUtils.isNotEmpty(_krbPwd)) {
                // Masked only when non-empty, unlike the user password above, which shows **** for
                // any non-null value, including "".
                sb.append("User Kerberos Password: '").append("****").append("'\n");
            }
            if (StringUtils.isNotEmpty(_krbKeyTabRoute)) {
                sb.append("User Kerberos KeyTab route: '").append(_krbKeyTabRoute).append("'\n");
            }
        }
        // The flag line is always printed, even when the AWS block under it is skipped.
        sb.append("Use AWS IAM Credentials: '").append(this.useAwsIamCredentials).append("'\n");
        if (useAwsIamCredentials) {
            if (StringUtils.isNotEmpty(_awsAccessKeyId)) {
                sb.append("AWS Access Key: '").append(_awsAccessKeyId).append("'\n");
            }
            if (StringUtils.isNotEmpty(_awsSecretAccessKey)) {
                // The secret key is replaced by **** whenever it is non-empty.
                sb.append("AWS Secret Access Key: '").append("****").append("'\n");
            }
            if (StringUtils.isNotEmpty(_awsIamRoleArn)) {
                sb.append("AWS IAM role ARN: '").append(_awsIamRoleArn).append("'\n");
            }
            if (StringUtils.isNotEmpty(_awsDatabaseUser)) {
                sb.append("AWS Database user: '").append(_awsDatabaseUser).append("'\n");
            }
        }
        // Prints the list through its own toString, for example '[a.jar, b.jar]', or 'null' when
        // unset.
        sb.append("Classpath: '").append(classpathList).append("'\n");
        sb.append("DatabaseName: '").append(databaseName).append("'\n");
        sb.append("DatabaseVersion: '").append(databaseVersion).append("'\n");
        // Reads the source configuration from DataSourceVO and prints it through its own toString.
        sb.append("SourceConfiguration: '").append(getSourceConfigurationVO()).append("'\n");
        // Pool values are printed even while they still hold 0 or false. Fields such as fetchSize,
        // the driver properties and the external-table flags are not part of this summary.
        sb.append("Pool init size: '").append(_initialSize).append("'\n");
        sb.append("Pool maxIdle: '").append(_maxIdle).append("'\n");
        sb.append("Pool minIdle: '").append(_minIdle).append("'\n");
        sb.append("Pool maxActive: '").append(_maxActive).append("'\n");
        sb.append("Pool maxWait: '").append(_maxWait).append("'\n");
        sb.append("Pool whenExhaustedAction: '").append(_whenExhaustedAction).append("'\n");
        sb.append("Pool testOnBorrow: '").append(_testOnBorrow).append("'\n");
        sb.append("Pool testOnReturn: '").append(_testOnReturn).append("'\n");
        sb.append("Pool testWhileIdle: '").append(_testWhileIdle).append("'\n");
        sb.append("Pool timeBetweenEvictionRunsMillis: '").append(_timeBetweenEvictionRunsMillis).append("'\n");
        sb.append("Pool numTestsPerEvictionRun: '").append(_numTestsPerEvictionRun).append("'\n");
        sb.append("Pool pingQuery: '").append(_pingQuery).append("'\n");
        sb.append("Pool poolPreparedStatements: '").append(_poolPreparedStatements).append("'\n");
        sb.append("Pool maxOpenPreparedStatements: '").append(maxOpenPreparedStatements).append("'\n");
        return sb.toString();
    }

    /**
     * Principal name stored as given; it is not checked for format here.
     */
    public void setKerberosPassThroughTargetPrincipal(String kerberosPassThroughTargetPrincipal) {
        this.kerberosPassThroughTargetPrincipal = kerberosPassThroughTargetPrincipal;
    }

    public String getKerberosPassThroughTargetPrincipal() {
        return kerberosPassThroughTargetPrincipal;
    }

    public String getConstrainedDelegationPropertyName() {
        return this.constrainedDelegationPropertyName;
    }

    public void setConstrainedDelegationPropertyName(String constrainedDelegationPropertyName) {
        this.constrainedDelegationPropertyName = constrainedDelegationPropertyName;
    }

    public boolean isSupportsPreparedStatements() {
        return supportsPreparedStatements;
    }

    /**
     * Stored flag only; nothing in this class reads it to change other settings.
     */
    public void setSupportsPreparedStatements(boolean supportsPreparedStatements) {
        this.supportsPreparedStatements = supportsPreparedStatements;
    }

    /**
     * Stored as one string, so several statements stay in whatever form the caller joined them.
     */
    public void setInitialSQLSentences(String initialSQLSentences) {
        this.initialSQLSentences = initialSQLSentences;
    }

    public String getInitialSQLSentences() {
        return this.initialSQLSentences;
    }
}
