/*
 * Renders function descriptors (function calls, literals, fields, sub-field accessors and analytic
 * window clauses) as VQL text by double dispatch: each visite method writes its result into the
 * shared functionVQL field and returns nothing. A composite visit calls accept on a child, reads
 * functionVQL straight away and appends it to a local builder before the next child visit
 * overwrites it. Only after all children are done does it store its own text back into
 * functionVQL. The toVQL entry points set generateProperties before visiting, because literal
 * escaping and identifier quoting read it during the traversal. The addViewName, withBrackets and
 * quoteViewAndFieldsNames flags come from the constructor, and currentDatabase from its setter;
 * all of them shape field rendering.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.AnalyticFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.CaseFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConditionFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.DateTimeLiteralFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.IntervalLiteralFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OppositeFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OverClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubstrStandardFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.WindowBoundClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.WindowClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Visitor implementation. Translates functions descriptors into VQL.
 */
public class Function2VQLVisitor implements VDBObject2VQLConverter, FunctionVisitor {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor");

    /**
     * Holds the text of the most recent visit; every visite overwrites it, so callers must read it
     * immediately after each accept call.
     */
    private String functionVQL;
    /**
     * When true, a field is prefixed with its view name, and with its database name if that
     * differs from currentDatabase.
     */
    private boolean addViewName;
    /**
     * When true, a field that has sub-fields has its base reference wrapped in parentheses before
     * the sub-field accessors.
     */
    private boolean withBrackets;
    /**
     * Passed to UtilConverter for literal escaping and identifier rendering; every call to
     * toVQL(FunctionParameterVO, boolean) overwrites it.
     */
    private boolean generateProperties = false;
    /**
     * When false, database, view, field and sub-field names are appended as they are, without
     * UtilConverter.getIdentifier.
     */
    private boolean quoteViewAndFieldsNames = true;
    /**
     * A field's database prefix is left out only when it equals this value; while this is null,
     * every non-null database name is emitted.
     */
    private String currentDatabase = null;

    /**
     * Defaults: view prefixes on, brackets around fields with sub-fields on, name quoting on.
     */
    public Function2VQLVisitor() {
        this.addViewName = true;
        this.withBrackets = true;
    }

    public Function2VQLVisitor(boolean addViewName) {
        this.addViewName = addViewName;
        this.withBrackets = true;
    }

    public Function2VQLVisitor(boolean addViewName, boolean withBrackets) {
        this.addViewName = addViewName;
        this.withBrackets = withBrackets;
    }

    public Function2VQLVisitor(boolean addViewName, boolean withBrackets, boolean quoteViewAndFieldsNames) {
        this.addViewName = addViewName;
        this.withBrackets = withBrackets;
        this.quoteViewAndFieldsNames = quoteViewAndFieldsNames;

    }

    public String getCurrentDatabase() {
        return currentDatabase;
    }

    public void setCurrentDatabase(String currentDatabase) {
        this.currentDatabase = currentDatabase;
    }

    /**
     * Keeps whatever generateProperties value is current instead of resetting it.
     */
    public String toVQL(SubFieldVO fieldVO) {
        fieldVO.accept(this);
        return functionVQL;
    }

    public String toVQL(FunctionParameterVO functionVO){
      // Passing false here also overrides any value set earlier through setGenerateProperties.
      return toVQL(functionVO, false);
    }

    /**
   *
   * @param functionVO
   * @param generateProperties true to generate VQL properties
   *
   */
  public String toVQL(FunctionParameterVO functionVO, boolean generateProperties) {
    // A null descriptor yields the bare NULL keyword without visiting anything.
    if (functionVO == null) {
      return "NULL";
    }
    // Must be set before accept, because nested literal and identifier rendering read it during
    // the traversal.
    this.generateProperties = generateProperties;
    functionVO.accept(this);
    return functionVQL;
  }

  @Override
  public List<String> toVQL(VDBObject vo, boolean trimEnd,
      boolean spaceBegin, boolean spaceEnd,
      HashMap<String, String> vqlProperties)
      throws InvalidVDBObjectException {
    // Delegates with no required properties and a null database, so currentDatabase keeps whatever
    // the setter gave it.
    return toVQL(vo, trimEnd, spaceBegin, spaceEnd, vqlProperties, null, null);
  }

