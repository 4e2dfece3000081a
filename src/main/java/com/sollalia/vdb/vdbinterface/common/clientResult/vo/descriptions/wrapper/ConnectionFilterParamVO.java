/*
 * Holds one named parameter of a route filter as an untyped value with two independent flags,
 * encrypted and hidden; of the two, only hidden changes what toString prints.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;

/**
 * A parameter of a route filter, such as the password of a DECRYPT filter. Secret values may be
 * held encrypted ({@link #isEncrypted()}) and hidden when printed ({@link #isHidden()}).
 */
public class ConnectionFilterParamVO implements Serializable {

    protected static final long serialVersionUID = 4380516907417153360L;

    private String paramName;
    private Object paramValue;
    private boolean encrypted;
    private boolean hidden;

    public String getParamName() {
        return paramName;
    }

    public Object getParamValue() {
        return paramValue;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        // A hidden value prints as "password=****"; an encrypted but visible value prints as
        // stored, through the value's own toString, and a null value prints "null".
        return paramName + "=" + (hidden ? "****" : paramValue);
    }
}
