/*
 * Carries the answer to LIST FUNCTIONS as a message holding two lists of function descriptions.
 * The lists are created empty with the object and never replaced, so they are never null, and
 * callers fill and read them through the getters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of LIST FUNCTIONS: the condition (scalar) functions and the aggregate functions.
 */
public class VQLFunctionsVO extends MessageVO {

    protected static final long serialVersionUID = 3001318547416327806L;

    /**
     * Both are final ArrayLists kept in insertion order; adding to a list a getter returned
     * changes this object.
     */
    private final List<VQLFunctionVO> conditionFunctions = new ArrayList<>();
    private final List<VQLFunctionVO> aggregateFunctions = new ArrayList<>();

    /**
     * @return the condition functions, the internal list itself
     */
    public List<VQLFunctionVO> getConditionFunctions() {
        return this.conditionFunctions;
    }

    /**
     * @return the aggregate functions, the internal list itself
     */
    public List<VQLFunctionVO> getAggregateFunctions() {
        return this.aggregateFunctions;
    }
}
