/*
 * Gives a routed wrapper plan its own type constant and visitor dispatch; the route plans come
 * from RoutedWrapperPlanVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an SAP ERP wrapper, with the plans of its routes.
 */
public class SAPERPWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 3709011143353478605L;

    @Override
    public int getType() {
        return SAPERP_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Overload resolution on the static type of this picks the visitor method for this class.
        visitor.visite(this);
    }
}
