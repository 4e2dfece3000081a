/*
 * Declares a visitor over query-execution plan value objects, with one overload of visite for each
 * concrete plan type: local access plans, source wrapper and route plans, data-changing plans, and
 * statement-level execution plans. Since every method returns void, an implementation must keep
 * whatever it builds (text, counts, a converted tree) in its own fields and expose it after the
 * walk. Java chooses among the overloads by the compile-time type of the argument. A caller
 * therefore has to hold each node under its concrete type, or dispatch from inside the node, to
 * reach the matching overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InterfaceAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IntersectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.MinusAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.ProjectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.StoredProcedureAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SubQueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UnionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df.DFWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json.JSONWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my.MyWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.RoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce.SalesforceWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;

/**
 * Every method here is abstract with no default body, so adding a plan type means adding an
 * overload here and implementing it in every visitor class, or those classes stop compiling. If
 * one listed type extends another, a call resolves to the most specific applicable overload for
 * the argument's declared type, never to the runtime type.
 */
public interface ExecutionPlanVisitor {
	
	/**
	 * Overloads for plan nodes from the vdb package, from base and cache access through the
	 * relational operators to virtual, stored-procedure and data-movement plans. A visitor that
	 * needs to descend into child plans must do so itself, because these methods receive only the
	 * single node.
	 */
	void visite(BaseAccessPlanVO accessPlan);
	void visite(SummaryAccessPlanVO accessPlan);
	void visite(CacheAccessPlanVO accessPlan);
	void visite(FlattenAccessPlanVO accessPlan);
	void visite(GroupByAccessPlanVO accessPlan);
	void visite(JoinAccessPlanVO accessPlan);
	void visite(SubQueryAccessPlanVO accessPlan);
	void visite(ProjectionAccessPlanVO accessPlan);
	void visite(SelectionAccessPlanVO accessPlan);
	void visite(UnionAccessPlanVO accessPlan);
	void visite(IntersectionAccessPlanVO accessPlan);
	void visite(MinusAccessPlanVO accessPlan);
	void visite(InterfaceAccessPlanVO accessPlan);
	void visite(VirtualAccessPlanVO accessPlan);
	void visite(VirtualCacheAccessPlanVO accessPlan);
	void visite(StoredProcedureAccessPlanVO accessPlan);
	void visite(DataMovementAccessPlanVO accessPlan);
	
	/**
	 * Wrapper-plan overloads, one per source package such as df, html, jdbc, ws, xml, json and
	 * ldap. StoredProcedurePlanVO comes from the parent queryplan package rather than from wrapper
	 * or vdb.
	 */
	void visite(DFWrapperPlanVO wrapperPlan);
	void visite(HTMLWrapperPlanVO wrapperPlan);
	void visite(JDBCWrapperPlanVO wrapperPlan);
	void visite(MyWrapperPlanVO wrapperPlan);
	void visite(ODBCWrapperPlanVO wrapperPlan);
	void visite(WSWrapperPlanVO wrapperPlan);
	void visite(XMLWrapperPlanVO wrapperPlan);
	void visite(JSONWrapperPlanVO wrapperPlan);
	void visite(LDAPWrapperPlanVO wrapperPlan);
	/**
	 * Route plans get their own overloads beside the wrapper plans of the same package, for
	 * example LDAPRoutePlanVO next to LDAPWrapperPlanVO. Treat them as distinct types. Handling
	 * only the wrapper overload leaves the route variant to whatever body the implementer gives
	 * this method.
	 */
	void visite(LDAPRoutePlanVO wrapperPlan);
	void visite(StoredProcedurePlanVO wrapperPlan);
	void visite(RoutePlanVO wrapperPlan);
	void visite(JDBCRoutePlanVO wrapperPlan);
	void visite(WSRoutePlanVO wrapperPlan);
	
	/**
	 * Overloads for data-changing access plans. Each takes a different parameter type, so the
	 * shared parameter name has no effect on which method is called.
	 */
	void visite(InsertAccessPlanVO insertAccessPlanVO);
	void visite(UpdateAccessPlanVO insertAccessPlanVO);
	void visite(DeleteAccessPlanVO insertAccessPlanVO);
	
    /**
     * Wrapper and route overloads for the saperp, sapbw, sapbwbapi and salesforce wrapper
     * packages. Each route type sits directly after its wrapper type, except Salesforce, which has
     * only a wrapper overload.
     */
    void visite(SAPERPWrapperPlanVO sapERPWrapperPlanVO);
    void visite(SAPERPRoutePlanVO sapERPWrapperPlanVO);
    void visite(SAPBWWrapperPlanVO sapBWWrapperPlanVO);
    void visite(SAPBWRoutePlanVO sapBWWrapperPlanVO);
    void visite(SAPBWBapiWrapperPlanVO sapBWBapiWrapperPlanVO);
    void visite(SAPBWBapiRoutePlanVO sapBWBapiWrapperPlanVO);
    void visite(SalesforceWrapperPlanVO salesforceWrapperPlanVO);
       
    /**
     * OLAP wrapper and route plans, taken from the wrapper.olap package.
     */
    void visite(OLAPWrapperPlanVO olapWrapperPlanVO);
    void visite(OLAPRoutePlanVO olapRoutePlanVO);
    
    /**
     * Essbase overloads list the route type before the wrapper type. The order has no effect,
     * since Java resolves overloads by parameter type and not by declaration order.
     */
    void visite(EssbaseRoutePlanVO essbaseRoutePlanVO);
    void visite(EssbaseWrapperPlanVO essbaseWrapperPlanVO);
    
    /**
     * Statement-level plans for INSERT INTO and SELECT INTO, taken from the vdb package alongside
     * the access plans.
     */
    void visite(InsertIntoExecutionPlanVO executionPlanVO);
    void visite(SelectIntoExecutionPlanVO executionPlanVO);
    
    /**
     * Plans for creating a remote table and a summary view. Both are separate types from
     * SummaryAccessPlanVO, which has its own overload above.
     */
    void visite(CreateRemoteTableExecutionPlanVO createRemoteTableExecutionPlanVO);
    void visite(CreateSummaryViewExecutionPlanVO createSummaryViewExecutionPlanVO);
    
    /**
     * Overload for VoidExecutionPlanVO. An implementation still has to declare this method, even
     * if its body does nothing.
     */
    void visite(VoidExecutionPlanVO voidExecutionPlanVO);

    /**
     * QueryAccessPlanVO, from the vdb package, gets its own overload as the last member. If it
     * shares a supertype with the access plans above, a call whose argument is declared as that
     * supertype will not resolve to this method or any other here.
     */
    void visite(QueryAccessPlanVO queryAccessPlanVO);
}
