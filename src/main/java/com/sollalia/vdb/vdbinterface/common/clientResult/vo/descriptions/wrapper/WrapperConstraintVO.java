/*
 * Names a wrapper constraint and lists its fields, in order, in a mutable list that starts empty;
 * subclasses add foreign key and index details and extend toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A constraint of a wrapper (its primary key): a name and the wrapper fields it covers, in order.
 */
public class WrapperConstraintVO implements Serializable {

    protected static final long serialVersionUID = -6040312850458326412L;

    private String name;
    private List<String> columns = new ArrayList<String>();

    public String getName() {
        return name;
    }

    /**
     * @return the fields of the constraint, by reference.
     */
    public List<String> getColumns() {
        return columns;
    }

    /**
     * For example "PK_A ( ID, CODE )".
     */
    @Override
    public String toString() {
        // Joins the fields with ", "; with no fields the result is "PK_A (  )", and a null name or
        // field prints as "null".
        return name + " ( " + String.join(", ", columns) + " )";
    }
}
