package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.CostPlanInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Value object for a query plan node. Represents a sql execution plan and its
 * plan cost.
 *
 */
public class QueryAccessPlanVO extends ExecutionPlanVO {

    /** Class serial version UID */
    protected static final long serialVersionUID = 7474097509993704758L;

    /**
     * The sub execution plans.
     */
    private List<ExecutionPlanVO> subExecutionPlans;

    /**
     * the cost information has been calculated
     */
    private boolean costInformation = false;

    /**
     * the plan has already been optimized
     */
    private boolean costOptimized = false;

    /**
     * the optimization's error messages
     */
    private Set<String> costOptimizationErrorMsgs =  null;

    
    /**
     * The time in milliseconds it takes optimizing the plan.
     */
    private long costOptimizationMillis = -1;
    
    /**
     * The date when the optimization time started.
     */
    private Date costOptimizationStart = null;
    
    /**
     * The date when the optimization time ended.
     */
    private Date costOptimizationEnd = null;
    
    /**
     * The cost of the plan
     */
    private double planCost = 0d;

        
    /**
     * Whether a query was simplified or not. 
     */
    private boolean wasSimplified = false;
    
    /**
     * The date when the simplification time started.
     */
    private Date simplificationStart = null;
    
    /**
     * The date when the simplification time ended.
     */
    private Date simplificationEnd = null;
    
    /**
     * Whether simplification is active or not. 
     */    
    private boolean simplificationActive = false;
    
    /**
     * Set of transformations applied on the query.
     */
    private Set<String> transformationsApplied = null;
    
    /**
     * Map of optimizer candidates and cost information.
     */
    private Map<String, CostPlanInfoVO> costInfoByOptimizercandidate = null;

    /**
     * Waiting time of the query.
     */
    private long waitingTime;
    
    /**
     * Number of active data movements.
     */
    private int numActiveDatamovements = 0;
    
