/*
 * Binds the generic parameter value to Double and supplies the visitor dispatch; interpolation
 * stays the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A Double parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterDoubleValueVO extends AbstractMyWrapperParameterValueVO<Double> {

    protected static final long serialVersionUID = 5738820700298567053L;

    /**
     * The inherited toString uses Double.toString, so 10000000.0 prints as 1.0E7.
     */
    public MyWrapperParameterDoubleValueVO(final String name, final Double value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
