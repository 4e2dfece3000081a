package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.IntersectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.Iterator;
import java.util.Map;

/**
 * sub select view to VQL query converter visitor. <br>
 * It generates:<br>
 * <blockquote>
 *  <i><b>"</b></i>select *, field1, field2,<br>
 *  <i>&nbsp&nbsp&nbsp       field3 as alias1,<br>
 *  &nbsp&nbsp&nbsp       field4 as alias2<br>
 *  &nbsp&nbsp&nbsp       from view</i><br>
 *  <i>&nbsp&nbsp&nbsp       where condition<br>
 *  &nbsp&nbsp&nbsp       group by field5<br>
 *  &nbsp&nbsp&nbsp       having condition1<br>
 *  &nbsp&nbsp&nbsp       order by field1 <b>"</b></i><br>
 * </blockquote>
 *
 * Recursivity in order to create different sub selects from different sub views.
 */
public class SubSelect2VQLConverter {

    /**
     * Each buffer collects one clause. Views processed on this same instance append into the
     * shared buffers, so a chain of select, project and group-by views folds into a single query.
     * Nested converters keep their own buffers.
     */
    private StringBuffer            selectBuffer;
    private StringBuffer            fromBuffer;
    private StringBuffer            whereBuffer;
    private StringBuffer            groupByBuffer;
    private StringBuffer            havingBuffer;
    private StringBuffer            orderByBuffer;
    private StringBuffer            contextBuffer;

    private ViewPlanVO viewPlan;     // this is optional, can be null

