/*
 * Checked failure of route interpolation that declares no constructors, so it carries no message
 * or cause.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception;

/**
 * Thrown when the variables of a custom wrapper parameter value cannot be interpolated.
 */
public class MyWrapperVOInterpolatorException extends Exception {

    private static final long serialVersionUID = -6152009117311961473L;
}
