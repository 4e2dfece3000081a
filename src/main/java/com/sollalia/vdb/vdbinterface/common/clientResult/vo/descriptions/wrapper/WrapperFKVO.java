/*
 * Extends a constraint with the name of the referenced wrapper and a second ordered list of
 * referenced fields, empty at first, which pairs with the inherited list by index.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key of a wrapper: its fields ({@link #getColumns()}) refer, position by position, to
 * the fields {@link #getReferencedColumns()} of the wrapper {@link #getReferencedWrapper()}.
 */
public class WrapperFKVO extends WrapperConstraintVO {

    protected static final long serialVersionUID = 5512986093418874021L;

    private String referencedWrapper;
    private List<String> referencedColumns = new ArrayList<String>();

    public String getReferencedWrapper() {
        return referencedWrapper;
    }

    public List<String> getReferencedColumns() {
        return referencedColumns;
    }

    /**
     * For example "FK_A ( B_ID ) REFERENCES B ( ID )".
     */
    @Override
    public String toString() {
        // Reuses the parent's "name ( fields )" text and appends the referenced part in the same
        // format, so both lists print in their stored order; the class holds both lists as given,
        // whatever their lengths.
        return super.toString() + " REFERENCES " + referencedWrapper + " ( " + String.join(", ", referencedColumns) + " )";
    }
}