  @Override
  public List<String> toVQL(final VDBObject vo, boolean trimEnd,
      boolean spaceBegin, boolean spaceEnd,
      HashMap<String, String> vqlProperties, VQLPropertiesVO requiredVqlProperties,
      String database)
      throws InvalidVDBObjectException {

    // input params
    this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(vqlProperties);
    // Any VDBObject that is not a FunctionParameterVO fails here with a ClassCastException.
    FunctionParameterVO functionVO = (FunctionParameterVO) vo;

    // The whole expression is returned as a one-element list.
    return Arrays.asList(toVQL(functionVO, this.generateProperties));
  }

    public void visite(FunctionVO vo) {
        // A local builder is needed because each child visit overwrites functionVQL.
        StringBuilder vqlBuffer = new StringBuilder();
        // 1 = ALL, 2 = DISTINCT; any other modifier adds no qualifier
        String distinctStr = (vo.getModifier() == 1 ? "ALL "
                : (vo.getModifier() == 2 ? "DISTINCT " : ""));
        // These delimiters are used only by the cast, position, substr and general branches; the
        // other branches build their own syntax.
        String openPar;
        String parmSeparator;
        String closePar;

        // Infix functions use their name as the separator between parameters
        if (vo.isInfixNotation()) {
            // Infix example: name "+" with parameters a and b gives "(a+b)". The name is inserted
            // with no added spaces, so any spacing must come from the name itself.
            openPar = "(";
            parmSeparator = vo.getName();
            closePar = ")";
        } else {
            // Prefix example: name "concat" with parameters a and b gives "concat(a, b)".
            openPar = vo.getName() + "(";
            parmSeparator = ", ";
            closePar = ")";
        }

        // The branches are tested in this order, and the name checks for cast and position run
        // before the substr, literal and opposite type checks. A condition is rendered by a
        // separate Condition2VQLVisitor that shares currentDatabase and generateProperties, and
        // the modifier is not emitted.
        if (vo instanceof ConditionFunctionVO) {
            vqlBuffer.append("(");
            ConditionVO condition = ((ConditionFunctionVO)vo).getCondition();
            Condition2VQLVisitor condition2vql = new Condition2VQLVisitor(this.currentDatabase);
            condition2vql.setGenerateProperties(this.generateProperties);
            vqlBuffer.append(condition2vql.toVQL(condition));
            vqlBuffer.append(")");
        } else if (vo instanceof SubSelectFunctionVO) {
            // The view's VQL is inserted verbatim inside parentheses, with no escaping and no
            // modifier.
            SubSelectFunctionVO subselectFunctionVO = (SubSelectFunctionVO)vo;
            vqlBuffer.append("(");
            vqlBuffer.append(subselectFunctionVO.getViewVQL());
            vqlBuffer.append(")");
        }
        else if (vo instanceof CaseFunctionVO) {
            // distinctStr already ends in a space, so this produces "(DISTINCT  case ..." with two
            // spaces before case.
            if (distinctStr.length() > 0) {
                // Wrap the CASE in parentheses when a distinct/all qualifier is present
                vqlBuffer.append("(").append(distinctStr).append(" ");
            }
            // Each parameter is cast to FunctionParameterValueVO, and the keyword that precedes it
            // is chosen from its index and the parameter count.
            int paramCount = vo.getParameters().size();
            vqlBuffer.append("case");
            for (int paramCounter = 0; paramCounter < paramCount; paramCounter++) {
                FunctionParameterValueVO value = (FunctionParameterValueVO) vo.getParameters().get(paramCounter);
                // Conditional form: parameters alternate condition, result; an even index gets
                // WHEN and an odd index THEN, and a final even index (odd count) gets ELSE.
                // Example with c1, r1, c2, r2, d: "case WHEN c1 THEN r1 WHEN c2 THEN r2 ELSE d
                // END".
                if (((CaseFunctionVO) vo).isConditional()) {
                    if ((paramCounter % 2) == 0) {
                        if (paramCounter == paramCount - 1) {
                            //We know that the number of "when" is odd so the last is "else" not "when"
                            vqlBuffer.append(" ELSE");
                        } else {
                            vqlBuffer.append(" WHEN");
                        }
                    } else {
                        vqlBuffer.append(" THEN");
                    }
                } else {
                    // Simple form: index 0 is the case operand with no keyword, odd indexes get
                    // WHEN, even indexes above 0 get THEN, and a final odd index gets ELSE.
                    // Example with x, v1, r1, d: "case x WHEN v1 THEN r1 ELSE d END".
                    if ((paramCounter % 2) == 0) {
                        if (paramCounter != 0) {
                            vqlBuffer.append(" THEN");
                        }
                    } else {
                        if (paramCounter == paramCount - 1) {
                            vqlBuffer.append(" ELSE");
                        } else {
                            vqlBuffer.append(" WHEN");
                        }
                    }
                }
                value.accept(this);
                vqlBuffer.append(" ").append(this.functionVQL);
            }
            vqlBuffer.append(" END");
            if (distinctStr.length() > 0) {
                vqlBuffer.append(")");
            }
        }
        else if ("cast".equals(vo.getName()) && vo.getParameters().size() == 3) {
            vqlBuffer.append(openPar).append(distinctStr);
            ((FunctionParameterValueVO) vo.getParameters().get(1)).accept(this);
            vqlBuffer.append(this.functionVQL).append(" AS ");
            ((FunctionParameterValueVO) vo.getParameters().get(2)).accept(this);
            // Drops the first and last characters of the rendered type, giving "cast(expr AS
            // type)". A rendering shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            vqlBuffer.append(this.functionVQL.substring(1, this.functionVQL.length() - 1)).append(closePar);
        }
        else if ("position".equals(vo.getName())) {
            // Produces "position(a IN b)"; at least two parameters are required, and any beyond
            // the second are ignored.
            vqlBuffer.append(openPar).append(distinctStr);
            ((FunctionParameterValueVO) vo.getParameters().get(0)).accept(this);
            vqlBuffer.append(this.functionVQL).append(" IN ");
            ((FunctionParameterValueVO) vo.getParameters().get(1)).accept(this);
            vqlBuffer.append(this.functionVQL).append(closePar);
        } else if (vo instanceof SubstrStandardFunctionVO) {
            // Produces "substr(s FROM p)", plus " FOR n" only when a third parameter exists.
            vqlBuffer.append(openPar).append(distinctStr);
            ((FunctionParameterValueVO) vo.getParameters().get(0)).accept(this);
            vqlBuffer.append(this.functionVQL).append(" FROM ");
            ((FunctionParameterValueVO) vo.getParameters().get(1)).accept(this);
            vqlBuffer.append(this.functionVQL);
            if (vo.getParameters().size() > 2){
              ((FunctionParameterValueVO) vo.getParameters().get(2)).accept(this);
              vqlBuffer.append(" FOR ").append(this.functionVQL);
            }
            vqlBuffer.append(closePar);

        } else if (vo instanceof DateTimeLiteralFunctionVO) {
            // No name or parentheses: the output is the modifier, the literal type, a space, then
            // the value.
            vqlBuffer.append(distinctStr);
            vqlBuffer.append(((DateTimeLiteralFunctionVO) vo).getLiteralType()).append(" ");
            FunctionParameterValueVO valueVO;
            String originalLiteral = ((DateTimeLiteralFunctionVO) vo).getOriginalLiteral();
            // A stored original literal is wrapped as the only value of a new parameter, so it
            // renders as an escaped literal without square brackets; otherwise parameter 1 is used
            // and parameter 0 is not read.
            if (originalLiteral != null) {
                valueVO = new FunctionParameterValueVO();
                valueVO.addValue(new SimpleLiteralVO(originalLiteral));
            } else {
                valueVO = (FunctionParameterValueVO) vo.getParameters().get(1);
            }
            valueVO.accept(this);
            vqlBuffer.append(this.functionVQL);
        } else if (vo instanceof IntervalLiteralFunctionVO) {
            // The modifier is not emitted here. Example: an amount that renders as 5 with a unit
            // literal "day" gives "INTERVAL 5 DAY".
            vqlBuffer.append("INTERVAL ");
            ((FunctionParameterValueVO) vo.getParameters().get(0)).accept(this);
            vqlBuffer.append(this.functionVQL);
            vqlBuffer.append(" ");
            // The unit must be a SimpleLiteralVO as the first value of parameter 1; its raw text
            // is upper-cased and appended without escaping.
            vqlBuffer.append(((SimpleLiteralVO) ((FunctionParameterValueVO) vo.getParameters().get(1)).getValues().get(0)).getValue().toUpperCase());
        } else if (vo instanceof OppositeFunctionVO) {
            // Negation is always parenthesized, e.g. "-(a + b)", so operator precedence around the
            // operand is kept.
            vqlBuffer.append("-(");
            ((FunctionParameterValueVO) vo.getParameters().get(0)).accept(this);
            vqlBuffer.append(this.functionVQL).append(")");
        } else {
            vqlBuffer.append(openPar).append(distinctStr);
            // Parameters are joined by parmSeparator; with no parameters the result is "name()",
            // or "()" for infix.
            for (Iterator i = vo.getParameters().iterator(); i.hasNext(); ) {
                ((FunctionParameterValueVO) i.next()).accept(this);
                vqlBuffer.append(this.functionVQL);
                if (i.hasNext()) {
                    vqlBuffer.append(parmSeparator);
                }
            }
            vqlBuffer.append(closePar);
            // Without an over clause nothing follows the call, so an analytic function then
            // renders like a plain one.
            if (vo instanceof AnalyticFunctionVO) {
                // Analytic functions: "OVER ( [PARTITION BY ...] [ORDER BY ...] [<window clause>] )" or "WITHIN GROUP (...)"
                AnalyticFunctionVO analyticFunctionVO = (AnalyticFunctionVO) vo;
                // The opening text depends on the syntax; the closing parenthesis is appended once
                // at the end for either form.
                StringBuilder overPart = analyticFunctionVO.isWithinSyntax() ? new StringBuilder(" WITHIN GROUP (") : new StringBuilder(" OVER ( ");

                OverClauseVO overClause = analyticFunctionVO.getOverClause();
                if (overClause != null) {
                    List<FunctionParameterVO> queryPartitions = overClause.getQueryPartitionClause();
                    List<OrderByFieldVO> groupBy = overClause.getGroupByClause();
                    WindowClauseVO window = overClause.getWindow();

                    // Partition by clause
                    StringBuilder queryPartition = new StringBuilder();
                    boolean isQueryPartitionsNotEmpty = false;
                    // Partition expressions are joined by parmSeparator, which is ", " for prefix
                    // functions.
                    if (CollectionUtils.isNotEmpty(queryPartitions)) {
                        queryPartition.append("PARTITION BY ");
                        isQueryPartitionsNotEmpty = true;
                        for (Iterator i = queryPartitions.iterator(); i.hasNext(); ){
                            ((FunctionParameterVO) i.next()).accept(this);
                            queryPartition.append(this.functionVQL);
                            if (i.hasNext()){
                                queryPartition.append(parmSeparator);
                            }
                        }
                    }

                    // Order by clause (GROUP BY clause in analytic functions)
                    StringBuilder orderBy = new StringBuilder("ORDER BY");
                    boolean isOrderByNotEmpty =false;
                    if (CollectionUtils.isNotEmpty(groupBy)){
                        isOrderByNotEmpty = true;
                        for (Iterator it = groupBy.iterator(); it.hasNext(); ) {
                            OrderByFieldVO ofvo = (OrderByFieldVO) it.next();
                            ofvo.getExpressionVO().accept(this);
                            orderBy.append(" ").append(this.functionVQL);
                            orderBy.append(" ").append(ofvo.isDescendingSort() ? "DESC" : "ASC");
                            if (it.hasNext()) {
                                orderBy.append(parmSeparator);
                            }
                        }
                    }

                    // These statements avoid the "ORDER BY" clause inside "OVER" if it is a WITHIN GROUP statement that has
                    // it inside the parentheses : But not if it has also OVER statement out of parentheses
                    // Ex:  mi_function(input) WITHIN GROUP (ORDER BY col1) // These statements must NOT write ORDER BY inside OVER
                    //      mi_function(input) WITHIN GROUP (ORDER BY col1) OVER (...) // These statements MUST write ORDER BY inside OVER
                    if ((analyticFunctionVO.isWithinSyntax()) && (analyticFunctionVO.isWithOverClause())){
                        // The order-by text goes inside WITHIN GROUP and the partition goes into a
                        // following OVER, with no window clause. Example: " WITHIN GROUP (ORDER BY
                        // c ASC) OVER ( PARTITION BY p)".
                        overPart.append(orderBy).append(") OVER ( ");
                        overPart.append(queryPartition);
                    } else {
                        // Each present part is followed by a space. Example with partition p and
                        // descending order on c: " OVER ( PARTITION BY p ORDER BY c DESC )".
                        if (isQueryPartitionsNotEmpty) {
                            overPart.append(queryPartition).append(" ");
                        }
                        if (isOrderByNotEmpty) {
                            overPart.append(orderBy).append(" ");
                        }
                        if (window != null) {
                            overPart.append(generateWindowClauseSQL(window));
                        }
                    }

                    // Closes the parenthesis opened at the start of overPart, for both the OVER
                    // and the WITHIN GROUP form.
                    overPart.append(")");

                    vqlBuffer.append(overPart);
                }
            }
        }
        this.functionVQL = vqlBuffer.toString();
    }

