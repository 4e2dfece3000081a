/*
 * Collects extracted property values in a two-level map, keyed by element path and then by
 * property name. It is filled one value at a time through addProperty and read either per path or
 * merged.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The property values taken out of generated VQL (replaced there by variables), grouped by the
 * repository path of the element they belong to, so that they can be written to one properties
 * file per element or to a single file.
 */
public class VQLPropertiesVO implements Serializable {

    protected static final long serialVersionUID = 2046417617716452437L;

    /**
     * The LinkedHashMap keeps paths in the order they were first used.
     */
    private final Map<String, Properties> propertiesMap = new LinkedHashMap<>();

    /**
     * Stores a property under the given element path, replacing any value it had there.
     */
    public void addProperty(final String path, final String name, final String value) {
        // The Properties for a path is created on its first value, so adding x=1 and then y=2
        // under the same path leaves one Properties holding both.
        this.propertiesMap.computeIfAbsent(path, key -> new Properties()).setProperty(name, value);
    }

    /**
     * @return the properties of each element path, the internal map itself
     */
    public Map<String, Properties> getPropertiesMap() {
        return this.propertiesMap;
    }

    /**
     * @return the properties of every path together; a name stored under two paths keeps the
     *         value of the later one
     */
    public Properties getAllProperties() {
        final Properties all = new Properties();
        // Paths are merged in insertion order; x=1 under the first path and x=2 under a later one
        // give x=2.
        this.propertiesMap.values().forEach(all::putAll);
        return all;
    }
}
