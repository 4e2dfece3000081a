/*
 * Describes a web service wrapper's part of a query plan: which service and operation were called
 * and with what parameters, on top of the route plans it inherits, and dispatches itself to a
 * visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

import java.util.List;

/**
 * Plan of a web service wrapper: the service, the operation and its parameters.
 */
public class WSWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 237775054506924581L;

    private String webServiceName;
    private String operationName;
    /**
     * A raw List: the compiler checks no element type, so code reading it gets Object elements.
     */
    private List parameters;

    @Override
    public int getType() {
        return WS_WRAPPER_PLAN;
    }

    public String getWebServiceName() {
        return webServiceName;
    }

    public String getOperationName() {
        return operationName;
    }

    public List getParameters() {
        return parameters;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
