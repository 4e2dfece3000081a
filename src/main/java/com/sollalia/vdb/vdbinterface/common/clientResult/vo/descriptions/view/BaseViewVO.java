/*
 * Describes a base view: it answers true to both base-view checks, reports type BASE, has no
 * sub-views, and carries an optional data load query that toString appends after the parent's
 * text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseViewVO extends ViewVO {

    protected static final long serialVersionUID = 3978144344131515953L;

    private String dataLoadQuery;

    @Override
    public boolean isAbstractBaseView() {
        return true;
    }

    @Override
    public boolean isBaseView() {
        return true;
    }

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.BASE.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.BASE;
    }

    /**
     * Returns null rather than an empty list, while getSubViewWrapperNames returns a new empty
     * list on each call, so callers must handle both shapes.
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers(){
        return null;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        return new ArrayList<ViewWrapperVO>();
    }

    @Deprecated
    public List<String> getSubViewNames() {
        return new ArrayList<String>();
    }

    /**
     * The query line is added only when the query is neither null nor empty.
     */
    @Override
    public String toString() {
        return super.toString()
                + (StringUtils.isNotEmpty(this.dataLoadQuery) ? "data load query: '" + this.dataLoadQuery + "'\n" : "");
    }

    public String getDataLoadQuery() {
        return this.dataLoadQuery;
    }

    public void setDataLoadQuery(String dataLoadQuery) {
        this.dataLoadQuery = dataLoadQuery;
    }
}
