/*
 * Stands for a node with no work to do: it carries no data of its own, and only reports its kind
 * code and sends itself to the visitor's void overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * A node that does nothing, e.g. a branch the optimizer found empty.
 */
public class VoidExecutionPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -1146077295382899385L;

    @Override
    public int getType() {
        return VOID_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
