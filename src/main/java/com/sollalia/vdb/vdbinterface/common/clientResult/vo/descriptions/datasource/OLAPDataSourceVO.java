package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * An OLAP data source reached through XMLA: the server, database and credentials, or the Azure tenant, client and resource of a cloud analysis service; its connection properties and pool size.
 */
public class OLAPDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 5570342409218896187L;

    private String xmlaUri;
    private String serverName;
    private String databaseName;
    private String databaseVersion;
    private String userName;
    private String userPassword;
    private boolean emptyUserPassword;
    private boolean olapAAS;
    private String azureEnv;
    private String tenantID;
    private String clientID;
    private String resourceURI;
    private Map<String,String> properties;
    private String initialSize;
    private String maxActive;

    public String getXmlaUri() {
        return this.xmlaUri;
    }

    public void setXmlaUri(final String xmlaUri) {
        this.xmlaUri = xmlaUri;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(final String serverName) {
        this.serverName = serverName;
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

    public boolean isOlapAAS() {
        return this.olapAAS;
    }

    public void setOlapAAS(final boolean olapAAS) {
        this.olapAAS = olapAAS;
    }

    public String getAzureEnv() {
        return this.azureEnv;
    }

    public void setAzureEnv(final String azureEnv) {
        this.azureEnv = azureEnv;
    }

    public String getTenantID() {
        return this.tenantID;
    }

    public void setTenantID(final String tenantID) {
        this.tenantID = tenantID;
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public String getResourceURI() {
        return this.resourceURI;
    }

    public void setResourceURI(final String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public Map<String,String> getProperties() {
        return this.properties;
    }

    public void setProperties(final Map<String,String> properties) {
        this.properties = properties;
    }

    public String getInitialSize() {
        return this.initialSize;
    }

    public void setInitialSize(final String initialSize) {
        this.initialSize = initialSize;
    }

    public String getMaxActive() {
        return this.maxActive;
    }

    public void setMaxActive(final String maxActive) {
        this.maxActive = maxActive;
    }
}
