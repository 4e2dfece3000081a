/*
 * Describes a Salesforce wrapper by an object name or a SOQL sentence with its parameters, by
 * field aliases, by the API used and by a chunk size. The maps are stored and returned by
 * reference, and every field starts null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.Map;

/**
 * A wrapper over a Salesforce data source: an object or a SOQL sentence (with its parameters), the API it is read through and the aliases of its fields.
 */
public class SalesforceWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 8170245466721385321L;

    /**
     * The APIs a Salesforce source is read through; a wrapper writes no chunk size for REST.
     */
    public enum APIType {
        REST,
        BULK
    }

    private String objectName;
    private String soqlSentence;
    private Map<String,String> soqlSentenceParams;
    private Map<String,String> aliases;
    /**
     * Null until set, which is neither REST nor BULK; a switch on a null enum throws
     * NullPointerException, so code switching on this value must handle null first.
     */
    private APIType apiType;
    /**
     * Integer, so an absent chunk size is null rather than 0; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer chunkSize;

    public String getObjectName() {
        return this.objectName;
    }

    public String getSoqlSentence() {
        return this.soqlSentence;
    }

    public void setSoqlSentence(final String soqlSentence) {
        this.soqlSentence = soqlSentence;
    }

    public Map<String,String> getSoqlSentenceParams() {
        return this.soqlSentenceParams;
    }

    public void setSoqlSentenceParams(final Map<String,String> soqlSentenceParams) {
        this.soqlSentenceParams = soqlSentenceParams;
    }

    public Map<String,String> getAliases() {
        return this.aliases;
    }

    public void setAliases(final Map<String,String> aliases) {
        this.aliases = aliases;
    }

    public APIType getApiType() {
        return this.apiType;
    }

    public void setApiType(final APIType apiType) {
        this.apiType = apiType;
    }

    public Integer getChunkSize() {
        return this.chunkSize;
    }

    public void setChunkSize(final Integer chunkSize) {
        this.chunkSize = chunkSize;
    }
}
