/*
 * Describes an SAP ERP wrapper by the BAPI it calls and a commit option.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A wrapper over a BAPI of an SAP ERP data source; a null withCommit means it was not set.
 */
public class SAPERPWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 6027331839011637813L;

    private String bapiName;
    /**
     * A Boolean with three values, true, false or null; although the getter is named isWithCommit
     * it returns the object, so callers must check for null before unboxing.
     */
    private Boolean withCommit;

    public String getBapiName() {
        return this.bapiName;
    }

    public void setBapiName(final String bapiName) {
        this.bapiName = bapiName;
    }

    public Boolean isWithCommit() {
        return this.withCommit;
    }

    public void setWithCommit(final Boolean withCommit) {
        this.withCommit = withCommit;
    }
}
