/*
 * Builds condition trees from condition and function value objects and checks the text that
 * Condition2VQLVisitor.toVQL writes for them: nesting by parentheses, operator spelling, quoting
 * of literals and tuple comparisons.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;

class Condition2VQLVisitorTest {

    @Test
    void conditionTreeWithFunctionsAndLiteralsIsWrittenAsVQL() {
        final FunctionParameterValueVO parameter = new FunctionParameterValueVO();
        // This parameter wraps the field name and is reused as the first tuple member further
        // down.
        parameter.addValue(new FieldVO("name"));
        final ORConditionVO or = new ORConditionVO();
        or.addSubCondition(new SimpleConditionVO(new FunctionVO("upper", Collections.singletonList(parameter)), "=",
                Collections.<FunctionParameterVO>singletonList(new SimpleLiteralVO("A'b"))));
        // The operator notin is written as "not in", with its numbers listed in parentheses.
        or.addSubCondition(new SimpleConditionVO(new FieldVO("id"), "notin", Arrays.<FunctionParameterVO>asList(new NumberVO("1"), new NumberVO("2"))));
        final ANDConditionVO condition = new ANDConditionVO();
        condition.addSubCondition(or);
        // A simple condition with only a field, no operator and no values, written as the field
        // alone after NOT.
        condition.addSubCondition(new NOTConditionVO(new SimpleConditionVO(new FieldVO("Flag"), null, null, true)));

        // Each composite condition is parenthesized, the OR inside the AND giving two opening
        // brackets at the start; only Flag comes out in double quotes.
        assertEquals("((upper(name) = 'A''b' OR id not in (1, 2)) AND NOT \"Flag\")", new Condition2VQLVisitor().toVQL(condition));

        // a tuple of fields compared with tuples of literals
        final FunctionParameterValueVO b = new FunctionParameterValueVO();
        b.addValue(new FieldVO("b"));
        // groupfields over two field parameters becomes the tuple (name, b), and each
        // RegisterLiteralVO becomes a parenthesized tuple of its numbers.
        final SimpleConditionVO tuples = new SimpleConditionVO(new FunctionVO("groupfields", Arrays.asList(parameter, b)), "notin",
                Arrays.<FunctionParameterVO>asList(new RegisterLiteralVO(Arrays.asList(new NumberVO("1"), new NumberVO("2"))),
                        new RegisterLiteralVO(Arrays.asList(new NumberVO("3"), new NumberVO("4")))));
        // A simple condition at the top gets no outer parentheses, unlike the AND above.
        assertEquals("(name, b) not in ((1, 2), (3, 4))", new Condition2VQLVisitor().toVQL(tuples));
    }
}
