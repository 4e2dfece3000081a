/*
 * Turns a tree of condition objects into a VQL boolean expression. toVQL calls accept, which
 * dispatches to the matching visite method; that method renders its node and stores the text in
 * the conditionVQL field. Composite nodes visit each child and read conditionVQL right after that
 * child's accept returns, because every visit overwrites the field. Operands, function calls and
 * literals are rendered by a Function2VQLVisitor, optionally bound to a current database. Simple
 * conditions handle operator spelling, exists, between, ALL/ANY subqueries and grouped tuple
 * comparisons, while AND, OR and NOT combine child text with parentheses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Visitor to generate the VQL for the ConditionVO hierarchy.
 */
public class Condition2VQLVisitor implements VDBObject2VQLConverter, ConditionVisitor {

    /**
     * Visitor to generate the VQL for the FunctionVO hierarchy.
     */
    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor();

    /**
     * Variable to store the visitor results.
     */
    private String conditionVQL;

    /**
     * Indicates whether the properties must be included or not in the VQL.
     */
    private boolean generateProperties = false;

    /**
     * Set of operators where the "(" and ")" are needed in the VQL.
     */
    private final static Set<String> multivaluedOperators = new TreeSet<>();
    static {
        // The lookup is exact and case-sensitive. For these operators the right side is
        // parenthesised even when it holds a single value.
        multivaluedOperators.add("in");
        multivaluedOperators.add("notin");
        multivaluedOperators.add("~");
    }

    public Condition2VQLVisitor() {
        super();
    }

    /**
     * Binds the current database on the function visitor; the no-argument constructor leaves it
     * unset.
     */
    public Condition2VQLVisitor(final String currentDatabase) {
        this.functionVisitor.setCurrentDatabase(currentDatabase);
    }

    /**
     * Makes the visitor to be accepted and generate the VQL for a ConditionVO.
     * @param conditionVO ConditionVO to generate the VQL for
     * @return VQL containing the translation of the ConditionVO
     */
    public String toVQL(final ConditionVO conditionVO) {
        // The visite overload chosen by accept leaves its text in conditionVQL, which holds this
        // call's result only until the next visit.
        conditionVO.accept(this);
        return this.conditionVQL;
    }

