/*
 * Maps old names to new ones in a LinkedHashMap, so toString lists renames in insertion order, for
 * example {a=b, c=d}. isEmpty is true while no rename is recorded.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Elements renamed by an operation: for each old name, the new one.
 */
public class RenamedElementsVO implements Serializable {

    protected static final long serialVersionUID = -6151802212463316624L;

    private final Map<String, String> newNames = new LinkedHashMap<>();

    public boolean isEmpty() {
        return this.newNames.isEmpty();
    }

    @Override
    public String toString() {
        return this.newNames.toString();
    }
}
