/*
 * Keeps the options of a widget for one publication kind: the kind name and a map of option names
 * to values, both set at construction; toString prints them as "kind: {name=value, ...}".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a widget for one of the kinds it is published as (e.g. a JSR 286 portlet).
 */
public class WidgetTypeVO implements Serializable {

    protected static final long serialVersionUID = 5607440929046632839L;

    private final String type;
    private final Map<String, String> options;

    /**
     * @param type one of the kinds WidgetConfigVO names (e.g. WidgetConfigVO.PORTLET_JSR_286)
     */
    public WidgetTypeVO(final String type, final Map<String, String> options) {
        this.type = type;
        // Copies the given map, so later changes to the caller's map do not reach this object; the
        // copy keeps the given map's iteration order, and a null map throws NullPointerException.
        this.options = new LinkedHashMap<>(options);
    }

    public String getType() {
        return this.type;
    }

    public Map<String, String> getOptions() {
        return this.options;
    }

    @Override
    public String toString() {
        return this.type + ": " + this.options;
    }
}
