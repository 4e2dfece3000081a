/*
 * Getter-only holder: every field reads as stored, null or false when unset. There are no setters
 * in this class, and nothing checks which set of connection settings is filled.
 */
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
    /**
     * emptyUserPassword is stored apart from userPassword, and nothing here relates the two.
     */
    private boolean emptyUserPassword;
    /**
     * olapAAS is a plain flag; the server fields and the Azure fields are returned whatever its
     * value.
     */
    private boolean olapAAS;
    private String azureEnv;
    private String tenantID;
    private String clientID;
    private String resourceURI;
    /**
     * Connection properties as a name-to-value map, returned as the stored reference, so edits by
     * a caller change this object.
     */
    private Map<String,String> properties;
    /**
     * initialSize and maxActive are Strings here, unlike the int pool sizes of the ODBC source, so
     * callers parse them.
     */
    private String initialSize;
    private String maxActive;

    public String getXmlaUri() {
        return this.xmlaUri;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getDatabaseName() {
        return this.databaseName;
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

    public boolean isOlapAAS() {
        return this.olapAAS;
    }

    public String getAzureEnv() {
        return this.azureEnv;
    }

    public String getTenantID() {
        return this.tenantID;
    }

    public String getClientID() {
        return this.clientID;
    }

    public String getResourceURI() {
        return this.resourceURI;
    }

    public Map<String,String> getProperties() {
        return this.properties;
    }

    public String getInitialSize() {
        return this.initialSize;
    }

    public String getMaxActive() {
        return this.maxActive;
    }
}
