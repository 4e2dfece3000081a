/*
 * Binds the generic parameter value to BigDecimal and supplies the visitor dispatch; interpolation
 * stays the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

import java.math.BigDecimal;

/**
 * A BigDecimal parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterDecimalValueVO extends AbstractMyWrapperParameterValueVO<BigDecimal> {

    protected static final long serialVersionUID = 7613091924251335703L;

    /**
     * The inherited toString uses BigDecimal.toString, which can use exponent form: new
     * BigDecimal("1E+3") prints as 1E+3, not 1000.
     */
    public MyWrapperParameterDecimalValueVO(final String name, final BigDecimal value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
