/*
 * Checks that copying a condition tree gives a deep copy, which a field visitor can change without
 * touching the original. It also checks that fields whose subfields are of different kinds are
 * never equal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.SetFieldViewNameVisitor;

class ConditionTreeTest {

    @Test
    void copyIsIndependentAndVisitorReachesNestedFields() {
        // (upper(name) = 'A' OR id in (1, 2)) AND NOT flag
        final FieldVO field = new FieldVO("name");
        // The field sits inside a function parameter, so the assertions below show that both
        // copying and visiting reach values nested in function calls.
        final FunctionParameterValueVO parameter = new FunctionParameterValueVO();
        parameter.addValue(field);
        final ORConditionVO or = new ORConditionVO();
        or.addSubCondition(new SimpleConditionVO(new FunctionVO("upper", Collections.singletonList(parameter)), "=",
                Collections.<FunctionParameterVO>singletonList(new SimpleLiteralVO("A"))));
        or.addSubCondition(new SimpleConditionVO(new FieldVO("id"), "in", Arrays.<FunctionParameterVO>asList(new NumberVO("1"), new NumberVO("2"))));
        final ANDConditionVO condition = new ANDConditionVO();
        condition.addSubCondition(or);
        // A simple condition with no operator, no right side and the last flag true stands for the
        // bare boolean field flag. The copy is expected to keep that flag.
        condition.addSubCondition(new NOTConditionVO(new SimpleConditionVO(new FieldVO("flag"), null, null, true)));

        final ANDConditionVO copy = (ANDConditionVO) condition.copy();
        final ORConditionVO copiedOr = (ORConditionVO) copy.getSubConditions().get(0);
        final SimpleConditionVO copiedEquals = (SimpleConditionVO) copiedOr.getSubConditions().get(0);
        // Only the copy is visited, and the field nested inside its function is expected to end up
        // with the view name v.
        copiedEquals.getLeft().accept(new SetFieldViewNameVisitor("v"));

        final FunctionVO copiedUpper = (FunctionVO) copiedEquals.getLeft();
        assertEquals("upper", copiedUpper.getName());
        assertEquals(new FieldVO("name", "v"), copiedUpper.getParameters().get(0).getValues().get(0));
        // The original field still has no view name, so the copy does not share its FieldVO with
        // the original.
        assertNull(field.getViewName());
        // Literal text prints in single quotes and numbers print bare, so the right sides read
        // ['A'] and [1, 2].
        assertEquals("['A']", copiedEquals.getRigths().toString());
        assertEquals("[1, 2]", ((SimpleConditionVO) copiedOr.getSubConditions().get(1)).getRigths().toString());
        assertTrue(((SimpleConditionVO) ((NOTConditionVO) copy.getSubConditions().get(1)).getSubCondition()).isBooleanValueExpr());
    }

    @Test
    void fieldsWithSubFieldsOfOtherKindsDiffer() {
        final FieldVO street = new FieldVO("address", null, Arrays.<SubFieldVO>asList(new SubFieldNameVO("street")));
        final FieldVO first = new FieldVO("address", null, Arrays.<SubFieldVO>asList(new SubFieldIndexVO(0)));
        // Both directions are asserted because equals must give the same answer whichever of the
        // two fields it is called on.
        assertNotEquals(street, first);
        assertNotEquals(first, street);
    }
}
