/*
 * Describes a group by view over one base view, which UnaryViewVO holds. It keeps the ordered
 * projected expressions, the ordered grouping expressions and a nullable HAVING condition.
 * toString extends the unary view's text with these three parts.
 */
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
public class GroupByViewVO extends UnaryViewVO {

    protected static final long serialVersionUID = -1707345409342160988L;

    /**
     * Starts as an empty list, so the getter's never-null promise holds until a setter replaces
     * it.
     */
    private List<ProjectFunctionVO> projectFields = new ArrayList<ProjectFunctionVO>();
    /**
     * Same start as projectFields; the grouping expressions keep their order.
     */
    private List<FunctionParameterVO> groupByFields = new ArrayList<FunctionParameterVO>();
    private ConditionVO havingCondition;

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        // Through UnaryViewVO.getType this also makes the type string "GROUPBY".
        return ViewWrapperVO.ViewType.GROUPBY;
    }


    /**
     * @return the projected expressions in order; never null
     */
    public List<ProjectFunctionVO> getProjectFields() {
        return this.projectFields;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show here. Pass a
     * list, not null, to keep the getter's promise.
     */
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

    /**
     * Null means the view has no HAVING clause.
     */
    public void setHavingCondition(final ConditionVO havingCondition) {
        this.havingCondition = havingCondition;
    }

    @Override
    public String toString() {
        // The output has three labelled lines: project fields, group by and having. Each list is
        // printed through PrintUtils.printList with a single space as the second argument. A
        // missing HAVING prints "having: null".
        return super.toString() + "project fields: " + PrintUtils.printList(this.projectFields, " ") + "\ngroup by: "
                + PrintUtils.printList(this.groupByFields, " ") + "\nhaving: " + this.havingCondition + "\n";
    }
}
