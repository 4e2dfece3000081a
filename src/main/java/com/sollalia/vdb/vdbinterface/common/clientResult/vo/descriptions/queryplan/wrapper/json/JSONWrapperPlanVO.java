/*
 * Describes a JSON wrapper plan: besides the route plans and sub-plan counters it inherits, it
 * only supplies its kind code and sends itself to the visitor's JSON overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of a JSON wrapper, with the plans of its routes.
 */
public class JSONWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -3305160943564643300L;

    @Override
    public int getType() {
        return JSON_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
