/*
 * Holds a named property set plus a flag telling which of two kinds it is. The constructor copies
 * the caller's map, while getProperties hands out that copy directly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of server properties (or, when {@link #isWebContainerProperties()}, of web container
 * properties) by name, in order.
 */
public class PropertiesVO extends VDBObject {

    protected static final long serialVersionUID = 5946425432616283517L;

    private final Map<String, String> properties;
    private final boolean webContainerProperties;

    public PropertiesVO(final Map<String, String> properties, final boolean webContainerProperties) {
        // Copying keeps the caller's iteration order and detaches this object from later changes
        // to the caller's map. A null map throws NullPointerException here.
        this.properties = new LinkedHashMap<>(properties);
        this.webContainerProperties = webContainerProperties;
    }

    /**
     * @return the properties by name, the internal map itself
     */
    public Map<String, String> getProperties() {
        return this.properties;
    }

    public boolean isWebContainerProperties() {
        return this.webContainerProperties;
    }
}
