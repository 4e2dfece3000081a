package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Collects the outcome of a batch role operation: the names that succeeded, and the names that
 * failed with their error. The tree collections keep both sorted by name, so toString lists
 * failures in name order.
 */
public class CreateRolesResult extends VDBObject {

	protected static final long serialVersionUID = 4847910488729805183L;
	protected  TreeSet <String> successRoles;
	protected  TreeMap <String,String> failedRoles;
		
	
	public CreateRolesResult() {
		super();
		this.successRoles = new TreeSet<String> ();
		this.failedRoles = new TreeMap<String,String> ();
	}

	/**
	 * @return the roles created successfully 
	 */
	public TreeSet<String> getSuccessRoles() {
		// Returns the live set, not a copy. Changes made through it affect this result.
		return successRoles;
	}

	/**
	 * 
	 * @return the roles not created, with their errors
	 */
	public TreeMap<String, String> getFailedRoles() {
		return failedRoles;
	}
	
	
	/**
	 * Adds a role to the list of successfully created roles
	 * @param userGroupName
	 */

	public void addSuccessRole (String userGroupName) {
		this.successRoles.add(userGroupName);		
	}
	
	
	/**
	 * Adds a role to the list of not created roles
	 * @param userGroupName
	 * @param error
	 */
	public void addFailedRole (String userGroupName, String error) {
		// A second failure recorded for the same role replaces the earlier error message.
		this.failedRoles.put(userGroupName, error);		
	}
	

	@Override
	public String toString() {
		// Successful roles never appear in this text. Any single failure switches the output to
		// the error report.
		if(MapUtils.isNotEmpty(failedRoles)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("There were errors creating some roles:").append('\n');
			for (Map.Entry<String, String> error : failedRoles.entrySet()) {
				sb.append("Error creating role '").append(error.getKey()).append("'. ").append(error.getValue()).append(".").append('\n');
			}
			return sb.toString();
		}
		else {
			return "All roles created successfully.";
		}
		
	}

	

}
