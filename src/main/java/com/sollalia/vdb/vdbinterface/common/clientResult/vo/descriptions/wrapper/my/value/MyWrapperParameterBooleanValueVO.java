/*
 * Binds the generic parameter value to Boolean and supplies the visitor dispatch; interpolation
 * stays the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A Boolean parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterBooleanValueVO extends AbstractMyWrapperParameterValueVO<Boolean> {

    protected static final long serialVersionUID = 462045883905730066L;

    public MyWrapperParameterBooleanValueVO(final String name, final Boolean value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        // Passing this with its own static type is what selects the Boolean overload of visite.
        visitor.visite(this);
    }
}