    /**
     * Generate the VQL for a ConditionVO, same as toVQL() but parameter is VDBObject.
     * @return VQL defining the ConditionVO
     */
    @Override
    public List<String> toVQL(final VDBObject vdbObject, final boolean quoteIdentifiers, final boolean fullQualifiedFields, final boolean includeDefaultValues, final HashMap<String, String> vqlIdentifiers) throws InvalidVDBObjectException {
        // Delegates with a null properties object and a null database.
        return this.toVQL(vdbObject, quoteIdentifiers, fullQualifiedFields, includeDefaultValues, vqlIdentifiers, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject vdbObject, final boolean quoteIdentifiers, final boolean fullQualifiedFields, final boolean includeDefaultValues, final HashMap<String, String> vqlIdentifiers, final VQLPropertiesVO vqlPropertiesVO2, final String databaseVQL) throws InvalidVDBObjectException {
        // The flags and identifier map are not used. Arrays.asList yields a fixed-size one-element
        // list.
        final ConditionVO condition = (ConditionVO) vdbObject;
        return Arrays.asList(
                this.toVQL(condition)
                );
    }

    /**
     * Renders a groupfields tuple comparison. With left parameters a and b and two register
     * literals (1,2) and (3,4), the output is "(a, b) in ((1, 2), (3, 4))". The operator notin is
     * written as "not in", any other name unchanged.
     */
    private String getGroupFieldsFunctionVQL(final SimpleConditionVO conditionVO) {

        // The whole rendering only happens when the left side is a function (type 0); otherwise an
        // empty string is returned.
        final StringBuffer result = new StringBuffer();

        final FunctionParameterVO left = conditionVO.getLeft();
        // type 0: function
        if (left.getType() == 0) {
            final FunctionVO functionVO = (FunctionVO) left;

            // Parentheses wrap the left side only for two or more parameters, so a single
            // parameter a renders as "a in (...)".
            final boolean multipleArgumentsLeft = (functionVO.getParameters().size() > 1);
            if (multipleArgumentsLeft) {
                result.append("(");
            }
            for (final Iterator<FunctionParameterValueVO> iterators = functionVO.getParameters().iterator(); iterators.hasNext();) {
                final FunctionParameterValueVO entry = iterators.next();

                // we do not support multi-value (in)
                if (entry.getValues().size()==1) {
                    // Only parameters holding exactly one value are written; others are skipped.
                    result.append(this.functionVisitor.toVQL(entry.getValues().get(0)));

                    if (iterators.hasNext()) {
                        result.append(", ");
                    }
                }
            }
            if (multipleArgumentsLeft) {
                result.append(")");
            }

            // Only notin is respelled, as "not in"; any other operator name, such as "in", is
            // copied unchanged.
            result.append(" ").append("notin".equals(conditionVO.getOperatorName()) ? "not in" : conditionVO.getOperatorName()).append(" (");
            for (final Iterator<FunctionParameterVO> iterators = conditionVO.getRigths().iterator(); iterators.hasNext();) {
                final FunctionParameterVO entry = iterators.next();
                // type 2: register literal
                if (entry.getType() == 2) {
                    final RegisterLiteralVO registerLiteralVO = (RegisterLiteralVO) entry;
                    // A one-field literal is written without its own parentheses. With left a and
                    // right literals 1 and 2, the output is "a in (1, 2)".
                    final boolean multipleArgumentsRight = (registerLiteralVO.getFields().size() > 1);

                    if (multipleArgumentsRight) {
                        result.append("(");
                    }
                    for (final Iterator<LiteralVO> literals = registerLiteralVO.getFields().iterator(); literals.hasNext();) {
                        final LiteralVO literalVO = literals.next();

                        result.append(this.functionVisitor.toVQL(literalVO));

                        if (literals.hasNext()) {
                            result.append(", ");
                        }
                    }
                    if (multipleArgumentsRight) {
                        result.append(")");
                    }
                    if (iterators.hasNext()) {
                        result.append(", ");
                    }
                }
            }

            result.append(")");
        }
        return result.toString();

    }

    @Override
    public void visite(final SimpleConditionVO conditionVO) {

        // The flag is pushed down before rendering so the left operand, rendered through the
        // one-argument toVQL, follows the current setting.
        this.functionVisitor.setGenerateProperties(this.generateProperties);

        StringBuffer result = new StringBuffer();

        // LEFT Function
        final FunctionParameterVO left = conditionVO.getLeft();

        // The type 0 check runs before the cast, so only function operands are cast to FunctionVO.
        if (left.getType() == 0 && "groupfields".equals(((FunctionVO) left).getName())) {

            result.append(getGroupFieldsFunctionVQL(conditionVO));

        } else {

            result.append(this.functionVisitor.toVQL(left));

            // For a boolean value expression the left operand alone is the condition, with no
            // operator or right side.
            if (!conditionVO.isBooleanValueExpr()) {
                result.append(" ");

                // OPERATOR
                final String operatorName = conditionVO.getOperatorName();

                // exists is moved in front only when the left side is a subselect. The text built
                // so far, including the space appended above, follows the operator.
                if ( "exists".equalsIgnoreCase(operatorName) && conditionVO.getLeft() instanceof SubSelectFunctionVO ) {
                    // exists goes before the subquery instead of after it
                    final StringBuffer notParentehsisVQL = new StringBuffer();
                    notParentehsisVQL.append(operatorName).append(" ").append(result.toString());
                    result = notParentehsisVQL;
                } else if ("between".equalsIgnoreCase(operatorName) ||
                        "notbetween".equalsIgnoreCase(operatorName)) {
                    // between expects at least two right operands and uses only the first two.
                    // Example: x with 1 and 10 gives "x between 1 AND 10".
                    if ("between".equalsIgnoreCase(operatorName)) {
                        result.append("between").append(" ");
                    } else {
                        result.append("not between").append(" ");
                    }
                    result.append(this.functionVisitor.toVQL(conditionVO.getRigths().get(0), this.generateProperties));
                    result.append(" ").append("AND").append(" ");
                    result.append(this.functionVisitor.toVQL(conditionVO.getRigths().get(1), this.generateProperties));
                } else {
                    // Only notin and notlike are respelled, and these checks are case-sensitive,
                    // unlike the exists and between checks above.
                    if ("notin".equals(operatorName)) {
                        result.append("not in");
                    } else if ("notlike".equals(operatorName)) {
                        result.append("not like");
                    } else {
                        result.append(operatorName);
                    }

                    boolean onlySubqueryAsRight = false;
                    // A lone subselect on the right takes a modifier: 1 adds ALL, 3 adds ANY, and
                    // any other value adds nothing.
                    if (conditionVO.getRigths().size() == 1 && conditionVO.getRigths().get(0) instanceof SubSelectFunctionVO) {
                        onlySubqueryAsRight = true;
                        // modifier 1: ALL, modifier 3: ANY
                        if (((SubSelectFunctionVO) conditionVO.getRigths().get(0)).getModifier() == 1) {
                            result.append(" ").append("ALL");
                        } else if (((SubSelectFunctionVO) conditionVO.getRigths().get(0)).getModifier() == 3) {
                            result.append(" ").append("ANY");
                        }
                    }
                    result.append(" ");

                    // RIGHT Function List
                    if (conditionVO.getRigths() != null) {
                        // Parentheses are added for several right operands, or for a multivalued
                        // operator unless the only right operand is a subquery. So "x in" with
                        // literal 5 gives "x in (5)", while with one subquery it gives "x in"
                        // followed by the subquery.
                        if (conditionVO.getRigths().size() > 1 ||
                                (multivaluedOperators.contains(operatorName) && !onlySubqueryAsRight)) {
                            result.append("(");
                        }

                        // The separator starts empty and becomes ", " after the first operand, so
                        // there is no leading or trailing comma.
                        String comma = "";
                        for (final FunctionParameterVO parameter : conditionVO.getRigths()) {
                            result.append(comma).append(this.functionVisitor.toVQL(parameter, this.generateProperties));
                            comma = ", ";
                        }

                        if (conditionVO.getRigths().size() > 1 ||
                                (multivaluedOperators.contains(operatorName) && !onlySubqueryAsRight)) {
                            result.append(")");
                        }
                    }
                }
            }
        }

        this.conditionVQL = result.toString();
    }

    @Override
    public void visite(final ANDConditionVO conditionVO) {
        final StringBuffer result = new StringBuffer("");

        // A single subcondition is written bare, and two give "(c1 AND c2)". With none the result
        // is an empty string.
        final boolean multipleArguments = (conditionVO.getSubConditions().size() > 1);

        if (multipleArguments) {
            result.append("(");
        }

        String and = "";
        for (final Iterator<ConditionVO> subConditions = conditionVO.getSubConditions().iterator(); subConditions.hasNext();) {
            final ConditionVO subCondition = subConditions.next();

            // Each child visit overwrites conditionVQL, so it must be read here before the next
            // child is visited.
            subCondition.accept(this);
            result.append(and).append(this.conditionVQL);
            and = " AND ";
        }

        if (multipleArguments) {
            result.append(")");
        }

        this.conditionVQL = result.toString();
    }

    @Override
    public void visite(final ORConditionVO conditionVO) {
        // OR output is always parenthesised, even for one child, and an empty list gives "()".
        final StringBuffer result = new StringBuffer("(");

        String or = "";
        for (final Iterator<ConditionVO> subConditions = conditionVO.getSubConditions().iterator(); subConditions.hasNext();) {
            final ConditionVO subCondition = subConditions.next();
            subCondition.accept(this);
            result.append(or).append(this.conditionVQL);
            or = " OR ";
        }

        result.append(")");

        this.conditionVQL = result.toString();
    }

    @Override
    public void visite(final NOTConditionVO conditionVO) {
        final StringBuffer result = new StringBuffer();

        // The child is rendered first and read right away. Any parentheses come from the child, so
        // a simple child gives "NOT x = 1".
        conditionVO.getSubCondition().accept(this);
        result.append("NOT ");
        result.append(this.conditionVQL);

        this.conditionVQL = result.toString();
    }

    public void setGenerateProperties(final boolean generateProperties) {
        // Affects later visits only; simple conditions read it and pass it to the function
        // visitor.
        this.generateProperties = generateProperties;
    }

}
