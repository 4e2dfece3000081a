/*
 * Holds a constraint's name and its column names, in the caller's iteration order. For example,
 * toString gives constraint: 'pk' [id, code].
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A named constraint of a view (e.g. its primary key) over some of its columns, in order.
 */
public class ConstraintVO implements Serializable {

    protected static final long serialVersionUID = 7710853400460307587L;

    private final String name;
    private final Collection<String> columns;

    public ConstraintVO(final String name, final Collection<String> columns) {
        this.name = name;
        // Copying into an ArrayList keeps later changes to the caller's collection out, and a null
        // argument throws NullPointerException. getColumns hands back this list itself, so edits
        // made through it change the constraint.
        this.columns = new ArrayList<>(columns);
    }

    public String getName() {
        return this.name;
    }

    public Collection<String> getColumns() {
        return this.columns;
    }

    @Override
    public String toString() {
        return "constraint: '" + this.name + "' " + this.columns;
    }
}
