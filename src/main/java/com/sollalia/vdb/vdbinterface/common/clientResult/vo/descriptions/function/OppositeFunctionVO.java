package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.util.List;

/**
 * The arithmetic opposite of its single parameter, written -( parameter ).
 */
public class OppositeFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = -2399735120812209587L;

    public OppositeFunctionVO() {
    }

    public OppositeFunctionVO(final String name, final List<FunctionParameterValueVO> parameters) {
        super(name, parameters);
    }

    @Override
    public FunctionParameterVO copy() {
        final OppositeFunctionVO copy = new OppositeFunctionVO();
        this.cloneValues(copy);
        return copy;
    }
}
