package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A projection view: expressions over the fields of its base view.
 */
public class ProjectViewVO extends ViewVO {

    protected static final long serialVersionUID = 6417904335719026431L;

    private ViewWrapperVO baseTable;
    private List<ProjectFunctionVO> projectFields = new ArrayList<ProjectFunctionVO>();
    private String subViewAlias;

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.PROJECT.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.PROJECT;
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
     * @return the alias of the base view in the FROM clause, or null
     */
    public String getSubViewAlias() {
        return this.subViewAlias;
    }

    public void setSubViewAlias(final String subViewAlias) {
        this.subViewAlias = subViewAlias;
    }

    @Override
    public String toString() {
        return getType() + " view \n" + super.toString() + "\nbase table: '" + this.baseTable + "'\nproject fields: "
                + PrintUtils.printList(this.projectFields, " ") + "\n";
    }
}
