/*
 * Base class for views derived from one base view. It stores that wrapper, reports it as both the
 * base table list and the sub-view list, and derives its type string from the subclass's
 * getViewType. Subclasses append their own parts to this toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A derived view over one view (selection, projection, group by). Its type is the name of its
 * {@link #getViewType()}.
 */
public abstract class UnaryViewVO extends ViewVO {

    protected static final long serialVersionUID = -4409321776108255410L;

    private ViewWrapperVO baseTable;

    @Override
    public String getType() {
        return getViewType().name();
    }

    /**
     * @return a new list holding the base view, empty when none is set
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // A new list is built on each call. It holds the base view, or is empty when none is set,
        // never a null element.
        final List<ViewWrapperVO> baseTables = new ArrayList<ViewWrapperVO>();
        if (this.baseTable != null) {
            baseTables.add(this.baseTable);
        }
        return baseTables;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        // Sub-views and base tables are the same for a unary view.
        return getBaseTableWrappers();
    }

    public ViewWrapperVO getBaseTableWrapper() {
        return this.baseTable;
    }

    public void setBaseTableWrapper(final ViewWrapperVO baseTable) {
        this.baseTable = baseTable;
    }

    @Override
    public String toString() {
        // With no base view set, this prints "base table: 'null'".
        return getType() + " view \n" + super.toString() + "\nbase table: '" + this.baseTable + "'\n";
    }
}
