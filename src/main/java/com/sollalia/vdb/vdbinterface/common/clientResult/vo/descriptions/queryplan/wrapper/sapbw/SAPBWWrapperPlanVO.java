/*
 * Labels a routed wrapper's plan with its own type constant and dispatches it to the visitor; the
 * route plans come from the parent class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an SAP BW wrapper, with the plans of its routes.
 */
public class SAPBWWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -3044621505694609717L;

    @Override
    public int getType() {
        return SAPBW_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Overridden so that overload resolution selects the visitor method for this class.
        visitor.visite(this);
    }
}