    /**
     * The time in nanoseconds it takes creating the result of a query. 
     */
    private Long resultBuildingTimeInNanos = null;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // The static type of this selects the visite overload for QueryAccessPlanVO, so the
        // override must stay in this class.
        visitor.visite(this);
    }

    /**
     * Gets the sub execution plans.
     *
     * @return the value of subExecutionPlans.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // Returns the stored list itself. It is null if nothing was set or added.
        return this.subExecutionPlans;
    }

    /**
     * Sets the sub execution plans.
     *
     * @param subExecutionPlans
     *            the subExecutionPlans to set.
     */
    public void setSubExecutionPlans(final List<ExecutionPlanVO> subExecutionPlans) {
        this.subExecutionPlans = subExecutionPlans;
    }
    
    /**
     * Adds a sub execution plan.
     *
     * @param subExecutionPlan
     *            the subExecutionPlan to add.
     */
    public void addSubExecutionPlan(final ExecutionPlanVO subExecutionPlan) {
        // The list is created on the first add, so a plan that never gets children keeps a null
        // list rather than an empty one.
        if (this.subExecutionPlans == null) {
            this.subExecutionPlans = new ArrayList<ExecutionPlanVO>();
        }
        // Null and duplicate plans are accepted and kept in insertion order.
        this.subExecutionPlans.add(subExecutionPlan);
    }
    
    /**
     * Sets the sub execution plans. 
     * Deletes the old list and creates a new one with the provided plan
     *
     * @param executionPlan
     *            the plan to set.
     */
    public void setSubExecutionPlan(final ExecutionPlanVO executionPlan) {
        // A new list replaces the old one instead of clearing it. A list passed in earlier or
        // obtained from the getter keeps its contents and is no longer linked to this plan.
        this.subExecutionPlans = new ArrayList<ExecutionPlanVO>();
        this.subExecutionPlans.add(executionPlan);
    }


    /**
     * Gets the milliseconds of the the optimization of the cost.
     *
     * @return the value of costOptimizationMillis.
     */
    public long getCostOptimizationMillis() {
        // Stays -1 until set, which keeps an unset duration apart from a measured zero.
        return costOptimizationMillis;
    }

    /**
     * Sets the milliseconds of the the optimization of the cost.
     *
     * @param costOptimizationMillis
     *            the costOptimizationMillis to set.
     */
    public void setCostOptimizationMillis(final long costOptimizationMillis) {
        this.costOptimizationMillis = costOptimizationMillis;
    }

    /**
     * Gets the cost of the plan.
     *
     * @return the value of planCost.
     */
    public double getPlanCost() {
        // 0 until set, so an unset cost cannot be told apart from a cost of zero.
        return planCost;
    }

    /**
     * Sets the cost of the plan.
     *
     * @param planCost
     *            the planCost to set.
     */
    public void setPlanCost(double planCost) {
        this.planCost = planCost;
    }

    /**
     * Returns if the plan has been optimized.
     *
     * @return the value of costOptimized.
     */
    public boolean isCostOptimized() {
        return costOptimized;
    }

    /**
     * Sets if the plan has been optimized.
     *
     * @param planOptimized
     *            the planOptimized to set.
     */
    public void setCostOptimized(boolean planOptimized) {
        this.costOptimized = planOptimized;
    }

    /**
     * Returns the subplan optimizer error messages.
     *
     * @return the set of string containing the error messages.
     */
    public Set<String> getCostOptimizationErrorMsgs() {
        // Null until set; the stored set is returned without copying.
        return costOptimizationErrorMsgs;
    }

    /**
     * Sets the subplan optimizer error messages.
     *
     * @param errorMsgs
     *            the set of error messages to set.
     */
    public void setCostOptimizationErrorMsgs(final Set<String> errorMsgs) {
        this.costOptimizationErrorMsgs = errorMsgs;
    }
    
    
    /**
     * Returns whether the cost information has been calculated
     */
    public boolean hasCostInformation() {
    	// False by default. Nothing in this class ties it to isCostOptimized; each flag is set on
    	// its own.
    	return costInformation;
    }
    
   
    /**
     * Sets whether the cost information has been calculated
     * @param costInformation
     */
    public void setCostInformation( boolean  costInformation){
    	this.costInformation = costInformation;
    }
  
    /**
     * Returns the date when the cost optimization was started.
     *
     * @return the date when the cost optimization was started.
     */
    public final Date getCostOptimizationStart() {
        return costOptimizationStart;
    }
    
    /**
     * Sets the date when the cost optimization was started.
     *
     * @param costOptimizationStart 
     */
    public final void setCostOptimizationStart(Date costOptimizationStart) {
        this.costOptimizationStart = costOptimizationStart;
    }
    
    /**
     * Returns the date when the cost optimization was finished.
     *
     * @return the date when the cost optimization was finished.
     */
    public final Date getCostOptimizationEnd() {
        return costOptimizationEnd;
    }
    
    /**
     * Sets the date when the cost optimization was finished.
     *
     * @param costOptimizationEnd 
     */
    public final void setCostOptimizationEnd(Date costOptimizationEnd) {
        this.costOptimizationEnd = costOptimizationEnd;
    }
    

    /**
     * Returns whether the query was simplified.
     * @return true if the query was simplified
     */
    public boolean wasSimplified() {
    	return wasSimplified;
    }
    
    /**
     * Set to true if the query was simplified
     */
    public void setWasSimplified(boolean simplified) {
    	wasSimplified = simplified;
    }
    

    /**
     * Returns the date when the simplification was started.
     *
     * @return the date when the simplification was started.
     */
    public Date getSimplificationStart() {
        return simplificationStart;
    }
    
    /**
     * Sets the date when the simplification was started.
     *
     * @param simplificationStart date when the simplification was started.
     */
    public void setSimplificationStart(Date simplificationStart) {
        this.simplificationStart = simplificationStart;
    }
    
    /**
     * Returns the date when the simplification was finished.
     *
     * @return the date when the simplification was finished.
     */
    public Date getSimplificationEnd() {
        return simplificationEnd;
    }
    
    /**
     * Sets the date when the simplification was finished.
     *
     * @param simplificationEnd date when the simplification was finished.
     */
    public void setSimplificationEnd(Date simplificationEnd) {
        this.simplificationEnd = simplificationEnd;
    }
    
    /**
     * Gets the first sub execution plan.
     *
     * @return the first sub execution plan, or null if there is none.
     */
    public ExecutionPlanVO getSubExecutionPlan() {
        // Returns null for both a null list and an empty one. With several sub plans only the
        // first is returned.
        if (CollectionUtils.isNotEmpty(this.subExecutionPlans)){
        	return this.subExecutionPlans.get(0);
        }
        return null;
    }

	public boolean isSimplificationActive() {
		return simplificationActive;
	}

	public void setSimplificationActive(boolean simplificationActive) {
		this.simplificationActive = simplificationActive;
	}

	public Set<String> getTransformationsApplied() {
		return transformationsApplied;
	}

	public void setTransformationsApplied(Set<String> transformationsApplied) {
		this.transformationsApplied = transformationsApplied;
	}
	
	public void addTransformationsApplied(String transformation) {
		// The set is created on the first add. Duplicate names collapse, and iteration order is
		// unspecified.
		if (transformationsApplied==null) {
			transformationsApplied = new HashSet<String>();
		}
		transformationsApplied.add(transformation);
	}

    /**
     * @return waitingTime
     */
    public long getWaitingTime() {
        // 0 until set. This class fixes no unit for it.
        return waitingTime;
    }

    /**
     * Sets the waiting time
     *
     * @param waitingTime
     *            the waiting time to set.
     */
    public void setWaitingTime(final long waitingTime) {
        this.waitingTime = waitingTime;
    }
    
    public int getNumActiveDatamovements() {
		return numActiveDatamovements;
	}

	public void setNumActiveDatamovements(int numActiveDatamovements) {
		this.numActiveDatamovements = numActiveDatamovements;
	}

	/**
	 * @return the costInfoByOptimizercandidate
	 */
	public Map<String, CostPlanInfoVO> getCostInfoByOptimizercandidate() {
		return costInfoByOptimizercandidate;
	}

	/**
	 * @param costInfoByOptimizercandidate the costInfoByOptimizercandidate to set
	 */
	public void setCostInfoByOptimizercandidate(
			Map<String, CostPlanInfoVO> costInfoByOptimizercandidate) {
		this.costInfoByOptimizercandidate = costInfoByOptimizercandidate;
	}

	/**
	 * @return the optimizer candidates and their cost information, each line prefixed with the given indent
	 */
	public String getOptimizerCandidatesStr(final String indent) {
		// Each candidate adds a newline, the indent and its key, then a newline, the indent, a tab
		// and its cost info. For indent "  ", key "c1" and cost 3 with no join plans, this gives
		// "\n  c1\n  \t3.00  ". A null or empty map gives "". Entries follow the map's own
		// iteration order.
		final StringBuilder result = new StringBuilder();
		
		if (MapUtils.isNotEmpty(costInfoByOptimizercandidate)) {
			for (Map.Entry<String, CostPlanInfoVO> entry : costInfoByOptimizercandidate.entrySet()) {
				result.append("\n").append(indent).append(entry.getKey());
				result.append("\n").append(indent).append("\t");
				result.append(entry.getValue());
			}
		}
		return result.toString();
	}

    /**
     * @return the time in nanoseconds it takes creating the result of a query.
     */
    public Long getResultBuildingTimeInNanos() {
        // Null rather than 0 when no time was recorded.
        return resultBuildingTimeInNanos;
    }

    public void setResultBuildingTimeInNanos(final Long resultBuildingTimeInNanos) {
        this.resultBuildingTimeInNanos = resultBuildingTimeInNanos;
    }

}
