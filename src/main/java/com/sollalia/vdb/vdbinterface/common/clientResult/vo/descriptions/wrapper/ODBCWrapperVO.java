/*
 * Describes an ODBC wrapper either by a schema and relation or by an SQL sentence. It also holds
 * flags for a procedure call and for whether a result set comes back, and maps for the sentence's
 * variables and the field aliases. Every field is a plain mutable value set after construction.
 * Maps are stored and returned by reference, not copied.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.Map;

/**
 * A wrapper over an ODBC data source: a relation (with its schema) or an SQL sentence, with its interpolation variables and aliases.
 */
public class ODBCWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = -8014391452883615871L;

    private String schemaName;
    private boolean schemaNameEscape;
    private String relationName;
    private boolean relationNameEscape;
    private String SQLSentence;
    /**
     * Map of the sentence's variable pairs; it stays null until set.
     */
    private Map<String,String> sqlsentence_varpairs;
    private boolean isProcedure;
    private boolean withResultSet;
    /**
     * Null until set; like the other map it is shared with the caller who set it.
     */
    private Map<String,String> aliases;

    public String getSchemaName() {
        return this.schemaName;
    }

    public void setSchemaName(final String schemaName) {
        this.schemaName = schemaName;
    }

    public boolean isSchemaNameEscape() {
        return this.schemaNameEscape;
    }

    public String getRelationName() {
        return this.relationName;
    }

    public void setRelationName(final String relationName) {
        this.relationName = relationName;
    }

    public boolean isRelationNameEscape() {
        return this.relationNameEscape;
    }

    public String getSQLSentence() {
        return this.SQLSentence;
    }

    public void setSQLSentence(final String SQLSentence) {
        this.SQLSentence = SQLSentence;
    }

    public Map<String,String> getSqlsentence_varpairs() {
        return this.sqlsentence_varpairs;
    }

    public void setSqlsentence_varpairs(final Map<String,String> sqlsentence_varpairs) {
        this.sqlsentence_varpairs = sqlsentence_varpairs;
    }

    /**
     * Because of the name getIsProcedure, JavaBeans introspection sees a property called
     * isProcedure rather than procedure.
     */
    public boolean getIsProcedure() {
        return this.isProcedure;
    }

    public void setIsProcedure(final boolean isProcedure) {
        this.isProcedure = isProcedure;
    }

    public boolean isWithResultSet() {
        return this.withResultSet;
    }

    public void setWithResultSet(final boolean withResultSet) {
        this.withResultSet = withResultSet;
    }

    public Map<String,String> getAliases() {
        return this.aliases;
    }

    public void setAliases(final Map<String,String> aliases) {
        this.aliases = aliases;
    }
}
