/*
 * Describes access to a stored procedure in the plan by its kind code and the name of a cost
 * optimization, and dispatches itself to its own visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to a stored procedure used as a view.
 */
public class StoredProcedureAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -2814409114471009789L;

    /**
     * A string with no initializer, so it is null unless assigned.
     */
    private String costOptimizationName;

    @Override
    public int getType() {
        return STORED_PROCEDURE_PLAN;
    }

    public String getCostOptimizationName() {
        return costOptimizationName;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
