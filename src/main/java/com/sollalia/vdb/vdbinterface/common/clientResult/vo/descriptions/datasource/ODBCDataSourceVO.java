/*
 * Value object for an ODBC source: connection target, driver, credentials, and the settings of the
 * connection pool and the prepared-statement cache. All fields are private and exposed only
 * through getters, with no setters in this class. Unset fields read as null, 0 or false, and the
 * classpath list is returned as the stored reference. Some sizes are Strings and others numbers,
 * so callers must read each by its declared type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.List;

/**
 * An ODBC data source, reached through a DSN or a driver URI, with its credentials, connection properties and the settings of its connection pool.
 */
public class ODBCDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 7743151287813104429L;

    /**
     * dsn and dbURI are two separate fields, and nothing here checks which one is filled.
     */
    private String dsn;
    private String dbURI;
    private String driverClassName;
    private List<String> classpathList;
    private String databaseName;
    private String databaseVersion;
    /**
     * A plain flag; userName and userPwd are returned whatever its value.
     */
    private boolean withUserCredentials;
    private String userName;
    private String userPwd;
    /**
     * Connection properties are kept as one String, not a map, so splitting them is left to the
     * reader.
     */
    private String properties;
    private int transactionIsolation;
    private boolean ignoreTrailingSpaces;
    /**
     * fetchSize is a String, while the pool sizes below are ints.
     */
    private String fetchSize;
    private int initialSize;
    private int maxActive;
    private int maxIdle;
    private int minIdle;
    /**
     * Stored as a single byte; this class gives its values no meaning.
     */
    private byte whenExhaustedAction;
    private boolean testOnBorrow;
    private boolean testOnReturn;
    private boolean testWhileIdle;
    /**
     * The two time settings are longs while the counts are ints, and an unset one reads 0.
     */
    private long timeBetweenEvictionRunsMillis;
    private int numTestsPerEvictionRun;
    private long minEvictableIdleTimeMillis;
    private String pingQuery;
    /**
     * poolPreparedStatements and maxOpenPreparedStatements are separate fields, and this class
     * does not check them against each other.
     */
    private boolean poolPreparedStatements;
    private int maxOpenPreparedStatements;

    public String getDsn() {
        return this.dsn;
    }

    public String getDbURI() {
        return this.dbURI;
    }

    public String getDriverClassName() {
        return this.driverClassName;
    }

    public List<String> getClasspathList() {
        return this.classpathList;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public String getDatabaseVersion() {
        return this.databaseVersion;
    }

    public boolean isWithUserCredentials() {
        return this.withUserCredentials;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPwd() {
        return this.userPwd;
    }

    public String getProperties() {
        return this.properties;
    }

    public int getTransactionIsolation() {
        return this.transactionIsolation;
    }

    public boolean isIgnoreTrailingSpaces() {
        return this.ignoreTrailingSpaces;
    }

    public String getFetchSize() {
        return this.fetchSize;
    }

    public int getInitialSize() {
        return this.initialSize;
    }

    public int getMaxActive() {
        return this.maxActive;
    }

    public int getMaxIdle() {
        return this.maxIdle;
    }

    public int getMinIdle() {
        return this.minIdle;
    }

    public byte getWhenExhaustedAction() {
        return this.whenExhaustedAction;
    }

    public boolean isTestOnBorrow() {
        return this.testOnBorrow;
    }

    public boolean isTestOnReturn() {
        return this.testOnReturn;
    }

    public boolean isTestWhileIdle() {
        return this.testWhileIdle;
    }

    public long getTimeBetweenEvictionRunsMillis() {
        return this.timeBetweenEvictionRunsMillis;
    }

    public int getNumTestsPerEvictionRun() {
        return this.numTestsPerEvictionRun;
    }

    public long getMinEvictableIdleTimeMillis() {
        return this.minEvictableIdleTimeMillis;
    }

    public String getPingQuery() {
        return this.pingQuery;
    }

    public boolean isPoolPreparedStatements() {
        return this.poolPreparedStatements;
    }

    public int getMaxOpenPreparedStatements() {
        return this.maxOpenPreparedStatements;
    }
}
