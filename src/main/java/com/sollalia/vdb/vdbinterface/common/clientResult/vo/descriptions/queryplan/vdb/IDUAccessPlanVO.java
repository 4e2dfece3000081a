/*
 * Shared base of the insert, update and delete plans, holding the target type code and a child
 * list that starts empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the insert, update and delete plans. The type says what the statement targets, as named
 * by ExecutionPlanPrinterVisitor.getIDUAccessPlanTypeToString: 0 a base view, 1 a projection, 2 a
 * selection, -1 a view.
 */
public abstract class IDUAccessPlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = 3977152430548447983L;

    private int type;
    /**
     * Created for each instance and returned live, so children are added through
     * getSubExecutionPlans rather than hitting the immutable empty list of the base class.
     */
    private List<ExecutionPlanVO> subExecutionPlans = new ArrayList<ExecutionPlanVO>();

    /**
     * Read from a field, whereas the access plan classes here return a fixed constant for each
     * subclass.
     */
    public int getType() {
        return type;
    }

    /**
     * @return the child plans; empty unless the plan has some
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        return subExecutionPlans;
    }

}