    /**
     * Builds "ROWS " or "RANGE ", then either "BETWEEN <preceding> AND <following>" when a
     * following bound exists, or just the preceding bound. Example: "ROWS BETWEEN UNBOUNDED
     * PRECEDING AND CURRENT ROW ". Each bound ends in a space, so the text has a trailing space.
     */
    private String generateWindowClauseSQL(WindowClauseVO rowRangeClause) {
        StringBuilder  rowRangeSQL = new StringBuilder();

        if(rowRangeClause.isRange()){
            rowRangeSQL.append("RANGE ");
        }else{
            rowRangeSQL.append("ROWS ");
        }


        if (rowRangeClause.getFollowing() != null) {
            rowRangeSQL.append("BETWEEN ");

            rowRangeSQL.append(generateWindowBoundClauseSQL(rowRangeClause.getPreceding()));
            rowRangeSQL.append("AND ");

            rowRangeSQL.append(generateWindowBoundClauseSQL(rowRangeClause.getFollowing()));
        } else {
            // Only the preceding bound
            rowRangeSQL.append(generateWindowBoundClauseSQL(rowRangeClause.getPreceding()));
        }

        return rowRangeSQL.toString();
    }

    private String generateWindowBoundClauseSQL(WindowBoundClauseVO rowRangeBound) {

        StringBuilder  rowRangeBoundSQL = new StringBuilder();

        // A null bound contributes an empty string.
        if(rowRangeBound == null){
            return rowRangeBoundSQL.toString();
        }

        switch (rowRangeBound.getLimit()) {
        case UNBOUNDED_PRECEDING:
            rowRangeBoundSQL.append("UNBOUNDED PRECEDING ");
            break;
        case UNBOUNDED_FOLLOWING:
            rowRangeBoundSQL.append("UNBOUNDED FOLLOWING ");
            break;
        case CURRENT_ROW:
            rowRangeBoundSQL.append("CURRENT ROW ");
            break;
        case N_PRECEDING:
            // Offset bounds put the offset before the keyword, e.g. offset 3 gives "3 PRECEDING ".
            // A limit not listed in the switch falls to default and adds nothing.
            rowRangeBoundSQL.append(rowRangeBound.getOffset()+" PRECEDING ");
            break;
        case N_FOLLOWING:
            rowRangeBoundSQL.append(rowRangeBound.getOffset()+" FOLLOWING ");
            break;
        default:
            break;
        }

        return rowRangeBoundSQL.toString();
    }

