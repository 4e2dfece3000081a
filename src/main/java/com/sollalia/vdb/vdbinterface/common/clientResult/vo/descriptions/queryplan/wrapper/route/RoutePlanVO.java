/*
 * Holds the plan details of one route of a wrapper as read-only values and passes itself to an
 * execution plan visitor by double dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

/**
 * Plan of a generic route (of a file-based wrapper): the route read, its position and the tuples it
 * found invalid. Its label is the route's own type.
 */
public class RoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 3511885095118423727L;

    private RouteVO route;
    private int numOfRoute;
    private long numOfInvalidTuples;

    @Override
    public int getType() {
        return 0;
    }

    public RouteVO getRoute() {
        return route;
    }

    public int getNumOfRoute() {
        return numOfRoute;
    }

    public long getNumOfInvalidTuples() {
        return numOfInvalidTuples;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Overridden in every plan class so that overload resolution, fixed at compile time from
        // the static type of this, picks the visitor method for this exact class.
        visitor.visite(this);
    }
}
