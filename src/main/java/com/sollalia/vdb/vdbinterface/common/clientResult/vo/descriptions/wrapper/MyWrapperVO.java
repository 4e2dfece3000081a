/*
 * Holds a custom wrapper's parameters as a map from parameter name to a typed value object. The
 * map starts null and is stored and returned by reference, so whoever sets it shares it with this
 * wrapper.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.Map;

/**
 * A custom wrapper: its parameters by name, each a typed value.
 */
public class MyWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = -4478405519727412903L;

    private Map<String,MyWrapperParameterValueVO> parameters;

    public Map<String,MyWrapperParameterValueVO> getParameters() {
        return this.parameters;
    }

    public void setParameters(final Map<String,MyWrapperParameterValueVO> parameters) {
        this.parameters = parameters;
    }
}
