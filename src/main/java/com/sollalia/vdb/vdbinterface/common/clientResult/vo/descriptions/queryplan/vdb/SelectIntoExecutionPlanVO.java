/*
 * Describes a SELECT INTO as a container of child plans. It extends ExecutionPlanVO directly
 * rather than the access-plan base, overrides getSubExecutionPlans to hand out its own list, and
 * dispatches itself to its visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan of a SELECT INTO: the plans of the query whose rows are stored.
 */
public class SelectIntoExecutionPlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = 1724322089114600135L;

    /**
     * Created empty with the object and returned by reference, so adding to the returned list
     * fills it.
     */
    private List<ExecutionPlanVO> subExecutionPlans = new ArrayList<ExecutionPlanVO>();

    /**
     * @return the child plans; empty, never null, unless set so
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        return subExecutionPlans;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
