/*
 * Holds the delete condition that a wrapper plan sent, read through a getter, and dispatches
 * itself to the delete overload of WrapperPropertiesVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

/**
 * Delete properties sent to a wrapper: the condition of the rows to delete.
 */
public class DeleteWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = 6617093962934016411L;

    /**
     * It has no initializer, so it is null until assigned.
     */
    private ConditionVO condition;

    public ConditionVO getCondition() {
        return condition;
    }

    @Override
    public void accept(final WrapperPropertiesVisitor visitor) {
        visitor.visite(this);
    }
}
