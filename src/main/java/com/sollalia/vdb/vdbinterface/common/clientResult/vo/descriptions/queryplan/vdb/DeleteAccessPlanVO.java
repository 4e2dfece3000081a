/*
 * Delete plan node that adds the row condition to the shared insert, update and delete base and
 * sends visitors to its own overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a delete.
 */
public class DeleteAccessPlanVO extends IDUAccessPlanVO {

    protected static final long serialVersionUID = -29024395561433171L;

    private ConditionVO condition;

    public ConditionVO getCondition() {
        return condition;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Sends the visitor to the delete overload; the type code reported for this node comes
        // from the base field.
        visitor.visite(this);
    }
}
