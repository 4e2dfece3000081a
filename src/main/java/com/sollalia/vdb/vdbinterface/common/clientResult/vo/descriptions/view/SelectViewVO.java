package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A selection view: the rows of its base view that meet a condition. The views that sub-queries
 * of the condition read are listed apart.
 */
public class SelectViewVO extends ViewVO {

    protected static final long serialVersionUID = -8042410932741283371L;

    private ViewWrapperVO baseTable;
    private ConditionVO condition;
    private String viewAlias;
    private List<ViewWrapperVO> viewsFromSubQueries = new ArrayList<ViewWrapperVO>();

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.SELECT.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.SELECT;
    }

    /**
     * @return a new list holding the base view, empty when none is set
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        final List<ViewWrapperVO> baseTables = new ArrayList<ViewWrapperVO>();
        if (this.baseTable != null) {
            baseTables.add(this.baseTable);
        }
        return baseTables;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        return getBaseTableWrappers();
    }

    public ViewWrapperVO getBaseTableWrapper() {
        return this.baseTable;
    }

    public void setBaseTableWrapper(final ViewWrapperVO baseTable) {
        this.baseTable = baseTable;
    }

    /**
     * @return the condition, null when the view selects every row
     */
    public ConditionVO getCondition() {
        return this.condition;
    }

    public void setCondition(final ConditionVO condition) {
        this.condition = condition;
    }

    /**
     * @return the alias of the base view in the FROM clause, or null
     */
    public String getViewAlias() {
        return this.viewAlias;
    }

    public void setViewAlias(final String viewAlias) {
        this.viewAlias = viewAlias;
    }

    /**
     * @return the views the sub-queries of the condition read; never null
     */
    public List<ViewWrapperVO> getViewsFromSubQueries() {
        return this.viewsFromSubQueries;
    }

    public void setViewsFromSubQueries(final List<ViewWrapperVO> viewsFromSubQueries) {
        this.viewsFromSubQueries = viewsFromSubQueries;
    }

    @Override
    public String toString() {
        return getType() + " view \n" + super.toString() + "\nbase table: '" + this.baseTable + "'\ncondition: "
                + this.condition + "\n";
    }
}
