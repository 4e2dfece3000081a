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

    public ConnectionFilterParamVO() {
    }

    public ConnectionFilterParamVO(final String paramName, final Object paramValue, final boolean encrypted, final boolean hidden) {
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.encrypted = encrypted;
        this.hidden = hidden;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(final String paramName) {
        this.paramName = paramName;
    }

    public Object getParamValue() {
        return paramValue;
    }

    public void setParamValue(final Object paramValue) {
        this.paramValue = paramValue;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(final boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        return paramName + "=" + paramValue;
    }
}
