/*
 * Extends the JDBC wrapper description with what names a stored procedure: the folder holding it,
 * its specific name and a register describing the columns it returns. All three start null and are
 * plain mutable fields set after construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A JDBC wrapper over a stored procedure: its package (procedure folder), its specific name and the columns of its result.
 */
public class JDBCProcedureWrapperVO extends JDBCWrapperVO {

    protected static final long serialVersionUID = 5301178237104470926L;

    private String procedureFolder;
    private String specificName;
    /**
     * Holds the register itself; the getter and setter share the reference, so a change made
     * through either is seen by both.
     */
    private WrapperMetaRegisterRawVO procedureColumns;

    public String getProcedureFolder() {
        return this.procedureFolder;
    }

    public void setProcedureFolder(final String procedureFolder) {
        this.procedureFolder = procedureFolder;
    }

    public String getSpecificName() {
        return this.specificName;
    }

    public void setSpecificName(final String specificName) {
        this.specificName = specificName;
    }

    public WrapperMetaRegisterRawVO getProcedureColumns() {
        return this.procedureColumns;
    }

    public void setProcedureColumns(final WrapperMetaRegisterRawVO procedureColumns) {
        this.procedureColumns = procedureColumns;
    }
}
