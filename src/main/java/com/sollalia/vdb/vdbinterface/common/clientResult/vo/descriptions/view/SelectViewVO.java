/*
 * Describes a selection view over one base view. It keeps a nullable condition, an optional alias
 * for the base view and a separate list of views that the condition's sub-queries read. toString
 * extends the unary view's text with the condition.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A selection view: the rows of its base view that meet a condition. The views that sub-queries
 * of the condition read are listed apart.
 */
public class SelectViewVO extends UnaryViewVO {

    protected static final long serialVersionUID = -8042410932741283371L;

    private ConditionVO condition;
    private String viewAlias;
    /**
     * Starts empty and has no setter, so entries are added through the live list the getter
     * returns. These views are separate from the base table that UnaryViewVO reports.
     */
    private List<ViewWrapperVO> viewsFromSubQueries = new ArrayList<ViewWrapperVO>();

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.SELECT;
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

    /**
     * @return the views the sub-queries of the condition read; never null
     */
    public List<ViewWrapperVO> getViewsFromSubQueries() {
        // The live list is returned, not a copy.
        return this.viewsFromSubQueries;
    }

    @Override
    public String toString() {
        // Only the condition is added, printing "condition: null" when there is none. The alias
        // and sub-query views are not printed.
        return super.toString() + "condition: " + this.condition + "\n";
    }
}
