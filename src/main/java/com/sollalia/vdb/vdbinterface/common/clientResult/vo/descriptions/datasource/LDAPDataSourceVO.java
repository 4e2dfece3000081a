/*
 * Plain holder of an LDAP data source's settings, with getters only; unset strings read null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * An LDAP data source: the URI of its server, its credentials or GSSAPI/SASL authentication, paging and pooling. A null flag means it was not set.
 */
public class LDAPDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 1822373962431092735L;

    private String URI;
    private String userName;
    private String userPassword;
    /**
     * Boxed Booleans: assigning a null getter result to a boolean throws NullPointerException, so
     * callers must test for null first.
     */
    private Boolean useGSSAPISASLAuthMechanism;
    private Boolean usePaging;
    /**
     * maxPageSize is kept as a String, not a number, so any parsing falls to the caller.
     */
    private String maxPageSize;
    private Boolean connectionPoolEnabled;

    public String getURI() {
        return this.URI;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public Boolean getUseGSSAPISASLAuthMechanism() {
        return this.useGSSAPISASLAuthMechanism;
    }

    public Boolean getUsePaging() {
        return this.usePaging;
    }

    public String getMaxPageSize() {
        return this.maxPageSize;
    }

    public Boolean getConnectionPoolEnabled() {
        return this.connectionPoolEnabled;
    }
}
