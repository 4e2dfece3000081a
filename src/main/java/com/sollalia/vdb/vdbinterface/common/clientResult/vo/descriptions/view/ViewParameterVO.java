/*
 * Holds a view parameter's name, type and optional default value as strings. Its printed form
 * appends the default only when one is present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;

/**
 * A parameter of a view (USING PARAMETERS): its name, type and default value, which is written as
 * given (a VQL literal) and is null when there is none.
 */
public class ViewParameterVO implements Serializable {

    protected static final long serialVersionUID = -1130964275384615920L;

    private String name;
    private String type;
    private String defaultValue;

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String toString() {
        // A parameter n of type int with default 5 prints "n : int 5"; without a default it prints
        // "n : int".
        return this.name + " : " + this.type + (this.defaultValue == null ? "" : " " + this.defaultValue);
    }
}
