/*
 * Renders a tree of execution plan objects as indented text. Each node is visited, and the text
 * for it and everything below it is left in the result field, which the caller reads with
 * getResult after accept. Each node prints a header such as "UNION PLAN (" at the current
 * tabulation, then its properties one tab deeper, then its children and a closing parenthesis, so
 * depth shows as leading tabs. Children of VDB, IDU, select-into, remote-table and query plans are
 * printed by a fresh child visitor that carries one more tab. Wrapper properties and route plans
 * are visited by this same instance, which temporarily resets its tabulation field and reads
 * result right after each accept. hideDynamicInformation prints "-" for times, connection details
 * and underscore-prefixed names, while removeDynamicInformation drops most of those lines
 * entirely.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.AbstractRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IDUAccessPlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.DeleteWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.InsertWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.UpdateWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements both visitor interfaces so that one instance can print plan nodes and the wrapper
 * property objects nested in them. Each visit overwrites the result and can change the tabulation
 * field, so an instance handles one visit at a time, and getResult must be read before the next
 * accept.
 */
public class ExecutionPlanPrinterVisitor implements ExecutionPlanVisitor, WrapperPropertiesVisitor{

    /**
     * Day name, month abbreviation, day, time, a space and three-digit milliseconds, the zone,
     * then the year. The formatter below is built with Locale.ENGLISH, so day and month names do
     * not depend on the default locale of the JVM.
     */
    private static final String DATE_FORMAT = "EEE MMM d HH:mm:ss SSS z yyyy";

    /**
     * Text produced by the most recent visite call. It is null until the first visit, and each
     * later visit replaces it rather than appending to it.
     */
    String result;
    /**
     * Leading tabs for the header and closing parenthesis of the node being printed. Property rows
     * use this value plus one tab. getPrefix for wrappers and getRoutePlans reassign it during a
     * visit.
     */
    String tabulation;
    private DateFormat dateFormatter;
    private DecimalFormat decimalFormatter;
    /**
     * When true, values such as start, end and response times, connection times, cached-connection
     * flags and names beginning with "_" are printed as "-", and their labels stay in place.
     */
    boolean hideDynamicInformation;
    /**
     * When true, lines holding timings, row counts, tuple counters, the completed flag and nano
     * timings are left out. Their labels are dropped too, so the output keeps no trace of them.
     */
    boolean removeDynamicInformation;

    /**
     * Public constructors always start at the top level with empty tabulation. Only the private
     * constructor below can start deeper.
     */
    public ExecutionPlanPrinterVisitor(boolean hideDynamicInformation, boolean removeDynamicInformation){
        this("", hideDynamicInformation, removeDynamicInformation);
    }

    public ExecutionPlanPrinterVisitor(boolean hideDynamicInformation){
        this("", hideDynamicInformation, false);
    }

    public ExecutionPlanPrinterVisitor(){
    	this("", false,false);
    }

    /**
     * Used for child visitors so that nested plans keep the parent's flags and print one level
     * deeper. Each instance gets its own date and decimal formatters.
     */
    private ExecutionPlanPrinterVisitor(String tabulation, boolean hideDynamicInformation,
            boolean removeDynamicInformation){
        this.tabulation = tabulation;
        this.hideDynamicInformation = hideDynamicInformation;
        this.removeDynamicInformation = removeDynamicInformation;
        this.dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);

