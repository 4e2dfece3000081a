/*
 * Holds what an insert sent to a wrapper as two raw lists and a row count, read through getters,
 * and dispatches itself to the insert overload of WrapperPropertiesVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

/**
 * Insert properties sent to a wrapper: the column names, the values and the number of rows.
 */
public class InsertWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = -1468712375902377285L;

    /**
     * Both lists are null until assigned, and rowsCount defaults to 0.
     */
    private List names;
    private List values;
    private int rowsCount;

    public List getNames() {
        return names;
    }

    public List getValues() {
        return values;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    @Override
    public void accept(final WrapperPropertiesVisitor visitor) {
        visitor.visite(this);
    }
}
