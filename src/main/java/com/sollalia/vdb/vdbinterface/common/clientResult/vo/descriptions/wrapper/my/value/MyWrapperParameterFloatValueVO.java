/*
 * Binds the generic parameter value to Float and supplies the visitor dispatch; interpolation
 * stays the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A Float parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterFloatValueVO extends AbstractMyWrapperParameterValueVO<Float> {

    protected static final long serialVersionUID = 1178608253449936125L;

    /**
     * The inherited toString uses Float.toString, so 1.0E7f prints as 1.0E7.
     */
    public MyWrapperParameterFloatValueVO(final String name, final Float value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
