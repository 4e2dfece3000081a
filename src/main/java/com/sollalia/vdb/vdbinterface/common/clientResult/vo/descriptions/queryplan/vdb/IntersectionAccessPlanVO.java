/*
 * Intersection plan node with no fields of its own, reporting INTERSECTION_PLAN and sending
 * visitors to its own overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of an intersection node.
 */
public class IntersectionAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -2155044242747779381L;

    @Override
    public int getType() {
        return INTERSECTION_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
