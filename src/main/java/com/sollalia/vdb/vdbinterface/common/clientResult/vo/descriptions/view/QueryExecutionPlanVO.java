/*
 * Collects execution plans per view of a query. addViewPlan appends to a per-view list that is
 * created on first use, and the read methods return the views in insertion order and each view's
 * list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The execution plans chosen for the views of a query (e.g. the join plans the cost-based
 * optimizer found): one list of view execution plans by view, in the order the views were added.
 */
public class QueryExecutionPlanVO implements Serializable {

    protected static final long serialVersionUID = -2316785023424939301L;

    /**
     * LinkedHashMap keeps views in first-insertion order, and each list keeps its plans in the
     * order they were added.
     */
    private final Map<ElementReferenceVO, List<ViewExecutionPlanVO>> viewPlans =
            new LinkedHashMap<ElementReferenceVO, List<ViewExecutionPlanVO>>();

    /**
     * Adds an execution plan for a view, after the ones it already has.
     *
     * @param viewName the view
     * @param plan the plan
     */
    public void addViewPlan(final ElementReferenceVO viewName, final ViewExecutionPlanVO plan) {
        // The first plan for view v creates a list [p1]; a second call with v gives [p1, p2].
        // Equal view references share one list.
        this.viewPlans.computeIfAbsent(viewName, k -> new ArrayList<ViewExecutionPlanVO>()).add(plan);
    }

    /**
     * @return the views that have plans, in the order they were added
     */
    public List<ElementReferenceVO> getViewNames() {
        // A new list is returned, so changing it does not remove views from the plan.
        return new ArrayList<ElementReferenceVO>(this.viewPlans.keySet());
    }

    /**
     * @param viewName the view
     * @return the plans of the view, or null if it has none
     */
    public List<ViewExecutionPlanVO> getViewPlans(final ElementReferenceVO viewName) {
        // Returns the stored list itself, so adding to it changes this plan. A view that never had
        // a plan gives null, not an empty list.
        return this.viewPlans.get(viewName);
    }
}
