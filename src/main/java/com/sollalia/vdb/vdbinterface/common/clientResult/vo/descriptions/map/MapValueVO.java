/*
 * Immutable name and value pair, serializable so that it can travel inside a MapVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import java.io.Serializable;

/**
 * One entry of a {@link MapVO}, e.g. the entry "timezone" of an i18n map.
 */
public class MapValueVO implements Serializable {

    protected static final long serialVersionUID = 8431873929187613224L;

    private final String name;
    private final String value;

    public MapValueVO(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Example: name tz and value UTC print tz = 'UTC'; a null value prints as 'null'.
        return this.name + " = '" + this.value + "'";
    }
}
