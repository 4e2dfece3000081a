/*
 * Insert plan node that adds the value for each column and the row count of the statement to the
 * insert, update and delete base.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;

/**
 * Plan of an insert: the value or function given for each column and the rows of the statement.
 */
public class InsertAccessPlanVO extends IDUAccessPlanVO {

    protected static final long serialVersionUID = 2058331227076944944L;

    /**
     * Keyed by FieldVO, so lookups depend on that class's equals and hashCode.
     */
    private Map<FieldVO, FunctionParameterVO> columnValueMap;
    /**
     * Primitive, so 0 when never assigned.
     */
    private int numberOfRowsInStatement;

    public Map<FieldVO, FunctionParameterVO> getColumnValueMap() {
        return columnValueMap;
    }

    public int getNumberOfRowsInStatement() {
        return numberOfRowsInStatement;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
