/*
 * Named list of map entries, copied once at construction into the object's own ordered list; the
 * name is stored through the VDBObject setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of DESC MAP: a named map (an i18n map or a simple map) with its entries in order.
 */
public class MapVO extends VDBObject {

    protected static final long serialVersionUID = -5200345207541046785L;

    private final List<MapValueVO> values = new ArrayList<>();

    public MapVO(final String name, final List<MapValueVO> values) {
        this.setName(name);
        // Copies the caller's entries, so later changes to the caller's list are not seen; a null
        // list throws a NullPointerException here.
        this.values.addAll(values);
    }

    /**
     * @return the entries of the map, the internal list itself
     */
    public List<MapValueVO> getValues() {
        return this.values;
    }

    @Override
    public String toString() {
        // Example: map m with one entry tz = 'UTC' prints map name: 'm', a line break, then
        // values: [tz = 'UTC'].
        return "map name: '" + this.getName() + "'\nvalues: " + this.values;
    }
}
