/*
 * Extends a cube description with variables and a set of nested query descriptions of the same
 * type; the query set is created lazily on the first addQuery call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.TreeSet;

public class SAPBWCubeVO extends CubeVO implements IMultidimensionalCubeVO {

	protected final static long serialVersionUID = -3102073242715511486L;
	
	/**
	 * Three-state flag: null means not set, as distinct from false.
	 */
	private Boolean isQuery = null;
	
	private TreeSet<VariableVO> variables;
	private TreeSet<SAPBWCubeVO> queries = null;

	@Override
	public TreeSet<VariableVO> getVariables() {
		return variables;
	}

	public void setVariables(TreeSet<VariableVO> variables) {
		this.variables = variables;
	}
	
	public Boolean getIsQuery() {
		return isQuery;
	}
	
	public void setIsQuery(Boolean isQuery) {
		this.isQuery = isQuery;
	}

	public TreeSet<SAPBWCubeVO> getQueries() {
		return queries;
	}

	public void setQueries(TreeSet<SAPBWCubeVO> queries) {
		this.queries = queries;
	}
	
	/**
	 * Creates the set on first use, so getQueries returns null until a query is added or a set is
	 * supplied.
	 */
	public void addQuery(SAPBWCubeVO vo) {
		if (this.queries == null)
			this.queries = new TreeSet<SAPBWCubeVO>();
		
		this.queries.add(vo);
	}

	@Override
	public String toString() {
		return "SAPBWCubeVO [variables=" + variables + "]" + super.toString();
	}
	
}
