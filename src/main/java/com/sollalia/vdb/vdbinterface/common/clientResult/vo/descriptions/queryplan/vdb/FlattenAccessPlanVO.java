package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Value object representing a plan to execute a flatten on an 
 * intermediate result
 *
 */
public final class FlattenAccessPlanVO extends VDBAccessPlanVO {

    /**
     * Class serial version UID
     */
    protected static final long serialVersionUID = 326319630750475655L;
    
    /**
     * Alias of the sub view the flatten targets; null until set.
     */
    private String subViewAlias;
    
    /**
     * The flattened field
     */
    private List flattenedField;
    
    /**
     * Returns the type of node as defined in the class constants
     * @return an integer representing the type
     */
    @Override
    public int getType() {
        // The type is fixed for every instance, whatever fields are set.
        return FLATTEN_PLAN;
    }

    /**
     * Gets the flattened field.
     *
     * @return the flattened field.
     */
    public List getFlattenedField() {
        return flattenedField;
    }
    
    /**
     * Sets the flattened field.
     *
     * @param field
     *            the field to set.
     */
    public void setFlattenedField(List field) {
    	// Stores the given list reference; no copy is made.
    	flattenedField = field;
    }
    
    /**
     * Returns the sub view alias which is targeted for flatten
     * @return the alias of the sub view
     */
    public String getSubViewAlias(){
    	return subViewAlias;
    }
    
    /**
     * Sets the alias of the sub view which is the target of the flatten
     * @param alias
     */
    public void setSubViewAlias(String alias){
    	subViewAlias = alias;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        
        // Overload resolution uses the static type FlattenAccessPlanVO, so the most specific
        // visite the visitor declares for it is called. Moving this override to a base class would
        // change which overload is chosen.
        visitor.visite(this);
    }
}
