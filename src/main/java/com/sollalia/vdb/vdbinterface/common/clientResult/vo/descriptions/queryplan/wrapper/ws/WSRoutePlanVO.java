/*
 * Keeps, for one route of a web service wrapper, the WSDL location it used, with a literal type
 * code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Plan of a web service route: the WSDL it used.
 */
public class WSRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = -2193292517769805411L;

    private String wsdlURI;

    @Override
    public int getType() {
        // Differs from every other route plan code here, which are 0, 7, 8 and 11.
        return 3;
    }

    public String getWsdlURI() {
        return wsdlURI;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
