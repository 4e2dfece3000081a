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

    public WrapperConstraintVO() {
    }

    public WrapperConstraintVO(final String name, final List<String> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the fields of the constraint, by reference.
     */
    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(final List<String> columns) {
        this.columns = columns;
    }

    /**
     * For example "PK_A ( ID, CODE )".
     */
    @Override
    public String toString() {
        return name + " ( " + String.join(", ", columns) + " )";
    }
}
