/*
 * The abstract base that every condition node extends. Visitors reach a node through accept, and
 * copy and toString work on the whole subtree below it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 * Base of the condition tree: simple comparisons joined by AND, OR and NOT.
 */
public abstract class ConditionVO extends VDBObject {

    protected static final long serialVersionUID = -5046853690040843614L;

    /**
     * Hands this condition to the visitor method for its own class.
     */
    public abstract void accept(ConditionVisitor visitor);

    /**
     * @return a copy of this condition that can be changed without changing this one
     */
    public abstract ConditionVO copy();

    /**
     * @return the condition written as VQL
     */
    @Override
    public String toString() {
        // A new Condition2VQLVisitor is made per call, so toString keeps no state between calls
        // and reflects the tree as it is at that moment.
        return new Condition2VQLVisitor().toVQL(this);
    }
}
