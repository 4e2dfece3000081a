/*
 * Double dispatch over the eight kinds of custom wrapper parameter value: string, route, boolean,
 * integer, long, float, double and decimal. An implementation gives one handler per kind, so
 * adding a kind means adding an overload here and in every implementation.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

/**
 * Visitor of the custom wrapper parameter values: each value calls the overload of its own kind
 * from its accept method.
 */
public interface MyWrapperParameterValueVOVisitor {

    /**
     * The overload is chosen at compile time from the static type of the argument, so each value
     * class must pass itself, typed as its own class, for the right handler to run. None of these
     * methods declare a checked exception, so implementations must handle their own failures.
     */
    void visite(MyWrapperParameterStringValueVO vo);

    void visite(MyWrapperParameterRouteValueVO vo);

    void visite(MyWrapperParameterBooleanValueVO vo);

    void visite(MyWrapperParameterIntegerValueVO vo);

    void visite(MyWrapperParameterLongValueVO vo);

    void visite(MyWrapperParameterFloatValueVO vo);

    void visite(MyWrapperParameterDoubleValueVO vo);

    void visite(MyWrapperParameterDecimalValueVO vo);
}
