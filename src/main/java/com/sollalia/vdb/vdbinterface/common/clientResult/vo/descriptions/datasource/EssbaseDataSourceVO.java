/*
 * Holds an Essbase connection's settings as private fields with getters only; none has a setter
 * here. Unset strings read null and the unset flag reads false.
 */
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
    /**
     * Kept apart from userPassword; this class does not tie the two together.
     */
    private boolean emptyUserPassword;

    public String getUri() {
        return this.uri;
    }

    public String getDatabaseVersion() {
        return this.databaseVersion;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public boolean isEmptyUserPassword() {
        return this.emptyUserPassword;
    }
}
