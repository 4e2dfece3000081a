/*
 * Cache read plan: a base access that reports CACHE_PLAN and adds the database URI, the SQL text
 * and a raw parameter list, while inheriting the optimizer name and the indexes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a read from the cache: the SQL sentence run on the cache database and its parameters.
 */
public class CacheAccessPlanVO extends BaseAccessPlanVO {

    protected static final long serialVersionUID = -2875293200062377941L;

    private String DBURI;
    private String SQLSentence;
    private List parameters;

    @Override
    public int getType() {
        return CACHE_PLAN;
    }

    public String getDBURI() {
        return DBURI;
    }

    public String getSQLSentence() {
        return SQLSentence;
    }

    public List getParameters() {
        return parameters;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Overrides the inherited accept, so the visitor's cache overload runs instead of the base
        // access one.
        visitor.visite(this);
    }
}
