/*
 * Describes a route filter by its VQL name and an ordered, mutable list of parameters that starts
 * empty; callers fill the list through getParameters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter applied to the data a route reads (UNZIP, GUNZIP, DECRYPT, a custom filter, ...): its
 * name in VQL and its parameters, in order.
 */
public class ConnectionFilterVO implements Serializable {

    protected static final long serialVersionUID = -3307614563580920946L;

    private String vqlName;
    private List<ConnectionFilterParamVO> parameters = new ArrayList<ConnectionFilterParamVO>();

    public String getVqlName() {
        return vqlName;
    }

    public List<ConnectionFilterParamVO> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // Prints the name and then the list, for example "DECRYPT [password=****]", each parameter
        // through its own toString, so hidden values stay masked.
        return vqlName + " " + parameters;
    }
}
