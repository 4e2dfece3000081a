/*
 * Turns base, derived and stacked views into VQL through VDBObject2VQLConverterUtil. Derived views
 * sit inside a HierarchicalViewVO whose sub-views are the views they read. The view, ref, cond,
 * select, union and tree helpers build these trees. The tests also cover
 * HierarchicalView2VQLConverter.getSubSelectString, which folds private sub-views into one query,
 * and DescVQLContainer, which orders, deduplicates and renders statements as a script with or
 * without extracted properties.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewDataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

class View2VQLTest {

    /**
     * Gives every view the same database, i18n, public flag, swap status and empty element
     * properties, plus one int field per name given.
     */
    private static <V extends ViewVO> V view(final V view, final String name, final String... fields) {
        view.setName(name);
        view.setDatabase("sales");
        view.setPublic(true);
        view.setI18n("us_pst");
        view.setDefaultI18n(true);
        view.setSwapStatus("DEFAULT");
        view.setElementProperties(new ElementPropertiesVO());
        for (final String field : fields) {
            view.addField(new TableFieldVO(field, new TypeVO("int")));
        }
        return view;
    }

    /**
     * Every reference points to a base view in database sales.
     */
    private static ViewWrapperVO ref(final String name) {
        return new ViewWrapperVO(name, ViewType.BASE, "sales");
    }

    /**
     * Builds a field compared with a single number, such as score > 10.
     */
    private static SimpleConditionVO cond(final String field, final String op, final String value) {
        return new SimpleConditionVO(new FieldVO(field), op, Arrays.<FunctionParameterVO>asList(new NumberVO(value)));
    }

    @Test
    void baseView() throws Exception {
        // The register-typed field addr makes the converter emit the type's DROP and CREATE before
        // the view's own statements.
        final BaseViewVO base = view(new BaseViewVO(), "customer", "id", "score");
        final RegisterVO address = new RegisterVO();
        address.setName("address");
        address.setDatabase("sales");
        address.addElement(new RegisterValueVO("zip", new TypeVO("int")));
        base.addField(new TableFieldVO("addr", address));
        base.setFolder("/crm");
        base.setPrimaryKey(new ConstraintVO("pk_customer", Arrays.asList("id")));
        // The index is marked user-defined and is written at the end of the table statement.
        final IndexVO index = new IndexVO("ix_score", IndexVO.IndexType.OTHER, false);
        index.getColumnOrder().put("score", IndexVO.ColumnOrder.ASC);
        index.setUserDefined(true);
        final LinkedHashMap<String, IndexVO> indexes = new LinkedHashMap<>();
        indexes.put("ix_score", index);
        base.setIndexes(indexes);
        final SearchMethodVO sm = new SearchMethodVO("customer_sm1", "JDBC", "customer");
        // id accepts = and < as an optional condition of any multiplicity, which is written as ADD
        // id (= <) OPT ANY.
        sm.getCapacities().add(new SearchMethodCapacityVO(new FieldVO("id"), Arrays.asList("=", "<"), SearchMethodCapacityVO.OPTIONAL, SearchMethodCapacityVO.MULTIPLICITY_ANY));
        sm.getOutputs().addAll(Arrays.asList(new FieldVO("id"), new FieldVO("score")));
        base.setSearchMethods(Arrays.asList(sm));
        // The table follows this order: fields, folder, primary key, cache settings, search
        // method, then index. The drop is written as DROP VIEW even for a table, and the wrapper
        // is written as jdbc customer.
        assertEquals(Arrays.asList("DROP TYPE IF EXISTS address CASCADE", "CREATE OR REPLACE TYPE address AS REGISTER OF (zip:int)",
                "DROP VIEW IF EXISTS customer CASCADE",
                "CREATE OR REPLACE TABLE customer I18N us_pst (\n        id:int,\n        score:int,\n        addr:address\n    )"
                        + "\n    FOLDER = '/crm'\n    CONSTRAINT pk_customer PRIMARY KEY ( id )\n    CACHE OFF\n    TIMETOLIVEINCACHE DEFAULT"
                        + "\n    ADD SEARCHMETHOD customer_sm1 (\n        I18N us_pst\n        CONSTRAINTS (\n            ADD id (= <) OPT ANY"
                        + "\n        )\n        OUTPUTLIST (id, score)\n        WRAPPER (jdbc customer)\n    )\n    INDEX ix_score OTHER ( score )"),
                VDBObject2VQLConverterUtil.toVQL(base, true, true, false, null, null, "sales"));
    }

    @Test
    void derivedViews() throws Exception {
        // customer and orders are added to every hierarchy below as the public base views that the
        // roots read.
        final BaseViewVO customer = view(new BaseViewVO(), "customer", "id", "score");
        final BaseViewVO orders = view(new BaseViewVO(), "orders", "id", "amount");
        final SelectViewVO sel = view(new SelectViewVO(), "good_customer", "id", "score");
        sel.setBaseTableWrapper(ref("customer"));
        sel.setCondition(cond("score", ">", "10"));
        final DataMovementExecutionPlan movement = new DataMovementExecutionPlan();
        // The plan is filled with orders first, yet the written plan lists customer : OFF before
        // orders : JDBC ds.
        movement.getDataMovementsByView().put(new ElementReferenceVO("orders", "sales"), new LinkedList<>(Arrays.asList(new ViewDataMovementExecutionPlan(
                true, ViewDataMovementExecutionPlan.DataMovementTargetTypeVO.DATASOURCE_TARGET, "jdbc", new ElementReferenceVO("ds", "sales")))));
        movement.getDataMovementsByView().put(new ElementReferenceVO("customer", "sales"), new LinkedList<>(Arrays.asList(
                new ViewDataMovementExecutionPlan(false, null, null, null))));
        sel.setDataMovementPlan(movement);
        final ProjectViewVO proj = view(new ProjectViewVO(), "customer_p", "id", "s");
        proj.setBaseTableWrapper(ref("customer"));
        final FunctionParameterValueVO arg = new FunctionParameterValueVO();
        arg.addValue(new FieldVO("score"));
        // A null alias writes the bare field, and the alias s gives abs(score) AS s.
        proj.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("id"), null), new ProjectFunctionVO(new FunctionVO("abs", Arrays.asList(arg)), "s")));
        final JoinViewVO join = view(new JoinViewVO(), "customer_orders", "id", "amount");
        join.setTableWrappers(ref("customer"), "c", ref("orders"), "o");
        // Join type 1 is written as LEFT OUTER JOIN, as the expected text below shows.
        join.setJoinType(1);
        join.setJoinCondition(new SimpleConditionVO(new FieldVO("id", "c"), "=", Arrays.<FunctionParameterVO>asList(new FieldVO("id", "o"))));
        final QueryExecutionPlanVO plan = new QueryExecutionPlanVO();
        final ViewExecutionPlanVO hashOrdered = new ViewExecutionPlanVO();
        hashOrdered.setMethodType(ViewExecutionPlanVO.HASH_METHOD);
        hashOrdered.setOrderType(ViewExecutionPlanVO.ORDERED);
        // The query plan is keyed by the join view itself and is written as QUERYPLAN =
        // customer_orders : HASH ORDERED.
        plan.addViewPlan(new ElementReferenceVO("customer_orders", "sales"), hashOrdered);
        join.setQueryPlan(plan);
        final UnionViewVO union = view(new UnionViewVO(), "all_ids", "id");
        // Two branches produce EXTENDED UNION ALL in the CREATE VIEW statement.
        union.setTableWrappers(Arrays.asList(ref("customer"), ref("orders")));
        final GroupByViewVO group = view(new GroupByViewVO(), "totals", "id", "total");
        group.setBaseTableWrapper(ref("orders"));
        final FunctionParameterValueVO amount = new FunctionParameterValueVO();
        amount.addValue(new FieldVO("amount"));
        group.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("id"), null), new ProjectFunctionVO(new FunctionVO("sum", Arrays.asList(amount)), "total")));
        group.setGroupByFields(Arrays.<FunctionParameterVO>asList(new FieldVO("id")));
        group.setHavingCondition(cond("total", ">", "100"));
        final InterfaceViewVO itf = view(new InterfaceViewVO(), "i_customer", "id", "score");
        itf.setImplementationViewWrapper(ref("customer"));
        final FlattenViewVO flat = view(new FlattenViewVO(), "flat", "zip");
        flat.setSubTableWrapper("customer", ViewType.BASE, "sales");
        flat.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("addr"), null)));
        final SummaryViewVO sum = view(new SummaryViewVO(), "s_totals", "id", "total");
        // The summary view gets its field list, QUERY REWRITE ENABLED = FALSE, and then its query.
        sum.setBaseTableWrapper("totals", ViewType.BASE, "sales");
        // Each entry matches the root of the same index in roots below; the join text has two
        // spaces before CONTEXT.
        final String[] expected = {
            "CREATE OR REPLACE VIEW good_customer AS SELECT * FROM customer WHERE score > 10 CONTEXT (DATAMOVEMENTPLAN = customer : OFF orders : JDBC ds)",
            "CREATE OR REPLACE VIEW customer_p AS SELECT id, abs(score) AS s FROM customer",
            "CREATE OR REPLACE VIEW customer_orders AS SELECT * FROM customer AS c LEFT OUTER JOIN orders AS o ON c.id = o.id "
                    + " CONTEXT (QUERYPLAN = customer_orders : HASH ORDERED)",
            "CREATE OR REPLACE VIEW all_ids AS SELECT * FROM customer EXTENDED UNION ALL SELECT * FROM orders",
            "CREATE OR REPLACE VIEW totals AS SELECT id, sum(amount) AS total FROM orders GROUP BY id HAVING total > 100",
            "CREATE OR REPLACE INTERFACE VIEW i_customer (\n        id:int,\n        score:int\n    )\n    SET IMPLEMENTATION customer",
            "CREATE OR REPLACE VIEW flat AS SELECT * FROM FLATTEN customer (addr)",
            "CREATE OR REPLACE SUMMARY VIEW s_totals (\n        id:int,\n        total:int\n    )\n    QUERY REWRITE ENABLED = FALSE\nAS SELECT * FROM totals"};
        final List<ViewVO> roots = Arrays.asList(sel, proj, join, union, group, itf, flat, sum);
        for (int i = 0; i < roots.size(); i++) {
            // The public base sub-views add no statements, so each hierarchy yields just its root
            // statement.
            final HierarchicalViewVO hierarchy = new HierarchicalViewVO(roots.get(i));
            hierarchy.addSubView(customer);
            hierarchy.addSubView(orders);
            assertEquals(Arrays.asList(expected[i]), VDBObject2VQLConverterUtil.toVQL(hierarchy, false, true, false, null, null, "sales"));
        }
    }

    /**
     * Names starting with an underscore make private views, which the converter merges into the
     * view above them.
     */
    private static SelectViewVO select(final String name, final String base, final SimpleConditionVO condition) {
        final SelectViewVO select = view(new SelectViewVO(), name, "id", "score");
        select.setPublic(!name.startsWith("_"));
        select.setBaseTableWrapper(ref(base));
        select.setCondition(condition);
        return select;
    }

    /**
     * Union views made here are always private and take one base reference per branch name.
     */
    private static UnionViewVO union(final String name, final String... branches) {
        final UnionViewVO union = view(new UnionViewVO(), name, "id");
        union.setPublic(false);
        union.setTableWrappers(Arrays.stream(branches).map(View2VQLTest::ref).collect(Collectors.toList()));
        return union;
    }

    /**
     * Every tree has customer and orders as base views, plus the private views given, which the
     * root or each other can read by name.
     */
    private static HierarchicalViewVO tree(final ViewVO root, final ViewVO... privateViews) {
        final HierarchicalViewVO hierarchy = new HierarchicalViewVO(root);
        hierarchy.addSubView(view(new BaseViewVO(), "customer", "id", "score"));
        hierarchy.addSubView(view(new BaseViewVO(), "orders", "id", "amount"));
        for (final ViewVO privateView : privateViews) {
            hierarchy.addSubView(privateView);
        }
        return hierarchy;
    }

    @Test
    void privateViewsMergeIntoTheViewAboveThem() throws Exception {
        // The private _p has no condition, so s1 reads customer directly with only its own WHERE.
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW s1 AS SELECT * FROM customer WHERE score > 10"), VDBObject2VQLConverterUtil.toVQL(
                tree(select("s1", "_p", cond("score", ">", "10")), select("_p", "customer", null)), false, true, false, null, null, "sales"));
        // Nested private unions become parenthesised sub-queries, and the outer WHERE applies to
        // the whole union.
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW s2 AS SELECT * FROM ((SELECT * FROM customer EXTENDED UNION ALL "
                + "SELECT * FROM orders) EXTENDED UNION ALL SELECT * FROM orders) WHERE score > 10"), VDBObject2VQLConverterUtil.toVQL(
                tree(select("s2", "_u", cond("score", ">", "10")), union("_u", "_u2", "orders"), union("_u2", "customer", "orders")),
                false, true, false, null, null, "sales"));

        final ProjectViewVO project = view(new ProjectViewVO(), "_pj", "id");
        project.setPublic(false);
        project.setBaseTableWrapper(ref("_u"));
        project.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("id"), null)));
        // Through getSubSelectString with a null second argument the union is written as plain
        // UNION, not EXTENDED UNION ALL.
        assertEquals("SELECT id FROM (SELECT * FROM customer UNION SELECT * FROM orders)",
                HierarchicalView2VQLConverter.getSubSelectString(tree(project, union("_u", "customer", "orders")), null));
        // Two stacked selects become one WHERE, with the outer condition first and the inner one
        // joined by AND.
        assertEquals("SELECT * FROM customer WHERE score > 1 AND id < 2", HierarchicalView2VQLConverter.getSubSelectString(
                tree(select("_s1", "_s2", cond("score", ">", "1")), select("_s2", "customer", cond("id", "<", "2"))), null));
        // When the inner select has no condition, only the outer condition stays.
        assertEquals("SELECT * FROM customer WHERE score > 1", HierarchicalView2VQLConverter.getSubSelectString(
                tree(select("_s1", "_s2", cond("score", ">", "1")), select("_s2", "customer", null)), null));
        // A select under a union keeps its own condition inside that branch, while the outer
        // condition wraps the whole union.
        assertEquals("SELECT * FROM (SELECT * FROM customer WHERE id < 2 UNION SELECT * FROM orders) WHERE score > 1",
                HierarchicalView2VQLConverter.getSubSelectString(tree(select("_s1", "_u", cond("score", ">", "1")), union("_u", "_b", "orders"),
                        select("_b", "customer", cond("id", "<", "2"))), null));
    }

    @Test
    void containerRemovesDuplicatesWhenAskedAndInsertsAfterItsHeader() throws Exception {
        // The second constructor flag removes repeated statements, keeping the first occurrence;
        // with it off, both A lines stay.
        final DescVQLContainer deduplicated = new DescVQLContainer(false, true, null, null, true);
        deduplicated.setVQLStatements(new LinkedList<>(Arrays.asList("A", "B", "A")));
        assertEquals(Arrays.asList("A", "B"), VDBObject2VQLConverterUtil.toVQL(deduplicated));
        final DescVQLContainer kept = new DescVQLContainer(false, false, null, null, true);
        kept.setVQLStatements(new LinkedList<>(Arrays.asList("A", "B", "A")));
        assertEquals(Arrays.asList("A", "B", "A"), VDBObject2VQLConverterUtil.toVQL(kept));

        // A container built with no header comments takes the inserted view as its only statement.
        final DescVQLContainer headless = new DescVQLContainer(false, false, null, null, true);
        headless.addObjectList(0, Arrays.asList(view(new BaseViewVO(), "orders", "id")), false, false, "sales");
        assertEquals(1, headless.getVQLStatements().size());
        final HashMap<String, String> options = new HashMap<>();
        options.put("includeproperties", "yes");
        // With properties included the container starts with header statements, so inserting at 0
        // puts the orders table at index 2, after those two.
        final DescVQLContainer listed = new DescVQLContainer(Arrays.asList(view(new BaseViewVO(), "customer", "id")), options, "sales");
        listed.addObjectList(0, Arrays.asList(view(new BaseViewVO(), "orders", "id")), false, false, "sales");
        assertEquals("CREATE TABLE orders", listed.getVQLStatements().get(2).substring(0, 19));
    }

    @Test
    void containerScriptWithAndWithoutProperties() throws Exception {
        final BaseViewVO customer = view(new BaseViewVO(), "customer", "id");
        final SelectViewVO sel = view(new SelectViewVO(), "good_customer", "id");
        sel.setBaseTableWrapper(ref("customer"));
        sel.setCondition(cond("id", ">", "10"));
        sel.setElementDescription("price in ${currency}");
        final HierarchicalViewVO hierarchy = new HierarchicalViewVO(sel);
        hierarchy.addSubView(customer);
        final HashMap<String, String> options = new HashMap<>();
        // With dropelements set to no, the script has no DROP lines and uses plain CREATE.
        options.put("dropelements", "no");
        // toStringVQL starts with a generated-by comment and ends every statement with a semicolon
        // and a blank line. The description keeps ${currency} as written, and two spaces come
        // before AS.
        assertEquals("# Generated with Sollalia Platform.\n\n"
                + "CREATE TABLE customer I18N us_pst (\n        id:int\n    )\n    CACHE OFF\n    TIMETOLIVEINCACHE DEFAULT;\n\n"
                + "CREATE VIEW good_customer DESCRIPTION = 'price in ${currency}'  AS SELECT * FROM customer WHERE id > 10;\n\n",
                VDBObject2VQLConverterUtil.toStringVQL(new DescVQLContainer(Arrays.asList(customer, hierarchy), options, "sales"), false));
        // Once properties are included, ${...} text in descriptions must not be read as a property
        // reference.
        options.put("includeproperties", "yes");
        final DescVQLContainer withProperties = new DescVQLContainer(Arrays.asList(customer, hierarchy), options, "sales");
        // The version comment is removed, and the filter drops the remaining # comment lines, so
        // index 1 is the view after the customer table.
        withProperties.removeVersionComment();
        // The description reference is escaped as $${{currency}}, so it stays literal text.
        assertEquals("CREATE VIEW good_customer DESCRIPTION = 'price in $${{currency}}'  AS SELECT * FROM customer WHERE id > 10",
                withProperties.getVQLStatements().stream().filter(statement -> !statement.startsWith("#")).collect(Collectors.toList()).get(1));
    }
}
