/*
 * Keeps the denied column names in a LinkedHashSet, so they keep insertion order and duplicates
 * collapse. Callers fill it through getAffectedFields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The columns of a view or procedure that a user or role is denied.
 */
public class ColumnPrivilegesVO implements Serializable, ICloneable<ColumnPrivilegesVO> {

    protected static final long serialVersionUID = -4398128004227426019L;

    private final Set<String> affectedFields = new LinkedHashSet<>();

    /**
     * @return the denied columns, the internal set itself; never null
     */
    public Set<String> getAffectedFields() {
        return this.affectedFields;
    }

    @Override
    public ColumnPrivilegesVO copy() {
        final ColumnPrivilegesVO copy = new ColumnPrivilegesVO();
        // The new set holds the same String elements. Since Strings are immutable, later changes
        // to either set never affect the other.
        copy.affectedFields.addAll(this.affectedFields);
        return copy;
    }
}
