/*
 * Marks a union node of the plan: it adds no fields, and only reports its kind code and sends
 * itself to the visitor's union overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a union node.
 */
public class UnionAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -533446135244924212L;

    @Override
    public int getType() {
        return UNION_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
