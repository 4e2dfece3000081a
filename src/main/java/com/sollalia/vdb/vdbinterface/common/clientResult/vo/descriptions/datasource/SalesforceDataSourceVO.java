package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO;

/**
 * Describes a Salesforce data source. oauth20 and proxy are expected to be set before toString is
 * called, because that method dereferences both.
 */
public class SalesforceDataSourceVO extends DataSourceVO {

    /**
     * Keep this value fixed so serialized instances stay compatible between builds with a
     * compatible class shape.
     */
    protected static final long serialVersionUID = 5936590080660778245L;

    /**
     * The base URL of the Salesforce environment to which the user is connecting.
     */
    protected String baseUrl;

    /**
     * The Salesforce API version.
     */
    protected String apiVersion;

    /**
     * The type of the Salesforce API to be used for the data source.
     */
    protected SalesforceWrapperVO.APIType apiType;

    /**
     * A Boolean to indicate whether to include all rows when querying.
     */
    protected Boolean includeAll;

    /**
     * The size of each data chunk.
     */
    protected Integer chunkSize;

    /**
     * OAuth 2.0 authentication to Salesforce.
     */
    protected HTTPRouteVO.OAuth20AuthenticationVO oauth20;

    /**
     * Allows for specifying a proxy to allow Salesforce access through.
     */
    protected ProxyVO proxy;

    public SalesforceDataSourceVO() {
        super();
    }

    /**
     * Sets only the connection fields. apiType, includeAll and chunkSize stay null until their
     * setters are called.
     */
    public SalesforceDataSourceVO(String baseUrl, String apiVersion,
            HTTPRouteVO.OAuth20AuthenticationVO oauth20, ProxyVO proxy) {
        this.baseUrl = baseUrl;
        this.apiVersion = apiVersion;
        this.oauth20 = oauth20;
        this.proxy = proxy;
    }


    /**
     * Returns the flag which determines whether to include all data in the query
     * result or not.
     * @return the includeAll flag value. It could be null if this value is not
     * set within the VQL create data source statement.
     */
    public Boolean getIncludeAll() {
        return this.includeAll;
    }

    public void setIncludeAll(Boolean includeAll) {
        this.includeAll = includeAll;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public SalesforceWrapperVO.APIType getApiType() {
        return apiType;
    }

    public void setApiType(SalesforceWrapperVO.APIType apiType) {
        this.apiType = apiType;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }

    public HTTPRouteVO.OAuth20AuthenticationVO getOAuth20() {
        return oauth20;
    }

    public void setOAuth20(HTTPRouteVO.OAuth20AuthenticationVO oauth20) {
        this.oauth20 = oauth20;
    }

    public ProxyVO getProxy() {
        return proxy;
    }

    public void setProxy(ProxyVO proxy) {
        this.proxy = proxy;
    }

    @Override
    public String toString() {
        // getOAuth20() and getProxy() are used directly below, so a NullPointerException is thrown
        // here if either was never set.
        final StringBuilder buffer = new StringBuilder();
        buffer.append("Datasource name: '").append(super.getName()).append("'\n");
        buffer.append("Type: '").append(super.getType()).append("'\n");
        buffer.append("Owner: '").append(super.getOwner()).append("'\n");
        buffer.append("Database: '").append(super.getDatabase()).append("'\n");
        // A null folder prints as an empty quoted value, whereas a null baseUrl or apiVersion
        // below prints as null.
        buffer.append("Folder: '").append(super.getFolder() != null ? super.getFolder() : "").append("'\n");

        buffer.append("BaseUrl: '").append(this.baseUrl).append("'\n");
        buffer.append("ApiVersion: '").append(this.apiVersion).append("'\n");
        // The cast gives the conditional the type Object, so append(Object) is chosen. An unset
        // API type or chunk size prints as an empty string.
        buffer.append("API Type: '").append(getApiType() != null ? (Object) getApiType() : "").append("'\n");
        buffer.append("Chunk size: '").append(getChunkSize() != null ? (Object) getChunkSize() : "").append("'\n");
        buffer.append("OAuth 2.0: ").append("Client identifier: ").append(getOAuth20().getClientIdentifier()).append(' ');
        // The IncludeAll part appears only when the flag was given explicitly. Null means the
        // create statement did not set it.
        if (this.includeAll != null) {
            buffer.append("'\nIncludeAll: '").append(this.includeAll);
        }
        ProxyVO pv = getProxy();
        // Comparing from the constant side sends a null state to the else branch instead of
        // throwing. A DEFAULT proxy prints no host, port or credentials.
        if (ProxyVO.State.DEFAULT.equals(pv.getState())) {
            buffer.append ("Proxy: default");
        } else {
            // Each proxy part is printed only when non-null, so unset parts are left out rather
            // than shown as null.
            if (pv.getHost() != null) {
                buffer.append("Proxy host: '").append(pv.getHost()).append("' ");
            }
            if (pv.getPort() != null) {
                buffer.append("Proxy port: '").append(pv.getPort()).append("' ");
            }
            if (pv.getUser() != null) {
                buffer.append("Proxy user: '").append(pv.getUser()).append("' ");
            }
            if (pv.getPassword() != null) {
                buffer.append("Proxy password: '****' ");
            }
            if (pv.getPacUri() != null) {
                buffer.append("Proxy PAC URI: '").append(pv.getPacUri()).append("' ");
            }
        }
        buffer.append("\n");
        buffer.append("Modified SourceConfiguration: '").append(getModifiedSourceConfigurationVO()).append("\n");
        buffer.append("SourceConfiguration: '").append(getSourceConfigurationVO()).append("'\n");
        return buffer.toString();
    }

}
