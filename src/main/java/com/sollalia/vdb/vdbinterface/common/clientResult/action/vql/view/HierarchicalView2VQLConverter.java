/*
 * Turns a hierarchical view description (a root view plus maps of its subviews and stored
 * procedure views) into an ordered list of VQL statements. toVQL stores the input and options on
 * the instance and calls process, which picks a conversion method by the concrete view type. Each
 * method writes its part of the query into shared clause buffers and then processes the view it
 * reads from: on this same instance, so a non-public view merges into the current query, or on a
 * fresh converter, so its text and statements stay separate. createVQL turns the buffers into
 * DROP, CREATE, ALTER and CHOWN statements and then empties them through initBuffers, so buffered
 * clauses belong to one statement at a time. Where both are generated, statements for the views a
 * view reads from go before the CREATE of the view that reads them, and addAllVQLs and
 * removeDuplicates drop repeats and statements naming a null view.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.IntersectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class HierarchicalView2VQLConverter implements VDBObject2VQLConverter {


    /**
     * The two visitors differ only in the second constructor flag. The one named without brackets
     * is used only for the FLATTEN field list in the flatten conversion; this one renders select
     * fields, group-by fields, USING fields and stored procedure arguments.
     */
    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);
    private final Function2VQLVisitor functionVisitorWithoutBrackets = new Function2VQLVisitor(true, false);
    /**
     * Matches one trailing whitespace character. When customVQL ends in whitespace, endsWithBlank
     * is false and getVQLContext writes CONTEXT with no leading space. For example, "SELECT * FROM
     * t " yields "SELECT * FROM t CONTEXT (...)" rather than two blanks before CONTEXT.
     */
    private final Pattern ENDS_WITH_BLANK = Pattern.compile("\\s$");

    /**
     * Clause buffers filled while walking nested views. Each method appends with its own joiner
     * (", " for SELECT, FROM and GROUP BY, " AND " for WHERE and HAVING). buildSelectSentence or
     * getBranchQueryString reads them, and initBuffers replaces them with empty ones after each
     * createVQL and interfaceViewToVQL.
     */
    private StringBuffer withBuffer;
    private StringBuffer selectBuffer;
    private StringBuffer fromBuffer;
    private StringBuffer whereBuffer;
    private StringBuffer groupByBuffer;
    private StringBuffer havingBuffer;
    private StringBuffer orderByBuffer;
    /**
     * When set from a view's formatted expression, createVQL writes this text verbatim in place of
     * the buffered SELECT. It also makes the context clause carry 'formatted' = 'yes' unless
     * forcedCustomVQL is true or the properties say otherwise.
     */
    private String customVQL;
    private boolean forcedCustomVQL = false;
    /**
     * Name, internal id, i18n flag, description, folder and owners are copied by setViewName from
     * the last named view seen. createVQL reads them for the DROP, CREATE and CHOWN statements.
     * Only viewName, internalId, isInterface and folder are cleared by initBuffers.
     */
    private String viewName;
    private String internalId;
    private boolean specificI18n;
    private boolean isInterface = false;
    private String description = null;
    private String folder = null;
    private String userCreator = null;
    private String lastModificationUser = null;
    /**
     * A non-null value switches createVQL and generateVQLCreateOrReplaceView to the SUMMARY form,
     * which has field list, search methods and indexes, and uses the data load query when no
     * SELECT could be built.
     */
    private SummaryViewVO summaryViewVO = null;
    private static final String DISTINCT = "DISTINCT ";
    /**
     * Layout bounds, view parameters and per-field properties of the last named view. The
     * parameters become the USING PARAMETERS clause in buildSelectSentence. The field properties
     * become the column property list in the CREATE statement.
     */
    private List<Pair<String, BoundsVO>> bounds = null;
    private List<ViewParameterVO> parameters = null;
    private Map<String, List<TableFieldPropertyVO>> fieldProperties = null;
    private HierarchicalViewVO hierarchicalView;
    /**
     * Passed to every identifier and literal helper, and to the visitors, so all names and
     * literals in the output are written the same way.
     */
    private boolean generateProperties = false;
    /**
     * Set only from public views, then written into the CREATE statement by createVQL. initBuffers
     * clears it, so it does not carry over to the next statement.
     */
    private ConstraintVO primaryKey = null;
    /**
     * Export options taken from toVQL. They may be null, and each helper treats null as its
     * default. In select-or-call mode toUnionMinusIntersectVQL removes "__contextclause" from this
     * map and puts it back later, so the map given by the caller is changed while that method
     * runs.
     */
    private HashMap<String, String> properties;
    private String dbName = null;
    private VQLPropertiesVO vqlProperties = null;
    /**
     * Controls whether addAllVQLs drops duplicates and null-named statements. Each constructor
     * chains to the four-argument one, which overwrites this initial value with its argument.
     */
    private boolean optimized = ConfigurationParametersManager.getBooleanParameter(
        "viewtovqloptimization", true);

    /**
     * Uses the same "viewtovqloptimization" configuration value (default true) as the field
     * initializer. dbName and the hierarchical view stay null until toVQL sets them.
     */
    public HierarchicalView2VQLConverter() {
        this(null, ConfigurationParametersManager.getBooleanParameter("viewtovqloptimization", true), null,
                false);
    }

    public HierarchicalView2VQLConverter(String dbName, boolean optimized) {
        this(dbName, optimized, null, false);
    }

    public HierarchicalView2VQLConverter(String dbName, boolean optimized, HierarchicalViewVO hierarchicalView) {
        this(dbName, optimized, hierarchicalView, false);
    }

    /**
     * Calls initBuffers so that every buffer is non-null before a conversion method appends to it.
     * Nested converters created during recursion rely on this, because they are used without going
     * through toVQL.
     */
    public HierarchicalView2VQLConverter(String dbName, boolean optimized, HierarchicalViewVO hierarchicalView,
                                         boolean generateProperties) {
        this.hierarchicalView = hierarchicalView;
        this.optimized = optimized;
        this.dbName = dbName;
        this.generateProperties = generateProperties;

        initBuffers();
    }

    /**
     * No VQL properties and no current database name are passed, so this.dbName ends up null.
     * Every database check then treats names as belonging to the current database.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean createOrReplace, boolean chown,
                              HashMap<String, String> properties)
            throws InvalidVDBObjectException {
        return toVQL(vdbObject, dropFirst, createOrReplace, chown, properties, null, null);
    }

    /**
     * vdbObject must be a HierarchicalViewVO (the cast throws otherwise) with a non-null root
     * view. currentDbName replaces any database name given to the constructor. The
     * includeDependencies flag, defaulting to true, becomes the cascade flag, which decides
     * whether the views read from get their own statements.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean createOrReplace, boolean chown,
                              HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String currentDbName)
            throws InvalidVDBObjectException {
        this.hierarchicalView = (HierarchicalViewVO) vdbObject;
        this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        this.properties = properties;
        this.dbName = currentDbName;
        this.vqlProperties = vqlProperties;

        // A public root view uses its own check option inside process. This value is passed on to
        // non-public views reached from the root.
        ViewVO viewVO = hierarchicalView.getRootView();
        int checkOption = viewVO.getCheckOption();

        // removeDuplicates runs on the final list even when optimized is false, so duplicates are
        // removed at the top level either way.
        return removeDuplicates(
            process(
                viewVO,
                chown,
                dropFirst,
                createOrReplace,
                hierarchicalView.getSubViews(),
                hierarchicalView.getStoredProcedureViews(),
                checkOption,
                VDBObject2VQLConverterUtil.includeDependencies(properties, true)
            )
        );
    }

    /**
     * Keeps the first occurrence of each statement in its original order. It also drops statements
     * created for a null view name. Example: ["A", "DROP VIEW IF EXISTS null CASCADE", "B", "A"]
     * becomes ["A", "B"]. Each statement must be non-null, because startsWith is called on it.
     */
    private static List<String> removeDuplicates(List<String> vqls) {
        List<String> vqlsWithoutDuplicates = new LinkedList<String>();

        for (String vql : vqls) {
            if (!(vql.startsWith("DROP VIEW IF EXISTS null CASCADE")
                    || vql.startsWith("CREATE VIEW null ")
                    || vql.startsWith("CREATE OR REPLACE VIEW null ")
            ) && !vqlsWithoutDuplicates.contains(vql)) {
                vqlsWithoutDuplicates.add(vql);
            }
        }

        return vqlsWithoutDuplicates;
    }

    /**
     * Converts one view and, through recursion, the views under it. It returns the statements in
     * output order, or an empty list for a null view, a view type no branch accepts, or a view
     * from another database.
     */
    private List<String> process(ViewVO viewVO,
                                 boolean chown,
                                 boolean dropFirst,
                                 boolean createOrReplace,
                                 Map<ElementReferenceVO, ViewVO> subViews,
                                 Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                                 int checkOption,
                                 boolean cascade) throws InvalidVDBObjectException {

        List<String> retorno = new ArrayList<String>(0);
        // The root view's database takes precedence over this.dbName for the same-database check.
        // Nested converters built without a hierarchical view fall back to the dbName they were
        // given.
        String currentDbName = this.dbName;

        if (hierarchicalView != null && hierarchicalView.getRootView() != null) {
          currentDbName = hierarchicalView.getRootView().getDatabase();
        }

        if (viewVO != null) {
            //don't generate the vql if the view is from another database
            boolean isSameDB =true;
            // A view whose database is null counts as foreign whenever currentDbName is set,
            // because equals(null) is false. Everything produced for a foreign view, including its
            // subviews' statements and types, is cleared at the end.
            if (currentDbName!=null && !currentDbName.equals(viewVO.getDatabase())) {
                isSameDB = false;
            }

            List<String> typesVQL = new ArrayList<String>(0);

            // Types are converted only when the hierarchy is being written to the repository and
            // declares types. Their statements are added after the view's own statements, further
            // down.
            if (hierarchicalView != null && hierarchicalView.isToRepository()
                    && CollectionUtils.isNotEmpty(hierarchicalView.getTypes())) {

                Type2VQLConverter type2VQLConverter = new Type2VQLConverter();

                for (TypeVO type : hierarchicalView.getTypes()) {
                    addAllVQLs(type2VQLConverter.toVQL(type, false, true, false, null), typesVQL);
                }
            }

            // Only public views rebuild the WITH buffer from their common table expressions.
            // Non-public views keep the WITH buffer of the view that is inlining them.
            if (viewVO.isPublic()) {
                withBuffer = buildWithBuffer(viewVO, hierarchicalView, subViews, procedureViews, generateProperties,dbName);
            }

            // A non-public view inherits the check option of the view that contains it. A public
            // view uses its own.
            int currentCheckOption = checkOption;
            if (viewVO.isPublic()) {
                currentCheckOption = viewVO.getCheckOption();
            }

            // The instanceof checks run in this order and the first match wins. A BaseViewVO or
            // StoredProcedureViewVO outside select-or-call mode, and a non-root SummaryViewVO when
            // not cascading, match no branch and leave the list empty.
            if (viewVO instanceof ProjectViewVO) {

                retorno = toVQL((ProjectViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, generateProperties, cascade);

            } else if (viewVO instanceof SelectViewVO) {

                retorno = toVQL((SelectViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, generateProperties, cascade);

            } else if (viewVO instanceof GroupByViewVO) {

                retorno = toVQL((GroupByViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, generateProperties, cascade);

            } else if (viewVO instanceof JoinViewVO) {

                retorno = toVQL((JoinViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, generateProperties, cascade);

            } else if (viewVO instanceof UnionViewVO) {

                UnionViewVO union = (UnionViewVO) viewVO;

                //let's optimize the union in one OR if it is a UNION created by VDP

                if (!union.isFromORConditions()) {
                    // A union built by the user is written as a set operation. Only unions flagged
                    // as coming from OR conditions take the rewrite path below.
                    retorno = toUnionMinusIntersectVQL(viewVO, chown, dropFirst, createOrReplace, subViews,
                                        procedureViews, currentCheckOption, cascade);

                } else {

                    // The union's name is recorded first. setViewName ignores names beginning with
                    // an underscore, so a select branch with such a name leaves the union's name
                    // in place for the statement it generates.
                    setViewName(union);


                    List<ViewWrapperVO> wrappers = union.getBaseTableWrappers();
                    ORConditionVO orConditionVO = new ORConditionVO();

                    ViewVO subview;
                    SelectViewVO selectViewVO = null;

                    // The conditions of all SELECT branches are ORed together, and the first
                    // SELECT branch becomes the view that is written. Branches of other types add
                    // nothing to the OR.
                    for (ViewWrapperVO wrapperVO : wrappers) {
                        subview = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO);

                        if (subview instanceof SelectViewVO) {
                            SelectViewVO selectView = (SelectViewVO) subview;

                            if (selectViewVO == null) {
                                selectViewVO = selectView;
                            }

                            orConditionVO.addSubCondition(selectView.getCondition());

                        }
                    }

                    if (selectViewVO != null) {

                        // The combined condition is set on the shared SelectViewVO only while it
                        // is processed, then the old one is restored. The same object stays in the
                        // subViews map for any later lookup. Processing uses checkOption, not
                        // currentCheckOption.
                        ConditionVO oldCondition = selectViewVO.getCondition();
                        selectViewVO.setCondition(orConditionVO);
                        addAllVQLs(
                            process(selectViewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                            retorno);
                        selectViewVO.setCondition(oldCondition);

                    } else {
                        // With no SELECT branch there is nothing to merge, so the union falls back
                        // to the generic set-operation form.
                        retorno = toUnionMinusIntersectVQL(union, chown, dropFirst, createOrReplace, subViews,
                                            procedureViews, currentCheckOption, cascade);

                    }
                }

            } else if (viewVO instanceof MinusViewVO) {

                retorno = toUnionMinusIntersectVQL(viewVO, chown, dropFirst, createOrReplace, subViews,
                                    procedureViews, currentCheckOption, cascade);

            } else if (viewVO instanceof IntersectViewVO) {

                retorno = toUnionMinusIntersectVQL(viewVO, chown, dropFirst, createOrReplace, subViews,
                                    procedureViews, currentCheckOption, cascade);

            } else if (viewVO instanceof FlattenViewVO) {

                retorno = toVQL((FlattenViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, cascade);

            } else if (viewVO instanceof InterfaceViewVO) {

                retorno = toVQL((InterfaceViewVO) viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                currentCheckOption, cascade, VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties));

            } else if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties)
                    && viewVO instanceof StoredProcedureViewVO) {
                // Select-or-call mode emits a single CALL for a procedure and a single SELECT *
                // for a base view. No CREATE statements are produced in either case.
                retorno = toVQL((StoredProcedureViewVO) viewVO);

            } else if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && viewVO instanceof BaseViewVO) {

                retorno = toVQL((ViewVO) viewVO);

            } else if (viewVO instanceof SummaryViewVO
                    && (cascade || (hierarchicalView != null && hierarchicalView.getRootView() == viewVO))) {

                    // A summary is converted only when dependencies cascade or when it is the root
                    // of the hierarchy being exported.
                    retorno = toVQL((SummaryViewVO)viewVO,chown,dropFirst,createOrReplace,subViews,procedureViews,currentCheckOption,generateProperties,cascade);
            }

            // Triggers of derived views are added after the view's statements. Base views get none
            // here.
            if (!(viewVO instanceof BaseViewVO) && viewVO.getTrigger() != null) {
                retorno.addAll(BaseView2VQLConverter.triggersToVQL(viewVO.getTrigger()));
            }

            if (hierarchicalView != null && hierarchicalView.isToRepository()) {
                if (hierarchicalView.getTypes() != null && hierarchicalView.getTypes().size() > 0) {
                    addAllVQLs(typesVQL, retorno);
                }
            }

            // don't generate the vqls if its from other database
            if (!isSameDB) {
                // The nested conversions above have already run for a foreign view. Only their
                // output is discarded here.
                retorno.clear();
            }
        }


        return retorno;
    }

    /**
     * Copies the metadata of a view into the fields that createVQL writes. A name starting with
     * "_" leaves every field untouched. The name and internal id are stored already quoted and
     * escaped. The owner fields change only when the view has a real owner: a null value or
     * "**NO_OWNER**" (any case) keeps the previous one. getElementProperties must be non-null.
     */
    private void setViewName(ViewVO viewVO) {
        if(!viewVO.getName().startsWith("_")) {
            this.viewName = UtilConverter.getIdentifier(viewVO.getName(), generateProperties);
            this.internalId = viewVO.getInternalId() != null ? UtilConverter.surroundAndEscapeLiteral(viewVO.getInternalId(), generateProperties) : null;
            this.specificI18n = (!viewVO.isDefaultI18n());
            this.isInterface = "INTERFACE".equals(viewVO.getType());
            this.description = viewVO.getElementDescription();
            this.folder = viewVO.getFolder();
            this.bounds = viewVO.getLayoutBounds();
            this.parameters = viewVO.getParameters();
            this.fieldProperties = viewVO.getFieldPropertiesMap();

            // The summary field is only ever set here, never cleared, until initBuffers runs. A
            // summary seen once switches createVQL to the summary form for the next statement.
            if (viewVO instanceof SummaryViewVO) {
                this.summaryViewVO = (SummaryViewVO)viewVO;
            }

            if ((viewVO.getElementProperties().getUserCreator() != null)
                    && (!viewVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**"))) {
                this.userCreator = viewVO.getElementProperties().getUserCreator();
            }

            if ((viewVO.getElementProperties().getLastUserModifier() != null)
                    && (!viewVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))) {
                this.lastModificationUser = viewVO.getElementProperties().getLastUserModifier();
            }
        }
    }

    /**
     * Builds the name a FROM clause uses for a view. The database prefix is added only when the
     * wrapper names a database other than currentDbName. For example, wrapper database "sales"
     * under current "hr" gives "sales." followed by the view name. A common-table-expression
     * SELECT is named by its alias, and without an alias the result is "". With neither view nor
     * wrapper the result is also "".
     */
    private static String getViewIdentifier(ViewVO baseView, ViewWrapperVO baseTableWrapper,
                                            boolean generateProperties, String currentDbName) {
        String identifier = "";
        StringBuilder sb = new StringBuilder();

        if (baseTableWrapper != null
                && baseTableWrapper.getDatabaseName() != null
                && !baseTableWrapper.getDatabaseName().equals(currentDbName)) {
                sb.append(UtilConverter.getIdentifier(baseTableWrapper.getDatabaseName(), generateProperties) + ".");
        }

        if (baseView != null) {
            String name = baseView.getName();
            if (baseView.isCommonTableExpression() && "SELECT".equals(baseView.getType())) {
                SelectViewVO selectView = (SelectViewVO) baseView;
                if (selectView.getViewAlias() != null) {
                    sb.append(UtilConverter.getIdentifier(selectView.getViewAlias(), generateProperties));
                    identifier = sb.toString();
                }
            } else {
                sb.append(UtilConverter.getIdentifier(name, generateProperties));
                identifier = sb.toString();
            }
        } else if (baseTableWrapper != null) {
            sb.append(UtilConverter.getIdentifier(baseTableWrapper.getName(), generateProperties));
            identifier = sb.toString();
        }

        return identifier;
    }


    /**
     * Instance form of the static method below, using this converter's settings and the default
     * visitor.
     */
    private String getFromIdentifier(ViewVO baseView, ViewWrapperVO baseTableWrapper, String currentDbName) {
        return getFromIdentifier(baseView, baseTableWrapper, this.generateProperties, currentDbName, functionVisitor, hierarchicalView);
    }

    /**
     * The identifier of a stored procedure view gets its argument list appended, as in p(1,2).
     * Every other view gets the plain identifier.
     */
    protected static String getFromIdentifier(ViewVO baseView, ViewWrapperVO baseTableWrapper,
                                              boolean generateProperties, String currentDbName, Function2VQLVisitor functionVisitor, HierarchicalViewVO hierarchicalView) {
        String identifier = getViewIdentifier(baseView, baseTableWrapper, generateProperties, currentDbName);

        if (identifier != null) {
            StringBuffer fromIdent = new StringBuffer(identifier);

            if (baseView instanceof StoredProcedureViewVO) {
                addStoredProcedureParameters(fromIdent, (StoredProcedureViewVO) baseView, generateProperties, functionVisitor, hierarchicalView);
            }

            return fromIdent.toString();
        } else {
            return identifier;
        }
    }

    /**
     * Summary conversion. When the summary reads a known subview, that subview is processed on
     * this instance with DISTINCT pushed into the SELECT, so both views become one query. When it
     * reads a wrapper with no subview, the FROM holds the wrapper's identifier. The public
     * summary's own CREATE comes last.
     */
    private List<String> toVQL(SummaryViewVO summaryViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean generateProperties, boolean cascade) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();

        // A non-empty SELECT buffer means an enclosing view already wrote fields. The separator is
        // added before this view's contribution.
        if (selectBuffer.length() > 0) {
            selectBuffer.append(", ");
        }

        if (summaryViewVO.isFormattedVQL() && summaryViewVO.getExpresion() != null) {
            this.customVQL = summaryViewVO.getExpresion();
        }

        if (summaryViewVO.isPublic()) {
            primaryKey = summaryViewVO.getPrimaryKey();
        }

        ViewVO vdp;
        ViewWrapperVO wrapperVO =summaryViewVO.getBaseTableWrapper();

        // setViewName also sets the summaryViewVO field here, which switches the next createVQL to
        // the summary form.
        setViewName(summaryViewVO);

        setOrderByFields(summaryViewVO);

        if (fromBuffer.length() > 0) {
            fromBuffer.append(", ");
        }

        String fromIdentifier;

        vdp = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO);

        if (vdp == null) {
            fromIdentifier = getFromIdentifier(null, wrapperVO, dbName);
            fromBuffer.append(fromIdentifier);

            // createVQL consumes the buffers and resets them through initBuffers. Its statements
            // are held in vqls and added after any cascaded ones, so the statement that reads a
            // view comes after that view's statements.
            List<String> vqls =
                createVQL(chown, dropFirst, createOrReplace, null, summaryViewVO.getQueryPlan(), checkOption, summaryViewVO.isDistinct(), summaryViewVO.getI18n(),
                            summaryViewVO.getDataMovementPlan(), summaryViewVO.getMppMovementPlan(),cascade);

            if (cascade) {
                HierarchicalView2VQLConverter vdpConverter =
                    new HierarchicalView2VQLConverter(dbName, optimized, hierarchicalView, generateProperties);
                addAllVQLs(vdpConverter.process(null, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                checkOption, cascade), result);
            }
            addAllVQLs(vqls, result);
        } else {
            if (summaryViewVO.isDistinct()) {
                // DISTINCT is put in front of the shared SELECT buffer. buildSelectSentence sees
                // it there and does not repeat it.
                selectBuffer.insert(0, DISTINCT);
            }
            addAllVQLs(process(vdp, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                result);
        }

        if (summaryViewVO.isPublic()) {
                boolean distinct  = false;
                // The DISTINCT flag for the final statement comes from the subview the summary
                // reads, not from the summary. It is false when there is no subview.
                if(vdp!=null){distinct = vdp.isDistinct();}
            // last create VQL of the view!
            addAllVQLs(createVQL(chown, dropFirst, createOrReplace, summaryViewVO, summaryViewVO.getQueryPlan(), checkOption, distinct, summaryViewVO.getI18n(),
                                summaryViewVO.getDataMovementPlan(), summaryViewVO.getMppMovementPlan(), true), result);



        }

        return result;

    }

    /**
     * Projection conversion. It builds the field list, then picks one of three paths based on the
     * view it reads. A subview used as a subquery goes into FROM in brackets. A non-public
     * inlinable view is merged into this query, with a special case for OR-built unions. Anything
     * else is named in FROM and, when cascading, gets its own statements first.
     */
    private List<String> toVQL(ProjectViewVO projectViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean generateProperties, boolean cascade) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();

        if (selectBuffer.length() > 0) {
            selectBuffer.append(", ");
        }

        if (projectViewVO.isFormattedVQL() && projectViewVO.getExpresion() != null) {
            this.customVQL = projectViewVO.getExpresion();
        }

        if (projectViewVO.isPublic()) {
            primaryKey = projectViewVO.getPrimaryKey();
        }

        StringBuffer projectedFields = new StringBuffer();
        ViewVO view;
        Map<String, ProjectFunctionVO> aliases = null;

        ViewWrapperVO wrapperVO =projectViewVO.getBaseTableWrapper();

        ViewVO baseView = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO);

        // When the projection has parameters and reads a non-public GROUPBY, group-by fields are
        // indexed by alias. A projected field that names an alias is then replaced by the aliased
        // group-by expression. For example, if the group-by holds SUM(x) AS total, projecting
        // "total" writes SUM(x) AS total.
        if(baseView!=null && !baseView.isPublic() && !baseView.isCommonTableExpression() && "GROUPBY".equals(baseView.getType()) && projectViewVO.getParameters()!=null && projectViewVO.getParameters().size()>0){
            GroupByViewVO groupByView = (GroupByViewVO)baseView;
            aliases = new HashMap<String, ProjectFunctionVO>();
            Iterator<ProjectFunctionVO> iter = groupByView.getProjectFields().iterator();

            while (iter.hasNext()) {
                ProjectFunctionVO field = (ProjectFunctionVO)iter.next();

                if(field.getAlias()!=null) {
                    aliases.put(field.getAlias(), field);
                }
            }
        }

        boolean differentDB = false;

        // A projection in another database qualifies field references that name a view but no
        // database with its own database. This changes the FieldVO objects in place.
        if(dbName != null && projectViewVO.getDatabase() != null && !dbName.equals(projectViewVO.getDatabase())){
            differentDB = true;
        }

        Iterator<ProjectFunctionVO> iter = projectViewVO.getProjectFields().iterator();
        String fieldNameAux;
        ProjectFunctionVO projectFunction;

        while (iter.hasNext()) {

            fieldNameAux = null;
            projectFunction = iter.next();

            if (projectFunction.getFunctionParameter() instanceof FieldVO) {
                FieldVO field = (FieldVO) projectFunction.getFunctionParameter();

                if (differentDB) {
                    if (field.getDatabaseName() == null && field.getViewName() != null) {
                        field.setDatabaseName(projectViewVO.getDatabase());
                    }
                }
                // A "*" field is qualified with the subview alias, when there is one, so the star
                // refers to that subquery.
                if (FieldVO.ALL_FIELDS.equals(field) && projectViewVO.getSubViewAlias() != null) {
                    field.setViewName(projectViewVO.getSubViewAlias());
                }

                fieldNameAux = field.getFieldName();

            }

            if (aliases!=null && aliases.containsKey(fieldNameAux)) {
                projectFunction = aliases.get(fieldNameAux);

            }

            FunctionParameterVO function = projectFunction.getFunctionParameter();
            String alias = projectFunction.getAlias();

            // Fields are joined with ", " as "expr AS alias". The list goes into selectBuffer only
            // inside the branch chosen below, because the OR-union path may replace it.
            projectedFields.append(functionVisitor.toVQL(function, generateProperties));

            if (alias != null) {
                projectedFields.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
            }

            if (iter.hasNext()) {
                projectedFields.append(", ");
            }
        }

        setViewName(projectViewVO);

        setOrderByFields(projectViewVO);

        if (fromBuffer.length() > 0) {
            fromBuffer.append(", ");
        }

        String fromIdentifier;

        view = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO);

        // A subquery view goes into FROM as a bracketed subselect with its alias. The alias is
        // written as given, not through getIdentifier. A separate converter processes the view so
        // its clauses stay out of these buffers and only its statements are added.
        if(view!=null && view.isSubViewFrom() && !("UNION".equals(view.getType()))){
            selectBuffer.append(projectedFields);
            UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(view, subViews, procedureViews));

            if (projectViewVO.getSubViewAlias() != null) {
                fromBuffer.append(" AS ").append(projectViewVO.getSubViewAlias());
            }

            HierarchicalView2VQLConverter vdpConverter =
                new HierarchicalView2VQLConverter(dbName, optimized, hierarchicalView);
            addAllVQLs(vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews,
                    checkOption, cascade), result);

        }else if(view!=null && !view.isPublic() && !(view instanceof StoredProcedureViewVO) && !view.isCommonTableExpression()){

            // Don't keep nested projects
            if ("UNION".equals(view.getType())) {

                UnionViewVO union = (UnionViewVO) view;

                // OR-built union under a projection. The first branch that leads to a SELECT
                // writes the field list into selectBuffer once; projectedFields is then set to
                // null so later branches skip it. A PROJECT branch over a SELECT writes its own
                // projection in place of this view's fields.
                if (union.isFromORConditions()) {

                    List<ViewWrapperVO> wrappers = union.getBaseTableWrappers();
                    ORConditionVO orConditionVO = new ORConditionVO();

                    ViewVO subview;
                    SelectViewVO selectViewVO = null;

                    for (ViewWrapperVO wrapperVO2 : wrappers) {
                        subview = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO2);

                        if (subview instanceof SelectViewVO) {
                            if (projectedFields != null) {
                                selectBuffer.append(projectedFields);
                                projectedFields = null;
                            }

                            SelectViewVO selectView = (SelectViewVO) subview;

                            if (selectViewVO == null) {
                                selectViewVO = selectView;
                            }

                            orConditionVO.addSubCondition(selectView.getCondition());

                        } else if (subview instanceof ProjectViewVO) {
                            ProjectViewVO pView = (ProjectViewVO) subview;
                            subview = HierarchicalViewVO.findSubView(subViews, procedureViews,
                                                                     pView.getBaseTableWrapper());

                            if (subview instanceof SelectViewVO) {

                                if (projectedFields != null) {

                                       Iterator<ProjectFunctionVO> projectIter = pView.getProjectFields().iterator();

                                       while (projectIter.hasNext()) {
                                           ProjectFunctionVO projectFunctionVO = (ProjectFunctionVO)projectIter.next();
                                           String alias = projectFunctionVO.getAlias();
                                           FunctionParameterVO function = projectFunctionVO.getFunctionParameter();
                                           selectBuffer.append(functionVisitor.toVQL(function, generateProperties));

                                           if (alias != null) {
                                               selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
                                           }

                                           if (projectIter.hasNext()) {
                                               selectBuffer.append(", ");
                                           }
                                       }

                                    projectedFields = null;
                                }

                                SelectViewVO selectView =
                                    (SelectViewVO) HierarchicalViewVO.findSubView(subViews, procedureViews,
                                                                                  pView.getBaseTableWrapper());

                                if (selectViewVO == null) {
                                    selectViewVO = selectView;
                                }

                                orConditionVO.addSubCondition(selectView.getCondition());
                            }
                        }
                    }

                    // As in process: the ORed condition is set on the shared select only while it
                    // is processed, then the old condition is restored.
                    if (selectViewVO != null) {

                        ConditionVO oldCondition = selectViewVO.getCondition();
                        selectViewVO.setCondition(orConditionVO);
                        addAllVQLs(
                            process(selectViewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                            result);
                        selectViewVO.setCondition(oldCondition);

                    } else {
                        // Without a SELECT branch, the union runs in its own converter. Because
                        // the union is not public, toUnionMinusIntersectVQL leaves the
                        // set-operation text in that converter's FROM buffer, which becomes a
                        // bracketed FROM entry here.
                        selectBuffer.append(projectedFields);
                        HierarchicalView2VQLConverter vdpConverter =
                            new HierarchicalView2VQLConverter(dbName, optimized);
                        addAllVQLs(
                                vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews,
                                checkOption, cascade), result);
                        UtilConverter.appendBrackets(fromBuffer, vdpConverter.fromBuffer.toString());
                    }
                } else {
                    selectBuffer.append(projectedFields);
                    HierarchicalView2VQLConverter vdpConverter =
                        new HierarchicalView2VQLConverter(dbName, optimized);
                    addAllVQLs(
                        vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews,
                        checkOption, cascade), result);
                    UtilConverter.appendBrackets(fromBuffer, vdpConverter.fromBuffer.toString());
                }
            } else {
                // Any other non-public view is inlined: its FROM, WHERE and other clauses go into
                // these same buffers when process runs on this instance.
                selectBuffer.append(projectedFields);
                if (projectViewVO.isDistinct()) {
                    selectBuffer.insert(0, DISTINCT);
                }
                addAllVQLs(process(view, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);
            }
        }else{

            // Public views, procedures, common table expressions and wrappers with no subview are
            // referenced by name. createVQL is passed the view read from, so its ALTER patterns
            // are written only when cascading within the same database. A null view counts as the
            // same database.
            selectBuffer.append(projectedFields);
            fromIdentifier = getFromIdentifier(view, wrapperVO, dbName);
            fromBuffer.append(fromIdentifier);

            boolean sameDatabase = false;

            if(view == null || StringUtils.equalsIgnoreCase(view.getDatabase(),projectViewVO.getDatabase())){
                sameDatabase = true;
            }

            List<String> vqls = createVQL(chown, dropFirst, createOrReplace, view, projectViewVO.getQueryPlan(), checkOption, projectViewVO.isDistinct(), projectViewVO.getI18n(),
                                          projectViewVO.getDataMovementPlan(), projectViewVO.getMppMovementPlan(), cascade && sameDatabase);

            // The cascaded statements for the view read from are added before vqls, so they come
            // before this statement that reads it.
            if (cascade) {
                HierarchicalView2VQLConverter vdpConverter =
                    new HierarchicalView2VQLConverter(dbName, optimized, hierarchicalView, generateProperties);

                addAllVQLs(
                    vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);
            }

            addAllVQLs(vqls,result);
        }

        // The final createVQL call for a public projection. Its includePatterns is true, so
        // addPatternsVQL adds this view's layout and ALTER statements.
        if (projectViewVO.isPublic()) {

            // last create VQL of the vdp!
            addAllVQLs(createVQL(chown, dropFirst, createOrReplace, projectViewVO, projectViewVO.getQueryPlan(), checkOption, projectViewVO.isDistinct(), projectViewVO.getI18n(),
                                    projectViewVO.getDataMovementPlan(), projectViewVO.getMppMovementPlan(), true), result);



        }

        return result;

    }

    /**
     * Selection conversion. Nested selections are joined in WHERE with AND, outer condition first.
     * Views used inside condition subqueries are processed first when cascading. The view read
     * from is then inlined, used as a bracketed subquery or named in FROM, as in the projection
     * conversion.
     */
    private List<String> toVQL(SelectViewVO selectViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean generateProperties, boolean cascade) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();
        ViewVO view;
        String fromIdentifier;

        if (selectViewVO.isFormattedVQL() && selectViewVO.getExpresion() != null) {
            this.customVQL = selectViewVO.getExpresion();
        }

        // " AND " is added only when there is already a condition and this view brings another. A
        // selection without a condition leaves WHERE unchanged.
        if (whereBuffer.length() > 0 && selectViewVO.getCondition() != null) {
            whereBuffer.append(" AND ");
        }

        Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
        visitor.setGenerateProperties(generateProperties);

        if (selectViewVO.getCondition() != null) {
            whereBuffer.append(visitor.toVQL(selectViewVO.getCondition()));
        }

        setViewName(selectViewVO);

        setOrderByFields(selectViewVO);

        view = HierarchicalViewVO.findSubView(subViews, procedureViews, selectViewVO.getBaseTableWrapper());

        Set<ViewWrapperVO> fromSubWrappers;
        fromSubWrappers = new HashSet<ViewWrapperVO>();

        // Subquery views other than the base view are collected in a set, so a view used several
        // times is processed once. Equality is decided by ViewWrapperVO's equals and hashCode.
        for (ViewWrapperVO wrapper : selectViewVO.getViewsFromSubQueries()) {
            if (!wrapper.equals(selectViewVO.getBaseTableWrapper())) {
                fromSubWrappers.add(wrapper);
            }
        }

        ViewVO subQueryView;

        for (ViewWrapperVO wrapper : fromSubWrappers) {
            subQueryView = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapper);

            // Each subquery view gets a fresh converter so its clauses do not enter this query.
            // Its statements are added only when cascading.
            HierarchicalView2VQLConverter converter = new HierarchicalView2VQLConverter(dbName, optimized);

            if (cascade) {
                addAllVQLs(converter.process(subQueryView, chown, dropFirst, createOrReplace, subViews, procedureViews,
                        checkOption, cascade), result);
            }
        }

        if (view!=null && view.isSubViewFrom()) {

            if (fromBuffer.length() > 0) {
                fromBuffer.append(", ");
            }

            UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(view, subViews, procedureViews));

            // Here the alias follows the subselect with a space and no AS, written through
            // getIdentifier.
            if (selectViewVO.getViewAlias() != null) {
                fromBuffer.append(" ").append(UtilConverter.getIdentifier(selectViewVO.getViewAlias(), generateProperties));
            }
            HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);
            addAllVQLs(vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                result);


        }else if(view!=null && !view.isPublic() && !(view instanceof StoredProcedureViewVO) && !view.isCommonTableExpression()){

            // For an inlined view, DISTINCT goes into the shared SELECT buffer, because the inner
            // view's conversion is the one that finally builds the sentence.
            if (selectViewVO.isDistinct()) {
                selectBuffer.insert(0, DISTINCT);
            }
            addAllVQLs(process(view, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                result);
        }else{

            if (fromBuffer.length() > 0) {
                fromBuffer.append(", ");
            }

            fromIdentifier = getFromIdentifier(view, selectViewVO.getBaseTableWrapper(), dbName);

            fromBuffer.append(fromIdentifier);

            if (selectViewVO.getViewAlias() != null) {
                fromBuffer.append(" ").append(UtilConverter.getIdentifier(selectViewVO.getViewAlias(), generateProperties));
            }
            boolean sameDatabase = false;

            if(view == null || StringUtils.equalsIgnoreCase(view.getDatabase(),selectViewVO.getDatabase())){
                sameDatabase = true;
            }

            // Same ordering as in the projection conversion: the statement reading the view is
            // held back until the cascaded statements for that view are in.
            List<String> vqls = createVQL(chown, dropFirst, createOrReplace, view, selectViewVO.getQueryPlan(), checkOption, selectViewVO.isDistinct(), selectViewVO.getI18n(),
                                          selectViewVO.getDataMovementPlan(), selectViewVO.getMppMovementPlan(),cascade && sameDatabase);

            if (cascade) {
                HierarchicalView2VQLConverter vdpConverter =
                            new HierarchicalView2VQLConverter(dbName, optimized, hierarchicalView, generateProperties);

                addAllVQLs(vdpConverter.process(view, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);
            }
            // last is the create VQL of the vdp
            addAllVQLs(vqls,result);
        }

        if (selectViewVO.isPublic()) {

            // last is the create VQL of the vdp
            addAllVQLs(createVQL(chown, dropFirst, createOrReplace, selectViewVO, selectViewVO.getQueryPlan(), checkOption, selectViewVO.isDistinct(), selectViewVO.getI18n(),
                                 selectViewVO.getDataMovementPlan(), selectViewVO.getMppMovementPlan(),true), result);



        }

        return result;

    }

    /**
     * Group-by conversion. It writes the field list, GROUP BY and HAVING into the shared buffers,
     * then resolves the view it reads like the other conversions. A nested non-public PROJECT is
     * turned into a complete subquery, not merged, so its own field list does not clash with this
     * one.
     */
    private List<String> toVQL(GroupByViewVO groupByViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean generateProperties, boolean cascade) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();

        if (groupByViewVO.isFormattedVQL() && groupByViewVO.getExpresion() != null) {
            this.customVQL = groupByViewVO.getExpresion();
        }

        boolean existsSelectedFields = false;

        // If an enclosing projection already filled SELECT, that list is kept and this view's own
        // fields are not written.
        if (selectBuffer.length() > 0) {
            existsSelectedFields = true;
        }

        if (groupByViewVO.isPublic()) {
            primaryKey = groupByViewVO.getPrimaryKey();
        }

        // select clause
        if (!existsSelectedFields) {

            Iterator<ProjectFunctionVO> iter = groupByViewVO.getProjectFields().iterator();

            while (iter.hasNext()) {
                ProjectFunctionVO projectFunction = (ProjectFunctionVO) iter.next();

                String alias = projectFunction.getAlias();
                FunctionParameterVO function = projectFunction.getFunctionParameter();

                selectBuffer.append(functionVisitor.toVQL(function, generateProperties));

                if (alias != null) {
                    selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
                }

                if (iter.hasNext()) {
                    selectBuffer.append(", ");
                }
            }
        }


        // Group-by fields of nested views are joined with ", " in the order the views are reached.
        // HAVING conditions are joined with " AND " below.
        if (groupByBuffer.length() > 0) {
            groupByBuffer.append(", ");
        }

        Iterator<FunctionParameterVO> iter = groupByViewVO.getGroupByFields().iterator();

        while (iter.hasNext()) {
            FunctionParameterVO function = (FunctionParameterVO) iter.next();

            groupByBuffer.append(functionVisitor.toVQL(function, generateProperties));

            if (iter.hasNext()) {
                groupByBuffer.append(", ");
            }
        }

        if (groupByViewVO.getHavingCondition() != null) {

            if (havingBuffer.length() > 0) {
                havingBuffer.append(" AND ");
            }

            Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
            visitor.setGenerateProperties(generateProperties);

            havingBuffer.append(visitor.toVQL(groupByViewVO.getHavingCondition()));
        }

        setViewName(groupByViewVO);

        setOrderByFields(groupByViewVO);

        ViewVO viewVO = HierarchicalViewVO.findSubView(subViews, procedureViews, groupByViewVO.getBaseTableWrapper());

        if (viewVO != null && viewVO.isSubViewFrom()) {

            if (fromBuffer.length() > 0) {
                fromBuffer.append(", ");
            }

            UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(viewVO, subViews, procedureViews));

            HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);
            addAllVQLs(
                    vdpConverter
                        .process(viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);


        } else if(viewVO!=null && !viewVO.isPublic() && !(viewVO instanceof StoredProcedureViewVO)  && !viewVO.isCommonTableExpression()){

            if (groupByViewVO.isDistinct()) {
                selectBuffer.insert(0, DISTINCT);
            }

            // A non-public PROJECT under a group-by is built in its own converter. Its full
            // SELECT, produced with check option -1 (no clause) and its own DISTINCT flag, goes
            // into FROM in brackets.
            if (!viewVO.isPublic() && viewVO.getType().equals("PROJECT") && !viewVO.isCommonTableExpression()) {
                // don't keep nested project

                HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);

                addAllVQLs(
                    vdpConverter
                        .process(viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);

                UtilConverter.appendBrackets(fromBuffer, vdpConverter.buildSelectSentence(-1, viewVO.isDistinct()).toString());
            } else {
                addAllVQLs(
                    process(viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);
            }

        }else{

            if (fromBuffer.length() > 0) {
                fromBuffer.append(", ");
            }

            // As in the other conversions, the view read from is named in FROM. Its statements
            // come first when cascading, and its patterns are written only within the same
            // database.
            String fromIdentifier = getFromIdentifier(viewVO, groupByViewVO.getBaseTableWrapper(), dbName);
            fromBuffer.append(fromIdentifier);

            boolean sameDatabase = false;
            if(viewVO == null || StringUtils.equalsIgnoreCase(viewVO.getDatabase(),groupByViewVO.getDatabase())){
                sameDatabase = true;
            }

            List<String> vqls = createVQL(chown, dropFirst, createOrReplace, viewVO, groupByViewVO.getQueryPlan(), checkOption, groupByViewVO.isDistinct(),
                                          groupByViewVO.getI18n(), groupByViewVO.getDataMovementPlan(), groupByViewVO.getMppMovementPlan(), cascade && sameDatabase);

            if (cascade) {
                HierarchicalView2VQLConverter vdpConverter =
                            new HierarchicalView2VQLConverter(dbName, optimized, hierarchicalView, generateProperties);
                addAllVQLs(vdpConverter.process(viewVO, chown, dropFirst, createOrReplace,
                    subViews, procedureViews, checkOption, cascade), result);

            }
            addAllVQLs(vqls,result);
        }

        if (groupByViewVO.isPublic()) {
            // last create VQL of the vdp!
                addAllVQLs(createVQL(chown, dropFirst, createOrReplace, groupByViewVO, groupByViewVO.getQueryPlan(), checkOption, groupByViewVO.isDistinct(), groupByViewVO.getI18n(),
                                     groupByViewVO.getDataMovementPlan(), groupByViewVO.getMppMovementPlan(), true), result);

        }

        return result;
    }

    /**
     * Join conversion. It assembles the whole join expression in a local buffer: first operand,
     * method hints, join keyword, second operand, then ON or USING. The result becomes one FROM
     * entry. Each operand is resolved like the base view of the other conversions, but with its
     * own converter, so only its text and statements reach this join.
     */
    private List<String> toVQL(JoinViewVO joinViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean generateProperties, boolean cascade) throws InvalidVDBObjectException {

        List<String> result = new LinkedList<String>();
        StringBuffer join = new StringBuffer();

        if (joinViewVO.isFormattedVQL() && joinViewVO.getExpresion() != null) {
            this.customVQL = joinViewVO.getExpresion();
        }

        ViewWrapperVO firstWrapper = joinViewVO.getFirstTableWrapper();
        ViewVO firstOperand = HierarchicalViewVO.findSubView(subViews, procedureViews, firstWrapper);

        HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);

        // A subquery operand is written with brackets and an optional AS alias. appendBrackets is
        // called here with its third argument true.
        if (firstOperand != null && firstOperand.isSubViewFrom()) {

            UtilConverter.appendBrackets(join, generateSelectVQL(firstOperand, subViews, procedureViews), true);

            if (joinViewVO.getFirstAlias() != null) {
                join.append(" AS ");
                join.append(UtilConverter.getIdentifier(joinViewVO.getFirstAlias(), generateProperties));
            }
            addAllVQLs(vdpConverter
                    .process(firstOperand, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption,
                            cascade), result);
        } else if(firstOperand!=null && !firstOperand.isPublic() && !(firstOperand instanceof StoredProcedureViewVO) && !firstOperand.isCommonTableExpression()){

            // A nested non-public join is converted by vdpConverter, and the FROM text it leaves
            // is reused. The text is put in parentheses only when this join has an ON condition.
            if (firstOperand instanceof JoinViewVO) {

                JoinViewVO join2 = (JoinViewVO) firstOperand;

                if (cascade || !firstOperand.isPublic()) {
                    addAllVQLs(vdpConverter.process(join2, chown, dropFirst, createOrReplace, subViews,
                            procedureViews, checkOption, cascade), result);
                }

                if (joinViewVO.getJoinCondition() != null) {
                    join.append("(");
                }

                join.append(vdpConverter.fromBuffer);

                if (joinViewVO.getJoinCondition() != null) {
                    join.append(")");
                }

            } else {

                // Any other inlined operand is converted on its own. When dropFirst is set, the
                // statements are read in DROP/CREATE pairs, so an odd count makes the second
                // next() throw NoSuchElementException. All pairs but the last are kept as
                // statements. Text after the first "AS" in the last CREATE is inlined. For
                // example, "CREATE VIEW v AS SELECT * FROM t" adds "SELECT * FROM t".
                Iterator<String> iter2 =
                    vdpConverter.process(firstOperand, chown, dropFirst, createOrReplace, subViews, procedureViews,
                        checkOption, cascade).iterator();
                String viewVQL;
                String createVQL;

                while (iter2.hasNext()) {

                    createVQL = null;

                    if (dropFirst) {
                        createVQL = iter2.next();
                    }

                    viewVQL = iter2.next();

                    if (iter2.hasNext()) {
                        if (dropFirst) {
                            result.add(createVQL);
                        }

                        result.add(viewVQL);
                    } else {
                        int asPosition = viewVQL.indexOf("AS");

                        if (asPosition != -1) {
                            viewVQL = viewVQL.substring(asPosition + 2).trim();
                        }

                        join.append(viewVQL);
                    }
                }

                join.append(vdpConverter.fromBuffer);
            }
        }else{

            // A public, procedure, common-table-expression or unknown operand is named by its
            // identifier. Its statements come first only when cascading.
            if (cascade) {

                addAllVQLs(vdpConverter.process(firstOperand, chown, dropFirst, createOrReplace, subViews,
                                procedureViews, checkOption, cascade), result);
            }

            join.append(getFromIdentifier(firstOperand, firstWrapper, dbName));

            if (joinViewVO.getFirstAlias() != null) {
                join.append(" AS ");
                join.append(UtilConverter.getIdentifier(joinViewVO.getFirstAlias(), generateProperties));
            }
        }

        // method types: 0 = HASH, 1 = NESTED, 3 = MERGE
        switch (joinViewVO.getMethodType()) {
        case 0:
            join.append(" HASH");
            break;

        case 1:
            if (joinViewVO.getNestedParallelNumber() > 0) {
                join.append(" NESTED PARALLEL");
            } else {
                join.append(" NESTED");
            }
            break;

        case 3:
            join.append(" MERGE");
            break;
        }

        int orderType = joinViewVO.getOrderType();
        // Order type 2 writes nothing. Any other value is rendered by
        // ViewExecutionPlanVO.getStringOrderType.
        if (orderType != 2) {
            join.append(" ").append(ViewExecutionPlanVO.getStringOrderType(orderType));
        }

        int joinType = joinViewVO.getJoinType();

        // Join type 5 writes a comma, and NATURAL is not added for it. Types 0 to 4 write the
        // named joins, and other values write no keyword. Trace: method 1, parallel 4, order 2,
        // type 1 gives "a NESTED PARALLEL LEFT OUTER JOIN 4 b".
        if (joinType == 5) {
            join.append(", ");
        } else {

            if (joinViewVO.isNaturalJoin()) {
                join.append(" NATURAL");
            }

            if (joinType == 0) {
                join.append(" INNER JOIN ");
            } else if (joinType == 1) {
                join.append(" LEFT OUTER JOIN ");
            } else if (joinType == 2) {
                join.append(" RIGHT OUTER JOIN ");
            } else if (joinType == 3) {
                join.append(" FULL OUTER JOIN ");
            } else if (joinType == 4) {
                join.append(" CROSS JOIN ");
            }
        }

        if (joinViewVO.getNestedParallelNumber() > 0) {
            join.append(joinViewVO.getNestedParallelNumber()).append(" ");
        }

        ViewWrapperVO secondWrapper = joinViewVO.getSecondTableWrapper();
        ViewVO secondOperand = HierarchicalViewVO.findSubView(subViews, procedureViews, secondWrapper);
        HierarchicalView2VQLConverter vdpConverter2 = new HierarchicalView2VQLConverter(dbName, optimized);

        // When both operands are the same wrapper, as in a self join, the second operand's
        // statements are not generated again. Its text is still written.
        boolean differentBaseViews = !firstWrapper.equals(secondWrapper);
        String viewVQL;

        if (secondOperand != null && secondOperand.isSubViewFrom()) {

            UtilConverter.appendBrackets(join, generateSelectVQL(secondOperand, subViews, procedureViews), true);

            if (joinViewVO.getSecondAlias() != null) {
                join.append(" AS ");
                join.append(UtilConverter.getIdentifier(joinViewVO.getSecondAlias(), generateProperties));
            }

            if (differentBaseViews) {
                List<String> vqls;
                vqls =
                    vdpConverter2.process(secondOperand, chown, dropFirst, createOrReplace, subViews, procedureViews,
                            checkOption, cascade);
                addAllVQLs(vqls, result);
            }

        } else if(secondOperand!=null && !secondOperand.isPublic() && !(secondOperand instanceof StoredProcedureViewVO) && !secondOperand.isCommonTableExpression()){


            if (secondOperand instanceof JoinViewVO) {

                JoinViewVO join2 = (JoinViewVO) secondOperand;

                if (differentBaseViews && (cascade || !secondOperand.isPublic())) {
                    List<String> vqls = vdpConverter2.process(join2, chown, dropFirst, createOrReplace,
                                                              subViews, procedureViews, checkOption, cascade);
                    addAllVQLs(vqls, result);
                }

                if (joinViewVO.getJoinCondition() != null) {
                    join.append("(");
                }

                // Same as for the first operand: a nested join's FROM text is put in parentheses
                // only when an ON condition follows.
                join.append(vdpConverter2.fromBuffer);

                if (joinViewVO.getJoinCondition() != null) {
                    join.append(")");
                }

            } else {


                Iterator<String> iter2 =
                    vdpConverter2.process(secondOperand, chown, dropFirst, createOrReplace, subViews, procedureViews,
                        checkOption, cascade).iterator();
                String createVQL;

                while (iter2.hasNext()) {

                    createVQL = null;

                    if (dropFirst) {
                        createVQL = iter2.next();
                    }

                    viewVQL = iter2.next();

                    if (iter2.hasNext()) {
                        if (dropFirst) {
                            result.add(createVQL);
                        }

                        result.add(viewVQL);
                    } else {
                        int asPosition = viewVQL.indexOf("AS");

                        if (asPosition != -1) {
                            viewVQL = viewVQL.substring(asPosition + 2).trim();
                        }

                        join.append(viewVQL);
                    }
                }

                // Unlike the first operand, the second operand's leftover FROM text goes through
                // appendBrackets after the inlined CREATE body.
                UtilConverter.appendBrackets(join, vdpConverter2.fromBuffer.toString());
            }
        }else{
            if (differentBaseViews && cascade) {
                addAllVQLs(vdpConverter2.process(secondOperand, chown, dropFirst, createOrReplace, subViews,
                                procedureViews, checkOption, cascade), result);
            }

            join.append(getFromIdentifier(secondOperand, secondWrapper, dbName));

            if (joinViewVO.getSecondAlias() != null) {
                join.append(" AS ");
                join.append(UtilConverter.getIdentifier(joinViewVO.getSecondAlias(), generateProperties));
            }
        }

        // An ON condition takes precedence over USING fields. ON text ends with a space. USING
        // fields are joined with ", " inside parentheses.
        if (joinViewVO.getJoinCondition() != null) {
            join.append(" ON ");

            Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
            visitor.setGenerateProperties(generateProperties);

            join.append(visitor.toVQL(joinViewVO.getJoinCondition()));
            join.append(" ");

        } else if (joinViewVO.getUsingFields() != null) {

            join.append(" USING (");

            Iterator<FieldVO> iter = joinViewVO.getUsingFields().iterator();

            while (iter.hasNext()) {

                FieldVO fieldVO = (FieldVO) iter.next();
                join.append(functionVisitor.toVQL(fieldVO, generateProperties));

                if (iter.hasNext()) {
                    join.append(", ");
                }
            }

            join.append(")");
        }

        // The join's name and ORDER BY are recorded after both operands, since those use their own
        // converters. The join expression is then comma-joined with any existing FROM content.
        setViewName(joinViewVO);

        setOrderByFields(joinViewVO);

        if (fromBuffer.length() > 0) {
            fromBuffer.append(", ");
        }

        fromBuffer.append(join.toString());

        if (joinViewVO.isPublic()) {

            // last create VQL of the vdp!
                addAllVQLs(createVQL(chown, dropFirst, createOrReplace, joinViewVO, joinViewVO.getQueryPlan(),
                                     checkOption, joinViewVO.isDistinct(), joinViewVO.getI18n(),
                                     joinViewVO.getDataMovementPlan(), joinViewVO.getMppMovementPlan(),true), result);

        }

        return result;
    }

    /**
     * Set-operation conversion (UNION, MINUS, INTERSECT). It builds the combined branch text, then
     * either writes a CREATE statement for a public view or leaves the text in fromBuffer. In the
     * second case a caller that created this converter reads the set operation from that buffer.
     */
    private List<String> toUnionMinusIntersectVQL(ViewVO viewVO, boolean chown, boolean dropFirst,
                                                  boolean createOrReplace, Map<ElementReferenceVO, ViewVO> subViews,
                                                  Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                                                  int checkOption, boolean cascade) throws InvalidVDBObjectException {

        List<String> result = new LinkedList<String>();
        List<String> predecesorsVQL = null;
        StringBuffer createBuffer = null;
        StringBuffer withBuffer = this.withBuffer;
        String contextClause = null;

        // In select-or-call mode the context clause is taken out of properties while the branches
        // are generated, so nested conversions that share the map do not see it. It is put back
        // when the public statement is assembled.
        if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties)) {
            contextClause = properties.remove("__contextclause");
        }

        createBuffer =
                generateUnionMinusIntersectSubSelects(viewVO, chown, dropFirst, createOrReplace, subViews,
                        procedureViews, checkOption, result ,cascade);

        // A formatted expression replaces the branch text, and the local WITH text is emptied so
        // the expression is written alone. Without one, this view's ORDER BY is recorded and
        // customVQL is cleared.
        if (viewVO.isFormattedVQL() && viewVO.getExpresion() != null) {
            this.customVQL = viewVO.getExpresion();
            withBuffer = new StringBuffer();
        } else {
            setOrderByFields(viewVO);
            this.customVQL = null;
        }

        if (viewVO.isPublic()) {

            if (dropFirst) {
                StringBuilder drop = new StringBuilder();
                drop.append("DROP VIEW IF EXISTS ");
                drop.append(UtilConverter.getIdentifier(viewVO.getName(), generateProperties)).append(" CASCADE");
                result.add(drop.toString());

            }

            StringBuilder create = new StringBuilder();

            // With the create clause, the statement is "CREATE [OR REPLACE] VIEW name", then
            // folder, description, primary key, field properties and " AS ". The outer brackets of
            // the branch text are removed in both forms. Without the create clause, only the
            // trimmed query text is kept.
            if (includeCreateViewClause(properties)) {
                String replaceOrNot = (createOrReplace ? " OR REPLACE" : StringUtils.EMPTY);
                create.append("CREATE").append(replaceOrNot).append(" VIEW ").append(UtilConverter.getIdentifier(viewVO.getName(), generateProperties));
                create.append(generateVQLFolderParameter(viewVO.getFolder(), " ", generateProperties));
                // This description was stored from the view by
                // generateUnionMinusIntersectSubSelects, which ran just above.
                create.append(generateVQLDescriptionParameter(description, " ", generateProperties));

                ConstraintVO pk = null;
                if (viewVO.isPublic()) {
                    pk = viewVO.getPrimaryKey();
                }

                if (pk != null) {
                    create.append(Constraint2VQLConverter.toVQL(pk.getName(), pk.getColumns(), false, generateProperties));
                }

                create.append(generateViewProperties(generateProperties, fieldProperties));

                if (viewVO.isPublic() || viewVO.isCommonTableExpression()) {
                    createBuffer = new StringBuffer(UtilConverter.removeBrackets(createBuffer.toString()));

                }
                create.append(" AS ");
            } else {
                if (viewVO.isPublic() || viewVO.isCommonTableExpression()) {
                    createBuffer = new StringBuffer(UtilConverter.removeBrackets(createBuffer.toString()).trim());
                }
            }

            // The order of the parts is: WITH text, branch text, ORDER BY, then the CONTEXT clause
            // from getVQLContext.
            create.append(withBuffer);
            create.append(createBuffer);

            if (orderByBuffer.length() > 0) {
                create.append(" ORDER BY " + orderByBuffer);
            }

            // set the context clause back
            if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && StringUtils.isNotBlank(contextClause)) {
                properties.put("__contextclause", contextClause);
            }

            boolean includeFormatted =
                    (properties == null || !properties.containsKey("includeformattedincontextclause") || "yes"
                            .equals(properties.get("includeformattedincontextclause"))) && customVQL != null && !forcedCustomVQL;
            boolean endsWithBlank = customVQL == null || !ENDS_WITH_BLANK.matcher(customVQL).find();

            create.append(getVQLContext(viewVO.getQueryPlan(), viewVO.getI18n(), specificI18n(viewVO),
                viewVO.getDataMovementPlan(), viewVO.getMppMovementPlan(), generateProperties, includeFormatted, endsWithBlank,
                        dbName, properties));

            result.add(create.toString());

            // Layout and ALTER patterns and the CHOWN statement follow the CREATE, in that order.
            addAllVQLs(addPatternsVQL(viewVO), result);

            if (chown) {
                result.add(VDBObject2VQLConverterUtil
                        .getChownSentence(viewVO.getElementProperties(), viewVO.getName(), "VIEW", null, generateProperties));
            }
        } else {

            // A non-public set operation produces no statement of its own. Its text is left in
            // fromBuffer for the converter or caller that inlines it.
            fromBuffer = createBuffer;

        }

        return result;

    }

    /**
     * Builds "(branch OP branch OP ...)". The operator is "SQL UNION" or "SQL UNION ALL" by union
     * type, "EXTENDED UNION ALL" for an extended or untyped union, and the view type, such as
     * MINUS, otherwise. Example: public branches a and b with UNION_ALL give "(SELECT * FROM a SQL
     * UNION ALL SELECT * FROM b)". With no wrappers the result is just ")".
     */
    private StringBuffer generateUnionMinusIntersectSubSelects(ViewVO baseView, boolean chown, boolean dropFirst, boolean createOrReplace,
                                               Map<ElementReferenceVO, ViewVO> subViews,
                                               Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                                               int checkOption, List<String> result, boolean cascade) throws InvalidVDBObjectException {

        StringBuffer sb = new StringBuffer();
        List<String> subResult = null;
        boolean includeCreate = includeCreateViewClause(properties);
        boolean isUnionView = baseView instanceof UnionViewVO;
        boolean isEquivalentBranches = false;

        if (isUnionView) {
            isEquivalentBranches = ((UnionViewVO) baseView).isEquivalentBranches();
        }

        this.description = baseView.getElementDescription();
        ViewVO viewVO;
        List<ViewWrapperVO> wrappers = baseView.getSubViewWrapperNames();
        UnionViewVO.UnionType unionType = isUnionView ? ((UnionViewVO) baseView).getUnionType() : null;
        HierarchicalView2VQLConverter subViewsConverter;

        for (ViewWrapperVO wrapperVO : wrappers) {

            viewVO = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapperVO);

            // After the first branch, sb always holds at least "(", so every later branch is
            // preceded by the operator and, for equivalent branches, EQUIVALENT_DELEGABLE.
            if (sb.length() > 0) { // intermediate nodes
                String unionMinusIntersectName = baseView.getType();

				if (unionType == UnionViewVO.UnionType.UNION) {
                    unionMinusIntersectName = "SQL UNION";
                } else if (unionType == UnionViewVO.UnionType.UNION_ALL) {
                    unionMinusIntersectName = "SQL UNION ALL";
                } else if (unionType == UnionViewVO.UnionType.EXTENDED_UNION_ALL || (unionType == null && isUnionView)) {
                    unionMinusIntersectName = "EXTENDED UNION ALL";
                }

                sb.append(" ").append(unionMinusIntersectName).append(" ");
                if (isEquivalentBranches) {
                    sb.append("EQUIVALENT_DELEGABLE ");
                }

            } else { // the first node
                // A DISTINCT set operation other than a plain UNION is wrapped as "SELECT DISTINCT
                // * FROM (...)". Only one closing bracket is added at the end, which closes this
                // opening one.
                if (baseView.isDistinct()
                    && unionType != UnionViewVO.UnionType.UNION) {
                    sb.append("SELECT DISTINCT * FROM ");
                }

                sb.append("(");

            }

            if (viewVO != null && viewVO.isSubViewFrom()) {
                String vqlSubSelect = generateSelectVQL(viewVO, subViews, procedureViews);

                // a child union is wrapped in another SELECT * when the parent or the child has equivalent branches
                if (viewVO instanceof UnionViewVO) {
                    boolean isChildEquivalentBranches = ((UnionViewVO) viewVO).isEquivalentBranches();
                    if (isUnionView && (isEquivalentBranches || isChildEquivalentBranches)) {
                        vqlSubSelect = "(SELECT * FROM " + vqlSubSelect + ")";
                    }
                }

                UtilConverter.appendBrackets(sb, vqlSubSelect);

                subViewsConverter = new HierarchicalView2VQLConverter(dbName, optimized);

                // A subquery branch's own statements are generated only when the set operation is
                // not public or dependencies cascade.
                if (!baseView.isPublic() || cascade) {

                subResult = subViewsConverter
                                .process(viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption,
                                    cascade);

                     addAllVQLs(subResult, result);
                }

            } else if (viewVO!=null && !viewVO.isPublic() && !(viewVO instanceof StoredProcedureViewVO) && !viewVO.isCommonTableExpression()) {

                // The nested converter is built while this.optimized is false, so its addAllVQLs
                // keeps every statement in order, duplicates and null-named ones included. The
                // pair-wise loop below relies on that. The flag is restored right after.
                boolean previousOptimized = this.optimized;
                this.optimized = false;
                subViewsConverter =
                    new HierarchicalView2VQLConverter(dbName, optimized,
                                                      hierarchicalView, generateProperties);

                if (MapUtils.isNotEmpty(properties)) {
                    subViewsConverter.properties = new HashMap<String, String>(properties);
                }

                subResult = subViewsConverter.process(viewVO, chown, dropFirst, createOrReplace, subViews,
                                        procedureViews, checkOption, cascade);


                this.optimized = previousOptimized;

                if(cascade) {
                   addAllVQLs(subResult, result);
                }

                // A non-empty FROM buffer in the nested converter means no createVQL consumed it.
                // A nested set operation left its bracketed text there. Any other view's clauses
                // are rebuilt into a full SELECT by getBranchQueryString.
                if (subViewsConverter.fromBuffer.length() > 0) {

                    // set operations keep their own FROM content; other subviews become a full SELECT
                    if (!(Objects.equals(viewVO.getType(), "INTERSECT")
                        || Objects.equals(viewVO.getType(), "MINUS")
                        || Objects.equals(viewVO.getType(), "UNION")
                    ))  {
                        sb.append(subViewsConverter.getBranchQueryString());

                    } else {
                        sb.append(subViewsConverter.fromBuffer);
                    }
                    subViewsConverter.initBuffers();
                } else {
                    // Otherwise the branch was written out as a CREATE. With the create clause on,
                    // only CREATE and DROP statements are kept. They are read in DROP/CREATE pairs
                    // when dropFirst is set, and only the last statement is inlined. The others
                    // are added only when cascading.
                    List<String> subResultFiltered = new LinkedList<String>();

                    for (String vqlCreate : subResult) {

                        if (vqlCreate.startsWith("CREATE") || vqlCreate.startsWith("DROP") || !includeCreate ) {
                            subResultFiltered.add(vqlCreate);
                        }
                    }

                    Iterator<String> iter2 = subResultFiltered.iterator();
                    String viewVQL;
                    String createVQL;

                    while (iter2.hasNext()) {

                        createVQL = null;
                        if (dropFirst) {
                            createVQL = iter2.next();
                        }

                        viewVQL = iter2.next();

                        if (iter2.hasNext()) {
                            if(cascade){
                                if (dropFirst) {
                                    result.add(createVQL);
                                }
                                result.add(viewVQL);
                            }
                        } else {
                            int indexAs = -1;

                            if(includeCreate){
                                indexAs = viewVQL.indexOf("AS");
                            }

                            // The inlined body runs from just after the first "AS" to the USING
                            // PARAMETERS clause, or else the CONTEXT clause, or else the end. For
                            // example, "CREATE VIEW v AS SELECT * FROM t CONTEXT (...)" yields
                            // "SELECT * FROM t". Without the create clause, indexAs stays -1 and
                            // the whole statement is appended as it is.
                            int indexParams = viewVQL.lastIndexOf("USING PARAMETERS (");
                            int indexContext = viewVQL.lastIndexOf("CONTEXT (");
                            int indexLast = indexParams;

                            if (indexLast < 0) {
                                indexLast = indexContext > -1 ? indexContext : viewVQL.length();
                            }

                            int realIndexLast = indexLast;

                            if (indexAs != -1) {
                                viewVQL = viewVQL.substring(indexAs + 2, realIndexLast).trim();
                            }

                            sb.append(viewVQL);
                        }
                    }
                }
            } else {

                // Public, procedure, common-table-expression and unknown branches are written as
                // "SELECT * FROM" their identifier. Their statements come first only when
                // cascading.
                subViewsConverter =
                    new HierarchicalView2VQLConverter(dbName, optimized,
                                                      hierarchicalView, generateProperties);

                if (cascade) {
                  subResult = subViewsConverter
                                .process(viewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption,
                                         cascade);
                  addAllVQLs(subResult, result);
                }
                String fromIdentifier = getFromIdentifier(viewVO, wrapperVO, dbName);
                sb.append("SELECT * FROM ").append(fromIdentifier);
            }
        }

        sb.append(")");

        // A formatted expression replaces everything built above, operators and brackets included.
        if (baseView.isFormattedVQL() && baseView.getExpresion() != null) {
            sb = new StringBuffer(baseView.getExpresion());
        }

        return sb;
    }

    /**
     * Select-or-call form of a stored procedure view: a single "CALL name(args)" statement, with
     * the arguments taken as addStoredProcedureParameters describes.
     */
    private List<String> toVQL(StoredProcedureViewVO storedProcedureViewVO) {
        List<String> retorno = new LinkedList<String>();

        retorno.add("CALL " + getFromIdentifier(storedProcedureViewVO, null, dbName));

        return retorno;
    }

    /**
     * Select-or-call form of a base or interface view: "SELECT * FROM name" followed by its
     * CONTEXT clause. A null view yields an empty list.
     */
    private List<String> toVQL(ViewVO baseView) {
        List<String> retorno = new LinkedList<String>();

        if (baseView != null) {
            StringBuilder vql = new StringBuilder();

            boolean includeFormatted =
                    (properties == null || !properties.containsKey("includeformattedincontextclause") || "yes".equals(properties
                            .get("includeformattedincontextclause"))) && customVQL != null;
            boolean endsWithBlank = customVQL == null || !ENDS_WITH_BLANK.matcher(customVQL).find();

            vql.append("SELECT * FROM ").append(getFromIdentifier(baseView, null, dbName));
            vql.append(getVQLContext(baseView.getQueryPlan(), baseView.getI18n(), specificI18n(baseView),
                baseView.getDataMovementPlan(), baseView.getMppMovementPlan(), generateProperties, includeFormatted, endsWithBlank,
                        dbName, properties));

            retorno.add(vql.toString());
        }

        return retorno;
    }

    /**
     * Flatten conversion. It builds "FLATTEN source (field)" or, with an alias, "FLATTEN source AS
     * alias ( f1 AS a1, f2 )". That text becomes the FROM entry when the subview is public, a
     * procedure, a common table expression or unknown. A subquery subview goes into FROM as a
     * bracketed subselect instead. A non-public subview matches neither branch.
     */
    private List<String> toVQL(FlattenViewVO flattenViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean cascade) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();

        if (flattenViewVO.isFormattedVQL() && flattenViewVO.getExpresion() != null) {
            this.customVQL = flattenViewVO.getExpresion();
        }

        StringBuilder function = new StringBuilder();
        ViewVO subView = HierarchicalViewVO.findSubView(subViews, procedureViews, flattenViewVO.getSubTableWrapper());
        String fromIdentifier = getFromIdentifier(subView, flattenViewVO.getSubTableWrapper(), dbName);
        function.append("FLATTEN ");

        if (flattenViewVO.getViewAlias() == null) {

            function.append(fromIdentifier).append(" (");

            Iterator<ProjectFunctionVO> iter = flattenViewVO.getProjectFields().iterator();
            // Without an alias, only the first project field is written, and an empty field list
            // makes next() throw NoSuchElementException.
            ProjectFunctionVO projectFunction = (ProjectFunctionVO) iter.next();

            function
                    .append(functionVisitorWithoutBrackets.toVQL(projectFunction.getFunctionParameter(), generateProperties));

        } else {

            function.append(fromIdentifier).append(" AS ").append(UtilConverter.getIdentifier(flattenViewVO.getViewAlias(), generateProperties)).append(" ( ");

            Iterator<ProjectFunctionVO> iter = flattenViewVO.getProjectFields().iterator();

            while (iter.hasNext()) {
                ProjectFunctionVO projectFunction = (ProjectFunctionVO) iter.next();

                function.append(functionVisitorWithoutBrackets.toVQL(projectFunction.getFunctionParameter(), generateProperties));

                if (projectFunction.getAlias() != null) {
                    function.append(" AS ").append(UtilConverter.getIdentifier(projectFunction.getAlias(), generateProperties));
                }

                if (iter.hasNext()) {
                    function.append(", ");
                }
            }
        }

        function.append(")");

        setViewName(flattenViewVO);

        setOrderByFields(flattenViewVO);

        if (subView != null && subView.isSubViewFrom()) {

            if (fromBuffer.length() > 0) {
                fromBuffer.append(", ");
            }

            UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(subView, subViews, procedureViews));

            HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);
            addAllVQLs(
                    vdpConverter
                        .process(subView, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade),
                    result);

        } else {

            if (subView == null || (subView.isPublic() || subView instanceof StoredProcedureViewVO ||
                    subView.isCommonTableExpression())) {

                if (fromBuffer.length() > 0) {
                    fromBuffer.append(", ");
                }

                fromBuffer.append(function);

                // The CREATE for the flatten view is built before the subview's cascaded
                // statements, which are added first. Processing the subview on this instance runs
                // after createVQL has already emptied the buffers.
                List<String> vqls = createVQL(chown, dropFirst, createOrReplace, flattenViewVO, flattenViewVO.getQueryPlan(), checkOption,
                                              flattenViewVO.isDistinct(), flattenViewVO.getI18n(), flattenViewVO.getDataMovementPlan(),flattenViewVO.getMppMovementPlan(), cascade);

                if (cascade) {

                    addAllVQLs(process(subView, chown, dropFirst, createOrReplace, subViews,
                            procedureViews, checkOption, cascade), result);
                }

                addAllVQLs(vqls, result);
            }
        }

        return result;
    }


    private List<String> toVQL(InterfaceViewVO interfaceViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean cascade, boolean useOnlySelectOrCall) throws InvalidVDBObjectException {

        return interfaceViewToVQL(interfaceViewVO, chown, dropFirst, createOrReplace, subViews, procedureViews, checkOption, cascade, useOnlySelectOrCall);

    }

    /**
     * Interface view conversion. In select-or-call mode it writes only a SELECT. Otherwise it
     * writes, in order: the types the interface uses, the implementation's statements when
     * cascading, an optional DROP INTERFACE VIEW, the CREATE INTERFACE VIEW, and the layout. The
     * buffers are reset at the end in both modes.
     */
    public List<String> interfaceViewToVQL(InterfaceViewVO interfaceViewVO, boolean chown, boolean dropFirst, boolean createOrReplace,
                               Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                               int checkOption, boolean cascade, boolean useOnlySelectOrCall) throws InvalidVDBObjectException {

        LinkedList<String> result = new LinkedList<String>();
        //don't generate create interface when we use just for select
        if (useOnlySelectOrCall) {
            result.addAll(toVQL((ViewVO)interfaceViewVO));
        } else{
            setViewName(interfaceViewVO);

            if (interfaceViewVO.isFormattedVQL() && interfaceViewVO.getExpresion() != null) {
                this.customVQL = interfaceViewVO.getExpresion();
            }

            ViewWrapperVO wrapper = interfaceViewVO.getImplementationViewWrapper();
            String wrapperViewName;

            StringBuilder sb = new StringBuilder(256);

            sb.append(generateVQLCreateOrReplaceView(createOrReplace, true));

            AbstractBaseView2VQLConverterUtil.appendFieldsFromInterface(sb, interfaceViewVO, generateProperties, dbName, fieldProperties);

            // The implementation name gets a database prefix only when it lives in a database
            // other than dbName.
            if (wrapper != null) {
                sb.append("\n    SET IMPLEMENTATION ");
                wrapperViewName = ViewWrapperVO.getViewName(wrapper);

                if (wrapper.getDatabaseName() != null && !wrapper.getDatabaseName().equals(dbName)) {
                    sb.append(UtilConverter.getIdentifier(wrapper.getDatabaseName(), generateProperties)).append('.');
                }

                sb.append(UtilConverter.getIdentifier(wrapperViewName, generateProperties));

                // implementation mappings
                if (MapUtils.isNotEmpty(interfaceViewVO.getImplementationMappings())) {
                    boolean first = true;
                    String key;

                    // Each mapping is written as quoted key "=" raw value, one per line, in the
                    // map's iteration order. getIdentifier is called here without
                    // generateProperties. For example, {id: code} gives "(\n        id = code
                    // \n)".
                    for (Map.Entry<String, String> mapping : interfaceViewVO.getImplementationMappings().entrySet()) {
                        if (first) {
                            sb.append("(\n");
                            first = false;
                        } else {
                            sb.append(",\n");
                        }
                        key = mapping.getKey();
                        sb.append("        ").append(UtilConverter.getIdentifier(key)).append(" = ").append(mapping.getValue());
                    }

                    sb.append("    ").append("\n)");
                }
            }

            // folder
            sb.append(generateVQLFolderParameter(folder, "\n    ", generateProperties));

            // description
            sb.append(generateVQLDescriptionParameter(description, "\n    ", generateProperties));

            // checkViewRestrictions
            AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(sb, interfaceViewVO);

            // The types the interface uses are converted first, so they exist before the interface
            // statement that refers to them.
            List<TypeVO> typesUsed = AbstractBaseView2VQLConverterUtil.getTypeVOs(interfaceViewVO, dbName);

            List<String> listTypeVQL =
                    VDBObject2VQLConverterUtil.toVQL(typesUsed, dropFirst, createOrReplace, false, properties, vqlProperties, dbName);

            addAllVQLs(listTypeVQL, result);

            // implementation
            if (wrapper != null && cascade) {
                ViewVO implementation = HierarchicalViewVO.findSubView(subViews, procedureViews, wrapper);

                HierarchicalView2VQLConverter vdpConverter = new HierarchicalView2VQLConverter(dbName, optimized);

                addAllVQLs(vdpConverter.process(implementation, chown, dropFirst, createOrReplace, subViews,
                        procedureViews, checkOption, cascade), result);

            }

            if (dropFirst) {
                // viewName and isInterface were set by setViewName above, so the DROP names the
                // interface and includes the INTERFACE keyword.
                result.add(generateDropSentence(viewName, true));
            }

            result.add(sb.toString());

            bounds = interfaceViewVO.getLayoutBounds();
            String vql = VDBObject2VQLConverterUtil.getLayoutVQL(bounds, "VIEW", UtilConverter.getIdentifier(interfaceViewVO
                            .getName(), this.generateProperties), generateProperties);

            if (vql != null) {
                result.add(vql);
            }
        }

        initBuffers();

        return result;
    }

    /**
     * Rebuilds a complete SELECT from the buffers for an inlined set-operation branch. Unlike
     * buildSelectSentence, it writes no USING PARAMETERS or check option and adds no DISTINCT of
     * its own. An empty SELECT buffer gives "SELECT  * FROM t", with two spaces.
     */
    private StringBuffer getBranchQueryString() {

        StringBuffer sb = new StringBuffer();

        sb.append("SELECT ");

        if (selectBuffer.length() > 0) {
            sb.append(selectBuffer);
        } else {
            sb.append(" *");
        }

        sb.append(" FROM ").append(fromBuffer);

        if (whereBuffer.length() > 0) {
            sb.append(" WHERE ").append(whereBuffer);
        }

        if (groupByBuffer.length() > 0) {
            sb.append(" GROUP BY ").append(groupByBuffer);
        }

        if (havingBuffer.length() > 0) {
            sb.append(" HAVING ").append(havingBuffer);
        }

        if (orderByBuffer.length() > 0) {
            sb.append(" ORDER BY ").append(orderByBuffer);
        }

        return sb;
    }

    /**
     * Returns up to two statements for a view: the layout statement when bounds exist, and one
     * ALTER VIEW (or ALTER TABLE for base views) that gathers cache, swap, size, index, cache DDL,
     * statistics and restriction settings. No ALTER is written when none of those settings apply.
     * A null view yields an empty list.
     */
    private List<String> addPatternsVQL(ViewVO viewVO) {

        List<String> retorno = new LinkedList<String>();
        Iterator<ViewWrapperVO> iter;
        List<String> vqls;
        String viewType;


        if (viewVO instanceof BaseViewVO) {
            viewType = "TABLE";
        } else {
            viewType = "VIEW";
        }

        String alterView = "ALTER " + viewType;

        if (viewVO == null) {
            return retorno;
        }

        boolean hasIndexes = viewVO.hasSomeIndex();

        // bounds is overwritten every time, and stays null unless the view is public, not a base
        // view and not a common table expression. Only such views get a layout statement.
        this.bounds = null;

        if (viewVO.isPublic() && !(viewVO.isBaseView()) && !viewVO.isCommonTableExpression()) {
            this.bounds = viewVO.getLayoutBounds();
        }

        String vql = VDBObject2VQLConverterUtil.getLayoutVQL(bounds, viewType, UtilConverter.getIdentifier(viewVO.getName(), this.generateProperties), generateProperties);

        if (vql != null) {
            retorno.add(vql);
        }

        StringBuilder sbAux = new StringBuilder();

        if (viewVO.getCacheMode() != ViewVO.CACHE_MODE_OFF && !(viewVO instanceof BaseViewVO)) {
            sbAux.append(" ").append(BaseView2VQLConverter.cacheStatusToVQL(viewVO));

            Long batchSizeInCache = viewVO.getBatchSizeInCache();
            if (batchSizeInCache != null) {
                // Batch size 0 is written as DEFAULT. In TIMETOLIVEINCACHE, 0 is written as
                // DEFAULT, -1 as NOEXPIRE, and any other value as a number, for example 3600.
                if (batchSizeInCache.longValue() == 0) {
                    sbAux.append("\n     BATCHSIZEINCACHE DEFAULT");
                } else {
                    sbAux.append("\n     BATCHSIZEINCACHE ").append(batchSizeInCache.toString());
                }
            }

            long ttlInCache = viewVO.getTtlInCache();
            String ttlInCacheStr = "";
            if (ttlInCache == 0) {
                ttlInCacheStr = "DEFAULT";
            } else if (ttlInCache == -1) {
                ttlInCacheStr = "NOEXPIRE";
            } else {
                ttlInCacheStr = Long.toString(ttlInCache);
            }

            sbAux.append(" TIMETOLIVEINCACHE ").append(ttlInCacheStr);
        }

        // Any swap status other than DEFAULT (in any case) is written. The size is added only when
        // positive.
        if (!"DEFAULT".equalsIgnoreCase(viewVO.getSwapStatus())) {
            sbAux.append(" SWAP ").append(viewVO.getSwapStatus());
            if (viewVO.getSwapMaxSize() > 0) {
                sbAux.append(" SWAPSIZE ").append(viewVO.getSwapMaxSize());
            }
        }

        if (viewVO.getResultMaxSize() > 0) {
            sbAux.append(" MAXRESULTSIZE ").append(viewVO.getResultMaxSize());
        }

        // user-defined, non-propagated indexes are only written for derived views
        if (hasIndexes && !(viewVO instanceof BaseViewVO) && !(viewVO instanceof InterfaceViewVO)) {

            StringBuilder indexParam = new StringBuilder();
            StringBuilder indexParamAux = new StringBuilder();
            boolean addedIndexes = false;

            if (viewVO.hasIndexes()) {
                Iterator<Map.Entry<String,IndexVO>> iter2 = viewVO.getIndexes().entrySet().iterator();
                IndexVO index;

                while (iter2.hasNext()) {
                    index = iter2.next().getValue();

                    // Only user-defined indexes that were not propagated are written, from both
                    // the index map and the cache index map, each on its own line.
                    if ((index.isUserDefined()) && (!index.getPropagated()) ) {
                        indexParamAux.append("\n").append(IndexVO2VQLConverter.toVQL(index, "    ",generateProperties));
                        addedIndexes = true;
                    }
                }
            }

            if (viewVO.hasCacheIndexes()) {
                Iterator<Map.Entry<String,IndexVO>> iter2 = viewVO.getCacheIndexes().entrySet().iterator();
                IndexVO index;

                while (iter2.hasNext()) {
                    index = iter2.next().getValue();

                    if ((index.isUserDefined()) && (!index.getPropagated())) {
                        indexParamAux.append("\n").append(IndexVO2VQLConverter.toVQL(index, "    ",generateProperties));
                        addedIndexes = true;
                    }
                }
            }

            if (addedIndexes) {
                indexParam.append(indexParamAux.toString());
                sbAux.append(indexParam.toString());
            }
        }

        if ((viewVO.getCustomCreateCacheTableDDL() != null)
                && (!"".equals(viewVO.getCustomCreateCacheTableDDL()))
                && !(viewVO instanceof BaseViewVO)) {

            sbAux.append("\n").append("    ").append("CUSTOM CACHE DDL '")
                    .append(UtilConverter.escapeSimpleQuote(viewVO.getCustomCreateCacheTableDDL())).append("'");
        }

        // The DELEGATESTATSQUERY = false line is written only when stats delegation is off, for
        // public derived views that are not common table expressions.
        if (viewVO.isPublic() && !viewVO.isAbstractBaseView() && !viewVO.isCommonTableExpression() && !viewVO.isDelegateStatsQuery()) {
            sbAux.append((sbAux.length() > 0 ? "\n" : "")).append("    ").append(" DELEGATESTATSQUERY = false");
        }

        if (viewVO.isPublic() && !viewVO.isAbstractBaseView() && viewVO.getCheckViewRestrictionAlways() != null) {
            sbAux.append(sbAux.length() > 0 ? "\n" : "").append("    ").append("CHECK_VIEW_RESTRICTIONS " + (viewVO.getCheckViewRestrictionAlways().booleanValue() ? "ALWAYS" : "DIRECT_QUERIES_ONLY"));
        }

        if (viewVO.getStatGenerationMode() != null && !(viewVO instanceof BaseViewVO)) {

            String delegateStatsQuery = viewVO.isDelegateStatsQuery() ? "true" : "false";
            String getTableStats = viewVO.isGetTableStats() ? "true" : "false";
            String statGenerationMode = viewVO.getStatGenerationMode().toString();

            sbAux.append((sbAux.length() > 0 ? "\n" : "")).append(" DELEGATESTATSQUERY = ")
                    .append(delegateStatsQuery).append(" GET_TABLE_STATS = ").append(getTableStats).append(" ").append(statGenerationMode);
        }

        // The ALTER header goes in front only when some setting was written. Example: cache mode
        // on, TTL -1 and max result 100 give "ALTER VIEW v\n <cache status> TIMETOLIVEINCACHE
        // NOEXPIRE MAXRESULTSIZE 100".
        if (sbAux.length() > 0) {
            sbAux.insert(0, alterView +" "+ UtilConverter.getIdentifier(viewVO.getName(), this.generateProperties) +"\n");
            vql = sbAux.toString();

            retorno.add(vql);
        }

        return retorno;
    }

    /**
     * Emits the statements for the view whose clauses are in the buffers, in this order: optional
     * DROP, CREATE with context, optional patterns for viewVO, optional CHOWN. It then resets the
     * buffers and name fields through initBuffers. Any call after this on the same instance starts
     * from empty clauses.
     */
    private List<String> createVQL(boolean chown, boolean dropFirst, boolean createOrReplace, ViewVO viewVO,
                                   QueryExecutionPlanVO queryExecutionPlanVO, int checkOption, boolean distinct, String i18n,
                                   DataMovementExecutionPlan dataMovementPlan, DataMovementExecutionPlan mppMovementPlan,
                                   boolean includePatterns) {

        List<String> retorno = new LinkedList<String>();

        if (dropFirst) {
            retorno.add(generateDropSentence(viewName, isInterface));
        }

        StringBuilder sbAux = new StringBuilder();

        boolean includeCreateViewClause = includeCreateViewClause(properties);

        // The plain header is CREATE plus folder, description, primary key, field properties and "
        // AS". The summary header writes fields, search methods, indexes and statistics settings
        // instead, and ends with a new line and AS.
        if (includeCreateViewClause) {
            sbAux.append(generateVQLCreateOrReplaceView(createOrReplace, false));

            if (summaryViewVO == null) {
                sbAux.append(generateVQLFolderParameter(folder, " ", generateProperties));
                sbAux.append(generateVQLDescriptionParameter(description, " ", generateProperties));

                if (primaryKey != null) {
                    sbAux.append(Constraint2VQLConverter.toVQL(primaryKey.getName(), primaryKey.getColumns(), false, generateProperties));
                }

                sbAux.append(generateViewProperties(generateProperties, fieldProperties));

                sbAux.append(" AS");

            } else {

                AbstractBaseView2VQLConverterUtil.appendFields(sbAux, summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendFolder(sbAux, summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendDescription(sbAux, summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendPrimaryKey(sbAux, summaryViewVO, generateProperties);
                SearchMethod2VQLConverterUtil.appendSearchMethods(sbAux, summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendIndexes(sbAux, summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendDelegateStatsQuery(sbAux, summaryViewVO);
                AbstractBaseView2VQLConverterUtil.appendStatGenerationMode(sbAux, summaryViewVO);
                AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(sbAux, summaryViewVO);

                if (!summaryViewVO.isQueryRewrite()) {
                    sbAux.append("\n    QUERY REWRITE ENABLED = FALSE");
                }

                sbAux.append("\nAS");

            }
        }

        // A custom expression is written verbatim in place of the WITH and SELECT text.
        if (customVQL != null) {
            sbAux.append(customVQL);
        } else {
            if (includeCreateViewClause) {
                sbAux.append(' ');
            }

            CharSequence selectSentence;

            // A summary is built with check option -1, so no check clause is written. When the
            // buffers have no FROM the SELECT is empty, and the summary's data load query is used
            // instead.
            if (summaryViewVO == null) {
                selectSentence = buildSelectSentence(checkOption, distinct);

            } else {
                selectSentence = buildSelectSentence(-1, distinct);

                // a summary without a select sentence uses its data load query
                if (selectSentence.length() == 0) {
                    selectSentence = summaryViewVO.getDataLoadQuery();
                }
            }

            sbAux.append(withBuffer).append(selectSentence);
        }

        // Nothing is added when the statement text is empty, for example with the create clause
        // off, no custom expression and no FROM. Otherwise the CONTEXT clause is appended and the
        // statement is added.
        if (sbAux.length() > 0) {
            boolean includeFormatted =
                    (properties == null || !properties.containsKey("includeformattedincontextclause") || "yes".equals(properties
                            .get("includeformattedincontextclause"))) && customVQL != null && !forcedCustomVQL;
            boolean endsWithBlank = customVQL == null || !ENDS_WITH_BLANK.matcher(customVQL).find();
            sbAux.append(getVQLContext(queryExecutionPlanVO, i18n, specificI18n,
                dataMovementPlan, mppMovementPlan, generateProperties, includeFormatted, endsWithBlank,
                    dbName, properties));
            retorno.add(sbAux.toString());
        }

        if (includePatterns) {
            addAllVQLs(addPatternsVQL(viewVO), retorno);
        }

        // CHOWN needs a view name, the chown flag and a known creator. Example: "CHOWN owner VIEW
        // v LASTMODIFICATIONUSER editor". The modifier part appears only when one is known.
        if ((viewName != null) && (chown && userCreator!=null)) {
            sbAux = new StringBuilder();
            sbAux.append("CHOWN ").append(UtilConverter.getIdentifier(userCreator, generateProperties));
            sbAux.append(" VIEW ").append(viewName);

            if(lastModificationUser!=null){
                sbAux.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(lastModificationUser, generateProperties));
            }

            if (sbAux.length() > 0) {
                retorno.add(sbAux.toString());
            }
        }

        // The summary flag, primary key and custom text must not leak into the next statement this
        // instance builds, so they are cleared here along with the clause buffers.
        initBuffers();

        return retorno;


    }

    /**
     * Builds the query text of the root view without any CREATE: its WITH list, its subselect, and
     * a context holding only its i18n setting when that is not the default. Names are written with
     * generateProperties false.
     */
    public static String getSubViewSelect(HierarchicalViewVO hVO) throws InvalidVDBObjectException {
        StringBuffer withBuffer =
                        buildWithBuffer(hVO.getRootView(), hVO, hVO.getSubViews(), hVO
                            .getStoredProcedureViews(), false, hVO.getRootView().getDatabase());
        return withBuffer.toString() + getSubSelectString(hVO, null) +
                SubSelect2VQLConverter.getSubSelectVQLSContext(null, hVO.getRootView().getI18n(), !hVO.getRootView()
                    .isDefaultI18n());
    }

    /**
     * Builds "WITH a AS (...), b (c1, c2) AS (...) " from the view's common table expressions,
     * with a trailing space so a SELECT can follow. An alias whose view is not in subViews writes
     * nothing, and a null or empty map yields an empty buffer.
     */
    private static StringBuffer buildWithBuffer(ViewVO viewVO, HierarchicalViewVO hierarchicalView, Map<ElementReferenceVO, ViewVO> subViews, Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews, boolean generateProperties, String currentDbName)
            throws InvalidVDBObjectException {

        StringBuffer buffer = new StringBuffer();

        if (MapUtils.isNotEmpty(viewVO.getCommonTableExpressions())) {
            ViewVO vdp;
            ViewWrapperVO wrapper;
            Iterator<String> iter = viewVO.getCommonTableExpressions().keySet().iterator();
            String alias;
            StringBuffer viewVQL;


            buffer.append("WITH ");

            while (iter.hasNext()) {
                alias = iter.next();
                wrapper = viewVO.getCommonTableExpressions().get(alias);
                vdp = subViews.get(new ElementReferenceVO(wrapper.getName(), wrapper.getDatabaseName()));

                if (vdp != null) {
                    viewVQL = new StringBuffer();
                    buffer.append(UtilConverter.getIdentifier(alias, generateProperties));
                    // A SELECT expression that reads a PROJECT gets a column list of the
                    // projection's aliases, except when the projection is a single "*" field. Its
                    // body is then built from the view under the projection. Any other SELECT uses
                    // itself as the base for the body.
                    if ("SELECT".equals(vdp.getType())) {
                        ViewWrapperVO baseTableWrapper = ((SelectViewVO) vdp).getBaseTableWrapper();
                        ViewVO baseView = subViews.get(new ElementReferenceVO(baseTableWrapper.getName(), baseTableWrapper.getDatabaseName()));
                        Iterator<ProjectFunctionVO> iterator = null;
                        StringBuilder builderSubsetAliasedFields = null;
                        if (baseView != null && "PROJECT".equals(baseView.getType())) {
                            ProjectViewVO projectView = (ProjectViewVO) baseView;
                            baseTableWrapper = projectView.getBaseTableWrapper();
                            baseView = HierarchicalViewVO.findSubView(subViews, procedureViews, baseTableWrapper);
                            boolean printSubset = true;
                            // a single field operand "*" projects every field, so no field list is written
                            if (projectView.getProjectFields().size() == 1
                                    && projectView.getProjectFields().get(0).getFunctionParameter().getType() == 1
                                    && "*".equals(((FieldVO)projectView.getProjectFields().get(0).getFunctionParameter()).getFieldName())) {
                                printSubset = false;
                            }
                            if (printSubset) {
                                builderSubsetAliasedFields = new StringBuilder(" (");
                                iterator = projectView.getProjectFields().iterator();
                                while (iterator.hasNext()) {
                                    ProjectFunctionVO field = iterator.next();

                                    if(field.getFunctionParameter().getType() == 1) {
                                        FieldVO parameter = (FieldVO) field.getFunctionParameter();
                                        if (parameter.getSubFields().isEmpty()) {
                                            String fieldAlias = field.getAlias();
                                            if (fieldAlias != null && !fieldAlias.equals(parameter.getFieldName())) {
                                                printSubset = true;
                                            }
                                        } else {
                                            printSubset = true;
                                        }
                                    }

                                    builderSubsetAliasedFields.append(UtilConverter.getIdentifier(field.getAlias(), generateProperties));
                                    if (iterator.hasNext()) {
                                        builderSubsetAliasedFields.append(", ");
                                    }
                                }
                                builderSubsetAliasedFields.append(')');
                                buffer.append(builderSubsetAliasedFields);
                            }
                        } else {
                            baseView = vdp;
                        }

                        // A non-public inlinable base becomes a generated subselect. Anything else
                        // becomes "SELECT * FROM" its identifier, procedure arguments included.
                        if (baseView != null && !baseView.isCommonTableExpression() && !baseView.isPublic() && !(baseView instanceof StoredProcedureViewVO)) {
                            viewVQL.append(generateSelectVQL(baseView, hierarchicalView, subViews, procedureViews, generateProperties, currentDbName));
                        } else {
                            viewVQL.append("SELECT * FROM " + getFromIdentifier(baseView, baseTableWrapper, generateProperties, currentDbName, new Function2VQLVisitor(true, true), hierarchicalView));
                        }

                    }

                    buffer.append(" AS ");
                    // Views that are not SELECTs, which have produced no body above, get their
                    // subselect from generateSelectVQL.
                    if (viewVQL.length() == 0) {
                        viewVQL.append(generateSelectVQL(vdp, hierarchicalView, subViews, procedureViews, generateProperties, currentDbName));
                    }
                    UtilConverter.appendBrackets(buffer, viewVQL.toString());
                }

                if (iter.hasNext()) {
                    buffer.append(", ");
                }
            }

            buffer.append(' ');

        }

        return buffer;
    }

    /**
     * Assembles the buffers into "SELECT ... FROM ... WHERE ... GROUP BY ... HAVING ... USING
     * PARAMETERS (...) ORDER BY ...", followed by a check option clause for 1, 2 or 3. Without
     * FROM content the result is empty.
     */
    private StringBuffer buildSelectSentence(int checkOption, boolean distinct) {
        StringBuffer sb = new StringBuffer();

        if (fromBuffer != null && fromBuffer.length() > 0) {

            sb.append("SELECT ");

            // DISTINCT may already lead the SELECT buffer from a nested view, so it is added only
            // when absent. A buffer of just "DISTINCT " gets "*". Example: buffer "DISTINCT " and
            // FROM t give "SELECT DISTINCT * FROM t".
            if (distinct && !(selectBuffer.toString().toUpperCase().startsWith(DISTINCT))) {
                sb.append(DISTINCT);
            }

            if (selectBuffer.length() > 0) {
                sb.append(selectBuffer);

                if (DISTINCT.equalsIgnoreCase(selectBuffer.toString())) {
                    sb.append("*");
                }
            } else {
                sb.append("*");
            }

            sb.append(" FROM ").append(fromBuffer);

            if (whereBuffer.length() > 0) {
                sb.append(" WHERE ").append(whereBuffer);
            }

            if (groupByBuffer.length() > 0) {
                sb.append(" GROUP BY ").append(groupByBuffer);
            }

            if (havingBuffer.length() > 0) {
                sb.append(" HAVING ").append(havingBuffer);
            }

            // Parameters are written as "name : type" with an optional default. Example: p int
            // default 5 and q text give " USING PARAMETERS ( p : int 5, q : text)".
            if (parameters != null && parameters.size() > 0) {

                sb.append(" USING PARAMETERS (");
                Iterator<ViewParameterVO> iter = parameters.iterator();
                boolean first = true;
                ViewParameterVO param;

                while (iter.hasNext()) {
                    param = iter.next();

                    if (first) {
                        first = false;
                        sb.append(" ");
                    } else {
                        sb.append(", ");
                    }

                    sb.append(UtilConverter.getIdentifier(param.getName(), generateProperties)).append(" : ").append(param.getType());

                    if (param.getDefaultValue() != null) {
                        sb.append(" ").append(param.getDefaultValue());
                    }
                }

                sb.append(")");
            }

            if (orderByBuffer.length() > 0) {
                sb.append(" ORDER BY ").append(orderByBuffer);
            }

            if (1 == checkOption) {
                sb.append(" WITH CHECK OPTION");
            } else if (2 == checkOption) {
                sb.append(" WITH CASCADED CHECK OPTION");
            } else if (3 == checkOption) {
                sb.append(" WITH LOCAL CHECK OPTION");
            }

        }

        return sb;
    }

    /**
     * viewName is passed already escaped by setViewName. A null name yields "DROP VIEW IF EXISTS
     * null CASCADE", which addAllVQLs and removeDuplicates filter out.
     */
    private static String generateDropSentence(String viewName, boolean isInterface) {
        StringBuilder sbAux = new StringBuilder("DROP");

        if (isInterface) {
            sbAux.append(" INTERFACE");
        }

        sbAux.append(" VIEW IF EXISTS ");

        sbAux.append(viewName);
        sbAux.append(" CASCADE");

        return sbAux.toString();
    }

    /**
     * Writes "CREATE [OR REPLACE] [INTERFACE] [SUMMARY] VIEW name". The internal id was already
     * quoted by setViewName, and is added only when the properties ask for internal ids and it is
     * not blank.
     */
    private String generateVQLCreateOrReplaceView(boolean createOrReplace, boolean isInterface) {
        StringBuilder sbAux = new StringBuilder("CREATE");

        if (createOrReplace) {
            sbAux.append(" OR REPLACE");
        }

        if (isInterface) {
            sbAux.append(" INTERFACE");
        }
        if(summaryViewVO != null){
            sbAux.append(" SUMMARY");
        }
        sbAux.append(" VIEW ");
        sbAux.append(viewName);

        if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(internalId)) {
            sbAux.append(" ID = ").append(internalId);
        }

        return sbAux.toString();
    }


    /**
     * No folder clause is written for null or for the root folder "/".
     */
    private static String generateVQLFolderParameter(String folder, String prefix, boolean generateProperties) {
        if ((folder == null) || (("/".equals(folder)))) {
            return "";
        }
        return prefix + "FOLDER = " + UtilConverter.surroundAndEscapeLiteral(folder, generateProperties);
    }


    /**
     * Null and empty descriptions both yield "". Otherwise the clause ends with a space.
     */
    private static String generateVQLDescriptionParameter(String description, String prefix, boolean generateProperties) {
        if (description == null) {
            return "";
        } else if (StringUtils.isNotEmpty(description)) {
            return prefix + "DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(description, generateProperties) + " ";
        }
        return "";
    }

    /**
     * Writes " (\n    f1<props>,\n    f2<props>\n)\n" in the map's key order. Fields with no
     * properties are skipped, but the brackets are still written when the map is non-empty.
     */
    private static String generateViewProperties(boolean generateProperties, Map<String, List<TableFieldPropertyVO>> fieldProperties) {
        StringBuilder sbAux = new StringBuilder();
        boolean first = true;
        String fieldName;
        List<TableFieldPropertyVO> properties;

        if (MapUtils.isNotEmpty(fieldProperties)) {
            sbAux.append(" (\n");

            for (Iterator<String> it = fieldProperties.keySet().iterator(); it.hasNext();) {
                fieldName = it.next();
                properties = fieldProperties.get(fieldName);

                if (CollectionUtils.isNotEmpty(properties)) {
                    if (!first) {
                        sbAux.append(",\n");
                    }

                    sbAux.append("    ").append(UtilConverter.getIdentifier(fieldName, generateProperties));
                    sbAux.append(TableFieldProperty2VQLConverter.toVQL(generateProperties, properties, null));

                    first = false;
                }
            }

            sbAux.append("\n)\n");
        }

        return sbAux.toString();
    }


    /**
     * The view's i18n is written only when it is not the default and the view is public. createVQL
     * uses the specificI18n field instead, which ignores the public flag.
     */
    private static boolean specificI18n(ViewVO viewVO) {
        return (!viewVO.isDefaultI18n() && viewVO.isPublic());
    }

    /**
     * In select-or-call mode the result is only the "__contextclause" property, as " CONTEXT
     * (text)" or empty. Otherwise plan, i18n, data movement, parallel movement and formatted
     * entries are joined with ", " inside "CONTEXT (...)". Example: only i18n "es" with
     * endsWithBlank gives " CONTEXT ('I18N' = 'es')". No entries give "".
     */
    protected static String getVQLContext(QueryExecutionPlanVO queryExecutionPlanVO, String i18n, boolean specificI18n,
                                          DataMovementExecutionPlan dataMovementPlan, DataMovementExecutionPlan mppMovementPlan,
                                          boolean generateProperties,
                                          boolean includeFormatted, boolean endsWithBlank, String currentDbName,
                                          Map<String, String> properties) {
        boolean first = true;
        StringBuilder sbAux = new StringBuilder();

        //context (context clause)
        if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties)) {
            String contextClause = properties.get("__contextclause");

            if (StringUtils.isNotBlank(contextClause)) {
                sbAux.append(" CONTEXT (").append(contextClause).append(")");
            }
        }
        else {

            //context (context plan)
            if (queryExecutionPlanVO != null) {
                sbAux.append(VDBQueryExecutionPlanVQLConverter.toVQL(queryExecutionPlanVO, generateProperties, currentDbName));
                first = false;
            }

            if (specificI18n) {
                if (!first) {
                    sbAux.append(", ");
                }

                sbAux.append("'I18N' = ");
                sbAux.append("'").append(i18n).append("'");
                first = false;
            }

            if (dataMovementPlan != null) {
                String dataMovementVQL = VDBDataMovementPlan2VQLConverter.toVQL(dataMovementPlan, generateProperties, currentDbName, false);

                if (StringUtils.isNotEmpty(dataMovementVQL)) {
                    if (!first) {
                        sbAux.append(", ");
                    }

                    sbAux.append(dataMovementVQL);

                    first = false;
                }
            }

            if (mppMovementPlan != null) {
                String mppMovementPlanVQL = VDBDataMovementPlan2VQLConverter.toVQL(mppMovementPlan, generateProperties, currentDbName, true);

                if (StringUtils.isNotEmpty(mppMovementPlanVQL)) {
                    if (!first) {
                        sbAux.append(", ");
                    }

                    sbAux.append(mppMovementPlanVQL);

                    first = false;
                }
            }

            if (includeFormatted) {
                if (!first) {
                    sbAux.append(", ");
                }

                sbAux.append("'formatted' = ");
                sbAux.append("'yes'");
                first = false;
            }

            if (!first) {
                StringBuilder replace = new StringBuilder();

                if (endsWithBlank) {
                    replace.append(' ');
                }

                replace.append("CONTEXT (");
                replace.append(sbAux);
                replace.append(")");
                sbAux = replace;
            }

        }

        return sbAux.toString();
    }

    /**
     * Appends this view's ORDER BY fields after those of views already processed on this instance,
     * so the outer ordering comes first. A field with neither sort direction is written without
     * ASC or DESC.
     */
    private void setOrderByFields(ViewVO viewVO) {


        if (viewVO.getOrderByFields() != null && !viewVO.getOrderByFields().isEmpty()) {
            if (orderByBuffer.length() > 0) {
                orderByBuffer.append(", ");
            }

            Iterator<OrderByFieldVO> iter = viewVO.getOrderByFields().iterator();

            while (iter.hasNext()) {
                OrderByFieldVO orderField = iter.next();

                orderByBuffer.append(new Function2VQLVisitor().toVQL(orderField.getExpressionVO(), generateProperties));

                if (orderField.isAscendingSort()) {
                    orderByBuffer.append(" ASC");
                } else  if (orderField.isDescendingSort()) {
                    orderByBuffer.append(" DESC");
                }

                if (iter.hasNext()) {
                    orderByBuffer.append(", ");
                }
            }
        }

    }


    /**
     * Writes "(arg1,arg2)", or "()" with no arguments. With a hierarchical view, the arguments
     * come from its getNextProcedureSubView, falling back to baseView when that returns null, so
     * they may come from a different object than baseView.
     */
    protected static void addStoredProcedureParameters(StringBuffer sb, StoredProcedureViewVO baseView, boolean generateProperties,
                                                             Function2VQLVisitor functionVisitor ,HierarchicalViewVO hierarchicalView) {
        Collection<FunctionParameterVO> parameters;
        StoredProcedureViewVO procedureSubView = null;

        if (hierarchicalView != null) {
            procedureSubView = hierarchicalView.getNextProcedureSubView();

            if (procedureSubView == null) {
                procedureSubView = baseView;
            }
        } else {
            procedureSubView = baseView;
        }

        sb.append("(");

        if (procedureSubView != null && procedureSubView.getParameterVOs() != null) {
            parameters = procedureSubView.getParameterVOs();
            Iterator<FunctionParameterVO> iter = parameters.iterator();

            while (iter.hasNext()) {
                sb.append(functionVisitor.toVQL(iter.next(), generateProperties));

                if (iter.hasNext()) {
                    sb.append(",");
                }
            }
        }

        sb.append(")");
    }

    /**
     * Static form used while building WITH lists, where no converter instance is available. The
     * settings are passed in explicitly.
     */
    private static String generateSelectVQL(ViewVO viewVO, HierarchicalViewVO hierarchicalView,
                                            Map<ElementReferenceVO, ViewVO> subViews,
                                            Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews,
                                            boolean generateProperties, String currentDbName) throws InvalidVDBObjectException {
        return new SubSelect2VQLConverter(true, generateProperties, currentDbName).toVQL(viewVO, subViews, procedureViews, hierarchicalView);
    }

    /**
     * Instance form: it takes generateProperties, dbName and the hierarchical view from this
     * converter.
     */
    private String generateSelectVQL(ViewVO viewVO, Map<ElementReferenceVO, ViewVO> subViews,
                                            Map<ElementReferenceVO, StoredProcedureViewVO> procedureViews) throws InvalidVDBObjectException {
      return  new SubSelect2VQLConverter(true, this.generateProperties, this.dbName).toVQL(viewVO, subViews, procedureViews, hierarchicalView);
    }



    /**
     * Both overloads write names with generateProperties false. The first uses the root view and
     * its database.
     */
    public static String getSubSelectString(HierarchicalViewVO hierarchicalView, ViewPlanVO viewPlanVO) throws InvalidVDBObjectException {
        return getSubSelectString(hierarchicalView, hierarchicalView.getRootView(), viewPlanVO, hierarchicalView.getRootView().getDatabase());
    }

    public static String getSubSelectString(HierarchicalViewVO hierarchicalView, ViewVO viewVO, ViewPlanVO viewPlanVO, String currentDbName) throws InvalidVDBObjectException {
        return (new SubSelect2VQLConverter(true, false, viewPlanVO, currentDbName)).toVQL(viewVO, hierarchicalView.getSubViews(), hierarchicalView.getStoredProcedureViews(), hierarchicalView);
    }

    /**
     * Adds the source VQLs to vqls. When optimized, null statements, statements for null-named views
     * and duplicates are skipped.
     * @param source the VQLs to add
     * @param vqls the list receiving them
     */
    public void addAllVQLs(List<String> source, List<String> vqls)  {

        // Without optimization, every statement is added in order, including nulls and repeats.
        if (!optimized) {
            vqls.addAll(source);
        } else {

            // The set only tracks statements already seen in source. The contains check on vqls
            // skips statements the target already holds. The order of source is kept. Example:
            // source [A, A, B] into [B] gives [B, A].
            Set<String> optimizedListSet = new TreeSet<String>();

            for (String s : source) {
                if (s != null) {
                    // we won't add the following CREATE or DROP statement
                    if (!(s.startsWith("DROP VIEW IF EXISTS null CASCADE")
                            || s.startsWith("CREATE VIEW null ")
                            || s.startsWith("CREATE OR REPLACE VIEW null ")
                    )) {
                        if (!optimizedListSet.contains(s)) {
                            optimizedListSet.add(s);

                            if (!vqls.contains(s)) {
                                vqls.add(s);
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * The create clause is left out only when "__includecreateviewclause" is "no" in any case.
     * "NO" gives false, while "false" and null properties give true.
     */
    private static boolean includeCreateViewClause(HashMap<String, String> properties) {

        if (properties == null) {
            return true;
        }

        boolean include = true;

        if (properties.containsKey("__includecreateviewclause")
                && "no".equalsIgnoreCase(properties.get("__includecreateviewclause"))) {
            include = false;
        }

        return include;

    }

    /**
     * Starts a fresh statement. description, owner names, i18n flag, bounds, parameters, field
     * properties, properties and dbName are not cleared. They carry into the next statement until
     * setViewName replaces them.
     */
    private void initBuffers() {
        withBuffer = new StringBuffer();
        selectBuffer = new StringBuffer();
        fromBuffer = new StringBuffer();
        whereBuffer = new StringBuffer();
        groupByBuffer = new StringBuffer();
        havingBuffer = new StringBuffer();
        orderByBuffer = new StringBuffer();
        viewName = null;
        internalId = null;
        isInterface = false;
        folder = null;
        customVQL = null;
        primaryKey = null;
        summaryViewVO = null;
    }

}
