/*
 * Abstract base for plan nodes that carry one WrapperPropertiesVO and report an int kind code
 * through getType. The constants give named codes for the wrapper kinds, so code that handles
 * plans can switch on an int rather than test classes. Codes 9 and 10 have no constant here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

public abstract class WrapperPlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = 8234504925270736439L;

    public final static int DF_WRAPPER_PLAN = 1;
    public final static int XML_WRAPPER_PLAN = 2;
    public final static int JDBC_WRAPPER_PLAN = 3;
    public final static int ODBC_WRAPPER_PLAN = 4;
    public final static int ITP_WRAPPER_PLAN = 5;
    public final static int WS_WRAPPER_PLAN = 6;
    public final static int CUSTOM_WRAPPER_PLAN = 7;
    public final static int VDB_WRAPPER_PLAN = 8;
    public final static int JSON_WRAPPER_PLAN = 11;
    public final static int LDAP_WRAPPER_PLAN = 12;
    public final static int SAPERP_WRAPPER_PLAN = 13;
    public final static int SAPBW_WRAPPER_PLAN = 14;
    public final static int OLAP_WRAPPER_PLAN = 15;
    public final static int ESSBASE_WRAPPER_PLAN = 16;
    public final static int SAPBW_BAPI_WRAPPER_PLAN = 17;
    public final static int SALESFORCE_WRAPPER_PLAN = 18;

    /**
     * Wrapper-specific settings, read by callers that dispatch on them through their own accept
     * method.
     */
    private WrapperPropertiesVO properties;

    public WrapperPropertiesVO getProperties() {
        return properties;
    }

    public void setProperties(WrapperPropertiesVO properties) {
        this.properties = properties;
    }

    /**
     * Each concrete subclass returns a fixed code, which callers compare against the constants
     * above.
     */
    public abstract int getType();

}
