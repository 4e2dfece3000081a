/*
 * CREATE REMOTE TABLE plan node that reports CREATE_REMOTE_TABLE_PLAN and sends visitors to its
 * own overload; its target table and sub-plan come from the remote table base.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a CREATE REMOTE TABLE.
 */
public class CreateRemoteTableExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    protected static final long serialVersionUID = 926932650219630255L;

    @Override
    public int getType() {
        return CREATE_REMOTE_TABLE_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
