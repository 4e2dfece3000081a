package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;

/**
 * Represents an execution plan for an update operation
 *
 */
public class UpdateAccessPlanVO extends IDUAccessPlanVO {

    /** Class serial version UID */
    protected static final long serialVersionUID = 6746885360835150401L;

    
    /**
     * the condition to perform the update of the rows
     */
    private ConditionVO condition;
    
    /**
     * The columns that will be updated and the value or function which
     * executions will generate the value.
     */
    private Map<FieldVO, FunctionParameterVO> columnValue;

    /**
     * Gets the condition.
     *
     * @return the value of condition.
     */
    public ConditionVO getCondition() {
        // Null until set; this class does not require a condition.
        return this.condition;
    }

    /**
     * Sets the condition.
     *
     * @param condition
     *            the condition to set.
     */
    public void setCondition(final ConditionVO condition) {
        this.condition = condition;
    }

    
    /**
     * Gets the column-value map.
     *
     * @return the column-value map.
     */
    public Map<FieldVO, FunctionParameterVO> getColumnValueMap() {
        // Returns the stored map itself, so changes made through it show here. Lookups by column
        // depend on how FieldVO defines equality and hashing.
        return columnValue;
    }

    /**
     * Sets the column-value map.
     *
     * @param colValue
     *            the colValue to set.
     */
    public void setColumnValueMap(final Map<FieldVO, FunctionParameterVO> colValue) {
        columnValue = colValue;
    }

	
	/**
     * {@inheritDoc}
     */
    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // The static type of this selects the visite overload for UpdateAccessPlanVO, so the
        // override must stay in this class.
        visitor.visite(this);
    }
}
