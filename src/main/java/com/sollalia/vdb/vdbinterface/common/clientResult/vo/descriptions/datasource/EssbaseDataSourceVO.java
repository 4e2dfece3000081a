package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * An Essbase data source: the URI of its server, its version and its credentials.
 */
public class EssbaseDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = -6641880437912390441L;

    private String uri;
    private String databaseVersion;
    private String userName;
    private String userPassword;
    private boolean emptyUserPassword;

    public String getUri() {
        return this.uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public String getDatabaseVersion() {
        return this.databaseVersion;
    }

    public void setDatabaseVersion(final String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(final String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean isEmptyUserPassword() {
        return this.emptyUserPassword;
    }

    public void setEmptyUserPassword(final boolean emptyUserPassword) {
        this.emptyUserPassword = emptyUserPassword;
    }
}
