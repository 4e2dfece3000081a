/*
 * Describes a summary view: at most one base table wrapper, a data load query, a query rewrite
 * flag and an integer rewrite status, which getValidForQueryRewriteStatusAsString turns into text
 * for toString. It reports no sub view wrappers and always counts as an abstract base view.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a summary view. 
 *
 */
public class SummaryViewVO extends ViewVO 
{
    protected static final long serialVersionUID = 7180912941168388842L;
	/**
	 * Status codes 0 to 3 for validForQueryRewriteStatus; the setter still accepts any int.
	 */
	public static final int QUERY_REWRITE_VALID = 0;
	public static final int QUERY_REWRITE_UNKNOWN = 1;
	public static final int QUERY_REWRITE_INVALID_NEEDS_REFRESH = 2;
	public static final int QUERY_REWRITE_INVALID_BROKEN_DEPENDENCIES = 3;

	private ViewWrapperVO baseTable = null;
	private String dataLoadQuery;
    private boolean queryRewrite = false;
    /**
     * Starts as QUERY_REWRITE_UNKNOWN (1) until it is set.
     */
    private int validForQueryRewriteStatus = QUERY_REWRITE_UNKNOWN;    
    
    public boolean isAbstractBaseView() {
        return true;
    }
    
    public String getType() 
    {
		return ViewType.SUMMARY.name();
	}
    
	public ViewType getViewType() {
		return ViewType.SUMMARY;
	}

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() 
	{
		// A new list on each call holding zero or one wrapper, so callers cannot replace baseTable
		// through it.
		List<ViewWrapperVO> ret = new LinkedList<ViewWrapperVO>();
		if (baseTable != null) {
			ret.add(baseTable);
		}
		return ret;
	}
	
	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() 
	{
		return new ArrayList<ViewWrapperVO>();
	}
	
	/** 
	 * Always returns an empty list. 
	 * 
	 */
	@Deprecated
	public List<String> getSubViewNames() 
	{
		return new ArrayList<String>();
	}

	public String getDataLoadQuery() {
		return dataLoadQuery;
	}

	public void setDataLoadQuery(String dataLoadQuery) {
		this.dataLoadQuery = dataLoadQuery;
	}

	public boolean isQueryRewrite() {
		return queryRewrite;
	}

	public void setQueryRewrite(boolean queryRewrite) {
		this.queryRewrite = queryRewrite;
	}

	public int getValidForQueryRewriteStatus() {
		return validForQueryRewriteStatus;
	}

	public void setValidForQueryRewriteStatus(int validForQueryRewriteStatus) {
		this.validForQueryRewriteStatus = validForQueryRewriteStatus;
	}

	public void setBaseTableWrapper (String baseTableName, ViewType viewType, String datadasebase) {
		// Builds a fresh wrapper, replacing any earlier base table.
		this.baseTable = new ViewWrapperVO(baseTableName, viewType, datadasebase);
	}
	
	public ViewWrapperVO getBaseTableWrapper () {
		return this.baseTable;
	}
	
	public String getValidForQueryRewriteStatusAsString() 
	{
		// For example, status 2 gives "Needs Refresh", and any value outside 0 to 3 gives an empty
		// string.
		switch (validForQueryRewriteStatus) {
		case QUERY_REWRITE_VALID:
			return "Valid";
		case QUERY_REWRITE_UNKNOWN:
			return "Unknown";			
		case QUERY_REWRITE_INVALID_NEEDS_REFRESH:
			return "Needs Refresh";
		case QUERY_REWRITE_INVALID_BROKEN_DEPENDENCIES:
			return "Broken dependencies";
		default:
			return "";
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		return "SUMMARY view \n"+super.toString()+
			"query rewrite enabled: "+queryRewrite+"\n"+
			"query rewrite status: "+ this.getValidForQueryRewriteStatusAsString()+"\n"+
			"base table: "+ baseTable+"\n";
	}
}