    public void visite(FunctionParameterValueVO vo) {
        // A single value renders bare; zero or several values are wrapped in square brackets and
        // comma-separated, so empty gives "[]" and a, b gives "[a, b]".
        boolean withParenthesis = vo.getValues().size() != 1;

        StringBuffer vqlBuffer = new StringBuffer("");
        if (withParenthesis) {
            vqlBuffer.append("[");
        }
        for (Iterator i = vo.getValues().iterator(); i.hasNext(); ) {
            ((FunctionParameterVO) i.next()).accept(this);
            vqlBuffer.append(this.functionVQL);
            if (i.hasNext()) {
                vqlBuffer.append(", ");
            }
        }
        if (withParenthesis) {
            vqlBuffer.append("]");
        }

        this.functionVQL = vqlBuffer.toString();
    }


    public void visite(BooleanVO vo) {
        // The boolean's text is emitted verbatim, with no quoting.
        this.functionVQL = vo.getValue();
    }

    public void visite(SimpleLiteralVO vo) {
        // A null value becomes the unquoted NULL keyword rather than a string literal.
        if (vo.getValue() == null) {
            this.functionVQL = "NULL";
        } else {
            // Non-null values are surrounded and escaped by UtilConverter, which also receives the
            // generateProperties flag.
            this.functionVQL = UtilConverter.surroundAndEscapeLiteral(vo.getValue(), generateProperties);
        }
    }

