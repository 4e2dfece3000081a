/*
 * Binds the generic parameter value to Long and supplies the visitor dispatch; interpolation stays
 * the inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A Long parameter value of a custom wrapper or data source.
 */
public class MyWrapperParameterLongValueVO extends AbstractMyWrapperParameterValueVO<Long> {

    protected static final long serialVersionUID = 6830102089770925649L;

    public MyWrapperParameterLongValueVO(final String name, final Long value, final boolean envDependent) {
        super(name, value, envDependent);
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        // Passing this with its own static type selects the Long overload of visite; a null value
        // still dispatches, since nothing here reads it.
        visitor.visite(this);
    }
}
