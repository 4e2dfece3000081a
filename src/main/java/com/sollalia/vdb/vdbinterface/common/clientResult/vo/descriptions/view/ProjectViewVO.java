/*
 * Describes a projection view over one base view. It keeps the ordered projected expressions and
 * an optional alias for the base view, and extends the unary view's text with the projections.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A projection view: expressions over the fields of its base view.
 */
public class ProjectViewVO extends UnaryViewVO {

    protected static final long serialVersionUID = 6417904335719026431L;

    /**
     * Starts empty, so getProjectFields returns a list until a setter replaces it.
     */
    private List<ProjectFunctionVO> projectFields = new ArrayList<ProjectFunctionVO>();
    private String subViewAlias;

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.PROJECT;
    }


    /**
     * @return the projected expressions in order; never null
     */
    public List<ProjectFunctionVO> getProjectFields() {
        return this.projectFields;
    }

    /**
     * Stored as given, not copied. Pass a non-null list to keep the getter's never-null promise.
     */
    public void setProjectFields(final List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }

    /**
     * @return the alias of the base view in the FROM clause, or null
     */
    public String getSubViewAlias() {
        return this.subViewAlias;
    }

    @Override
    public String toString() {
        // Only the projections are added; subViewAlias is not printed. PrintUtils.printList
        // receives a single space as its second argument.
        return super.toString() + "project fields: " + PrintUtils.printList(this.projectFields, " ") + "\n";
    }
}
