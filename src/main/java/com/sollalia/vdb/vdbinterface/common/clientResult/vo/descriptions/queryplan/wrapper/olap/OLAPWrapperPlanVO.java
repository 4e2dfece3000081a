/*
 * Describes an OLAP wrapper plan: it relies on the inherited route plans and sub-plan counters,
 * and adds only its kind code and the visitor overload it dispatches to.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an OLAP wrapper, with the plans of its routes.
 */
public class OLAPWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -2281923677358650262L;

    @Override
    public int getType() {
        return OLAP_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
