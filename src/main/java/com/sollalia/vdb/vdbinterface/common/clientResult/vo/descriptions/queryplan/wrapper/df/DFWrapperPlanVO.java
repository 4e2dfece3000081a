/*
 * Describes a delimited-file wrapper plan: it inherits the route plans and sub-plan counters, and
 * adds only its kind code and the visitor overload it dispatches to.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of a delimited-file wrapper, with the plans of its routes.
 */
public class DFWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 751846644891148667L;

    @Override
    public int getType() {
        return DF_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
