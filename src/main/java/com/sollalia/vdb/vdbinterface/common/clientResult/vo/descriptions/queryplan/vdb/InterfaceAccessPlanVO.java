/*
 * Interface view access plan node that adds no fields; it only reports INTERFACE_PLAN and sends
 * visitors to its own overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to an interface view, run through its implementation.
 */
public class InterfaceAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -2710643736215022197L;

    @Override
    public int getType() {
        return INTERFACE_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
