package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group by view: its base view's rows grouped by some expressions, the projected expressions
 * (aggregates among them) and an optional HAVING condition.
 */
public class GroupByViewVO extends ViewVO {

    protected static final long serialVersionUID = -1707345409342160988L;

    private ViewWrapperVO baseTable;
    private List<ProjectFunctionVO> projectFields = new ArrayList<ProjectFunctionVO>();
    private List<FunctionParameterVO> groupByFields = new ArrayList<FunctionParameterVO>();
    private ConditionVO havingCondition;

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.GROUPBY.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.GROUPBY;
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
     * @return the projected expressions in order; never null
     */
    public List<ProjectFunctionVO> getProjectFields() {
        return this.projectFields;
    }

    public void setProjectFields(final List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }

    /**
     * @return the grouping expressions in order; never null
     */
    public List<FunctionParameterVO> getGroupByFields() {
        return this.groupByFields;
    }

    public void setGroupByFields(final List<FunctionParameterVO> groupByFields) {
        this.groupByFields = groupByFields;
    }

    /**
     * @return the HAVING condition, or null
     */
    public ConditionVO getHavingCondition() {
        return this.havingCondition;
    }

    public void setHavingCondition(final ConditionVO havingCondition) {
        this.havingCondition = havingCondition;
    }

    @Override
    public String toString() {
        return getType() + " view \n" + super.toString() + "\nbase table: '" + this.baseTable + "'\nproject fields: "
                + PrintUtils.printList(this.projectFields, " ") + "\ngroup by: " + PrintUtils.printList(this.groupByFields, " ")
                + "\nhaving: " + this.havingCondition + "\n";
    }
}
