/*
 * Holds the name, value and environment flag shared by all typed parameter values, set once in the
 * constructor and never changed. Subclasses fix the value type and supply the visitor accept;
 * interpolation is a no-op unless a subclass overrides it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

/**
 * A named parameter value of type T. Its string form is the value's own.
 *
 * @param <T> the type of the value.
 */
public abstract class AbstractMyWrapperParameterValueVO<T> implements MyWrapperParameterValueVO {

    protected static final long serialVersionUID = -7442512427611003717L;

    private final String name;
    private final T value;
    private final boolean envDependent;

    /**
     * No argument is checked, so a null name or value is stored as given.
     */
    protected AbstractMyWrapperParameterValueVO(final String name, final T value, final boolean envDependent) {
        this.name = name;
        this.value = value;
        this.envDependent = envDependent;
    }

    public String getName() {
        return this.name;
    }

    public T getValue() {
        return this.value;
    }

    public boolean isEnvDependent() {
        return this.envDependent;
    }

    /**
     * Only routes hold variables to interpolate; the other values are left as they are.
     */
    @Override
    public void accept(final MyWrapperParameterValueVOInterpolationVisitor visitor) throws MyWrapperVOInterpolatorException {
    }

    @Override
    public String toString() {
        // String.valueOf turns a null value into the text "null" rather than throwing.
        return String.valueOf(this.value);
    }
}
