/*
 * Reuses every field of the derived view plan and changes only the kind code and the visitor
 * overload, so a visitor can tell a read from the cache apart from a plain one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to a derived view whose data is read from the cache.
 */
public class VirtualCacheAccessPlanVO extends VirtualAccessPlanVO {

    protected static final long serialVersionUID = -3026239342489546536L;

    @Override
    public int getType() {
        return VIRTUAL_CACHE_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
