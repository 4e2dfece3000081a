/*
 * Carries the parts of one trigger definition as strings and renders them as a one-line statement;
 * two constants give the known trigger kind and operation values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A trigger of a view: the procedure called instead of running an operation on the view.
 */
public class TriggerVO extends VDBObject {

    protected static final long serialVersionUID = 8475744306406988533L;

    public static final String TYPE_INSTEAD_OF_GLOBAL = "INSTEAD OF GLOBAL";

    public static final String OPERATION_SELECT = "SELECT";

    /**
     * Plain strings rather than enums, so values other than the two constants are kept as they
     * come.
     */
    private String triggerType;
    private String affectedOperation;
    private String viewName;
    private String procedureName;

    /**
     * @return the kind of trigger, e.g. {@link #TYPE_INSTEAD_OF_GLOBAL}
     */
    public String getTriggerType() {
        return this.triggerType;
    }

    /**
     * @return the operation it replaces, e.g. {@link #OPERATION_SELECT}
     */
    public String getAffectedOperation() {
        return this.affectedOperation;
    }

    public String getViewName() {
        return this.viewName;
    }

    /**
     * @return the procedure called
     */
    public String getProcedureName() {
        return this.procedureName;
    }

    @Override
    public String toString() {
        // E.g. name t1, INSTEAD OF GLOBAL, SELECT, view v and procedure p give "trigger t1 INSTEAD
        // OF GLOBAL SELECT ON v CALL p"; null parts show as null.
        return "trigger " + this.getName() + " " + this.triggerType + " " + this.affectedOperation + " ON " + this.viewName + " CALL " + this.procedureName;
    }
}
