/*
 * Plan node for a stored procedure call that adds the input values as a raw List and sends
 * visitors to their stored-procedure overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a stored procedure call, with the values it was called with.
 */
public class StoredProcedurePlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = 1786130240962537711L;

    /**
     * A raw type, so element types are not checked; the field is null until assigned.
     */
    private List inputValues;

    public List getInputValues() {
        return inputValues;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
