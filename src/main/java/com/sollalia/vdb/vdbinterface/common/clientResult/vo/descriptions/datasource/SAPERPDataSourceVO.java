package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * An SAP ERP data source: a direct connection to an application server or a load-balanced one through a message server, its credentials, SNC settings, connection properties and connection pool.
 */
public class SAPERPDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 3390152207733651829L;

    /**
     * How the source is reached: one application server, or a group through a message server.
     */
    public enum ConnectionType {
        DIRECT,
        LOGON_LOAD_BALANCED
    }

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
    private boolean withUserCredentials;
    private String userName;
    private String userPassword;
    private String sid;
    private String sncLibrary;
    private String sncPartnerName;
    private Integer sncQop;
    private Map<String,String> properties;
    private Integer maxActive;
    private Integer maxIdle;
    private Long maxWait;
    private Long timeBetweenEvictionRunsMillis;
    private Long minEvictableIdleTimeMillis;

    public ConnectionType getConnType() {
        return this.connType;
    }

    public void setConnType(final ConnectionType connType) {
        this.connType = connType;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public String getSystemNumber() {
        return this.systemNumber;
    }

    public void setSystemNumber(final String systemNumber) {
        this.systemNumber = systemNumber;
    }

    public String getMsgHostName() {
        return this.msgHostName;
    }

    public void setMsgHostName(final String msgHostName) {
        this.msgHostName = msgHostName;
    }

    public String getMsgHostService() {
        return this.msgHostService;
    }

    public void setMsgHostService(final String msgHostService) {
        this.msgHostService = msgHostService;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public void setSystemName(final String systemName) {
        this.systemName = systemName;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(final String group) {
        this.group = group;
    }

    public String getSapRouter() {
        return this.sapRouter;
    }

    public void setSapRouter(final String sapRouter) {
        this.sapRouter = sapRouter;
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(final String language) {
        this.language = language;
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

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(final String userPassword) {
        this.userPassword = userPassword;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(final String sid) {
        this.sid = sid;
    }

    public String getSncLibrary() {
        return this.sncLibrary;
    }

    public void setSncLibrary(final String sncLibrary) {
        this.sncLibrary = sncLibrary;
    }

    public String getSncPartnerName() {
        return this.sncPartnerName;
    }

    public void setSncPartnerName(final String sncPartnerName) {
        this.sncPartnerName = sncPartnerName;
    }

    public Integer getSncQop() {
        return this.sncQop;
    }

    public void setSncQop(final Integer sncQop) {
        this.sncQop = sncQop;
    }

    public Map<String,String> getProperties() {
        return this.properties;
    }

    public void setProperties(final Map<String,String> properties) {
        this.properties = properties;
    }

    public Integer getMaxActive() {
        return this.maxActive;
    }

    public void setMaxActive(final Integer maxActive) {
        this.maxActive = maxActive;
    }

    public Integer getMaxIdle() {
        return this.maxIdle;
    }

    public void setMaxIdle(final Integer maxIdle) {
        this.maxIdle = maxIdle;
    }

    public Long getMaxWait() {
        return this.maxWait;
    }

    public void setMaxWait(final Long maxWait) {
        this.maxWait = maxWait;
    }

    public Long getTimeBetweenEvictionRunsMillis() {
        return this.timeBetweenEvictionRunsMillis;
    }

    public void setTimeBetweenEvictionRunsMillis(final Long timeBetweenEvictionRunsMillis) {
        this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
    }

    public Long getMinEvictableIdleTimeMillis() {
        return this.minEvictableIdleTimeMillis;
    }

    public void setMinEvictableIdleTimeMillis(final Long minEvictableIdleTimeMillis) {
        this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
    }
}
