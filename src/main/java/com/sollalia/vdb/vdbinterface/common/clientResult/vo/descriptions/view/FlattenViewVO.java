/*
 * Describes a flatten view built over a single sub-table, held as one ViewWrapperVO, together with
 * a list of projected fields and an alias. The sub-table is exposed in two shapes, as the sole
 * sub-view entry and as the sole base table. toString prints the type, the parent's text, the
 * sub-table and the projected fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlattenViewVO extends ViewVO {

    protected static final long serialVersionUID = 3906647492568101943L;

    private List<ProjectFunctionVO> projectFields = null;
    private ViewWrapperVO subTable = null;
    /**
     * Set only through setViewAlias; the alias passed to setSubTableWrapper goes into the wrapper,
     * not here.
     */
    protected String viewAlias;

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.FLATTEN.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.FLATTEN;
    }

    /**
     * Always returns a one-element list, which holds null when no sub-table has been set.
     */
    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        final List<ViewWrapperVO> subViews = new ArrayList<>();
        subViews.add(getSubTableWrapper());
        return subViews;
    }

    public List<ProjectFunctionVO> getProjectFields() {
        return this.projectFields;
    }

    public void setProjectFields(final List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }

    public ViewWrapperVO getSubTableWrapper() {
        return this.subTable;
    }

    /**
     * Replaces any earlier sub-table with a new wrapper built from the three arguments.
     */
    public void setSubTableWrapper(String viewName, ViewWrapperVO.ViewType viewType,
            String viewAlias) {
        this.subTable = new ViewWrapperVO(viewName, viewType, viewAlias);
    }

    @Deprecated
    public String getSubTable() {
        return ViewWrapperVO.getViewName(this.subTable);
    }

    /**
     * Leaves out an unset sub-table, so this returns an empty list where getSubViewWrapperNames
     * would return a list holding null.
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        final List<ViewWrapperVO> baseTables = new LinkedList<>();
        if (subTable != null) {
            baseTables.add(subTable);
        }
        return baseTables;
    }

    public String getViewAlias() {
        return this.viewAlias;
    }
    /**
     * @param viewAlias the viewAlias to set
     */
    public void setViewAlias(final String viewAlias) {
        this.viewAlias = viewAlias;
    }

    /**
     * The sub-table is printed through its own toString inside quotes, and the projected fields
     * are joined by PrintUtils with a single space.
     */
    @Override
    public String toString() {
        return getType() + " view \n" + super.toString() + "\nsub table: '"
                + this.subTable + "'\nproject fields: "
                + PrintUtils.printList(this.projectFields, " ") + "\n";
    }
}
