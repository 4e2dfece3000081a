/*
 * Gives the wrapper plans that use routes a shared list of route plans and two sub-plan counters.
 * It is abstract and implements neither getType nor accept, so the concrete wrapper classes supply
 * both.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wrapper plans that reach their source through routes: the plan of each route, and
 * how many additional sub-plans ran well and how many failed. The route list starts empty.
 */
public abstract class RoutedWrapperPlanVO extends WrapperPlanVO {

    protected static final long serialVersionUID = 2979203316880925394L;

    private List<AbstractRoutePlanVO> routePlans = new ArrayList<AbstractRoutePlanVO>();
    private int numCorrectSubPlans;
    private int numErrorSubPlans;

    /**
     * Returns the live list created with the object, so it is never null and anything added
     * through it shows up in this plan.
     */
    public List<AbstractRoutePlanVO> getRoutePlans() {
        return routePlans;
    }

    public int getNumCorrectSubPlans() {
        return numCorrectSubPlans;
    }

    public int getNumErrorSubPlans() {
        return numErrorSubPlans;
    }
}
