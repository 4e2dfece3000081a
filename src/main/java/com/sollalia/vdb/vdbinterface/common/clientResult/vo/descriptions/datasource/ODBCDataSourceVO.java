package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.List;

/**
 * An ODBC data source, reached through a DSN or a driver URI, with its credentials, connection properties and the settings of its connection pool.
 */
public class ODBCDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 7743151287813104429L;

    private String dsn;
    private String dbURI;
    private String driverClassName;
    private List<String> classpathList;
    private String databaseName;
    private String databaseVersion;
    private boolean withUserCredentials;
    private String userName;
    private String userPwd;
    private String properties;
    private int transactionIsolation;
    private boolean ignoreTrailingSpaces;
    private String fetchSize;
    private int initialSize;
    private int maxActive;
    private int maxIdle;
    private int minIdle;
    private byte whenExhaustedAction;
    private boolean testOnBorrow;
    private boolean testOnReturn;
    private boolean testWhileIdle;
    private long timeBetweenEvictionRunsMillis;
    private int numTestsPerEvictionRun;
    private long minEvictableIdleTimeMillis;
    private String pingQuery;
    private boolean poolPreparedStatements;
    private int maxOpenPreparedStatements;

    public String getDsn() {
        return this.dsn;
    }

    public void setDsn(final String dsn) {
        this.dsn = dsn;
    }

    public String getDbURI() {
        return this.dbURI;
    }

    public void setDbURI(final String dbURI) {
        this.dbURI = dbURI;
    }

    public String getDriverClassName() {
        return this.driverClassName;
    }

    public void setDriverClassName(final String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public List<String> getClasspathList() {
        return this.classpathList;
    }

    public void setClasspathList(final List<String> classpathList) {
        this.classpathList = classpathList;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public void setDatabaseName(final String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseVersion() {
        return this.databaseVersion;
    }

    public void setDatabaseVersion(final String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public boolean isWithUserCredentials() {
        return this.withUserCredentials;
    }

    public void setWithUserCredentials(final boolean withUserCredentials) {
        this.withUserCredentials = withUserCredentials;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return this.userPwd;
    }

    public void setUserPwd(final String userPwd) {
        this.userPwd = userPwd;
    }

    public String getProperties() {
        return this.properties;
    }

    public void setProperties(final String properties) {
        this.properties = properties;
    }

    public int getTransactionIsolation() {
        return this.transactionIsolation;
    }

    public void setTransactionIsolation(final int transactionIsolation) {
        this.transactionIsolation = transactionIsolation;
    }

    public boolean isIgnoreTrailingSpaces() {
        return this.ignoreTrailingSpaces;
    }

    public void setIgnoreTrailingSpaces(final boolean ignoreTrailingSpaces) {
        this.ignoreTrailingSpaces = ignoreTrailingSpaces;
    }

    public String getFetchSize() {
        return this.fetchSize;
    }

    public void setFetchSize(final String fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getInitialSize() {
        return this.initialSize;
    }

    public void setInitialSize(final int initialSize) {
        this.initialSize = initialSize;
    }

    public int getMaxActive() {
        return this.maxActive;
    }

    public void setMaxActive(final int maxActive) {
        this.maxActive = maxActive;
    }

    public int getMaxIdle() {
        return this.maxIdle;
    }

    public void setMaxIdle(final int maxIdle) {
        this.maxIdle = maxIdle;
    }

    public int getMinIdle() {
        return this.minIdle;
    }

    public void setMinIdle(final int minIdle) {
        this.minIdle = minIdle;
    }

    public byte getWhenExhaustedAction() {
        return this.whenExhaustedAction;
    }

    public void setWhenExhaustedAction(final byte whenExhaustedAction) {
        this.whenExhaustedAction = whenExhaustedAction;
    }

    public boolean isTestOnBorrow() {
        return this.testOnBorrow;
    }

    public void setTestOnBorrow(final boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public boolean isTestOnReturn() {
        return this.testOnReturn;
    }

    public void setTestOnReturn(final boolean testOnReturn) {
        this.testOnReturn = testOnReturn;
    }

    public boolean isTestWhileIdle() {
        return this.testWhileIdle;
    }

    public void setTestWhileIdle(final boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }

    public long getTimeBetweenEvictionRunsMillis() {
        return this.timeBetweenEvictionRunsMillis;
    }

    public void setTimeBetweenEvictionRunsMillis(final long timeBetweenEvictionRunsMillis) {
        this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
    }

    public int getNumTestsPerEvictionRun() {
        return this.numTestsPerEvictionRun;
    }

    public void setNumTestsPerEvictionRun(final int numTestsPerEvictionRun) {
        this.numTestsPerEvictionRun = numTestsPerEvictionRun;
    }

    public long getMinEvictableIdleTimeMillis() {
        return this.minEvictableIdleTimeMillis;
    }

    public void setMinEvictableIdleTimeMillis(final long minEvictableIdleTimeMillis) {
        this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
    }

    public String getPingQuery() {
        return this.pingQuery;
    }

    public void setPingQuery(final String pingQuery) {
        this.pingQuery = pingQuery;
    }

    public boolean isPoolPreparedStatements() {
        return this.poolPreparedStatements;
    }

    public void setPoolPreparedStatements(final boolean poolPreparedStatements) {
        this.poolPreparedStatements = poolPreparedStatements;
    }

    public int getMaxOpenPreparedStatements() {
        return this.maxOpenPreparedStatements;
    }

    public void setMaxOpenPreparedStatements(final int maxOpenPreparedStatements) {
        this.maxOpenPreparedStatements = maxOpenPreparedStatements;
    }
}
