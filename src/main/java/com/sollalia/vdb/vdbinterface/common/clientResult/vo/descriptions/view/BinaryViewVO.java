/*
 * Base class for views built from two operand views. It stores the two wrappers and reports them
 * both as base tables and as sub-views. It derives its type string from the getViewType that each
 * subclass supplies, so a subclass such as IntersectViewVO only has to name its ViewType.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A derived view over two views (join, intersect, minus). Its type is the name of its
 * {@link #getViewType()}.
 */
public abstract class BinaryViewVO extends ViewVO {

    protected static final long serialVersionUID = 6051178920346612374L;

    private ViewWrapperVO firstTable;
    private ViewWrapperVO secondTable;

    @Override
    public String getType() {
        return getViewType().name();
    }

    /**
     * @return a new list with the first and the second view, in that order
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // Both wrappers are added even when null, so this list always has exactly two entries,
        // first then second. The unary and interface views instead skip a null wrapper.
        final List<ViewWrapperVO> baseTables = new ArrayList<ViewWrapperVO>();
        baseTables.add(this.firstTable);
        baseTables.add(this.secondTable);
        return baseTables;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        return getBaseTableWrappers();
    }

    public ViewWrapperVO getFirstTableWrapper() {
        return this.firstTable;
    }

    public ViewWrapperVO getSecondTableWrapper() {
        return this.secondTable;
    }

    /**
     * The two operands are always replaced together.
     */
    public void setTableWrappers(final ViewWrapperVO firstTable, final ViewWrapperVO secondTable) {
        this.firstTable = firstTable;
        this.secondTable = secondTable;
    }

    @Override
    public String toString() {
        // For a JOIN with wrappers a and b, the last line reads "a JOIN b", using each wrapper's
        // own toString.
        return getType() + " view \n" + super.toString() + "\n" + this.firstTable + " " + getType() + " " + this.secondTable + "\n";
    }
}
