/*
 * Describes a wrapper plan of a custom kind. Unlike the route-based wrappers, it extends
 * WrapperPlanVO directly and carries two string maps read through getters, then dispatches itself
 * to its visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

import java.util.Map;

/**
 * Plan of a custom wrapper: the parameters it was run with and the trace information it gave back.
 */
public class MyWrapperPlanVO extends WrapperPlanVO {

    protected static final long serialVersionUID = 3659418345110785680L;

    /**
     * Both maps are null until assigned and are returned by reference, not copied.
     */
    private Map<String, String> parameters;
    private Map<String, String> customInfo;

    @Override
    public int getType() {
        return CUSTOM_WRAPPER_PLAN;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
