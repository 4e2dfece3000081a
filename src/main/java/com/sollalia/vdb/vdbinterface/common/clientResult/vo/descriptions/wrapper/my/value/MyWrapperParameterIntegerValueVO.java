/*
 * Binds the generic parameter value to Integer and supplies the visitor dispatch; interpolation
 * stays the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A Integer parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterIntegerValueVO extends AbstractMyWrapperParameterValueVO<Integer> {

    protected static final long serialVersionUID = -2086833999452920817L;

    public MyWrapperParameterIntegerValueVO(final String name, final Integer value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        // Passing this with its own static type selects the Integer overload of visite; a null
        // value still dispatches, since nothing here reads it.
        visitor.visite(this);
    }
}
