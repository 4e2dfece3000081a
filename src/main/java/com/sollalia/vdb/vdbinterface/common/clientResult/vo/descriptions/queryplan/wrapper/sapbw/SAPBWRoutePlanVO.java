/*
 * Describes one route of a wrapper that queried a system through XMLA: where it connected, as
 * whom, in which language, and the MDX it sent, all as read-only values for display or a visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Plan of an SAP BW (XMLA) route: the system it reached and the MDX sentence it ran.
 */
public class SAPBWRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 2234133420283857438L;

    private String systemName;
    private String xmlaUri;
    private String language;
    private String userName;
    private String mdxSentence;

    @Override
    public int getType() {
        // A literal code, distinct from the other route plans here, which return 0, 3, 7 and 11.
        return 8;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getXmlaUri() {
        return xmlaUri;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserName() {
        return userName;
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Must stay overridden so the visitor's overload for this class is picked.
        visitor.visite(this);
    }
}
