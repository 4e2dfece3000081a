package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A MINUS view: the rows of the first view that are not in the second.
 */
public class MinusViewVO extends ViewVO {

    protected static final long serialVersionUID = 8814376021194756132L;

    private ViewWrapperVO firstTable;
    private ViewWrapperVO secondTable;

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.MINUS.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.MINUS;
    }

    /**
     * @return a new list with the first and the second view, in that order
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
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

    public void setTableWrappers(final ViewWrapperVO firstTable, final ViewWrapperVO secondTable) {
        this.firstTable = firstTable;
        this.secondTable = secondTable;
    }

    @Override
    public String toString() {
        return getType() + " view \n" + super.toString() + "\n" + this.firstTable + " MINUS " + this.secondTable + "\n";
    }
}
