/*
 * Checks the text that ExecutionPlanPrinterVisitor and JoinCostPrinterVisitor produce for a query
 * plan tree. The tree is a join of a filtered JDBC-read view with an ODBC-read view, every node
 * filled with the same times, row count and completion. Each test prints a freshly built tree with
 * a differently configured visitor. The output is expected to indent each nested plan one tab
 * deeper, to print costs with two decimals, and to show, hide or drop the per-run values depending
 * on the visitor's constructor flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;

class ExecutionPlanPrinterVisitorTest {

    /**
     * Gives a node the values every printed plan needs: start at 1000 ms, end at 2000 ms and
     * response at 1500 ms after the epoch, 5 tuples, and completed. Wrapper nodes also get a new
     * SelectWrapperPropertiesVO. The method returns the same node so that calls can be nested.
     */
    private static <T extends ExecutionPlanVO> T node(final T plan, final String name) {
        plan.setName(name);
        plan.setStartTime(new Date(1000));
        plan.setEndTime(new Date(2000));
        plan.setResponseTime(new Date(1500));
        plan.setNumOfTuples(5);
        plan.setCompleted(true);
        if (plan instanceof WrapperPlanVO) {
            ((WrapperPlanVO) plan).setProperties(new SelectWrapperPropertiesVO());
        }
        return plan;
    }

    /** customer_orders: a join over a selection (on a base view read through JDBC) and a base view read through ODBC. */
    private static JoinAccessPlanVO tree() {
        // The route is the deepest node, four levels below the join, which is why its properties
        // are expected behind five tabs.
        final JDBCRoutePlanVO route = node(new JDBCRoutePlanVO(), "_route_1");
        route.setSQLSentence("SELECT id, level FROM customer");
        route.setConnectionTime(12);
        final JDBCWrapperPlanVO jdbc = node(new JDBCWrapperPlanVO(), "customer");
        jdbc.getRoutePlans().add(route);
        final BaseAccessPlanVO customer = node(new BaseAccessPlanVO(), "customer");
        customer.setCostOptimizationName("customer");
        customer.setExecutionPlans(Collections.singletonList(jdbc));
        final SelectionAccessPlanVO vip = node(new SelectionAccessPlanVO(), "vip");
        vip.setExecutionPlans(Collections.singletonList(customer));
        vip.setSelectCondition(new SimpleConditionVO(new FieldVO("balance"), ">", Collections.<FunctionParameterVO>singletonList(new NumberVO("1000"))));
        final BaseAccessPlanVO orders = node(new BaseAccessPlanVO(), "orders");
        orders.setCostOptimizationName("orders");
        orders.setExecutionPlans(Collections.singletonList(node(new ODBCWrapperPlanVO(), "orders")));
        final JoinAccessPlanVO join = node(new JoinAccessPlanVO(), "customer_orders");
        // The costs 12.5, 3.25 and 8 are expected to print as 12.50, 3.25 and 8.00.
        final JoinPlanCostVO cost = new JoinPlanCostVO();
        cost.setTotalCost(12.5);
        cost.setLeftBranchCost(3.25);
        cost.setRightBranchCost(8);
        join.setSelectedJoinPlanCost(cost);
        join.setExecutionPlans(Arrays.asList(vip, orders));
        join.setJoinCondition(new SimpleConditionVO(new FieldVO("client_id", "c"), "=",
                Collections.<FunctionParameterVO>singletonList(new FieldVO("client_id", "o"))));
        return join;
    }

    /**
     * Runs the visitor over the plan and returns its printed result. Every call in the tests
     * passes a new visitor and a new tree.
     */
    private static String print(final ExecutionPlanVO plan, final ExecutionPlanPrinterVisitor visitor) {
        plan.accept(visitor);
        return visitor.getResult();
    }

    @Test
    void printsTreeWithHiddenAndRemovedDynamicParts() {
        final String full = print(tree(), new ExecutionPlanPrinterVisitor());
        // The default visitor prints everything: the join with no indent, its properties one tab
        // in, and each level of sub-plan one tab deeper.
        assertTrue(full.startsWith("INNER JOIN PLAN (\n\tname = customer_orders\n\tstartTime = "), full);
        assertTrue(full.contains("\n\ttotalJoinCost = 12.50\n\tfstJoinCost = 3.25\n\tsndJoinCost = 8.00"), full);
        assertTrue(full.contains("\n\tSELECTION PLAN (\n\t\tname = vip"), full);
        assertTrue(full.contains("\n\tjoinCondition = c.client_id = o.client_id\n"), full);
        assertTrue(full.contains("\n\t\tselectCondition = balance > 1000\n"), full);
        assertTrue(full.contains("\n\t\t\tJDBC WRAPPER (\n\t\t\t\tname = customer"), full);
        assertTrue(full.contains("\n\t\t\t\tJDBC ROUTE (\n\t\t\t\t\tname = _route_1"), full);
        assertTrue(full.contains("\n\t\t\t\t\tSQLSentence = SELECT id, level FROM customer\n"), full);
        assertTrue(full.contains("\n\t\t\t\t\tconnectionTime = 12\n\t\t\t\t\tcachedConnection = false\n\t\t\t\t)\n\t\t\t)"), full);
        assertTrue(full.contains("\n\t\tODBC WRAPPER (\n\t\t\tname = orders"), full);
        // Every node has its times and counts set, so the full print contains no value replaced by
        // a dash.
        assertFalse(full.contains("= -"), full);

        // With true, the route's name, times, connection time and cached-connection flag print as
        // "-". Their lines stay, so the line count matches the full print.
        final String hidden = print(tree(), new ExecutionPlanPrinterVisitor(true));
        assertTrue(hidden.contains("\n\t\t\t\t\tname = -\n\t\t\t\t\tstartTime = -\n\t\t\t\t\tendTime = -"), hidden);
        assertTrue(hidden.contains("\n\t\t\t\t\tconnectionTime = -\n\t\t\t\t\tcachedConnection = -"), hidden);
        assertEquals(full.split("\n").length, hidden.split("\n").length);

        // With false, true, the per-run values are dropped together with their lines. The SQL
        // sentence is kept, and state = OK follows the name directly.
        final String removed = print(tree(), new ExecutionPlanPrinterVisitor(false, true));
        assertTrue(removed.startsWith("INNER JOIN PLAN (\n\tname = customer_orders\n\tstate = OK\n\tfields = null"), removed);
        for (final String dynamic : new String[] {"startTime", "numRows", "completed", "connectionTime", "numOfFilteredTuples"}) {
            assertFalse(removed.contains(dynamic), dynamic);
        }
        assertTrue(removed.contains("SQLSentence = SELECT id, level FROM customer"), removed);

        // A query plan with simplification active is expected to print its static optimization
        // start and end as "-", even with the default visitor.
        final QueryAccessPlanVO query = node(new QueryAccessPlanVO(), "query");
        query.setSubExecutionPlan(tree());
        query.setSimplificationActive(true);
        final String unsimplified = print(query, new ExecutionPlanPrinterVisitor());
        assertTrue(unsimplified.contains("staticOptimizationStart = -\n\t\tstaticOptimizationEnd = -\n\t)"), unsimplified);
    }

    @Test
    void printsJoinCostsOfTheTree() {
        // With false the join prints on one line; with true each side goes on a new line one tab
        // deeper. The sides are named customer and orders, the base views of each branch, not the
        // selection vip. HASH INNER is expected although no join method is set in the tree.
        JoinCostPrinterVisitor costs = new JoinCostPrinterVisitor(false);
        tree().accept(costs);
        assertEquals("customer HASH INNER JOIN{12.50 [3.25, 8.00]} orders", costs.getResult());
        costs = new JoinCostPrinterVisitor(true);
        tree().accept(costs);
        assertEquals("customer\n\tHASH INNER JOIN{12.50 [3.25, 8.00]}\n\t\torders", costs.getResult());
    }

    @Test
    void printsErrorsOfFailedNodes() {
        final XMLWrapperPlanVO failed = node(new XMLWrapperPlanVO(), "orders");
        // State 1 prints as ERROR, and with the default visitor a negative tuple count prints as
        // numRows = EXECUTE_FAILED. With the removing visitor the output ends with the state, the
        // error message and its detail, then the wrapper's null and zero fields.
        failed.setState(1);
        failed.setNumOfTuples(-3);
        failed.setErrorMessage("Error reading orders.xml");
        failed.setDetailErrorMessage("java.io.FileNotFoundException: orders.xml");
        assertTrue(print(failed, new ExecutionPlanPrinterVisitor(false, true)).endsWith("\n\tstate = ERROR"
                + "\n\texception = Error reading orders.xml\n\texception detail = java.io.FileNotFoundException: orders.xml"
                + "\n\tsearchConditions = null\n\torderByFields = null\n\tprojectedFields = null"
                + "\n\tadditionalSubPlans = 0\n\tadditionalErroneousSubPlans = 0\n)"));
        assertTrue(print(failed, new ExecutionPlanPrinterVisitor()).contains("\n\tnumRows = EXECUTE_FAILED\n\tstate = ERROR"));

        final HTMLWrapperPlanVO html = node(new HTMLWrapperPlanVO(), "prices");
        html.setNumOfNonParseTuples(2);
        // The second trace error holds a CRLF, so each of its lines is expected on its own line
        // two tabs in, keeping its leading spaces.
        html.setTraceErrors(Arrays.asList("row 3: no price cell", "row 7: bad number\r\n  '12,x'"));
        assertTrue(print(html, new ExecutionPlanPrinterVisitor()).contains("\n\tnumOfNonParseTuples = 2\n\ttraceErrors = ["
                + "\n\t\trow 3: no price cell\n\t\trow 7: bad number\n\t\t  '12,x'\n\t]\n\tadditionalSubPlans = 0"));
        // A null trace error list prints as [] with the default visitor, while the removing
        // visitor leaves the line out entirely.
        html.setTraceErrors(null);
        assertTrue(print(html, new ExecutionPlanPrinterVisitor()).contains("\n\ttraceErrors = []\n"));
        assertFalse(print(html, new ExecutionPlanPrinterVisitor(false, true)).contains("traceErrors"));
    }
}
