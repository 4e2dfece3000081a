package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The source configuration of a data source or wrapper: the values of its source configuration
 * properties (allowInsert, delegateJoin, delegateScalarFunctions, ...) by property name, in the
 * order they were set.
 */
public class SourceConfigurationVO implements Serializable {

    private static final long serialVersionUID = -2583001297760735946L;

    private LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();

    /**
     * @return the properties by name, by reference; a null value means the property is not set.
     */
    public LinkedHashMap<String, String> getProperties() {
        return this.properties;
    }

    public void setProperties(final LinkedHashMap<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return String.valueOf(this.properties);
    }
}