        // Only the decimal separator is forced to '.'. With the "#0.00" pattern, 512.5 prints as
        // "512.50" and 0.5 prints as "0.50" whatever the default locale.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        this.decimalFormatter = new DecimalFormat("#0.00", symbols);
    }

    /**
     * Returns the text of the last visited node, including all its descendants. It returns null if
     * accept has not yet been called with this visitor.
     */
    public String getResult(){
        return this.result;
    }

    /**
     * The cast relies on JOIN_PLAN being used only by join plans. Every other type passes -1, so no
     * join kind is looked up for it.
     */
    public static String getVDBAccessPlanTypeToString(VDBAccessPlanVO plan){
        int joinType = -1;
        if (plan.getType() == VDBAccessPlanVO.JOIN_PLAN){
            joinType = ((JoinAccessPlanVO)plan).getJoinType();
        }
        return getVDBAccessPlanTypeToString(plan.getType(), joinType);
    }

    @Deprecated
    public static String getVDBAccessPlanTypeToString(int type) {
        return getVDBAccessPlanTypeToString(type, -1);
    }

    /*
     * The join type is only used for join plans; -1 means it is unknown.
     */
    public static String getVDBAccessPlanTypeToString(int type, int joinType) {
        // For a join plan, the label is the join type string from ViewExecutionPlanVO followed by
        // " JOIN". With joinType -1 the result is just " JOIN" with a leading space. getPrefix
        // appends " PLAN (" to whatever comes back here.
        switch (type) {
        case VDBAccessPlanVO.JOIN_PLAN:
        	return (joinType != -1 ? ViewExecutionPlanVO.getStringJoinType(joinType) : "")+" JOIN";
        case VDBAccessPlanVO.PROJECTION_PLAN:
        	return "PROJECTION";
        case VDBAccessPlanVO.GROUPBY_PLAN:
        	return "GROUPBY";
        case VDBAccessPlanVO.FLATTEN_PLAN:
        	return "FLATTEN";
        case VDBAccessPlanVO.BASE_PLAN:
        	return "BASE";
        case VDBAccessPlanVO.VIRTUAL_PLAN:
    		return "VIRTUAL";
        case VDBAccessPlanVO.SUBQUERY_PLAN:
        	return "SEMIJOIN";
        case VDBAccessPlanVO.UNION_PLAN:
        	return "UNION";
        case VDBAccessPlanVO.SELECTION_PLAN:
        	return "SELECTION";
        case VDBAccessPlanVO.SUMMARY_PLAN:
    		return "SUMMARY";
        // VIRTUAL_CACHE_PLAN and CACHE_PLAN both print as "CACHE", so the label alone does not tell
        // them apart.
        case VDBAccessPlanVO.VIRTUAL_CACHE_PLAN:
    		return "CACHE";
        case VDBAccessPlanVO.CACHE_PLAN:
        	return "CACHE";
        case VDBAccessPlanVO.STORED_PROCEDURE_PLAN:
        	return "STORED_PROCEDURE";
        case VDBAccessPlanVO.INTERFACE_PLAN:
        	return "INTERFACE";
        case VDBAccessPlanVO.INTERSECTION_PLAN:
        	return "INTERSECTION";
        case VDBAccessPlanVO.MINUS_PLAN:
        	return "MINUS";
        case VDBAccessPlanVO.DATA_MOVEMENT_PLAN:
        	return "DATA_MOVEMENT";
        case VDBAccessPlanVO.VOID_PLAN:
        	return "VOID";
        case VDBAccessPlanVO.CREATE_REMOTE_TABLE_PLAN:
        	return "CREATE REMOTE TABLE";
        case VDBAccessPlanVO.INSERT_INTO_PLAN:
            return "INSERT INTO";
        case VDBAccessPlanVO.CREATE_SUMMARY_VIEW_PLAN:
            return "CREATE SUMMARY VIEW";
        }
        // Codes with no case return null. StringBuilder.append then writes the literal text "null"
        // into the header.
        return null;
    }

    /**
     * Maps the code returned by the insert, update and delete plans' getType to their header
     * label. Any value other than 0, 1, 2 and -1 yields null.
     */
    public static String getIDUAccessPlanTypeToString(int type){
        switch (type) {
        case 0:
            return "BASE";
        case 1:
        	return "PROJECTION";
        case 2:
        	return "SELECTION";
        case -1:
        	return "VIEW";
        }
        return null;
    }

    public static String getWrapperPlanTypeToString(int type) {

        switch (type) {
            case WrapperPlanVO.DF_WRAPPER_PLAN:
                return "DF";
            case WrapperPlanVO.JDBC_WRAPPER_PLAN:
                return "JDBC";
            case WrapperPlanVO.ITP_WRAPPER_PLAN:
                return "ITP";
            case WrapperPlanVO.XML_WRAPPER_PLAN:
                return "XML";
            case WrapperPlanVO.WS_WRAPPER_PLAN:
                return "WS";
            case WrapperPlanVO.ODBC_WRAPPER_PLAN:
                return "ODBC";
            case WrapperPlanVO.CUSTOM_WRAPPER_PLAN:
                return "CUSTOM";
            case WrapperPlanVO.JSON_WRAPPER_PLAN:
                return "JSON";
            case WrapperPlanVO.LDAP_WRAPPER_PLAN:
                return "LDAP";
            case WrapperPlanVO.VDB_WRAPPER_PLAN:
                return "VDB";
            case WrapperPlanVO.SAPERP_WRAPPER_PLAN:
            	return "SAPERP";
            case WrapperPlanVO.SAPBW_WRAPPER_PLAN:
            	return "SAPBW";
            case WrapperPlanVO.OLAP_WRAPPER_PLAN:
            	return "OLAP";
            case WrapperPlanVO.ESSBASE_WRAPPER_PLAN:
            	return "ESSBASE";
            case WrapperPlanVO.SAPBW_BAPI_WRAPPER_PLAN:
            	return "SAPBWBAPI";
            case WrapperPlanVO.SALESFORCE_WRAPPER_PLAN:
            	return "SALESFORCE";
        }
        return null;
    }

    /**
     * Case order in a switch does not matter, so 18 appearing between 8 and 9 has no effect. Codes
     * with no case, for example 20, return null, which then prints as "state = null".
     */
    public static String getStateString(int state){
        switch (state) {
        case 0:
        	return "OK";
        case 1:
        	return "ERROR";
        case 2:
        	return "THREAD_TIMEOUT";
        case 3:
        	return "INIT";
        case 4:
        	return "WITHOUT_RESULT";
        case 5:
        	return "NO_CREATED_ACCESS";
        case 6:
            return "TOO_MANY_WORKS_TIMEOUT";
        case 7:
        	return "PROCESSING";
        case 8:
        	return "PARSE_ERROR";
        case 18:
            return "INCOMPATIBLE_QUERY_VIEW";
        case 9:
            return "INVALID_ROUTE";
        case 10:
        	return "INTERRUPTED_CONNECTION";
        case 11:
        	return "CONNECTION_ERROR";
        case 12:
        	return "STOPPED";
        case 13:
        	return "QUERY_TIMEOUT";
        case 14:
        	return "LICENSE_QUERY_TIMEOUT";
        case 15:
        	return "ROW_LIMIT_REACHED";
        case 16:
        	return "INTERFACE_NOT_IMPLEMENTED";
        case 17:
        	return "ENOUGH_ROWS_RETRIEVED";
        case 19:
        	return "CACHE_LOAD_ERROR";
        }
        return null;
    }

    /**
     * Route type codes 4 and 5 have no case and return null.
     */
    public static String getRoutePlanTypeToString(AbstractRoutePlanVO routePlan){
        switch (routePlan.getType()) {
        case 1:
        	return "JDBC";
        case 3:
        	return "WS";
        case 2:
        	return "VDB";
        case 6:
        	return "LDAP";
        case 0:
        	// Code 0 is the generic route. Its label comes from the route object's own type string
        	// rather than a constant, which relies on a type-0 route being a RoutePlanVO for the
        	// cast.
        	return ((RoutePlanVO)routePlan).getRoute().getType();
        case 7:
        	return "SAPERP";
        case 8:
        	return "SAPBW";
        case 9:
        	return "OLAP";
        case 10:
        	return "ESSBASE";
        case 11:
        	return "SAPBWBAPI";
        }
        return null;
    }

    @Override
    public void visite(BaseAccessPlanVO baseAccessPlan) {
        // The shared prefix prints the header and common fields. The cost-optimization name and
        // the index list come next, and getSufix adds the children, any cache block and the
        // closing parenthesis. Indexes are never qualified with their object name here.
        final StringBuilder sb = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        sb.append(this.getPrefix(baseAccessPlan, this.tabulation));
        appendCostOptimizationName(sb, baseAccessPlan.getCostOptimizationName());
        appendIndexes(sb, rowNewPropertyTab, baseAccessPlan.getDatabase(), false, baseAccessPlan.getIndexes());
        sb.append(this.getSufix(baseAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(SummaryAccessPlanVO summaryAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        sb.append(this.getPrefix(summaryAccessPlan, this.tabulation));
        appendCostOptimizationName(sb, summaryAccessPlan.getCostOptimizationName());
        appendIndexes(sb, rowNewPropertyTab, summaryAccessPlan.getDatabase(), false, summaryAccessPlan.getIndexes());
        sb.append(this.getSufix(summaryAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(CacheAccessPlanVO cacheAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        // "\n\t" + tabulation is the same string as "\n" + tabulation + "\t", so cache plans align
        // with the other visits even though they build the separator differently.
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        sb.append(this.getPrefix(cacheAccessPlan, this.tabulation));
        appendCostOptimizationName(sb, cacheAccessPlan.getCostOptimizationName());
        appendIndexes(sb, rowNewPropertyTab, cacheAccessPlan.getDatabase(), false, cacheAccessPlan.getIndexes());
        sb.append(rowNewPropertyTab).append("DBUri = ").append(cacheAccessPlan.getDBURI());
        sb.append(rowNewPropertyTab).append("SQLSentence = ").append(cacheAccessPlan.getSQLSentence());
        sb.append(rowNewPropertyTab).append("parameters = ").append(cacheAccessPlan.getParameters());
        sb.append(this.getSufix(cacheAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    /**
     * Writes nothing for null, empty or whitespace-only names. The row is indented from
     * this.tabulation rather than from a parameter, which matches the property rows of the node
     * currently being visited.
     */
    private void appendCostOptimizationName(StringBuilder sb, String costOptimizationName) {
        if (StringUtils.isBlank(costOptimizationName)) {
            return;
        }
        sb.append('\n')
            .append('\t')
            .append(this.tabulation)
            .append("costOptimizationName = ")
            .append(costOptimizationName);

    }

    /**
     * @param sb
     * @param newLine
     * @param database, needed to handle view's fully qualified name.
     * @param qualifyIndexNames
     * @param indexesByObject
     */
    public static void appendIndexes(final StringBuilder sb, final String newLine, String database,
        final boolean qualifyIndexNames,
        final Map<ElementReferenceVO, Set<IndexVO>> indexesByObject){
        appendIndexes(sb, newLine, database, qualifyIndexNames, indexesByObject, false);
    }

    public static void appendIndexesForTest(final StringBuilder sb, final String newLine,  String database,
            final boolean qualifyIndexNames,
            final Map<ElementReferenceVO, Set<IndexVO>> indexesByObject){
        appendIndexes(sb, newLine, database, qualifyIndexNames, indexesByObject, true);
    }


    // The special case is created to support the equals of the tests
    private static void appendIndexes(final StringBuilder sb, final String newLine,  String database,
            final boolean qualifyIndexNames,
            final Map<ElementReferenceVO, Set<IndexVO>> indexesByObject, boolean sort) {
        // A null map prints nothing at all, while an empty map prints "indexes = []". The output
        // therefore tells "no index information" apart from "no indexes".
        if (indexesByObject == null) {
            return;
        }
        if (indexesByObject.isEmpty()) {
            sb.append(newLine).append("indexes = []");
            return;
        }

        // Names come out in map-entry order and then set order. Without sorting, two maps with
        // equal contents can print their names in different orders.
        final List<String> names = getQualifiedIndexNames(indexesByObject, database, qualifyIndexNames);
        if (sort) {
            Collections.sort(names);
        }
        // The list prints through its toString, for example "indexes = [customer.idx1, idx2]".
        sb.append(newLine).append("indexes = ").append(names);
    }

    /**
     * Produces one name per index across all objects. The same index name under two objects
     * appears twice when not qualified. The list's initial capacity is the number of objects, not
     * the number of indexes.
     */
    public static List<String> getQualifiedIndexNames(Map<ElementReferenceVO, Set<IndexVO>> indexesByObject,
            final String database,final boolean qualifyIndexNames) {
        final List<String> names = new ArrayList<String>(indexesByObject.size());
        for (final Map.Entry<ElementReferenceVO, Set<IndexVO>> object : indexesByObject.entrySet()) {
            final ElementReferenceVO reference = object.getKey();
            for (final IndexVO index : object.getValue()) {
                String indexName = index.getName();

                // Qualification needs both the flag and an object name. For object "customer" in
                // database "sales", index "idx1" becomes "customer.idx1" when the current database
                // is "sales", and "sales.customer.idx1" when it is "crm".
                if (qualifyIndexNames && reference.getName() != null) {
                    indexName = reference.getName() + '.' + indexName;
                    if (reference.getDatabase() != null && !StringUtils.equals(database, reference.getDatabase())) {
                        // don't qualify the database if it's the current view database
                        indexName = reference.getDatabase() + '.' + indexName;
                    }
                }
                names.add(indexName);
            }
        }
        return names;
    }

    @Override
    public void visite(FlattenAccessPlanVO flattenAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(flattenAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        // The separator is written before the optional alias. The alias branch adds its own
        // separator afterwards, so both subviewAlias and flattenedField always land on separate
        // rows.
        sb.append(rowNewPropertyTab);
        if (flattenAccessPlan.getSubViewAlias() != null){
        	sb.append("subviewAlias = ").append(flattenAccessPlan.getSubViewAlias())
            	.append(rowNewPropertyTab);
        }
        sb.append("flattenedField = ")
          .append(flattenAccessPlan.getFlattenedField());
        sb.append(this.getSufix(flattenAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(GroupByAccessPlanVO groupByAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(groupByAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        sb.append(rowNewPropertyTab).append("group by fields = ")
          .append(groupByAccessPlan.getGroupByFields());
        sb.append(rowNewPropertyTab).append("projectedFields = ")
          .append(groupByAccessPlan.getProjectedFields());
        sb.append(rowNewPropertyTab)
          .append("havingCondition = ");
        // "havingCondition = " is always written, and "none" stands in when there is no condition.
        if(groupByAccessPlan.getHavingCondition() != null){
        	sb.append(groupByAccessPlan.getHavingCondition());

        }
        else{
        	sb.append("none");
        }
        // A strategy of 0 prints no executionStrategy row. Any other value is turned into text by
        // ViewExecutionPlanVO.
        if (groupByAccessPlan.getStrategy() != 0) {
        	sb.append(rowNewPropertyTab).append("executionStrategy = ")
              .append(ViewExecutionPlanVO.getStringExecutionStrategy(groupByAccessPlan.getStrategy()));
        }
        sb.append(this.getSufix(groupByAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(JoinAccessPlanVO joinAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(joinAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        // The join's own time is shown only when dynamic information is kept and the time was
        // recorded. formatNanoTime turns it into "ns" or "ms" text.
        if (!this.removeDynamicInformation && joinAccessPlan.getNJoinNanoTime() != null) {
            sb.append(rowNewPropertyTab).append("nJoinTime = ")
                    .append(formatNanoTime(joinAccessPlan.getNJoinNanoTime()));
        }
        sb.append(rowNewPropertyTab).append("type = ")
          .append(ViewExecutionPlanVO.getStringMethodType(joinAccessPlan.getJoinMethod(), joinAccessPlan.getNestedParallelNumber()));
        // Prints nothing unless the join has a selected cost, so plans that were not
        // cost-optimized keep their usual layout.
        appendJoinPlanCostInfo(sb, rowNewPropertyTab, joinAccessPlan);
        if (joinAccessPlan.getStrategy() != 0) {
        	sb.append(rowNewPropertyTab).append("executionStrategy = ")
              .append(ViewExecutionPlanVO.getStringExecutionStrategy(joinAccessPlan.getStrategy()));
        }
        // "joinCondition = none" appears only when there are neither first-side join fields nor a
        // free-form join condition. Otherwise the field triple, the condition, or both are
        // printed.
        if (joinAccessPlan.getFstJoinFields().isEmpty() && joinAccessPlan.getJoinCondition() == null) {
        	sb.append(rowNewPropertyTab).append("joinCondition = none");
        } else {
        	if (joinAccessPlan.getFstJoinFields().size() != 0) {
	        	sb.append(rowNewPropertyTab).append("fstJoinFields = ")
	              .append(joinAccessPlan.getFstJoinFields());
	        	sb.append(rowNewPropertyTab).append("sndJoinFields = ")
	              .append(joinAccessPlan.getSndJoinFields());
	        	sb.append(rowNewPropertyTab).append("joinOperators = ")
	              .append(joinAccessPlan.getJoinOperators());
        	}
        	if (joinAccessPlan.getJoinCondition() != null) {
        		sb.append(rowNewPropertyTab).append("joinCondition = ")
        		  .append(joinAccessPlan.getJoinCondition());
        	}
        }
        // A join method of 3 adds the order-by fields of both sides.
        if(3 == joinAccessPlan.getJoinMethod()){
            sb.append(rowNewPropertyTab).append("fstOrderByFields = ")
              .append(joinAccessPlan.getFstOrderByFields());
            sb.append(rowNewPropertyTab).append("sndOrderByFields = ")
              .append(joinAccessPlan.getSndOrderByFields());
        }
        // A join method of 1 adds sub-plan counts. The total is correct plus erroneous, so 3
        // correct and 1 erroneous prints additionalSubPlans = 4 and additionalErroneousSubPlans =
        // 1.
        if(1 == joinAccessPlan.getJoinMethod()){
            sb.append(rowNewPropertyTab).append("additionalSubPlans = ")
              .append(joinAccessPlan.getNumCorrectSubPlans() + joinAccessPlan.getNumErrorSubPlans());
            sb.append(rowNewPropertyTab).append("additionalErroneousSubPlans = ")
              .append(joinAccessPlan.getNumErrorSubPlans());
        }
        sb.append(this.getSufix(joinAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    /**
     * Public and static, so other printers can add the same three cost rows. Total and per-branch
     * costs come preformatted as strings from JoinPlanCostVO.
     */
    public static void appendJoinPlanCostInfo(StringBuilder sb, String rowNewPropertyTab, JoinAccessPlanVO join) {
        if (join.getSelectedJoinPlanCost() == null) {
            return;
        }
        JoinPlanCostVO selectedPlanCost = join.getSelectedJoinPlanCost();
        sb.append(rowNewPropertyTab).append("totalJoinCost = ")
        .append(selectedPlanCost.getTotalCostAsString());
        sb.append(rowNewPropertyTab).append("fstJoinCost = ")
        .append(selectedPlanCost.getLeftBranchCostAsSelectedOption());
        sb.append(rowNewPropertyTab).append("sndJoinCost = ")
        .append(selectedPlanCost.getRightBranchCostAsSelectedOption());
    }

    @Override
    public void visite(SubQueryAccessPlanVO subQueryAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(subQueryAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        // Labels here are joined with + before append. The output is the same as chained appends.
        sb.append(rowNewPropertyTab).append("subQueryType = " + subQueryAccessPlan.getSubQueryType());
        sb.append(rowNewPropertyTab).append("max1row = " + subQueryAccessPlan.isMax1Row());
        sb.append(rowNewPropertyTab).append("subQueryCondition = " +
                (subQueryAccessPlan.getSubQueryCondition() != null? subQueryAccessPlan.getSubQueryCondition(): "none"));
        // The list-valued dependency and condition rows are skipped when the list is null or
        // empty. Single-valued ones are skipped only when null.
        if (subQueryAccessPlan.getNoSubQueryConditions() != null && subQueryAccessPlan.getNoSubQueryConditions().size() > 0){
            sb.append(rowNewPropertyTab).append("noSubQueryCondition = " + subQueryAccessPlan.getNoSubQueryConditions());
        }
        if (subQueryAccessPlan.getNoSubQueryORConditions() != null && subQueryAccessPlan.getNoSubQueryORConditions().size() > 0){
            sb.append(rowNewPropertyTab).append("noSubQueryORCondition = " + subQueryAccessPlan.getNoSubQueryORConditions());
        }
        if (subQueryAccessPlan.getProbe() != null){
            sb.append(rowNewPropertyTab).append("probe = " + subQueryAccessPlan.getProbe());
        }
        // internalProbe is printed only when present and not equal to probe, so an identical value
        // is not shown twice.
        if (subQueryAccessPlan.getInternalProbe() != null && !subQueryAccessPlan.getInternalProbe().equals(subQueryAccessPlan.getProbe())){
            sb.append(rowNewPropertyTab).append("internalProbe = " + subQueryAccessPlan.getInternalProbe());
        }
        if (subQueryAccessPlan.getProbeDependency()!= null){
            sb.append(rowNewPropertyTab).append("probeDependency = " + subQueryAccessPlan.getProbeDependency());
        }
        if (subQueryAccessPlan.getProbeORDependencies() != null && subQueryAccessPlan.getProbeORDependencies().size() > 0){
            sb.append(rowNewPropertyTab).append("probeOrDependencies = " + subQueryAccessPlan.getProbeORDependencies());
        }
        if (subQueryAccessPlan.getAndDependecy() != null){
            sb.append(rowNewPropertyTab).append("andDependency = " + subQueryAccessPlan.getAndDependecy());
        }
        if (subQueryAccessPlan.getOrDependencies() != null && subQueryAccessPlan.getOrDependencies().size() > 0){
            sb.append(rowNewPropertyTab).append("orDependencies = " + subQueryAccessPlan.getOrDependencies());
        }

        // From here the layout repeats the join visit, but the method row is labeled "joinType"
        // instead of "type" and there are no cost, timing or strategy rows.
        sb.append(rowNewPropertyTab).append("joinType = ")
          .append(ViewExecutionPlanVO.getStringMethodType(subQueryAccessPlan.getJoinMethod(), subQueryAccessPlan.getNestedParallelNumber()));

        if (subQueryAccessPlan.getFstJoinFields().isEmpty() && subQueryAccessPlan.getJoinCondition() == null) {
        	sb.append(rowNewPropertyTab).append("joinCondition = none");
        } else {
        	if (subQueryAccessPlan.getFstJoinFields().size() != 0) {
	        	sb.append(rowNewPropertyTab).append("fstJoinFields = ")
	              .append(subQueryAccessPlan.getFstJoinFields());
	        	sb.append(rowNewPropertyTab).append("sndJoinFields = ")
	              .append(subQueryAccessPlan.getSndJoinFields());
	        	sb.append(rowNewPropertyTab).append("joinOperators = ")
	              .append(subQueryAccessPlan.getJoinOperators());
        	}
        	if (subQueryAccessPlan.getJoinCondition() != null) {
        		sb.append(rowNewPropertyTab).append("joinCondition = ")
        		  .append(subQueryAccessPlan.getJoinCondition());
        	}
        }

        if(3 == subQueryAccessPlan.getJoinMethod()){
            sb.append(rowNewPropertyTab).append("fstOrderByFields = ")
              .append(subQueryAccessPlan.getFstOrderByFields());
            sb.append(rowNewPropertyTab).append("sndOrderByFields = ")
              .append(subQueryAccessPlan.getSndOrderByFields());
        }
        // As in the join visit, method 1 prints the total of correct plus erroneous sub-plans and
        // the erroneous count on its own.
        if(1 == subQueryAccessPlan.getJoinMethod()){
            sb.append(rowNewPropertyTab).append("additionalSubPlans = ")
              .append(subQueryAccessPlan.getNumCorrectSubPlans() + subQueryAccessPlan.getNumErrorSubPlans());
            sb.append(rowNewPropertyTab).append("additionalErroneousSubPlans = ")
              .append(subQueryAccessPlan.getNumErrorSubPlans());
        }
        sb.append(this.getSufix(subQueryAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(ProjectionAccessPlanVO projectionAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(projectionAccessPlan, this.tabulation));
        // Projection and selection each add one row between the shared prefix and suffix.
        sb.append("\n\t" + this.tabulation).append("projectedFields = ")
          .append(projectionAccessPlan.getProjectedFields());
        sb.append(this.getSufix(projectionAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(SelectionAccessPlanVO selectionAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(selectionAccessPlan, this.tabulation));
        sb.append("\n\t" + this.tabulation).append("selectCondition = ")
          .append(selectionAccessPlan.getSelectCondition());
        sb.append(this.getSufix(selectionAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(UnionAccessPlanVO unionAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        // Union, intersection, minus and interface plans have no fields of their own. Their text
        // is the shared prefix, then the children, any cache block and the closing parenthesis.
        sb.append(this.getPrefix(unionAccessPlan, this.tabulation));
        sb.append(this.getSufix(unionAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(IntersectionAccessPlanVO intersectionAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(intersectionAccessPlan, this.tabulation));
        sb.append(this.getSufix(intersectionAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(MinusAccessPlanVO minusAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(minusAccessPlan, this.tabulation));
        sb.append(this.getSufix(minusAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(InterfaceAccessPlanVO interfaceAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(interfaceAccessPlan, this.tabulation));
        sb.append(this.getSufix(interfaceAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(VirtualAccessPlanVO virtualAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(virtualAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        sb.append(rowNewPropertyTab).append("viewType = ")
          .append(virtualAccessPlan.getViewType());
        // summaryAccess appears only when it is true, so a false value leaves no row.
        if (virtualAccessPlan.isSummaryAccess()) {
            sb.append(rowNewPropertyTab).append("summaryAccess = ")
            .append(virtualAccessPlan.isSummaryAccess());
        }
        appendCostOptimizationName(sb, virtualAccessPlan.getCostOptimizationName());
		// The delegated-combination flag decides whether index names are prefixed with their
		// object and, when it differs from this plan's database, the object's database.
		appendIndexes(sb, rowNewPropertyTab, virtualAccessPlan.getDatabase(),
				virtualAccessPlan.isDelegatedCombination(), virtualAccessPlan.getIndexes());

        sb.append(this.getSufix(virtualAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(VirtualCacheAccessPlanVO virtualCacheAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(virtualCacheAccessPlan, this.tabulation));
        final String rowNewPropertyTab = "\n\t" + this.tabulation;
        sb.append(rowNewPropertyTab).append("viewType = ")
          .append(virtualCacheAccessPlan.getViewType());
        if (virtualCacheAccessPlan.isSummaryAccess()) {
            sb.append(rowNewPropertyTab).append("summaryAccess = ")
                .append(virtualCacheAccessPlan.isSummaryAccess());
        }
        appendCostOptimizationName(sb, virtualCacheAccessPlan.getCostOptimizationName());
        // Same qualification rule as the virtual plan. The two visits differ only in their header
        // label, which is "VIRTUAL" versus "CACHE".
        appendIndexes(sb, rowNewPropertyTab, virtualCacheAccessPlan.getDatabase(),
                virtualCacheAccessPlan.isDelegatedCombination(), virtualCacheAccessPlan.getIndexes());
        sb.append(this.getSufix(virtualCacheAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(StoredProcedureAccessPlanVO storedProcedureAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(storedProcedureAccessPlan, this.tabulation));
        // Adds only the cost-optimization name, and only when it is not blank.
        appendCostOptimizationName(sb, storedProcedureAccessPlan.getCostOptimizationName());
        sb.append(this.getSufix(storedProcedureAccessPlan, this.tabulation));
        this.result = sb.toString();
    }

    @Override
    public void visite(DataMovementAccessPlanVO dataMovementAccessPlan) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(dataMovementAccessPlan, this.tabulation));

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        // The table-name row is labeled "temporal table name" but takes its value from
        // getRemoteTableName.
        sb.append(rowNewPropertyTab).append("temporal table name = ").append(dataMovementAccessPlan.getRemoteTableName());
        sb.append(rowNewPropertyTab).append("bulkLoad = ").append(dataMovementAccessPlan.isBulkLoad());

        sb.append(this.getSufix(dataMovementAccessPlan, this.tabulation));

        this.result = sb.toString();
    }

    /**
     * Writes the rows common to every node, each starting with a newline and parentTab. Callers
     * pass their own tabulation plus one tab. The method never writes the header or the closing
     * parenthesis.
     */
    public String getPropertiesString(ExecutionPlanVO plan, String parentTab){
    	final StringBuilder sb = new StringBuilder();
        final String rowNewPropertyTab = "\n" + parentTab;
        sb.append(rowNewPropertyTab).append("name = ");
        // With hiding on, names starting with "_" are masked as "-". startsWith is called on the
        // name, so a name must be non-null when hiding is enabled. With hiding off, a null name
        // prints as "null".
        if (hideDynamicInformation && plan.getName().startsWith("_")){
        	sb.append("-");
        }
        else{
        	sb.append(plan.getName());
        }

        if (plan.getDatabase() != null){
            sb.append(rowNewPropertyTab).append("database = ");
            sb.append(plan.getDatabase());
        }

        // Route plans add datasource rows, but only when both the datasource name and its database
        // are known. If either is missing, both rows are left out.
        if (plan instanceof AbstractRoutePlanVO) {

            AbstractRoutePlanVO routePlan = (AbstractRoutePlanVO) plan;
            if (routePlan.getDatasourceName() != null && routePlan.getDatasourceDatabase() != null){

                sb.append(rowNewPropertyTab).append("datasource = ").append(routePlan.getDatasourceName());
                sb.append(rowNewPropertyTab).append("datasource database = ").append(routePlan.getDatasourceDatabase());
            }
        }

        // With removal on, start, end and response times and numRows disappear entirely. With only
        // hiding on, the time labels stay and the values print as "-". A null time also prints
        // "-".
        if (!this.removeDynamicInformation){
    	sb.append(rowNewPropertyTab).append("startTime = ");
        if (plan.getStartTime()!= null && !hideDynamicInformation){
        	sb.append(dateFormatter.format(plan.getStartTime()));
        }
        else{
        	sb.append("-");
        }
        sb.append(rowNewPropertyTab).append("endTime = ");
        if (plan.getEndTime() != null && !hideDynamicInformation){
        	sb.append(dateFormatter.format(plan.getEndTime()));
        }
        else{
        	sb.append("-");
        }
        sb.append(rowNewPropertyTab).append("responseTime = ");
        if (plan.getResponseTime() != null && !hideDynamicInformation){
        	sb.append(dateFormatter.format(plan.getResponseTime()));
        }
        else{
        	sb.append("-");
        }
        sb.append(rowNewPropertyTab).append("numRows = ");
        // -2 and -3 are printed as the labels SUCCESS_NO_INFO and EXECUTE_FAILED. Every other
        // count, including -1, prints as a number.
        if(plan.getNumOfTuples() == -2){
            sb.append("SUCCESS_NO_INFO");
        }
        else if(plan.getNumOfTuples() == -3){
            sb.append("EXECUTE_FAILED");
        }
        else {
            sb.append(plan.getNumOfTuples());
        }
        }
        // state is printed even when dynamic information is removed. completed is tied to the
        // removal flag.
        sb.append(rowNewPropertyTab).append("state = ").append(getStateString(plan.getState()));
        if (!this.removeDynamicInformation){
        sb.append(rowNewPropertyTab).append("completed = ").append(plan.isCompleted());
        }
        // Error and detail rows appear only when their message is non-null, so successful plans
        // show no exception lines.
        if (plan.getErrorMessage() != null){
            sb.append(rowNewPropertyTab).append("exception = ").append(plan.getErrorMessage());
        }
        if (plan.getDetailErrorMessage() != null){
            sb.append(rowNewPropertyTab).append("exception detail = ").append(plan.getDetailErrorMessage());
        }
        return sb.toString();
    }

    /**
     * Builds the header and common rows for VDB access plans, one tab deeper than the tabulation
     * argument. The parenthesis opened here is closed by getSufix, so each visite must call both
     * and in that order.
     */
    public String getPrefix(VDBAccessPlanVO accessPlan, String tabulation) {
        final StringBuilder sb = new StringBuilder();
        final String newLevelTab = tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        // Example: at tabulation "\t" a selection plan starts with "\tSELECTION PLAN (", and its
        // properties follow at "\t\t".
        sb.append(tabulation).append(getVDBAccessPlanTypeToString(accessPlan))
          .append(" PLAN (");
        sb.append(getPropertiesString(accessPlan, newLevelTab));
        sb.append(rowNewPropertyTab).append("fields = ")
          .append(accessPlan.getFields());
        sb.append(rowNewPropertyTab).append("search conditions = ")
          .append(accessPlan.getSearchConditions());
        sb.append(rowNewPropertyTab).append("filter conditions = ")
          .append(accessPlan.getFilterConditions());
        if (accessPlan.getOrderByFields() != null){
            sb.append(rowNewPropertyTab).append("orderByFields = ")
              .append(accessPlan.getOrderByFields());
        }
        sb.append(rowNewPropertyTab).append("ordered = ").append(accessPlan.isOrdered());
        // Tuple counters, the swapping flag, memory-limit and swap-size rows and all nano timings
        // are dropped together when dynamic information is removed.
        if (!this.removeDynamicInformation){
	        sb.append(rowNewPropertyTab).append("numOfFilteredTuples = ")
	          .append(accessPlan.getNumOfFilteredTuples());
	        sb.append(rowNewPropertyTab).append("numOfDuplicatedTuples = ")
	          .append(accessPlan.getNumOfDuplicatedTuples());
	        sb.append(rowNewPropertyTab).append("numOfSwappedTuples = ")
	          .append(accessPlan.getNumOfSwappedTuples());
	        sb.append(rowNewPropertyTab).append("swapping = ")
	          .append(accessPlan.isSwapping());
	        // Any non-zero limit value other than 2 prints memoryLimitReached = false.
	        if (accessPlan.getMemoryLimit() != 0) {
	            // 2 means the memory limit was fully reached
	            sb.append(rowNewPropertyTab).append("memoryLimitReached = ")
	            	.append(accessPlan.getMemoryLimit() == 2);
	        }
            // Printed only for positive sizes. PrintUtils turns the byte count into text.
            if(accessPlan.getAdjustedSwapMaxSize() > 0){
                sb.append(rowNewPropertyTab)
                    .append("adjustedSwapMaxSize = ")
                    .append(PrintUtils.bytesToStr(accessPlan.getAdjustedSwapMaxSize()));
            }
            // Iterates the enum in declaration order and prints only the operation types that have
            // a recorded time, so rows keep a stable order across plans.
            for (VDBAccessPlanVO.NanoTimeOperationType type : VDBAccessPlanVO.NanoTimeOperationType.values()) {
                if (accessPlan.getTimeInNanos(type)!=null){
                    sb.append(rowNewPropertyTab).append(type.getNameInTrace())
                        .append(" = ").append(formatNanoTime(accessPlan.getTimeInNanos(type)));
                }
            }
        }
        if(accessPlan.getNoDelegationCause() != null){
            sb.append(rowNewPropertyTab).append("noDelegationCause = ")
              .append(accessPlan.getNoDelegationCause());
        }
        if (accessPlan.isDistinct()){
            sb.append(rowNewPropertyTab).append("distinct = ")
              .append(accessPlan.isDistinct());
        }
        // Each estimate is printed on its own if present. The row size goes through the "#0.00"
        // formatter, for example 512.5 becomes "512.50".
        if (accessPlan.getEstimatedRows()!= null){
            sb.append(rowNewPropertyTab).append("estimatedRows = ")
              .append(accessPlan.getEstimatedRows());
        }
        if (accessPlan.getEstimatedRowSize() != null){
            sb.append(rowNewPropertyTab).append("estimatedRowSizeBytes = ")
              .append(this.decimalFormatter.format(accessPlan.getEstimatedRowSize()));
        }
        // Rows times bytes per row, truncated to long. For example 2000 rows at 512.5 bytes gives
        // 1,025,000 bytes, which FileUtils prints as "1000 KB" because it rounds down and stays
        // below 1 MB.
        if (accessPlan.getEstimatedRows()!= null && accessPlan.getEstimatedRowSize()!= null){
            sb.append(rowNewPropertyTab).append("estimatedDataVolume = ")
              .append(FileUtils.byteCountToDisplaySize(
                  (long)(accessPlan.getEstimatedRows().longValue() * accessPlan.getEstimatedRowSize().doubleValue())));
        }
        if (accessPlan.getNoSimplificationCauses() != null){
            sb.append(rowNewPropertyTab).append("noSimplificationCause = ")
            .append(accessPlan.getNoSimplificationCauses());
        }
        return sb.toString();
    }

    /**
     * Writes children, then the cache block, then the closing parenthesis at the given tabulation.
     * Children go through one child visitor one tab deeper, whose result is read right after each
     * accept. The child is reused for all siblings.
     */
    public String getSufix(VDBAccessPlanVO accessPlan, String tabulation) {
        final StringBuilder sb = new StringBuilder();
        if (accessPlan.getSubExecutionPlans() != null && accessPlan.getSubExecutionPlans().size() > 0) {
            final String subTab = tabulation + "\t";
            // A separate visitor is needed because visiting a child with this instance would
            // overwrite this.result and this.tabulation while the parent's text is still being
            // built.
            final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
            		subTab, this.hideDynamicInformation, this.removeDynamicInformation);
            for (ExecutionPlanVO subAccessPlan : accessPlan.getSubExecutionPlans()) {
                // A null sub-plan list and null entries in it are both skipped.
                if (subAccessPlan != null) {
                    subAccessPlan.accept(visitor);
                    sb.append("\n");
                    sb.append(visitor.getResult());
                }
            }
        }
        // The cache block appears only for a non-null status other than "OFF". Its rows sit two
        // tabs deeper than the node's header.
        if(accessPlan.getCacheStatus()!=null && !"OFF".equals(accessPlan.getCacheStatus())){
        	sb.append("\n\t" + tabulation).append("CACHE PROCESS(");
        	sb.append("\n\t\t" + tabulation).append("cacheMode = ").append(accessPlan.getCacheStatus());
            sb.append("\n\t\t" + tabulation).append("bulkLoad = ").append(accessPlan.isBulkLoad());
        	// The exception row is shown unless the text is exactly "No exception". A null
        	// exception therefore prints "cacheException = null".
        	if(!"No exception".equals(accessPlan.getCacheException())){
        		sb.append("\n\t\t" + tabulation).append("cacheException = ").append(accessPlan.getCacheException());
        	}

            if (accessPlan.getCacheNumOfReceivedRows() != null) {
                sb.append("\n\t\t" + tabulation).append("numOfReceivedRows = ").append(accessPlan.getCacheNumOfReceivedRows());
            }
			if (accessPlan.getCacheNumOfInsertedRows() != null) {
                sb.append("\n\t\t" + tabulation).append("numOfInsertedRows = ").append(accessPlan.getCacheNumOfInsertedRows());
            }
            if(accessPlan.getCacheSqlViewName()!=null){
                sb.append("\n\t\t" + tabulation).append("sqlViewName = ")
                  .append(accessPlan.getCacheSqlViewName());
            }
        	// Query-pattern and storage timing rows are printed only when the cache exception is
        	// exactly "No exception". Each row still needs its own value to be non-null.
        	if("No exception".equals(accessPlan.getCacheException())){
        		if(accessPlan.getQueryPatternState()!=null){
        			   sb.append("\n\t\t" + tabulation).append("queryPatternState = ")
        			   	 .append(accessPlan.getQueryPatternState());
        		   }
        		   if(accessPlan.getQueryPatternId()!=null){
        			   sb.append("\n\t\t" + tabulation).append("queryPatternId = ")
        			   	 .append(accessPlan.getQueryPatternId());
        		   }
    			 if (accessPlan.getStartQueryPatternStorageTime() != null) {
    				  sb.append("\n\t\t" + tabulation).append("startQueryPatternStorageTime = ")
    				  	.append(this.dateFormatter.format(accessPlan.getStartQueryPatternStorageTime()));
    			  }
    			  if (accessPlan.getEndQueryPatternStorageTime() != null) {
    				  sb.append("\n\t\t" + tabulation).append("EndQueryPatternStorageTime = ")
    				  	.append(this.dateFormatter.format(accessPlan.getEndQueryPatternStorageTime()));
    			  }

    			  if (accessPlan.getStartCacheResultMetadataStorageTime() != null) {
    				  sb.append("\n\t\t" + tabulation).append("startResultMetadataStorageTime = ")
    				  	.append(this.dateFormatter.format(accessPlan.getStartCacheResultMetadataStorageTime()));
    			  }
    			  if (accessPlan.getEndCacheResultMetadataStorageTime() != null) {
    				  sb.append("\n\t\t" + tabulation).append("endResultMetadataStorageTime = ")
    				  	.append(this.dateFormatter.format(accessPlan.getEndCacheResultMetadataStorageTime()));
    			  }

                if (accessPlan.getStartDataStorageTime() != null) {
                    sb.append("\n\t\t" + tabulation).append("startDataStorageTime = ")
                      .append(this.dateFormatter.format(accessPlan.getStartDataStorageTime()));
                }
                if (accessPlan.getEndDataStorageTime() != null) {
                    sb.append("\n\t\t" + tabulation).append("endDataStorageTime = ")
                      .append(this.dateFormatter.format(accessPlan.getEndDataStorageTime()));
                }
        	}

        	sb.append("\n\t" + tabulation).append(")");
        }
        // This parenthesis closes the one opened by getPrefix for the same node.
        sb.append("\n" + tabulation).append(")");
        return sb.toString();
    }

    /**
     * Insert, update and delete counterpart of getSufix. It prints children at one more tab and
     * then closes the parenthesis, with no cache block. It needs a non-null sub-plan list with
     * non-null entries, since neither is checked.
     */
    public String getSufix(IDUAccessPlanVO accessPlan, String tabulation) {
        final StringBuilder sb = new StringBuilder();


        if (accessPlan.getSubExecutionPlans().size() > 0) {
            final String subTab = tabulation + "\t";

            final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
            		subTab, this.hideDynamicInformation, this.removeDynamicInformation);

            for (ExecutionPlanVO subAccessPlan : accessPlan.getSubExecutionPlans()) {
                subAccessPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        sb.append("\n" + tabulation).append(")");
        return sb.toString();
    }

    /**
     * Starts a wrapper node with its type label and common rows. The parenthesis is left open, so
     * callers append route plans and then getSufix(tabulation).
     */
    public String getPrefix(WrapperPlanVO wrapperPlan, String tabulation) {
    	final StringBuilder sb = new StringBuilder();
    	final String newLevelTab = tabulation + "\t";
        (sb.append(tabulation)).append(getWrapperPlanTypeToString(wrapperPlan.getType()))
          .append(" WRAPPER (");
        sb.append(getPropertiesString(wrapperPlan, newLevelTab));

        // The property visitors indent from this.tabulation, so it is set to the argument before
        // visiting. All callers pass this.tabulation, so the value does not actually change here.
        this.tabulation = tabulation;
        // The properties object calls back into one of the four wrapper-properties visite methods.
        // That call overwrites this.result, which is copied out on the next line.
        wrapperPlan.getProperties().accept(this);
        sb.append(this.result);

        return sb.toString();
    }

    /**
     * Closing parenthesis for wrapper nodes, since they have no sub-plan list to print.
     */
    private static String getSufix(String tabulation) {
        return "\n" + tabulation + ")";
    }

    /**
     * Prints sub-plan counts and each route plan using this same instance. The tabulation
     * argument, normally the caller's plus one tab, becomes both the row indent and the route
     * headers' indent.
     */
    private String getRoutePlans(RoutedWrapperPlanVO routedWrapperPlan, String tabulation) {
        StringBuilder sb = new StringBuilder();

        // The caller closes its node with getSufix(this.tabulation) after this returns. The
        // original value has to be saved here and restored below, or the closing parenthesis would
        // land one tab too deep.
        final String originalTabulation = this.tabulation;
        this.tabulation = tabulation;

        final String newLevelTab = tabulation;
        final String rowNewPropertyTab = "\n" + newLevelTab;

        // Counts are printed before the routes. For example, 2 correct and 0 erroneous routes
        // print additionalSubPlans = 2 and additionalErroneousSubPlans = 0.
        sb.append(rowNewPropertyTab).append("additionalSubPlans = ")
        .append(routedWrapperPlan.getNumCorrectSubPlans() + routedWrapperPlan.getNumErrorSubPlans());
        sb.append(rowNewPropertyTab).append("additionalErroneousSubPlans = ")
        .append(routedWrapperPlan.getNumErrorSubPlans());

        for (AbstractRoutePlanVO abstractRoutePlanVO : routedWrapperPlan.getRoutePlans()) {
                sb.append("\n");
                // Each route visite writes to this.result, which must be read immediately before
                // the next route overwrites it.
                abstractRoutePlanVO.accept(this);
                sb.append(this.getResult());
        }
        this.tabulation = originalTabulation;
        return sb.toString();
    }

    @Override
    public void visite(DFWrapperPlanVO dfWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        // The prefix, route-plans, suffix order is the same pattern used by the JDBC, LDAP, XML,
        // JSON, SAP, OLAP and Essbase wrappers. The result is the complete wrapper block.
        sb.append(this.getPrefix(dfWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(dfWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    @Override
    public void visite(HTMLWrapperPlanVO htmlWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(htmlWrapperPlan, this.tabulation));
        final String newLevelTab = this.tabulation + "\t";
        // Both the unparsed-tuple count and the trace errors are dropped when dynamic information
        // is removed. Routes are printed either way.
        if (!this.removeDynamicInformation){
        sb.append("\n").append(newLevelTab).append("numOfNonParseTuples = ")
            .append(htmlWrapperPlan.getNumOfNonParseTuples());
        sb.append(format(htmlWrapperPlan.getTraceErrors(), newLevelTab));
        }
        sb.append(getRoutePlans(htmlWrapperPlan, newLevelTab));

        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    /**
     * Adds a "traceErrors = " row and leaves the rendering of the list to
     * HtmlPlanTraceErrorsPrinter, indented at the row's tabulation.
     */
    private static String format(final List traceErrors, final String tabulation){
        final StringBuilder sb = new StringBuilder();

        sb.append("\n").append(tabulation).append("traceErrors = ");
        sb.append(new HtmlPlanTraceErrorsPrinter(tabulation).convert(traceErrors));

        return sb.toString();
    }

    @Override
    public void visite(JDBCWrapperPlanVO jdbcWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(jdbcWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(jdbcWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    @Override
    public void visite(LDAPWrapperPlanVO ldapWrapperPlan) {
    StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(ldapWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(ldapWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    @Override
    public void visite(MyWrapperPlanVO myWrapperPlan) {

        final StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(myWrapperPlan, this.tabulation));
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        // Prints the parameters and the custom trace info, but no route plans. The format overload
        // used for each is chosen at compile time from the declared type of its getter.
        sb.append(rowNewPropertyTab).append("parameters = ").append(format(myWrapperPlan.getParameters(), newLevelTab));
        sb.append(rowNewPropertyTab).append("traceInfo = ").append(format(myWrapperPlan.getCustomInfo(), newLevelTab));

        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    /**
     * Prints a map as braces with one "key = value" row per entry, one tab deeper than the
     * tabulation argument. A null or empty map prints as "{}".
     */
    private static String format(final Map<?, ?> map, final String tabulation) {
        final StringBuilder sb = new StringBuilder();

        sb.append("{");

        if (MapUtils.isNotEmpty(map)) {
            final String entryTabulation = tabulation + "\t";
            final String valueTabulation = "\n" + entryTabulation + "\t";
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                final String value;
                if (entry.getValue() == null) {
                    value = "null";
                } else {
                    String v = entry.getValue().toString();
                    // "\r\n" is turned into "\n" first so the next replacement does not leave a
                    // stray '\r' before each new indent.
                    v = StringUtils.replace(v, "\r\n", "\n");
                    // Continuation lines go one tab deeper than the key. At tabulation "\t", the
                    // entry a="x\ny" prints "{\n\t\ta = x\n\t\t\ty\n\t}".
                    v = StringUtils.replace(v, "\n", valueTabulation);
                    value = v;
                }
                sb.append("\n").append(entryTabulation).append(entry.getKey()).append(" = ").append(value);
            }

            sb.append("\n" + tabulation);
        }

        sb.append("}");

        return sb.toString();
    }

    @Override
    public void visite(ODBCWrapperPlanVO odbcWrapperPlan) {
        // Reuses the JDBC layout through a cast, which depends on the ODBC plan being a JDBC
        // wrapper plan at runtime. The header label still comes from the plan's own type code.
        visite((JDBCWrapperPlanVO) odbcWrapperPlan);
    }

    @Override
    public void visite(WSWrapperPlanVO wsWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(wsWrapperPlan, this.tabulation));

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;

        // Web-service name, operation and parameters come before the route plans, and all three
        // are printed even when null.
        sb.append(rowNewPropertyTab).append("WS name = ")
        .append(wsWrapperPlan.getWebServiceName());

        sb.append(rowNewPropertyTab).append("operation name = ")
        .append(wsWrapperPlan.getOperationName());

        sb.append(rowNewPropertyTab).append("parameters = ")
        .append(wsWrapperPlan.getParameters());

        sb.append(getRoutePlans(wsWrapperPlan, this.tabulation + "\t"));

        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();

    }

    @Override
    public void visite(StoredProcedurePlanVO spPlan) {
        final StringBuilder statementSB = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";

        // A flat block with the common rows and input values. It has no sub-plans, routes or cache
        // block.
        statementSB.append(this.tabulation).append("STORED PROCEDURE (");
        statementSB.append(getPropertiesString(spPlan, newLevelTab));
        statementSB.append("\n").append(this.tabulation).append("\t").append("inputValues = ")
                .append(spPlan.getInputValues());
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }

    @Override
    public void visite(XMLWrapperPlanVO xmlWrapperPlan) {
        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(xmlWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(xmlWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    @Override
    public void visite(JSONWrapperPlanVO jsonWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(jsonWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(jsonWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

    @Override
    public void visite(SalesforceWrapperPlanVO salesforceWrapperPlan) {

        StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(salesforceWrapperPlan, this.tabulation));
        
        final String newLevelTab = this.tabulation + "\t";
        // The API type row is placed between the wrapper properties and the route plans.
        sb.append("\n" + newLevelTab).append("API Type = ").append(salesforceWrapperPlan.getApiType());
        
        sb.append(getRoutePlans(salesforceWrapperPlan, this.tabulation + "\t"));
                
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

	@Override
	public void visite(SAPERPWrapperPlanVO saperpWrapperPlan) {
		StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(saperpWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(saperpWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
	}

	@Override
	public void visite(SAPBWBapiWrapperPlanVO sapBWBapiWrapperPlan) {
		StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(sapBWBapiWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(sapBWBapiWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
	}

	@Override
	public void visite(SAPBWBapiRoutePlanVO sapBWBapiRoutePlan) {
		final StringBuilder statementSB = new StringBuilder();

		// Header label comes from the route type code, for example "SAPBWBAPI ROUTE (" for code
		// 11. Rows follow one tab deeper.
		statementSB.append(this.tabulation).append(getRoutePlanTypeToString(sapBWBapiRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(sapBWBapiRoutePlan, newLevelTab));
        if(null != sapBWBapiRoutePlan.getSaprouter()){
        	statementSB.append(rowNewPropertyTab).append("SAP Router = ").append(sapBWBapiRoutePlan.getSaprouter());
        }
        if(null != sapBWBapiRoutePlan.getHostName()){
            statementSB.append(rowNewPropertyTab).append("SAP HOST = ").append(sapBWBapiRoutePlan.getHostName());
        }
        // System name, client ID and user are always printed, even as "null". The other connection
        // rows appear only when set.
        statementSB.append(rowNewPropertyTab).append("System Name = ").append(sapBWBapiRoutePlan.getSystemName());
        if(null != sapBWBapiRoutePlan.getSystemNumber()){
        	statementSB.append(rowNewPropertyTab).append("System Number = ").append(sapBWBapiRoutePlan.getSystemNumber());
        }
        if(null != sapBWBapiRoutePlan.getMsgHostName()){
        	statementSB.append(rowNewPropertyTab).append("Message Host = ").append(sapBWBapiRoutePlan.getMsgHostName());
        }
        if(null != sapBWBapiRoutePlan.getMsgHostService()){
        	statementSB.append(rowNewPropertyTab).append("Message Service = ").append(sapBWBapiRoutePlan.getMsgHostService());
        }
        if(null != sapBWBapiRoutePlan.getSid()){
        	statementSB.append(rowNewPropertyTab).append("SID = ").append(sapBWBapiRoutePlan.getSid());
        }
        if(null != sapBWBapiRoutePlan.getGroup()){
        	statementSB.append(rowNewPropertyTab).append("Group = ").append(sapBWBapiRoutePlan.getGroup());
        }
        statementSB.append(rowNewPropertyTab).append("Client ID = ").append(sapBWBapiRoutePlan.getClientID());
        if(null != sapBWBapiRoutePlan.getLanguage()){
        	statementSB.append(rowNewPropertyTab).append("Language = ").append(sapBWBapiRoutePlan.getLanguage());
        }
        statementSB.append(rowNewPropertyTab).append("User = ").append(sapBWBapiRoutePlan.getUserName());
        if(null != sapBWBapiRoutePlan.getSncPartnerName()){
        	statementSB.append(rowNewPropertyTab).append("SNC Partner name = ").append(sapBWBapiRoutePlan.getSncPartnerName());
        }
        if(null != sapBWBapiRoutePlan.getSncQop()){
        	statementSB.append(rowNewPropertyTab).append("SNC Security level = ").append(sapBWBapiRoutePlan.getSncQop());
        }
        // A missing MDX sentence prints as "-".
        statementSB.append(rowNewPropertyTab).append("MDXSentence = ").append(sapBWBapiRoutePlan.getMdxSentence() != null ? sapBWBapiRoutePlan.getMdxSentence() : "-");
        statementSB.append("\n").append(this.tabulation).append(")");
		this.result = statementSB.toString();
	}

	@Override
	public void visite(SAPBWWrapperPlanVO sapBWWrapperPlan) {
		StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(sapBWWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(sapBWWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
	}

	@Override
	public void visite(SAPBWRoutePlanVO sapBWRoutePlan) {

		final StringBuilder statementSB = new StringBuilder();

		statementSB.append(this.tabulation).append(getRoutePlanTypeToString(sapBWRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(sapBWRoutePlan, newLevelTab));
        // Every SAP BW route row is printed unconditionally, with null values shown as "null" and
        // a missing MDX sentence shown as "-".
        statementSB.append(rowNewPropertyTab).append("System Name  = ").append(sapBWRoutePlan.getSystemName());
        statementSB.append(rowNewPropertyTab).append("XMLA URI = ").append(sapBWRoutePlan.getXmlaUri());
        statementSB.append(rowNewPropertyTab).append("Language = ").append(sapBWRoutePlan.getLanguage());
        statementSB.append(rowNewPropertyTab).append("User = ").append(sapBWRoutePlan.getUserName());
        statementSB.append(rowNewPropertyTab).append("MDXSentence = ").append(sapBWRoutePlan.getMdxSentence() != null ? sapBWRoutePlan.getMdxSentence() : "-");
        statementSB.append("\n").append(this.tabulation).append(")");
		this.result = statementSB.toString();
	}

	@Override
	public void visite(OLAPWrapperPlanVO olapWrapperPlan) {
		StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(olapWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(olapWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
	}

	@Override
	public void visite(OLAPRoutePlanVO olapRoutePlan) {
		final StringBuilder statementSB = new StringBuilder();

		statementSB.append(this.tabulation).append(getRoutePlanTypeToString(olapRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(olapRoutePlan, newLevelTab));

        // URI, user, server name, client ID and tenant ID rows appear only when non-null. The XMLA
        // URI is always printed.
        if(null != olapRoutePlan.getResourceURI()){
        	statementSB.append(rowNewPropertyTab).append("URI = ").append(olapRoutePlan.getResourceURI());
        }

        statementSB.append(rowNewPropertyTab).append("XMLA URI = ").append(olapRoutePlan.getXmlaUri());
        if(null != olapRoutePlan.getUserName()){
        	statementSB.append(rowNewPropertyTab).append("User = ").append(olapRoutePlan.getUserName());
        }
        if(null != olapRoutePlan.getServerName()){
        	statementSB.append(rowNewPropertyTab).append("Server name = ").append(olapRoutePlan.getServerName());
        }
        if(null != olapRoutePlan.getClientID()){
        	statementSB.append(rowNewPropertyTab).append("Client ID = ").append(olapRoutePlan.getClientID());
        }
        if(null != olapRoutePlan.getTenantID()){
            statementSB.append(rowNewPropertyTab).append("Tenant ID = ").append(olapRoutePlan.getTenantID());
        }
        // A missing MDX sentence prints as an empty value here, not as "-".
        statementSB.append(rowNewPropertyTab).append("MDXSentence = ").append(olapRoutePlan.getMdxSentence() != null ? olapRoutePlan.getMdxSentence() : "");
        // Connection time and cached status follow both flags. Removal drops the rows, and hiding
        // keeps the labels with "-" as the value.
        if (!this.removeDynamicInformation){
        	statementSB.append(rowNewPropertyTab).append("connectionTime = ");
        	if (!this.hideDynamicInformation) {
        		statementSB.append(olapRoutePlan.getConnectionTime());
        	}
        	else {
        		statementSB.append("-");
        	}
        	statementSB.append(rowNewPropertyTab).append("cachedConnection = ");
        	if (!this.hideDynamicInformation) {
        		statementSB.append(olapRoutePlan.isCachedStatus());
        	}
        	else {
        		statementSB.append("-");
        	}
        }
        statementSB.append("\n").append(this.tabulation).append(")");
		this.result = statementSB.toString();
	}

    @Override
    public void visite(RoutePlanVO routePlan) {
        final StringBuilder statementSB = new StringBuilder();

        statementSB.append(this.tabulation);
        statementSB.append(getRoutePlanTypeToString(routePlan)).append(" ROUTE (");
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(routePlan, newLevelTab));
        statementSB.append(rowNewPropertyTab).append("invalidTuples = ").append(routePlan.getNumOfInvalidTuples());
        statementSB.append(rowNewPropertyTab).append("numRoute = ").append(routePlan.getNumOfRoute());
        // The route object is printed through its own toString.
        statementSB.append(rowNewPropertyTab).append("route = ").append(routePlan.getRoute());
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }

    @Override
    public void visite(JDBCRoutePlanVO jdbcRoutePlan) {
        final StringBuilder statementSB = new StringBuilder();

        statementSB.append(this.tabulation).append(getRoutePlanTypeToString(jdbcRoutePlan)).append(" ROUTE (");
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
		statementSB.append(getPropertiesString(jdbcRoutePlan, newLevelTab));
        // A null SQL sentence or sentence info prints as empty text rather than "null".
        statementSB.append(rowNewPropertyTab).append("SQLSentence = ")
          .append(jdbcRoutePlan.getSQLSentence() != null ? jdbcRoutePlan.getSQLSentence() : "");
        statementSB.append(rowNewPropertyTab).append("parameters = ").append(jdbcRoutePlan.getParameters());
        statementSB.append(rowNewPropertyTab).append("SQLSentence info =")
          .append(jdbcRoutePlan.getSQLSentenceInfo() != null ? jdbcRoutePlan.getSQLSentenceInfo() : "");
        statementSB.append(rowNewPropertyTab).append("DBUri = ").append(jdbcRoutePlan.getDBUri());
        statementSB.append(rowNewPropertyTab).append("userName = ").append(jdbcRoutePlan.getUserName());
        // Same removal and hiding treatment as the OLAP route. The values are the connection time
        // and whether the connection was cached.
        if (!this.removeDynamicInformation){
        	statementSB.append(rowNewPropertyTab).append("connectionTime = ");
            if (!this.hideDynamicInformation) {
            	statementSB.append(jdbcRoutePlan.getConnectionTime());
            } else {
                statementSB.append("-");
            }
            statementSB.append(rowNewPropertyTab).append("cachedConnection = ");
            if (!this.hideDynamicInformation) {
            	statementSB.append(jdbcRoutePlan.isCachedStatus());
            } else {
                statementSB.append("-");
            }
        }
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }

    @Override
    public void visite(LDAPRoutePlanVO ldapRoutePlan) {
        final StringBuilder statementSB = new StringBuilder();

	statementSB.append(this.tabulation).append(getRoutePlanTypeToString(ldapRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
		statementSB.append(getPropertiesString(ldapRoutePlan, newLevelTab));
        statementSB.append(rowNewPropertyTab).append("LDAP URI = ").append(ldapRoutePlan.getLDAPUri());
        statementSB.append(rowNewPropertyTab).append("use paging = ").append(ldapRoutePlan.isUsePaging());
        // The page-size row is printed only when paging is enabled.
        if (ldapRoutePlan.isUsePaging()){
                statementSB.append(rowNewPropertyTab).append("max page size = ").append(ldapRoutePlan.getPageSize());
        }
        statementSB.append(rowNewPropertyTab).append("userName = ").append(ldapRoutePlan.getUserName());
        statementSB.append(rowNewPropertyTab).append("filter = ").append(ldapRoutePlan.getLdapFilter());
        statementSB.append(rowNewPropertyTab).append("recursive search = ").append(ldapRoutePlan.getRecursiveSearch());
        statementSB.append(rowNewPropertyTab).append("projected attributes = ").append(ldapRoutePlan.getLdapProjectedValues());
        if (!this.removeDynamicInformation){
            statementSB.append(rowNewPropertyTab).append("connectionTime = ");
            if (!this.hideDynamicInformation) {
                statementSB.append(ldapRoutePlan.getConnectionTime());
            } else {
                statementSB.append("-");
            }
            statementSB.append(rowNewPropertyTab).append("cachedStatus = ");
            if (!this.hideDynamicInformation) {
            	statementSB.append(ldapRoutePlan.isCachedStatus());
            } else {
            	statementSB.append("-");
            }
        }
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }

    @Override
    public void visite(SAPERPRoutePlanVO sapRoutePlan) {
        final StringBuilder statementSB = new StringBuilder();

        statementSB.append(this.tabulation).append(getRoutePlanTypeToString(sapRoutePlan)).append(" ROUTE (");
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(sapRoutePlan, newLevelTab));
        // Apart from the "SAPERP HOST", "systemName", "clientID" and "userName" labels, the rows
        // follow the SAP BW BAPI route: optional rows only when non-null. This route has no MDX
        // row.
        if(null != sapRoutePlan.getSaprouter()){
        	statementSB.append(rowNewPropertyTab).append("SAP Router = ").append(sapRoutePlan.getSaprouter());
        }
        if(null != sapRoutePlan.getHostName()){
            statementSB.append(rowNewPropertyTab).append("SAPERP HOST = ").append(sapRoutePlan.getHostName());
        }
        statementSB.append(rowNewPropertyTab).append("systemName = ").append(sapRoutePlan.getSystemName());
        if(null != sapRoutePlan.getSystemNumber()){
        	statementSB.append(rowNewPropertyTab).append("System Number = ").append(sapRoutePlan.getSystemNumber());
        }
        if(null != sapRoutePlan.getMsgHostName()){
        	statementSB.append(rowNewPropertyTab).append("Message Host = ").append(sapRoutePlan.getMsgHostName());
        }
        if(null != sapRoutePlan.getMsgHostService()){
        	statementSB.append(rowNewPropertyTab).append("Message Service = ").append(sapRoutePlan.getMsgHostService());
        }
        if(null != sapRoutePlan.getSid()){
        	statementSB.append(rowNewPropertyTab).append("SID = ").append(sapRoutePlan.getSid());
        }
        if(null != sapRoutePlan.getGroup()){
        	statementSB.append(rowNewPropertyTab).append("Group = ").append(sapRoutePlan.getGroup());
        }
        statementSB.append(rowNewPropertyTab).append("clientID = ").append(sapRoutePlan.getClientID());
        if(null != sapRoutePlan.getLanguage()){
        	statementSB.append(rowNewPropertyTab).append("Language = ").append(sapRoutePlan.getLanguage());
        }
        statementSB.append(rowNewPropertyTab).append("userName = ").append(sapRoutePlan.getUserName());
        if(null != sapRoutePlan.getSncPartnerName()){
        	statementSB.append(rowNewPropertyTab).append("SNC Partner name = ").append(sapRoutePlan.getSncPartnerName());
        }
        if(null != sapRoutePlan.getSncQop()){
        	statementSB.append(rowNewPropertyTab).append("SNC Security level = ").append(sapRoutePlan.getSncQop());
        }
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }

    @Override
    public void visite(WSRoutePlanVO wsRoutePlan) {

        final StringBuilder statementSB = new StringBuilder();

        statementSB.append(this.tabulation).append(getRoutePlanTypeToString(wsRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
		statementSB.append(getPropertiesString(wsRoutePlan, newLevelTab));

		// Prints only the common rows and the WSDL URI.
		statementSB.append(rowNewPropertyTab).append("wsdlURI = ").append(wsRoutePlan.getWsdlURI());

		statementSB.append("\n").append(this.tabulation).append(")");

        this.result = statementSB.toString();
    }

    @Override
    public void visite(InsertAccessPlanVO insertAccessPlan) {
        final StringBuilder statementSB = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;

        // Insert, update and delete plans print an IDU label from their type code followed by "
        // PLAN (", and are closed by the IDU getSufix.
        statementSB.append(this.tabulation).append(getIDUAccessPlanTypeToString(insertAccessPlan.getType()));

        statementSB.append(" PLAN (");

        statementSB.append(getPropertiesString(insertAccessPlan, newLevelTab));
        // Column names come from the key set of the column-value map, and values from its values
        // collection, in the map's iteration order.
        statementSB.append(rowNewPropertyTab).append("names = ").append(insertAccessPlan.getColumnValueMap().keySet());

        // Values are shown only for statements with fewer than two rows. A multi-row insert prints
        // only the column names.
        if (insertAccessPlan.getNumberOfRowsInStatement() < 2){
        	statementSB.append(rowNewPropertyTab).append("values = ").append(insertAccessPlan.getColumnValueMap().values());
        }

        statementSB.append(this.getSufix(insertAccessPlan, this.tabulation));

        this.result = statementSB.toString();
    }

    @Override
    public void visite(UpdateAccessPlanVO updateAccessPlan) {
        final StringBuilder statementSB = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;

        statementSB.append(this.tabulation).append(getIDUAccessPlanTypeToString(updateAccessPlan.getType()));

        statementSB.append(" PLAN (");
        statementSB.append(getPropertiesString(updateAccessPlan, newLevelTab));
        // Update always prints names, values and the condition. The condition prints as "null"
        // when absent.
        statementSB.append(rowNewPropertyTab).append("names = ").append(updateAccessPlan.getColumnValueMap().keySet());
        statementSB.append(rowNewPropertyTab).append("values = ").append(updateAccessPlan.getColumnValueMap().values());
        statementSB.append(rowNewPropertyTab).append("condition = ").append(updateAccessPlan.getCondition());

        statementSB.append(this.getSufix(updateAccessPlan, this.tabulation));

        this.result = statementSB.toString();
    }

    @Override
    public void visite(DeleteAccessPlanVO deleteAccessPlan) {
        final StringBuilder statementSB = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;

        statementSB.append(this.tabulation).append(getIDUAccessPlanTypeToString(deleteAccessPlan.getType()));

        statementSB.append(" PLAN (");
        statementSB.append(getPropertiesString(deleteAccessPlan, newLevelTab));
        // Delete prints only the condition on top of the common rows, then its children and
        // closing parenthesis.
        statementSB.append(rowNewPropertyTab).append("condition = ").append(deleteAccessPlan.getCondition());

        statementSB.append(this.getSufix(deleteAccessPlan, this.tabulation));

        this.result = statementSB.toString();

    }

    @Override
    public void visite(SelectWrapperPropertiesVO selectWrapperProperties) {
        final StringBuilder statementSB = new StringBuilder();
        // Property rows sit one tab below this.tabulation, which getPrefix for wrappers sets
        // before this runs. The result is read back by getPrefix.
        final String tab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + tab;

        statementSB.append(rowNewPropertyTab).append("searchConditions = ").append(selectWrapperProperties.getSearchConditions());
        statementSB.append(rowNewPropertyTab).append("orderByFields = ").append(selectWrapperProperties.getOrderByFields());
        statementSB.append(rowNewPropertyTab).append("projectedFields = ").append(selectWrapperProperties.getProjectedFields());

        this.result = statementSB.toString();
    }

    @Override
    public void visite(InsertWrapperPropertiesVO insertWrapperProperties) {
        final StringBuilder statementSB = new StringBuilder();
        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;

        statementSB.append(rowNewPropertyTab).append("names = ").append(insertWrapperProperties.getNames());

        // The same single-row rule as the insert access plan: values are printed only when the row
        // count is 0 or 1.
        if (insertWrapperProperties.getRowsCount() <= 1){
        	statementSB.append(rowNewPropertyTab).append("values = ").append(insertWrapperProperties.getValues());
        }


        this.result = statementSB.toString();
    }

    @Override
    public void visite(UpdateWrapperPropertiesVO updateWrapperProperties) {
        final StringBuilder statementSB = new StringBuilder();
        final String tab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + tab;

        statementSB.append(rowNewPropertyTab).append("names = ").append(updateWrapperProperties.getNames());
        statementSB.append(rowNewPropertyTab).append("values = ").append(updateWrapperProperties.getValues());
        statementSB.append(rowNewPropertyTab).append("condition = ").append(updateWrapperProperties.getCondition());
        this.result = statementSB.toString();
    }

    @Override
    public void visite(DeleteWrapperPropertiesVO deleteWrapperProperties) {
        final StringBuilder statementSB = new StringBuilder();
        final String tab = this.tabulation + "\t";
        // The single condition row uses the same indentation as the other property visits.
        statementSB.append("\n" + tab).append("condition = ").append(deleteWrapperProperties.getCondition());
        this.result = statementSB.toString();
    }

    @Override
    public void visite(EssbaseRoutePlanVO essbaseRoutePlan) {
        final StringBuilder statementSB = new StringBuilder();

        statementSB.append(this.tabulation).append(getRoutePlanTypeToString(essbaseRoutePlan)).append(" ROUTE (");

        final String newLevelTab = this.tabulation + "\t";
        final String rowNewPropertyTab = "\n" + newLevelTab;
        statementSB.append(getPropertiesString(essbaseRoutePlan, newLevelTab));
        // Every Essbase route row is printed unconditionally, including a null MDX sentence, which
        // prints as "null".
        statementSB.append(rowNewPropertyTab).append("databaseVersion = ").append(essbaseRoutePlan.getDatabaseVersion());
        statementSB.append(rowNewPropertyTab).append("uri = ").append(essbaseRoutePlan.getUri());
        statementSB.append(rowNewPropertyTab).append("userName = ").append(essbaseRoutePlan.getUserName());
        statementSB.append(rowNewPropertyTab).append("mdxSentence = ").append(essbaseRoutePlan.getMdxSentence());
        statementSB.append("\n").append(this.tabulation).append(")");
        this.result = statementSB.toString();
    }


    @Override
    public void visite(EssbaseWrapperPlanVO essbaseWrapperPlan) {
    	StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(essbaseWrapperPlan, this.tabulation));
        sb.append(getRoutePlans(essbaseWrapperPlan, this.tabulation + "\t"));
        sb.append(getSufix(this.tabulation));

        this.result = sb.toString();
    }

	@Override
	public void visite(InsertIntoExecutionPlanVO insertIntoExecutionPlan) {
	    // Insert-into, create-remote-table and create-summary-view plans share one layout and
	    // differ only in their extra rows.
	    visiteRemoteTable(insertIntoExecutionPlan);
	}

	@Override
    public void visite(SelectIntoExecutionPlanVO selectIntoExecutionPlan) {
		final StringBuilder sb = new StringBuilder();
		final String newLevelTab = this.tabulation + "\t";
		sb.append("SELECT INTO PLAN (");
		sb.append(getPropertiesString(selectIntoExecutionPlan, newLevelTab));
       // Sub-plans are printed by a child visitor at newLevelTab, one tab below this node.
       if (selectIntoExecutionPlan.getSubExecutionPlans().size() > 0) {
            final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
            		newLevelTab, this.hideDynamicInformation, this.removeDynamicInformation);
            for (ExecutionPlanVO subAccessPlan : selectIntoExecutionPlan.getSubExecutionPlans()) {
                subAccessPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        sb.append("\n").append(this.tabulation).append(")");
        this.result = sb.toString();
	}

	@Override
	public void visite(CreateRemoteTableExecutionPlanVO createRemoteTable) {
	    visiteRemoteTable(createRemoteTable);
	}

    @Override
    public void visite(final CreateSummaryViewExecutionPlanVO createSummaryView) {
        visiteRemoteTable(createSummaryView);
    }

    /**
     * Skips the row entirely for a null value. The name argument already carries its " = "
     * separator.
     */
    private static void appendIfNotNull(final StringBuilder sb, final String newLine,
            final String name, final String value){
        if (value != null){
            sb.append(newLine).append(name).append(value);
        }
    }

    private void visiteRemoteTable(final AbstractRemoteTableExecutionPlanVO createRemoteTable){
	    final StringBuilder sb = new StringBuilder();
        final String newLevelTab = this.tabulation + '\t';
        // The header label comes from the plan type code, for example "INSERT INTO (" or "CREATE
        // REMOTE TABLE (".
        sb.append(getVDBAccessPlanTypeToString(createRemoteTable)).append(" (");
        sb.append(getPropertiesString(createRemoteTable, newLevelTab));
        final String newLine = '\n' + newLevelTab;

        appendIfNotNull(sb, newLine, "dataSource = ", createRemoteTable.getDataSourceName());
        appendIfNotNull(sb, newLine, "dataSourceType = ", createRemoteTable.getDatasourcetype());
        appendIfNotNull(sb, newLine, "dataSourceDatabase = ", createRemoteTable.getDataSourceDatabaseName());
        appendIfNotNull(sb, newLine, "remoteTableCatalog = ", createRemoteTable.getDataSourceRemoteCatalog());
        appendIfNotNull(sb, newLine, "remoteTableSchema = ", createRemoteTable.getDataSourceRemoteSchema());
        appendIfNotNull(sb, newLine, "remoteTableName = ", createRemoteTable.getRemoteTableName());
        // The field list is printed only when it is non-empty.
        if(CollectionUtils.isNotEmpty(createRemoteTable.getFields())){
            appendIfNotNull(sb, newLine, "remoteTableFields = ", createRemoteTable.getFields().toString());
        }

        // Insert-into plans show the created and truncated flags only for refresh commands. Every
        // other remote-table plan always shows the replaced flag.
        if (createRemoteTable instanceof InsertIntoExecutionPlanVO) {
            final InsertIntoExecutionPlanVO insertIntoExecution = (InsertIntoExecutionPlanVO)createRemoteTable;
            if (insertIntoExecution.isRefreshCommand()) {
                sb.append(newLine).append("createdRemoteTable = ")
                  .append(insertIntoExecution.isCreateRemoteRemoteTable());
                sb.append(newLine).append("truncatedRemoteTable = ")
                  .append(insertIntoExecution.isTruncateRemoteRemoteTable());
            }
        } else {
            sb.append(newLine).append("replacedRemoteTable = ")
            .append(createRemoteTable.isReplaceRemoteTable());
        }
        final ExecutionPlanVO subExecutionPlan = createRemoteTable.getSubExecutionPlan();
        // bulkLoad is true only when the single sub-plan is a VDB access plan reporting bulk load.
        // A null or non-VDB sub-plan gives false, since instanceof is false for null.
        final boolean bulkLoad = subExecutionPlan instanceof VDBAccessPlanVO
                && ((VDBAccessPlanVO)subExecutionPlan).isBulkLoad();
        sb.append(newLine).append("bulkLoad = ").append(bulkLoad);

        // All sub-plans in the list are printed, not only the one checked for bulk load.
        if (!createRemoteTable.getSubExecutionPlans().isEmpty()) {
            final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
                newLevelTab, this.hideDynamicInformation, this.removeDynamicInformation);
            for (final ExecutionPlanVO insertIntoVDBAccessPlan : createRemoteTable.getSubExecutionPlans()) {
                insertIntoVDBAccessPlan.accept(visitor);
                sb.append('\n');
                sb.append(visitor.getResult());
            }
        }
        sb.append('\n').append(this.tabulation).append(')');
        this.result = sb.toString();

	}

	@Override
	public void visite(VoidExecutionPlanVO voidExecutionPlan) {
		final StringBuilder sb = new StringBuilder();
		// Prints a fixed label with no properties, children or closing parenthesis.
		sb.append("VOID PLAN ");
        this.result = sb.toString();
	}

	@Override
	public void visite(QueryAccessPlanVO queryAccessPlan) {
		final StringBuilder sb = new StringBuilder();
		final String newLevelTab = this.tabulation + "\t";
		sb.append(this.tabulation).append("EXECUTION PLAN (");
		sb.append(getPropertiesString(queryAccessPlan, newLevelTab));
		// The serialization time row needs dynamic information to be kept and a recorded time.
		if (!this.removeDynamicInformation && queryAccessPlan.getResultBuildingTimeInNanos() != null) {
            sb.append("\n").append(newLevelTab).append("dataSerializationTime = ")
                    .append(formatNanoTime(queryAccessPlan.getResultBuildingTimeInNanos()));
        }
		// waitingTime is printed whatever the flags are.
		sb.append("\n").append(newLevelTab).append("waitingTime = ").append(queryAccessPlan.getWaitingTime());
		// The row for active data movements appears only when the count is positive.
		if (queryAccessPlan.getNumActiveDatamovements() > 0){
			sb.append("\n").append(newLevelTab).append("numActiveDataMovements")
				.append(queryAccessPlan.getNumActiveDatamovements());
		}
		if (queryAccessPlan.isSimplificationActive()){
			sb.append("\n").append(newLevelTab).append("STATIC OPTIMIZATION (");
			sb.append("\n\t").append(newLevelTab).append("staticOptimized = ").append(queryAccessPlan.wasSimplified());
			// Duration in milliseconds, printed only when both dates exist. A start ending in
			// ...000 ms and an end ending in ...125 ms gives 125.
			if (queryAccessPlan.getSimplificationEnd()!= null && queryAccessPlan.getSimplificationStart()!= null){
				sb.append("\n\t").append(newLevelTab).append("staticOptimizationTime = ")
					.append(queryAccessPlan.getSimplificationEnd().getTime() -
						queryAccessPlan.getSimplificationStart().getTime());
			}
			sb.append("\n\t").append(newLevelTab).append("staticOptimizationStart = ")
				.append(queryAccessPlan.getSimplificationStart() != null
					? this.dateFormatter.format(queryAccessPlan.getSimplificationStart()) : "-");
			sb.append("\n\t").append(newLevelTab).append("staticOptimizationEnd = ")
				.append(queryAccessPlan.getSimplificationEnd() != null
					? this.dateFormatter.format(queryAccessPlan.getSimplificationEnd()) : "-");
			sb.append("\n").append(newLevelTab).append(")");
		}
		if (queryAccessPlan.hasCostInformation()) {
			sb.append("\n").append(newLevelTab).append("COST OPTIMIZATION (");
			sb.append("\n\t").append(newLevelTab).append("costOptimized = ").append(queryAccessPlan.isCostOptimized());
			// Cost, timing and the selected plan are shown only when cost optimization actually
			// ran. Otherwise the block holds just costOptimized and any messages.
			if (queryAccessPlan.isCostOptimized()) {
				sb.append("\n\t").append(newLevelTab).append("queryCost = ")
					.append(this.decimalFormatter.format(queryAccessPlan.getPlanCost()));
				sb.append("\n\t").append(newLevelTab).append("costOptimizationTime = ")
					.append(queryAccessPlan.getCostOptimizationMillis());
				sb.append("\n\t").append(newLevelTab).append("costOptimizationStart = ")
					.append(this.dateFormatter.format(queryAccessPlan.getCostOptimizationStart()));
				sb.append("\n\t").append(newLevelTab).append("costOptimizationEnd = ")
					.append(this.dateFormatter.format(queryAccessPlan.getCostOptimizationEnd()));
				// A separate JoinCostPrinterVisitor walks the same plan, and its result is
				// embedded as the selected-plan row.
				JoinCostPrinterVisitor costVisitor = new JoinCostPrinterVisitor(false);
				queryAccessPlan.accept(costVisitor);
				sb.append("\n\t").append(newLevelTab).append("costOptimizationSelectedPlan = ")
					.append(costVisitor.getResult());
			}
			if (queryAccessPlan.getCostOptimizationErrorMsgs() != null){
				sb.append("\n\t").append(newLevelTab).append("costOptimizationMessages = ")
					.append(queryAccessPlan.getCostOptimizationErrorMsgs());
			}
			sb.append("\n").append(newLevelTab).append(")");
		}
		if (CollectionUtils.isNotEmpty(queryAccessPlan.getTransformationsApplied())) {
            sb.append("\n").append(newLevelTab).append("optimizationsApplied = ")
              .append(queryAccessPlan.getTransformationsApplied());

        }
		if (MapUtils.isNotEmpty(queryAccessPlan.getCostInfoByOptimizercandidate())) {
			sb.append("\n").append(newLevelTab).append("optimizerCandidates = ");
        	// The candidates text is built by the plan itself, given an indent one tab deeper than
        	// the row.
        	sb.append(queryAccessPlan.getOptimizerCandidatesStr("\t" + newLevelTab));
        }
		if (queryAccessPlan.getSubExecutionPlans().size() > 0) {
            // Root sub-plans get one child visitor at newLevelTab, so the first level of nodes is
            // indented one tab below "EXECUTION PLAN (".
            final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
            		newLevelTab, this.hideDynamicInformation, this.removeDynamicInformation);
            for (ExecutionPlanVO subAccessPlan : queryAccessPlan.getSubExecutionPlans()) {
                subAccessPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }

		sb.append("\n").append(this.tabulation).append(")");
        this.result = sb.toString();
	}

    /**
     * Returns null for a null input. Callers check for null before calling.
     */
    public static String formatNanoTime(Long nanoTime) {
        if (nanoTime == null) {
            return null;
        }
        // Integer division truncates, so 1,999,999 ns prints as "1 ms", not "2 ms".
        final long milis = nanoTime / 1000000;
        // Anything under one millisecond stays in nanoseconds, so 999,999 prints as "999999 ns".
        // Negative values above -1,000,000 also print in ns.
        if (milis == 0) {
            return nanoTime.toString() + " ns";
        }
        return milis + " ms";
    }
}
