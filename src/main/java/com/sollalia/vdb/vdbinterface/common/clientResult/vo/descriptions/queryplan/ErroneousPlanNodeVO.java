/*
 * Read-only error record of a plan node; its cause field links records into a chain that readers
 * follow with getCause until it returns null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import java.io.Serializable;

/**
 * The error of one failed plan node: code, SQL state and message, and the error that caused it
 * (null for the innermost one).
 */
public class ErroneousPlanNodeVO implements Serializable {

    protected static final long serialVersionUID = -3312870461513944183L;

    /**
     * Primitive, so 0 when never set.
     */
    private int code;
    private String SQLState;
    private String message;
    /**
     * Each link is a full record with its own code, SQL state and message.
     */
    private ErroneousPlanNodeVO cause;

    public int getCode() {
        return code;
    }

    public String getSQLState() {
        return SQLState;
    }

    public String getMessage() {
        return message;
    }

    public ErroneousPlanNodeVO getCause() {
        return cause;
    }
}
