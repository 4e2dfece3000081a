package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import java.io.Serializable;

/**
 * The error of one failed plan node: code, SQL state and message, and the error that caused it
 * (null for the innermost one).
 */
public class ErroneousPlanNodeVO implements Serializable {

    protected static final long serialVersionUID = -3312870461513944183L;

    private int code;
    private String SQLState;
    private String message;
    private ErroneousPlanNodeVO cause;

    public int getCode() {
        return code;
    }
    public void setCode(final int code) {
        this.code = code;
    }

    public String getSQLState() {
        return SQLState;
    }
    public void setSQLState(final String sqlState) {
        this.SQLState = sqlState;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(final String message) {
        this.message = message;
    }

    public ErroneousPlanNodeVO getCause() {
        return cause;
    }
    public void setCause(final ErroneousPlanNodeVO cause) {
        this.cause = cause;
    }
}