    /**
     * The visitor for functions inside QUERY table
     */
    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);

    /**
     * The visitor for functions inside FLATTEN clause
     */
    private final Function2VQLVisitor functionVisitorWithoutBrackets = new Function2VQLVisitor(true, false);

    private HierarchicalViewVO hvo;

    /**
     * True if the subseelct should be generated with an inner "SELECT * FROM ..."
     */
    private boolean forceSelect = false;

    /**
     * True to generate the identifiers for the metadata with the lengths.
     */
    private boolean generateProperties = false;

    /**
     * The name of the database that is the context of the query being analyzed
     */
    private String dbName;

    public SubSelect2VQLConverter(final String dbName) {
        this(false, dbName);
    }

    /**
     * @param forceSelect true to generate the subselect with an inner "SELECT * FROM ..."
     */
    public SubSelect2VQLConverter(final boolean forceSelect, final String dbName) {
        this(forceSelect, false, dbName);
    }

    /**
     * @param forceSelect true to generate the subselect with an inner "SELECT * FROM ..."
     */
    public SubSelect2VQLConverter(final boolean forceSelect, final boolean generateProperties, final ViewPlanVO viewPlan,
            final String dbName) {
        super();
        this.forceSelect = forceSelect;
        this.generateProperties = generateProperties;
        this.functionVisitor.setGenerateProperties(generateProperties);
        this.functionVisitorWithoutBrackets.setGenerateProperties(generateProperties);
        this.viewPlan = viewPlan;
        this.dbName = dbName;
        initBuffers();
    }

    /**
     * @param forceSelect true to generate the subselect with an inner "SELECT * FROM ..."
     */
    public SubSelect2VQLConverter(final boolean forceSelect, final boolean generateProperties, final String dbName) {
        this(forceSelect, generateProperties, null, dbName);
    }

    /**
     * @param obj the view.
     * @param viewMap the map with the views. Used to find if it is necessary
     *            to use a subselect.
     * @return the conversion to VQL of the given view.
     * @throws InvalidVDBObjectException if some referenced object on a view doesn't exist in the view map.
     */
    public String toVQL(final VDBObject obj, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap, final HierarchicalViewVO hvo)
            throws InvalidVDBObjectException {

        // The object must be a ViewVO; any other type fails this cast.
        ViewVO view = (ViewVO) obj;

        // The buffers are reset on every public call, so one converter can be reused. Recursive
        // process calls on the same instance do not reset, which is what lets nested views merge.
        this.hvo = hvo;
        initBuffers();
        return process(view, viewMap, storedProcedureMap);
    }

    /**
     * Process a view depending on the type
     *
     * @param view the view.
     * @param viewMap the map with the views. Used to find if it is necessary
     *            to use a subselect.
     * @return the conversion to VQL of the given view.
     * @throws InvalidVDBObjectException if some referenced object on a view doesn't exist in the view map.
     */
    private String process(final ViewVO view, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

        // Dispatch is by runtime type; a view matching none of these branches falls through to the
        // empty string at the end.
        if (view instanceof ProjectViewVO) {
            return toVQL((ProjectViewVO) view, viewMap, storedProcedureMap);
        }
        if (view instanceof SelectViewVO) {
            return toVQL((SelectViewVO) view, viewMap, storedProcedureMap);
        }
        if (view instanceof GroupByViewVO) {
            return toVQL((GroupByViewVO) view, viewMap, storedProcedureMap);
        }
        if (view instanceof JoinViewVO) {
            return toVQL((JoinViewVO) view, viewMap, storedProcedureMap);
        }
        if (view instanceof UnionViewVO) {
            final UnionViewVO unionView = (UnionViewVO) view;
            if (!unionView.isFromORConditions()) {
                return toUnionMinusIntersectVQL(view, viewMap, storedProcedureMap);
            } else {
                // A union built from OR conditions is not emitted as a UNION. The branch
                // conditions are merged into one OR condition and applied to a single select.
                final ORConditionVO orCondition = new ORConditionVO();
                SelectViewVO firstSelect = null;
                // Only branches that resolve to a SelectViewVO contribute a condition. The first
                // one found becomes the template whose base view and clauses are reused.
                for (final ViewWrapperVO vw : unionView.getBaseTableWrappers()) {
                    ViewVO v = viewMap.get(new ElementReferenceVO(vw.getName(), vw.getDatabaseName()));
                    if (v instanceof SelectViewVO) {
                        SelectViewVO svo = (SelectViewVO) v;
                        if (firstSelect == null) {
                            firstSelect = svo;
                        }
                        orCondition.addSubCondition(svo.getCondition());
                    }
                }
                // Change the condition of the first select to be an OR of all the others.
                if (firstSelect != null) {
                    // So the view is processed normally, return to the original condition after process the view
                    ConditionVO cond = firstSelect.getCondition();
                    // The first select's condition is swapped for the OR condition only for this
                    // one processing pass, then put back. Other users of the view map see the
                    // original after a normal return.
                    firstSelect.setCondition(orCondition);
                    String s = process(firstSelect, viewMap, storedProcedureMap);
                    firstSelect.setCondition(cond);
                    // When no branch was a select view, nothing is returned here and the method
                    // ends with the empty string.
                    return s;
                }
            }
        } else if (view instanceof IntersectViewVO) {
            return toUnionMinusIntersectVQL(view, viewMap, storedProcedureMap);
        } else if (view instanceof MinusViewVO) {
            return toUnionMinusIntersectVQL(view, viewMap, storedProcedureMap);
        } else if (view instanceof FlattenViewVO) {
            return toVQL((FlattenViewVO) view, viewMap, storedProcedureMap);
        } else if (view instanceof StoredProcedureViewVO) {
            return toVQL((StoredProcedureViewVO) view);
        } else if (view instanceof BaseViewVO || view instanceof SummaryViewVO) {
            return "SELECT * FROM " + view.getName();
        }

        return "";
    }

    /**
     * @param projectView the project view.
     * @param viewMap the map with the views. Used to find if it is necessary
     *            to use a subselect.
     * @return the conversion to VQL of the given project view.
     * @throws InvalidVDBObjectException if some referenced object on a view doesn't exist in the view map.
     */
    private String toVQL(final ProjectViewVO projectView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

        // Set per view type. A nested join reads it to decide whether its first operand gets a
        // "SELECT * FROM " prefix.
        this.forceSelect = false;

        // A comma is needed when an enclosing view on this instance has already written select
        // fields.
        if (this.selectBuffer.length() > 0) {
            this.selectBuffer.append(", ");
        }
        if (projectView.isDistinct()) {
            this.selectBuffer.append("DISTINCT ");
        }
        for (Iterator<ProjectFunctionVO> it = projectView.getProjectFields().iterator(); it.hasNext();) {
            ProjectFunctionVO function = it.next();

            String alias = function.getAlias();
            FunctionParameterVO field = function.getFunctionParameter();
            if (field instanceof FieldVO) {
                FieldVO fvo = (FieldVO) field;
                // The star field is qualified with the sub view alias by setting the view name on
                // the field object itself.
                if (FieldVO.ALL_FIELDS.equals(fvo) && projectView.getSubViewAlias() != null) {
                    fvo.setViewName(projectView.getSubViewAlias());
                }
            }

            this.selectBuffer.append(this.functionVisitor.toVQL(field));
            if (alias != null) {
                this.selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
            }
            if (it.hasNext()) {
                this.selectBuffer.append(", ");
            }
        }

        // If the view has no project fields generate a '*' in the result
        if (projectView.getProjectFields().isEmpty()) {
            // An empty projection still needs a select list, so "*" is written.
            this.selectBuffer.append("*");
        }

        // Generate viewPlan context variables if it is needed.
        if (this.viewPlan != null) {
            // The context buffer is replaced, not appended to. When several project or group-by
            // views share this instance, the last one processed decides the CONTEXT clause.
            this.contextBuffer = new StringBuffer(getSubSelectVQLSContext(viewPlan, projectView.getI18n(),
                    !projectView.isDefaultI18n()));
        }

        // The outer view's ORDER BY fields are added before recursing, so they come before those
        // of nested views.
        setOrderByFields(projectView);
        final ViewWrapperVO baseWrapper = projectView.getBaseTableWrapper();
        final ViewVO baseView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, baseWrapper);
        if (this.fromBuffer.length() > 0) {
            this.fromBuffer.append(", ");
        }

        String identifier = HierarchicalView2VQLConverter.getFromIdentifier(baseView, baseWrapper, generateProperties,
                dbName, this.functionVisitor, hvo);

        // A sub view declared in the FROM clause gets its own converter and buffers and is placed
        // in brackets. Its fields do not merge into this select.
        if (baseView != null && baseView.isSubViewFrom()) {
            // subview
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            UtilConverter.appendBrackets(this.fromBuffer,
                    subSelectConverter.toVQL(baseView, viewMap, storedProcedureMap, hvo));
            if (projectView.getSubViewAlias() != null) {
                this.fromBuffer.append(" AS ").append(projectView.getSubViewAlias());
            }
        } else if (baseView == null
                || baseView.isPublic()
                || baseView.isCommonTableExpression()
                || baseView instanceof StoredProcedureViewVO) {
            if (this.fromBuffer.length() > 0) {
                this.fromBuffer.append(", ");
            }
            // If it is a public view or it is a CTE or the base view doesn't exist in the map view generate the base table name
            this.fromBuffer.append(identifier);
        } else if (baseView.getType().equals("PROJECT") || baseView.getType().equals("GROUPBY")) {
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            UtilConverter.appendBrackets(this.fromBuffer,
                    subSelectConverter.toVQL(baseView, viewMap, storedProcedureMap, hvo));
        } else if (baseView.getType().equals("JOIN")) {
            // A join returns only its FROM fragment, for example "a INNER JOIN b ON ...", so it is
            // inserted directly into FROM.
            this.fromBuffer.append(process(baseView, viewMap, storedProcedureMap));
        } else if ((baseView instanceof UnionViewVO && !((UnionViewVO) baseView).isFromORConditions())
                || baseView instanceof IntersectViewVO || baseView instanceof MinusViewVO) {
            this.fromBuffer.append(process(baseView, viewMap, storedProcedureMap));
        } else {
            // Generate other types of views with a subselect
            process(baseView, viewMap, storedProcedureMap);
        }

        return getQueryString().toString();
    }

    /**
     * Obtain the subselect of a stored procedure using the StoredProcedureView VO.
     */
    private String toVQL(final StoredProcedureViewVO spView) {

        // A stored procedure is always rendered as a full query with its parameters in FROM.
        this.forceSelect = true;

        if (this.fromBuffer.length() > 0) {
            this.fromBuffer.append(", ");
        }

        this.fromBuffer.append(UtilConverter.getIdentifier(spView.getProcedureName(), generateProperties));

        HierarchicalView2VQLConverter.addStoredProcedureParameters(this.fromBuffer, spView, generateProperties,
                this.functionVisitor, hvo);
        return getQueryString().toString();
    }

    /**
     * @param selectView the select view.
     * @param viewMap the map with the views. Used to find if it is necessary
     *            to use a subselect.
     * @return the conversion to VQL of the given select view.
     * @throws InvalidVDBObjectException if some referenced object on a view doesn't exist in the view map.
     */
    private String toVQL(final SelectViewVO selectView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

        this.forceSelect = false;

        // Conditions from stacked select views are joined with AND. Outer "a > 1" over inner "b <
        // 2" gives "a > 1 AND b < 2", with the outer condition first because it is processed
        // first.
        if (this.whereBuffer.length() > 0 && selectView.getCondition() != null) {
            this.whereBuffer.append(" AND ");
        }
        Condition2VQLVisitor conditionVisitor = new Condition2VQLVisitor(dbName);
        conditionVisitor.setGenerateProperties(generateProperties);
        if (selectView.getCondition() != null) {
            this.whereBuffer.append(conditionVisitor.toVQL(selectView.getCondition()));
        }

        setOrderByFields(selectView);

        final ViewWrapperVO baseWrapper = selectView.getBaseTableWrapper();
        final ViewVO baseView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, baseWrapper);
        // A FROM-declared sub view is converted separately and bracketed, so its condition stays
        // inside the subselect.
        if (baseView != null && baseView.isSubViewFrom()) {
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            UtilConverter.appendBrackets(this.fromBuffer,
                    subSelectConverter.toVQL(baseView, viewMap, storedProcedureMap, hvo));
        } else if (baseView == null
                || baseView.isPublic()
                || baseView.isCommonTableExpression()
                || baseView instanceof StoredProcedureViewVO) {
            if (this.fromBuffer.length() > 0) {
                this.fromBuffer.append(", ");
            }
            this.fromBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(baseView, baseWrapper,
                    generateProperties, dbName, this.functionVisitor, hvo));
            // The alias follows the identifier separated only by a space, without AS.
            if (selectView.getViewAlias() != null) {
                this.fromBuffer.append(" ").append(UtilConverter.getIdentifier(selectView.getViewAlias(),
                        generateProperties));
            }
        } else if (baseView instanceof SelectViewVO || baseView instanceof ProjectViewVO
                || baseView instanceof GroupByViewVO) {
            process(baseView, viewMap, storedProcedureMap);
        } else {
            this.fromBuffer.append(process(baseView, viewMap, storedProcedureMap));
        }

        return getQueryString().toString();
    }

    /**
     * Obtain the conversion to VQL of the groupby view.
     */
    private String toVQL(final GroupByViewVO groupByView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

        this.forceSelect = false;

        if (this.selectBuffer.length() > 0) {
            this.selectBuffer.append(", ");
        }
        if (groupByView.isDistinct()) {
            this.selectBuffer.append("DISTINCT ");
        }
        for (Iterator<ProjectFunctionVO> it = groupByView.getProjectFields().iterator(); it.hasNext();) {
            ProjectFunctionVO function = it.next();

            String alias = function.getAlias();
            FunctionParameterVO field = function.getFunctionParameter();
            this.selectBuffer.append(this.functionVisitor.toVQL(field));
            if (alias != null) {
                this.selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
            }
            if (it.hasNext()) {
                this.selectBuffer.append(", ");
            }
        }

        // If the view has no project fields generate a '*' in the result
        if (groupByView.getProjectFields().isEmpty()) {
            this.selectBuffer.append("*");
        }

        // Generate viewPlan context variables if it is needed.
        if (this.viewPlan != null) {
            this.contextBuffer = new StringBuffer(getSubSelectVQLSContext(viewPlan, groupByView.getI18n(),
                    !groupByView.isDefaultI18n()));
        }

        setOrderByFields(groupByView);

        // Generate GROUP BY clause
        if (groupByBuffer.length() > 0) {
            groupByBuffer.append(", ");
        }
        for (Iterator<FunctionParameterVO> it = groupByView.getGroupByFields().iterator(); it.hasNext();) {
            FunctionParameterVO func = it.next();
            groupByBuffer.append(this.functionVisitor.toVQL(func));
            if (it.hasNext()) {
                groupByBuffer.append(", ");
            }
        }

        // Generate HAVING clause
        if (groupByView.getHavingCondition() != null) {
            // Having conditions of stacked group-by views are joined with AND.
            if (havingBuffer.length() > 0) {
                havingBuffer.append(" AND ");
            }
            final Condition2VQLVisitor conditionVisitor = new Condition2VQLVisitor(dbName);
            conditionVisitor.setGenerateProperties(generateProperties);
            havingBuffer.append(conditionVisitor.toVQL(groupByView.getHavingCondition()));
        }

        final ViewWrapperVO baseWrapper = groupByView.getBaseTableWrapper();
        final ViewVO baseView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, baseWrapper);
        if (baseView != null && baseView.isSubViewFrom()) {
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            UtilConverter.appendBrackets(this.fromBuffer,
                    subSelectConverter.toVQL(baseView, viewMap, storedProcedureMap, hvo));
        } else if (baseView == null
                || baseView.isPublic()
                || baseView.isCommonTableExpression()
                || baseView instanceof StoredProcedureViewVO) {
            if (this.fromBuffer.length() > 0) {
                this.fromBuffer.append(", ");
            }
            this.fromBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(baseView, baseWrapper,
                    generateProperties, dbName, functionVisitor, hvo));
        } else if (baseView instanceof JoinViewVO) {
            fromBuffer.append(process(baseView, viewMap, storedProcedureMap));
        } else {
            // Generate other types of views with a subselect
            process(baseView, viewMap, storedProcedureMap);
        }

        return getQueryString().toString();
    }

    /**
     * Obtain the conversion to VQL of the join view.
     */
    private String toVQL(final JoinViewVO joinView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
        // The join text is built in a local buffer and returned as a FROM fragment, not as a full
        // SELECT. Callers place it inside FROM or inside a union branch.
        StringBuffer tmpBuffer = new StringBuffer();

        // Generate the first view if it is not a plain view
        final ViewWrapperVO firstWrapper = joinView.getFirstTableWrapper();
        final ViewVO firstView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, firstWrapper);
        boolean putAlias = true;
        if (firstView != null && firstView.isSubViewFrom()) {
            // Operands of a join that are FROM-declared sub views are converted with forced
            // select, so a nested join inside them becomes a complete query.
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(true, generateProperties,
                    dbName);
            final String subSelect = subSelectConverter.toVQL(firstView, viewMap, storedProcedureMap, hvo);
            UtilConverter.appendBrackets(tmpBuffer, subSelect);

        } else if (firstView == null
                || firstView.isPublic()
                || firstView.isCommonTableExpression()
                || firstView instanceof StoredProcedureViewVO) {
            if (tmpBuffer.length() > 0) {
                tmpBuffer.append(", ");
            } else if (this.forceSelect) {
                tmpBuffer.append("SELECT * FROM ");
            }
            tmpBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(firstView, firstWrapper,
                    generateProperties, dbName, functionVisitor, hvo));
        } else if (firstView instanceof JoinViewVO) {
            final JoinViewVO jvv = (JoinViewVO) firstView;
            // A nested join operand is bracketed only when this join has an ON condition. A
            // bracketed join takes no alias, so the alias is suppressed.
            if (joinView.getJoinCondition() != null) {
                // A nested join is wrapped in brackets when this join has a condition
                tmpBuffer.append("(");
            }
            String s = new SubSelect2VQLConverter(false, generateProperties, dbName).process(firstView, viewMap,
                    storedProcedureMap);
            tmpBuffer.append(s);
            if (joinView.getJoinCondition() != null) {
                tmpBuffer.append(")");
                putAlias = false;
            }
        } else {
            process(firstView, viewMap, storedProcedureMap);
        }

        if (putAlias && joinView.getFirstAlias() != null) {
            tmpBuffer.append(" AS ").append(UtilConverter.getIdentifier(joinView.getFirstAlias(), generateProperties));
        }

        // Add the join hint if exists.
        switch (joinView.getMethodType()) {
        case 0:
            tmpBuffer.append(" HASH");
            break;
        case 1:
            if (joinView.getNestedParallelNumber() > 0) {
                tmpBuffer.append(" NESTED PARALLEL");
            } else {
                tmpBuffer.append(" NESTED");
            }
            break;
        case 3:
            tmpBuffer.append(" MERGE");
            break;
        }

        // Order codes not listed here add no ordering hint.
        switch (joinView.getOrderType()) {
        case 0:
            tmpBuffer.append(" ORDERED");
            break;
        case 1:
            tmpBuffer.append(" REVERSEORDER");
            break;
        }

        // Get the join type (used later also to see if it is a plain comma or a regular join).
        int joinType = joinView.getJoinType();

        // Will add the type of join to the string
        // only if isn't a comma join(0: inner, 1: left, 2: right, 3: full,
        // 4: cross, 5: comma)
        if (joinType == 5) {
            tmpBuffer.append(",");
        } else {
            if (joinView.isNaturalJoin()) {
                tmpBuffer.append(" NATURAL");
            }
            // Add the string representing the join type.
            if (joinType == 0) {
                tmpBuffer.append(" INNER JOIN");
            } else if (joinType == 1) {
                tmpBuffer.append(" LEFT OUTER JOIN");
            } else if (joinType == 2) {
                tmpBuffer.append(" RIGHT OUTER JOIN");
            } else if (joinType == 3) {
                tmpBuffer.append(" FULL OUTER JOIN");
            } else if (joinType == 4) {
                tmpBuffer.append(" CROSS JOIN");
            }
        }

        // The parallel count follows the join keyword. For method 1, join type 0 and a count of 4,
        // this gives "a NESTED PARALLEL INNER JOIN 4 b".
        if (joinView.getNestedParallelNumber() > 0) {
            tmpBuffer.append(" ").append(joinView.getNestedParallelNumber());
        }

        // Generate the second view if it is not a plain table
        boolean includeAlias = true;
        final ViewWrapperVO secondWrapper = joinView.getSecondTableWrapper();
        final ViewVO secondView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, secondWrapper);
        if (secondView != null && secondView.isSubViewFrom()) {
            // A FROM-declared second operand is bracketed with surrounding spaces.
            tmpBuffer.append(" (");
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(true, generateProperties,
                    dbName);
            final String subSelect = subSelectConverter.toVQL(secondView, viewMap, storedProcedureMap, hvo);
            tmpBuffer.append(subSelect);
            tmpBuffer.append(") ");
        } else if (secondView == null
                || secondView.isPublic()
                || secondView.isCommonTableExpression()
                || secondView instanceof StoredProcedureViewVO) {
            // A space separates the operand from the preceding keyword, except right after a comma
            // join.
            if (tmpBuffer.length() > 0 && tmpBuffer.charAt(tmpBuffer.length() - 1) != ',') {
                tmpBuffer.append(" ");
            }
            tmpBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(secondView, secondWrapper,
                    generateProperties, dbName, functionVisitor, hvo));
        } else if (secondView instanceof JoinViewVO) {
            if (joinView.getJoinCondition() != null) {
                // A nested join is wrapped in brackets when this join has a condition
                tmpBuffer.append("(");
            }
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            final String subSelect = subSelectConverter.process(secondView, viewMap, storedProcedureMap);
            tmpBuffer.append(subSelect);
            if (joinView.getJoinCondition() != null) {
                tmpBuffer.append(")");
                includeAlias = false;
            }
        } else {
            process(secondView, viewMap, storedProcedureMap);
        }

        if (includeAlias && joinView.getSecondAlias() != null) {
            tmpBuffer.append(" AS ").append(UtilConverter.getIdentifier(joinView.getSecondAlias(), generateProperties));
        }

        // ON takes precedence over USING. With neither, as in comma or cross joins, no join clause
        // is written.
        if (joinView.getJoinCondition() != null) {
            tmpBuffer.append(" ON ");
            final Condition2VQLVisitor cv = new Condition2VQLVisitor(dbName);
            cv.setGenerateProperties(generateProperties);
            tmpBuffer.append(cv.toVQL(joinView.getJoinCondition()));
            tmpBuffer.append(" ");
        } else if (joinView.getUsingFields() != null) {
            tmpBuffer.append(" USING (");
            for (Iterator<FieldVO> iter = joinView.getUsingFields().iterator(); iter.hasNext();) {
                FieldVO fvo = iter.next();
                tmpBuffer.append(this.functionVisitor.toVQL(fvo));
                if (iter.hasNext()) {
                    tmpBuffer.append(", ");
                }
            }
            tmpBuffer.append(")");
        }

        // Add any order by fields
        setOrderByFields(joinView);

        return tmpBuffer.toString();
    }

    /**
     * Obtain the conversion to VQL of intersect, union, minus views.
     */
    private String toUnionMinusIntersectVQL(final ViewVO orCondView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
        this.forceSelect = false;

        // Copied into a final local so every branch sees the same value.
        boolean auxEquivalentBranches = false;
        final boolean orCondIsUnion = orCondView instanceof UnionViewVO;
        if (orCondIsUnion) {
            UnionViewVO unionView = ((UnionViewVO) orCondView);
            auxEquivalentBranches = unionView.isEquivalentBranches();
        }
        final boolean equivalentBranches = auxEquivalentBranches;
        final StringBuffer sb = new StringBuffer();
        for (final ViewWrapperVO vwvo : orCondView.getSubViewWrapperNames()) {

            final ViewVO subView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap, vwvo);

            // The operator is written before every branch except the first, so three branches
            // produce two operators.
            if (sb.length() > 0) {
                String type = orCondView.getType();
                if (orCondView instanceof UnionViewVO) {
                    // Union types get explicit SQL keywords. Intersect, minus and any other union
                    // type use the view's type name as the operator.
                    if (((UnionViewVO) orCondView).getUnionType() == UnionViewVO.UnionType.UNION) {
                        type = "SQL UNION";
                    } else if (((UnionViewVO) orCondView).getUnionType() == UnionViewVO.UnionType.UNION_ALL) {
                        type = "SQL UNION ALL";
                    } else if (((UnionViewVO) orCondView).getUnionType() == UnionViewVO.UnionType.EXTENDED_UNION_ALL) {
                        type = "EXTENDED UNION ALL";
                    }
                }
                sb.append(" ").append(type).append(" ");
                // The modifier follows the operator, as in "SQL UNION EQUIVALENT_DELEGABLE".
                if (equivalentBranches) {
                    sb.append("EQUIVALENT_DELEGABLE ");
                }
            }

            // Add the view of the ViewWrapperVO as a subselect if it is a subview
            if (subView != null && subView.isSubViewFrom()) {
                // Forced select makes a join-based branch come back as a complete SELECT, as a set
                // operation requires.
                final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(true, generateProperties,
                        dbName);
                String subVQL = subSelectConverter.toVQL(subView, viewMap, storedProcedureMap, hvo);
                boolean subViewIsUnion = subView instanceof UnionViewVO;
                boolean subEquivalentBranches = false;
                if (subViewIsUnion) {
                    UnionViewVO unionView = ((UnionViewVO) subView);
                    subEquivalentBranches = unionView.isEquivalentBranches();
                }
                // Needed to check if a EQUIVALENT_DELEGABLE UNION is inside another UNION
                if (orCondIsUnion && subViewIsUnion && (equivalentBranches || subEquivalentBranches)) {
                    // Union output is already bracketed, so this gives "(SELECT * FROM (x SQL
                    // UNION y))". The inner union becomes a plain query branch.
                    subVQL = "(SELECT * FROM " + subVQL + ")";
                }
                sb.append(subVQL);
            } else if (subView == null
                    || subView.isPublic()
                    || subView.isCommonTableExpression()
                    || subView instanceof StoredProcedureViewVO) {
                // A plain view becomes a branch of the form "SELECT * FROM name".
                sb.append("SELECT * FROM " + HierarchicalView2VQLConverter.getFromIdentifier(subView, vwvo,
                        generateProperties, dbName, this.functionVisitor, hvo));
            } else {
                // The branch is converted by its own converter, so this instance's clause buffers
                // are left untouched.
                String subVQL = new SubSelect2VQLConverter(false, generateProperties, viewPlan, dbName).toVQL(
                        subView, viewMap, storedProcedureMap, hvo);
                // If the view has ORDER BY fields, we must surround it with parenthesis
                if (CollectionUtils.isNotEmpty(subView.getOrderByFields())) {
                    // A branch with its own ORDER BY is bracketed so its ordering stays inside
                    // that branch.
                    UtilConverter.appendBrackets(sb, subVQL);
                } else {
                    sb.append(subVQL);
                }
            }
        }

        // The whole set operation is bracketed, with its own ORDER BY inside the brackets. For
        // example: "(SELECT * FROM a SQL UNION SELECT * FROM b ORDER BY x ASC)".
        final StringBuffer result = new StringBuffer("(");
        result.append(sb);
        result.append(getOrderByFieldsBuffer(orCondView));
        result.append(")");
        return result.toString();
    }

    /**
     * Obtain the conversion to VQL of the flatten view.
     */
    private String toVQL(final FlattenViewVO flattenView, final Map<ElementReferenceVO, ViewVO> viewMap,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

        this.forceSelect = false;

        final StringBuffer sb = new StringBuffer();
        // The leading space separates the clause from any preceding FROM text.
        sb.append(" FLATTEN ");

        final ViewVO subView = HierarchicalViewVO.findSubView(viewMap, storedProcedureMap,
                flattenView.getSubTableWrapper());
        final String subTableName = HierarchicalView2VQLConverter.getFromIdentifier(subView,
                flattenView.getSubTableWrapper(), generateProperties, dbName, functionVisitor, hvo);

        // Without an alias, only the first projected field is used. The projection must then be
        // non-empty, or the iterator throws NoSuchElementException.
        if (flattenView.getViewAlias() == null) {
            // The alias is not needed, only generate one projected field
            sb.append(subTableName).append(" (");

            ProjectFunctionVO projected = flattenView.getProjectFields().iterator().next();
            sb.append(this.functionVisitorWithoutBrackets.toVQL(projected.getFunctionParameter(), generateProperties));
        } else {
            sb.append(subTableName).append(" AS ").append(
                    UtilConverter.getIdentifier(flattenView.getViewAlias(), generateProperties)).append(" ( ");
            for (Iterator<ProjectFunctionVO> it = flattenView.getProjectFields().iterator(); it.hasNext();) {
                ProjectFunctionVO function = it.next();
                sb.append(this.functionVisitorWithoutBrackets.toVQL(function.getFunctionParameter(), generateProperties));
                if (function.getAlias() != null) {
                    sb.append(" AS ").append(UtilConverter.getIdentifier(function.getAlias(), generateProperties));
                }
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
        }
        // Closes the bracket opened by either branch above.
        sb.append(")");

        setOrderByFields(flattenView);

        if (subView != null && subView.isSubViewFrom()) {
            // subview
            final SubSelect2VQLConverter subSelectConverter = new SubSelect2VQLConverter(false, generateProperties,
                    dbName);
            UtilConverter.appendBrackets(this.fromBuffer,
                    subSelectConverter.toVQL(subView, viewMap, storedProcedureMap, hvo));
        } else if (subView == null
                || subView.isPublic()
                || subView.isCommonTableExpression()
                || subView instanceof StoredProcedureViewVO) {
            if (this.fromBuffer.length() > 0) {
                this.fromBuffer.append(", ");
            }
            // The FLATTEN clause is written into FROM after any earlier FROM entry.
            this.fromBuffer.append(sb);
        } else {
            process(subView, viewMap, storedProcedureMap);
        }

        return getQueryString().toString();
    }

    /**
     * Generate the query buffer with all the stored data
     *
     * @return the query buffer with all the stored data
     */
    private StringBuffer getQueryString() {
        // Clauses are always assembled as SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY, then
        // CONTEXT. Empty buffers are omitted, except that an empty select list becomes "*".
        final StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        if (this.selectBuffer.length() > 0) {
            sb.append(this.selectBuffer);
        } else {
            sb.append("*");
        }
        sb.append(" FROM ").append(this.fromBuffer);
        if (this.whereBuffer.length() > 0) {
            sb.append(" WHERE ").append(this.whereBuffer);
        }
        if (this.groupByBuffer.length() > 0) {
            sb.append(" GROUP BY ").append(this.groupByBuffer);
        }
        if (this.havingBuffer.length() > 0) {
            sb.append(" HAVING ").append(this.havingBuffer);
        }
        if (this.orderByBuffer.length() > 0) {
            sb.append(" ORDER BY ").append(this.orderByBuffer);
        }

        // Only generate context part if it is needed
        if (this.viewPlan != null) {
            // The context buffer is either empty or starts with a space, so it can follow the
            // previous clause directly.
            sb.append(this.contextBuffer);
        }

        return sb;
    }

    private void initBuffers() {
        selectBuffer = new StringBuffer();
        fromBuffer = new StringBuffer();
        whereBuffer = new StringBuffer();
        groupByBuffer = new StringBuffer();
        havingBuffer = new StringBuffer();
        orderByBuffer = new StringBuffer();
        contextBuffer = new StringBuffer();
    }

    /**
     * Generate and add all the ORDER BY fields to the ORDER BY stored buffer
     */
    private void setOrderByFields(final ViewVO view) {
        // With the comma flag, fields of nested views are appended after those already in the
        // buffer.
        addOrderByFields(view, this.orderByBuffer, generateProperties, true);

    }

    /**
     * Used for set operations. A view without ORDER BY fields returns an empty buffer, so no bare
     * " ORDER BY " is emitted.
     */
    private StringBuffer getOrderByFieldsBuffer(final ViewVO view) {
        final StringBuffer aux = new StringBuffer(" ORDER BY ");
        if (addOrderByFields(view, aux, generateProperties, false)) {
            return aux;
        } else {
            return new StringBuffer();
        }
    }

    /**
     * Generate and add all the ORDER BY fields to the received buffer
     *
     * @param view input view
     * @param buffer buffer where the ORDER BY fields will be stored
     * @param generateProperties true to generate the identifiers for the metadata with the lengths.
     * @param useComma if true, a comma to separate the fields will be included
     */
    private static boolean addOrderByFields(final ViewVO view, final StringBuffer buffer,
            final boolean generateProperties, final boolean useComma) {
        // Null or empty order lists leave the buffer untouched and return false.
        if (view.getOrderByFields() != null && !view.getOrderByFields().isEmpty()) {
            if (useComma && buffer.length() > 0) {
                buffer.append(", ");
            }
            for (Iterator<OrderByFieldVO> it = view.getOrderByFields().iterator(); it.hasNext();) {
                // Take an order by field from the list
                final OrderByFieldVO orderByField = it.next();

                // Generate the ORDER BY field
                buffer.append(new Function2VQLVisitor().toVQL(orderByField.getExpressionVO(), generateProperties));
                // A field that is neither ascending nor descending gets no direction keyword.
                if (orderByField.isAscendingSort()) {
                    buffer.append(" ASC");
                } else if (orderByField.isDescendingSort()) {
                    buffer.append(" DESC");
                }
                if (it.hasNext()) {
                    buffer.append(", ");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * @param vo The viewPlanVO to get the context from
     * @return a string representing the contexts which can appear in subselect
     * such as <code> CONTEXT(subqueryplan = [method type] [order type], 'i18n' = [i18n id])</code>
     */
    protected static String getSubSelectVQLSContext(final ViewPlanVO vo, final String i18n, final boolean includeI18n) {
        // With method 2, a parallel count of 4, order 1 and I18N "es" included, this gives "
        // CONTEXT (SUBQUERYPLAN = NESTED PARALLEL 4 ORDERED, 'I18N' = 'es')". With no plan and no
        // I18N, it gives the empty string.
        StringBuffer buffer = new StringBuffer();
        boolean commaIncluded = false;

        if (vo != null) {
            buffer.append("SUBQUERYPLAN = ");

            // Add the receiving methodType and order type to the SUBQUERY_PLAN line
            buffer.append(getStringMethodType(vo.getMethodType(), vo.getNestedParallelNumber())).append(" ").append(
                    getStringOrderType(vo.getOrderType()));

            commaIncluded = true;
        }

        // The I18N value is inserted between single quotes as given.
        if (includeI18n) {

            if (commaIncluded) {
                buffer.append(", ");
            }

            // Add the I18N fulfilled to the desired view
            buffer.append("'I18N' = ").append("'").append(i18n).append("'");

            commaIncluded = true;
        }

        if (commaIncluded) {
            StringBuffer auxBuffer = new StringBuffer();
            auxBuffer.append(" CONTEXT (");
            auxBuffer.append(buffer);
            auxBuffer.append(")");
            buffer = auxBuffer;
        }

        return buffer.toString();
    }

    /**
     * @param orderType the order type as recognized in ViewPlanVO class
     * @return the order type expressed as a String
     */
    private static String getStringOrderType(final int orderType) {
        // Order codes as used by ViewPlanVO: 0 is ANY, 1 is ORDERED and 2 is REVERSEORDER.
        switch (orderType) {
        case 0:
            return "ANY";
        case 1:
            return "ORDERED";
        case 2:
            return "REVERSEORDER";
        default:
            return null;
        }
    }

    /**
     * Maps plan method codes to keywords. The parallel count is appended only for nested joins
     * with a positive count, for example 2 with 4 gives "NESTED PARALLEL 4".
     */
    private static String getStringMethodType(final int methodType, final int nestedParallelNumber) {
        switch (methodType) {
        case 0:
            return "ANY";
        case 1:
            return "HASH";
        case 2:
            if (nestedParallelNumber > 0) {
                return "NESTED PARALLEL " + nestedParallelNumber;
            } else {
                return "NESTED";
            }
        case 3:
            return "MERGE";
        default:
            return null;
        }
    }

}
