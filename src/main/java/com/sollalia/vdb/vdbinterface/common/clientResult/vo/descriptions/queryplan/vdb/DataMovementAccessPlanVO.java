/*
 * Data movement plan node reporting DATA_MOVEMENT_PLAN, with the name of the optimizer's choice
 * and the name of the remote table.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a data movement: the data of its sub-plan is copied into a temporal table of another
 * source, so that the rest of the query is delegated there.
 */
public class DataMovementAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = 4545545051961931231L;

    /**
     * Declared here because this class extends VDBAccessPlanVO directly, not BaseAccessPlanVO,
     * which holds a field of the same name.
     */
    private String costOptimizationName;
    private String remoteTableName;

    @Override
    public int getType() {
        return DATA_MOVEMENT_PLAN;
    }

    public String getCostOptimizationName() {
        return costOptimizationName;
    }

    public String getRemoteTableName() {
        return remoteTableName;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
