package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * This class represents the 'cost plan info' part in an Execution plan
 * for a query execution (attribute joinPlans).
 *
 */
public class CostPlanInfoVO extends VDBObject {

    /** Class serial version UID */
    protected static final long serialVersionUID = 1280664022779802453L;

    
    /**
     * The cost of the plan.
     */
    private double cost;

    /**
     * The join plans found by the CBO. Null if not set.
     */
    private QueryExecutionPlanVO joinPlans = null;

    /**
     * List containing the Order by fields. Null if not set.
     */
    private List<OrderByFieldVO> orderByFields = null;


    /**
     * Gets the cost.
     *
     * @return the cost
     */
    public double getCost() {
        return cost;
    }

    /**
     * Sets the cost.
     *
     * @param cost
     *            the cost to set
     */
    public void setCost(final double cost) {
        this.cost = cost;
    }



    /**
     * Gets the join plans.
     *
     * @return the join plans
     */
    public QueryExecutionPlanVO getJoinPlans() {
        return joinPlans;
    }

    /**
     * Sets the join plans.
     *
     * @param joinPlans
     *            the join plans to set
     */
    public void setJoinPlans(QueryExecutionPlanVO joinPlans) {
        this.joinPlans = joinPlans;
    }

    /**
     * Gets the order by fields.
     *
     * @return the order by fields
     */
    public List<OrderByFieldVO> getOrderByFields() {
        return orderByFields;
    }

    /**
     * Sets the order by fields.
     *
     * @param orderByFields
     *            the orderByFields to set
     */
    public void setOrderByFields(final List<OrderByFieldVO> orderByFields) {
        this.orderByFields = orderByFields;
    }
    

    /**
     * Renders the cost with two decimals, then two spaces, then one bracketed group per join view,
     * with groups separated by ", ".
     */
    @Override
    public String toString() {
    	
    	// Forcing '.' as the separator keeps the text the same under any default locale. A new
    	// format per call means no DecimalFormat, which is not thread-safe, is shared between
    	// calls.
    	final DecimalFormatSymbols decFormatSymbols = new DecimalFormatSymbols();
        decFormatSymbols.setDecimalSeparator('.');
    	// "#.00" always prints two fraction digits and drops a leading zero, with no grouping: 0.5
    	// gives ".50" and 1234.567 gives "1234.57".
    	DecimalFormat df = new DecimalFormat("#.00",decFormatSymbols);
    	
        final StringBuilder result = new StringBuilder();
        result.append(df.format(this.cost));
        result.append(" ");
        result.append(" ");

        // With no join plans or no view names, nothing follows the cost, so the text ends with the
        // two spaces, e.g. "3.00  ".
        if ( joinPlans != null ) {
	        if ( CollectionUtils.isNotEmpty(joinPlans.getViewNames()) ) {
	        
		        boolean firstJoin = true;
		        final StringBuilder joinPlan = new StringBuilder();
		        for (final ElementReferenceVO viewName : joinPlans.getViewNames()) {
		            if (firstJoin){
		                firstJoin = false;
		            } else {
		                joinPlan.append(", ");
		            }
	
		            List<ViewExecutionPlanVO> vePlans = joinPlans.getViewPlans(viewName);
	
		            boolean firstSubList = true;
		            StringBuilder viewExecutionPlans = new StringBuilder();
		            // Plans of one view are space-separated inside brackets: two plans A and B
		            // give "[A B]", and an empty list gives "[]".
		            viewExecutionPlans.append("[");
	
		            for (final ViewExecutionPlanVO vePlan : vePlans) {
		                if (firstSubList){
		                    firstSubList = false;
		                } else {
		                    viewExecutionPlans.append(" ");
		                }
		                viewExecutionPlans.append(vePlan);
		            }
	
		            viewExecutionPlans.append("]");
		            joinPlan.append(viewExecutionPlans);
		        }
		        result.append(joinPlan);
	        }
        }
        
        return result.toString();
    }
}
