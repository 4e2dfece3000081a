package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 *
 * VO which collects data related to view execution plan
 * 
 * @see VDBObject
 */

public class ViewExecutionPlanVO extends VDBObject {
	
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	protected static final long serialVersionUID = 3762531230616663604L;

	//Join Types
	public static final int INNER_TYPE = 0;
	public static final int LEFT_OUTER_TYPE = 1;
	public static final int RIGHT_OUTER_TYPE = 2;
	public static final int FULL_OUTER_TYPE = 3;

	//Method type options
	public static final int HASH_METHOD = 0;
	public static final int NESTED_METHOD = 1;
	public static final int ANY_METHOD = 2;//In case of base views
	public static final int MERGE_METHOD = 3;


	//Order
	public static final int ORDERED = 0;
	public static final int REVERSE_ORDER = 1;
	public static final int ANY_ORDER = 2;

	//Attributes

	private int methodType;
	private int nestedParallelNumber;
	private int orderType;
	
	
	/**
	 * Get the method type used to execute the view
	 * 
	 * @return the method
	 */
	public int getMethodType(){
		return this.methodType;
	}
	/**
	 * Set the method type used to execute the view
	 * 
	 * @param method the method type
	 */
	public void setMethodType(int method){
		this.methodType = method;
	}
	/**
	 * Gets the number of parallel threads we are going to use
	 * @return the number of parallel threads to use
	 */
	public int getNestedParallelNumber(){
		return this.nestedParallelNumber;
	}
	/**
	 * Set the number of parallel threads to use
	 * @param number of parallel threads to use
	 */
	public void setNestedParallelNumber(int number){
		this.nestedParallelNumber = number;
	}
	
	/**
	 * Get the order type of the view
	 * @return the order type of the view
	 */
	public int getOrderType(){
		return this.orderType;
	}
	/**
	 * Set the order type of the view
	 * @param order the order type of the view
	 */
	public void setOrderType(int order){
		this.orderType=order;
	}
		
	/**
	 * Gets the String with the method used to execute the view
	 * @return the String with the method used to execute the view
	 */
	public String getStringMethodType() {
		// Example: NESTED_METHOD with 4 threads gives "NESTED PARALLEL 4". The thread count is
		// ignored for every other method.
		return getStringMethodType(this.methodType, this.nestedParallelNumber);
	}	
	
	/**
	 * Gets the String with the join type 
	 * @return the String with the join type 
	 */
	public static String getStringJoinType(int joinType){
		// Any code outside 0 to 3 falls back to "INNER", so an unknown join type is never reported
		// as null.
		switch (joinType){
		case(INNER_TYPE):
			return "INNER";
		case(LEFT_OUTER_TYPE):
			return "LEFT OUTER";
		case(RIGHT_OUTER_TYPE):
			return "RIGHT OUTER";
		case(FULL_OUTER_TYPE):
			return "FULL OUTER";
		default:
			return "INNER";
		}	
	}

	/**
	 * Gets the method type
	 * @param methodType method to transform
	 * @param parallelNumber number of parallel threads
	 * @return the corresponding string
	 */
	public static String getStringMethodType(int methodType, int parallelNumber){
		switch(methodType) {
		case (HASH_METHOD): return "HASH";
		case (NESTED_METHOD):
			// A thread count of zero or less prints plain "NESTED".
			if (parallelNumber > 0) {
				return "NESTED PARALLEL " + parallelNumber;
			}
			return "NESTED";
		case (ANY_METHOD): return "ANY";
		case (MERGE_METHOD): return "MERGE";
		}
		
		// An unknown method code yields null rather than a default, unlike getStringJoinType.
		return null;
	}

	
	/**
	 * Returns a string describing the division step execution strategy:
	 *    default (0), sort merge (1), sort group by (2)
	 * 
	 * @param executionStrategy the strategy.
	 * @return a string describing the strategy.
	 */
	public static String getStringExecutionStrategy(int executionStrategy) {

		switch(executionStrategy) {
		case(0): return "Default";
		case(1): return "Sort merge";
		case(2): return "Sort group by";
		}

		// Any other code, negatives included, is reported as "Default", the same as 0.
		return "Default";
	}
	
	
	/**
	 * Gets the String with the order type
	 * @return the String with the order type
	 */
	public String getStringOrderType(){
		return getStringOrderType(this.orderType);
	}
	
	/**
	 * Gets the String with the order type
	 * @return the String with the order type
	 */
	public static String getStringOrderType(int orderType){
		switch(orderType){
		case(ORDERED): return "ORDERED";
		case(REVERSE_ORDER): return "REVERSEORDER";
		case(ANY_ORDER): return "ANY";
		}

		// An unknown order code yields null.
		return null;
	}

	
	/**
	 * Only the three plan fields declared in this class are set on the new instance.
	 */
	public Object copy() {
		ViewExecutionPlanVO vVO = new ViewExecutionPlanVO();
		vVO.setMethodType(methodType);
		vVO.setNestedParallelNumber(nestedParallelNumber);
		vVO.setOrderType(orderType);
		return vVO;
	}
	
	
	
	@Override
	public String toString(){
		// Example: NESTED with 4 threads and ORDERED renders "(NESTED PARALLEL 4-ORDERED)". An
		// unknown method or order code appears as the text "null".
		StringBuffer result= new StringBuffer();
		result.append("(");
		result.append(this.getStringMethodType());
		result.append("-");
		result.append(this.getStringOrderType());
		result.append(")");
		return result.toString();
	}
	

}
