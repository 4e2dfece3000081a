/*
 * Describes a projection node by the fields it keeps, read through a getter, and dispatches itself
 * to its own visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a projection node.
 */
public class ProjectionAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -172237242060633201L;

    /**
     * It has no initializer, so it is null until assigned.
     */
    private List projectedFields;

    @Override
    public int getType() {
        return PROJECTION_PLAN;
    }

    public List getProjectedFields() {
        return projectedFields;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