    public void visite(RegisterLiteralVO vo){
    	// Example: fields a and b give "ROW( a, b )"; with no fields the result is "ROW(  )".
    	String columns = "ROW( ";
    	for (Iterator<LiteralVO> i = vo.getFields().iterator(); i.hasNext(); ){
    		LiteralVO el = i.next();
    		el.accept(this);
    		columns += this.functionVQL;
    		if (i.hasNext()){
    			columns += ", ";
    		}
    	}
    	this.functionVQL = columns + " )" ;
    }

    public void visite(ArrayLiteralVO vo){
    	// Example: values a and b give "{ a, b }"; each element is visited, so it is escaped
    	// according to its own type.
    	String columns = "{ ";
    	for (Iterator<LiteralVO> i = vo.getValues().iterator(); i.hasNext(); ){
    		LiteralVO el = i.next();
    		el.accept(this);
    		columns += this.functionVQL;
    		if (i.hasNext()){
    			columns += ", ";
    		}
    	}
    	this.functionVQL = columns + " }" ;
    }

    public void visite(NumberVO vo) {
        // The number text is emitted verbatim, with no escaping.
        this.functionVQL = vo.getValue();
    }

    public void visite(FieldVO vo) {
        String viewName = vo.getViewName();
        String databaseName = vo.getDatabaseName();
        String fieldName = vo.getFieldName();
        List<SubFieldVO> subFields = vo.getSubFields();
        StringBuffer vqlBuffer = new StringBuffer();
        StringBuffer preVqlBuffer = new StringBuffer();
        // The prefix needs addViewName plus non-null view and field names. Example: with
        // currentDatabase "sales", a field id of view emp in database hr gives hr.emp.id, with
        // each part passed through getIdentifier when quoting is on.
        if ((addViewName) && (viewName != null) && (fieldName != null)) {
          if(quoteViewAndFieldsNames) {
            if (databaseName != null && !databaseName.equals(this.currentDatabase)) {
              preVqlBuffer.append(UtilConverter.getIdentifier(databaseName, this.generateProperties) + ".");
            }
            preVqlBuffer.append(UtilConverter.getIdentifier(viewName, this.generateProperties)+".");
          } else {
            if (databaseName != null && !databaseName.equals(this.currentDatabase)) {
              preVqlBuffer.append(databaseName + ".");
            }
            preVqlBuffer.append(viewName + ".");
          }
        }

       if (fieldName != null) {
          // The "*" wildcard is never quoted, so "emp.*" stays a wildcard instead of becoming a
          // quoted name.
          if ("*".equals(fieldName)){
            preVqlBuffer.append(fieldName);
          } else if(quoteViewAndFieldsNames) {
            preVqlBuffer.append(UtilConverter.getIdentifier(fieldName, this.generateProperties));
          } else {
            preVqlBuffer.append(fieldName);
          }
        }

        // getSubFields must not be null here. With brackets on, a field with sub-fields renders
        // like "(emp.addr).city", so the accessor applies to the whole qualified reference.
        if(subFields.size() > 0 && this.withBrackets) {
          vqlBuffer.append("(");
          vqlBuffer.append(preVqlBuffer.toString());
          vqlBuffer.append(")");
        } else {
          vqlBuffer.append(preVqlBuffer.toString());
        }

        for(int i = 0; i< subFields.size(); i++) {
          SubFieldVO subField = subFields.get(i);
          // type 1: sub field accessed by name
          if (subField.getType() == 1) {
            vqlBuffer.append(".");
          }
          subField.accept(this);
          vqlBuffer.append(this.functionVQL);
        }

        this.functionVQL = vqlBuffer.toString();
    }

    @Override
    public void visite(SubFieldIndexVO subFieldIndexVO) {
      // Example: index 2 renders as "[2]".
      this.functionVQL = "[" + Integer.toString(subFieldIndexVO.getIndex()) + "]";
    }

    @Override
    public void visite(SubFieldNameVO subFieldNameVO) {
      // Sub-field names follow the same quoting flag as view and field names.
      if(quoteViewAndFieldsNames) {
        this.functionVQL = UtilConverter.getIdentifier(subFieldNameVO.getName(), this.generateProperties);
      } else {
        this.functionVQL = subFieldNameVO.getName();
      }
    }

    /**
     * A later toVQL(FunctionParameterVO, ...) call overwrites this value, so it lasts only for
     * direct accept calls or toVQL(SubFieldVO).
     */
    public void setGenerateProperties(boolean generateProperties) {
        this.generateProperties = generateProperties;
    }
}
