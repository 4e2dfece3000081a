/*
 * Wraps an ordered name-to-value map of source settings that callers read and change through
 * getProperties. getNotNullFieldsList derives a field list from one of its entries on every call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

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

    /**
     * @return the fields named, separated by commas, in the <code>notNullFields</code> property (the
     *         fields a search method never returns null for); empty when it is not set
     */
    public LinkedList<FieldVO> getNotNullFieldsList() {
        // A fresh list is built on each call, so changing it does not change the property.
        final LinkedList<FieldVO> fields = new LinkedList<FieldVO>();
        final String names = this.properties.get("notNullFields");
        if (names != null) {
            // Splitting on commas and trimming each piece drops empty names. For example, "a, ,b,"
            // gives fields a and b, and " a " becomes a. Duplicate names are kept.
            for (final String name : names.split(",")) {
                if (!name.trim().isEmpty()) {
                    fields.add(new FieldVO(name.trim()));
                }
            }
        }
        return fields;
    }

    @Override
    public String toString() {
        return String.valueOf(this.properties);
    }
}
