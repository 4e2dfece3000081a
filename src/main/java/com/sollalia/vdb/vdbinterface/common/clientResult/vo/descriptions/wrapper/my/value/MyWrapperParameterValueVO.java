package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

import java.io.Serializable;

/**
 * The value of a parameter of a custom wrapper or data source.
 */
public interface MyWrapperParameterValueVO extends Serializable {

    /**
     * Calls the visitor's overload for the kind of this value.
     */
    void accept(MyWrapperParameterValueVOVisitor visitor);

    /**
     * Lets the visitor interpolate the variables of this value.
     */
    void accept(MyWrapperParameterValueVOInterpolationVisitor visitor) throws MyWrapperVOInterpolatorException;
}
