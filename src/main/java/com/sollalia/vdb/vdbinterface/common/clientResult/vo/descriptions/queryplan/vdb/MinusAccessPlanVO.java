/*
 * Marks a minus node of the plan: it adds no fields, and only reports its kind code and sends
 * itself to the visitor's overload for minus plans.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a minus node.
 */
public class MinusAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = 3120064639642359190L;

    @Override
    public int getType() {
        return MINUS_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
