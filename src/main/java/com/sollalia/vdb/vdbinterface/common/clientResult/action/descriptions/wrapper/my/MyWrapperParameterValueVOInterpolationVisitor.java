/*
 * One-method visitor that only route values accept, so variable interpolation reaches routes
 * alone. A failure is reported through the checked interpolator exception.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;

/**
 * Visitor that interpolates the variables of the custom wrapper parameter values that can hold
 * them: the routes.
 */
public interface MyWrapperParameterValueVOInterpolationVisitor {

    void visite(MyWrapperParameterRouteValueVO vo) throws MyWrapperVOInterpolatorException;
}
