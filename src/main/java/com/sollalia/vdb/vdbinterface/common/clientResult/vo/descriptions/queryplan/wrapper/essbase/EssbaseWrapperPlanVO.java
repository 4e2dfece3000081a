/*
 * Describes an Essbase wrapper plan: besides the inherited route plans and sub-plan counters, it
 * supplies only its kind code and the visitor overload it dispatches to.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an Essbase wrapper, with the plans of its routes.
 */
public class EssbaseWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -1155242587680343923L;

    @Override
    public int getType() {
        return ESSBASE_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
