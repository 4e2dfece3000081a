/*
 * Stores an update's condition together with two untyped lists, names and values, and passes
 * itself to a WrapperPropertiesVisitor through accept, so the visitor can pick its handling by
 * this concrete type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class UpdateWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = 2103344560898034438L;

    private ConditionVO 		condition;
    /**
     * Raw List, so element types are not checked here; whoever fills names and values must agree
     * on their contents and pairing.
     */
    private List 			names;
    private List 			values;

    public ConditionVO getCondition() {
        return condition;
    }
    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }

    public List getNames() {
        return names;
    }
    public void setNames(List names) {
        this.names = names;
    }

    public List getValues() {
        return values;
    }
    public void setValues(List values) {
        this.values = values;
    }

    @Override
    public void accept(WrapperPropertiesVisitor visitor) {
        // Calls the visitor's overload for UpdateWrapperPropertiesVO, which the compiler picks
        // from the static type of this.
        visitor.visite(this);
    }
}
