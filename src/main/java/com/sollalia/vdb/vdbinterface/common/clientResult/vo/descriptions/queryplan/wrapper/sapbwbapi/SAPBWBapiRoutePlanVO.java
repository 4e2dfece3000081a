/*
 * Extends the ERP route plan, inheriting all its connection fields, with the MDX sentence the
 * route ran, and gives the result its own type code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;

/**
 * Plan of an SAP BW BAPI route: the SAP connection data and the MDX sentence it ran.
 */
public class SAPBWBapiRoutePlanVO extends SAPERPRoutePlanVO {

    protected static final long serialVersionUID = 555923505489770444L;

    private String mdxSentence;

    @Override
    public int getType() {
        // Overrides the parent's 7, so this plan is told apart from a plain ERP route plan by its
        // type code.
        return 11;
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
