/*
 * Summary creation plan node that only fixes its type to CREATE_SUMMARY_VIEW_PLAN and its visitor
 * overload, and takes the target source, table and first sub-plan from the remote table base.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the creation of a summary, whose data is stored in a remote table.
 */
public class CreateSummaryViewExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    protected static final long serialVersionUID = 4521598660742694689L;

    @Override
    public int getType() {
        return CREATE_SUMMARY_VIEW_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
