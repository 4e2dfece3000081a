/*
 * Describes access to a summary with no fields of its own: it inherits the base view plan data and
 * differs from it only in its kind code and its visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to a summary, which is read like a base view.
 */
public class SummaryAccessPlanVO extends BaseAccessPlanVO {

    protected static final long serialVersionUID = -3720958657989204912L;

    @Override
    public int getType() {
        return SUMMARY_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
