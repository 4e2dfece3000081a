/*
 * Describes for the client how to reach an SAP ERP system, with its credentials, SNC settings,
 * extra connection properties and pool limits. Its fields are private and read through getters
 * only, with no setters here, so with the default constructor every reference field is null and
 * withUserCredentials is false. It extends DataSourceVO and is serialized together with the fields
 * it inherits.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * An SAP ERP data source: a direct connection to an application server or a load-balanced one through a message server, its credentials, SNC settings, connection properties and connection pool.
 */
public class SAPERPDataSourceVO extends DataSourceVO {

    /**
     * Instances serialized before a change to this number no longer deserialize after it.
     */
    protected static final long serialVersionUID = 3390152207733651829L;

    /**
     * How the source is reached: one application server, or a group through a message server.
     */
    public enum ConnectionType {
        DIRECT,
        LOGON_LOAD_BALANCED
    }

    /**
     * Null until set, and its enum type is separate from SAPBWBapiDataSourceVO.ConnectionType,
     * even though the constant names match.
     */
    private ConnectionType connType;
    private String hostName;
    private String systemNumber;
    private String msgHostName;
    private String msgHostService;
    private String systemName;
    private String group;
    private String sapRouter;
    private String clientID;
    private String language;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean withUserCredentials;
    private String userName;
    private String userPassword;
    private String sid;
    private String sncLibrary;
    private String sncPartnerName;
    private Integer sncQop;
    /**
     * getProperties returns this map itself, not a copy, so changes made through the getter change
     * this object; the map may be null.
     */
    private Map<String,String> properties;
    /**
     * The pool settings are boxed, so each can be null when none was given; unboxing one into an
     * int or long without a check throws NullPointerException.
     */
    private Integer maxActive;
    private Integer maxIdle;
    private Long maxWait;
    private Long timeBetweenEvictionRunsMillis;
    private Long minEvictableIdleTimeMillis;

    public ConnectionType getConnType() {
        return this.connType;
    }

    public String getHostName() {
        return this.hostName;
    }

    public String getSystemNumber() {
        return this.systemNumber;
    }

    public String getMsgHostName() {
        return this.msgHostName;
    }

    public String getMsgHostService() {
        return this.msgHostService;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public String getGroup() {
        return this.group;
    }

    public String getSapRouter() {
        return this.sapRouter;
    }

    public String getClientID() {
        return this.clientID;
    }

    public String getLanguage() {
        return this.language;
    }

    public boolean isWithUserCredentials() {
        return this.withUserCredentials;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public String getSid() {
        return this.sid;
    }

    public String getSncLibrary() {
        return this.sncLibrary;
    }

    public String getSncPartnerName() {
        return this.sncPartnerName;
    }

    public Integer getSncQop() {
        return this.sncQop;
    }

    public Map<String,String> getProperties() {
        return this.properties;
    }

    public Integer getMaxActive() {
        return this.maxActive;
    }

    public Integer getMaxIdle() {
        return this.maxIdle;
    }

    public Long getMaxWait() {
        return this.maxWait;
    }

    public Long getTimeBetweenEvictionRunsMillis() {
        return this.timeBetweenEvictionRunsMillis;
    }

    public Long getMinEvictableIdleTimeMillis() {
        return this.minEvictableIdleTimeMillis;
    }
}
