/*
 * Marks a routed wrapper plan with its own type constant and sends it to the visitor under this
 * exact class; its route plans are kept by the parent.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an SAP BW BAPI wrapper, with the plans of its routes.
 */
public class SAPBWBapiWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 229668294374266342L;

    @Override
    public int getType() {
        return SAPBW_BAPI_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Declared here so this is statically of this class when the visitor overload is chosen.
        visitor.visite(this);
    }
}
