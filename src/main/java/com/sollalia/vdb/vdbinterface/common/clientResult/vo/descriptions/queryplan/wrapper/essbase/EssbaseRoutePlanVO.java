/*
 * Describes one Essbase route by four strings read through getters, reports a fixed route kind
 * code and dispatches itself to its own visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Plan of an Essbase route: the server it reached and the MDX sentence it ran.
 */
public class EssbaseRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 798884125635763841L;

    /**
     * All four strings lack initializers and are null until assigned.
     */
    private String databaseVersion;
    private String uri;
    private String userName;
    private String mdxSentence;

    @Override
    public int getType() {
        // A literal rather than a named constant, so changing it changes the kind that every
        // reader of getType sees for this route.
        return 10;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getUri() {
        return uri;
    }

    public String getUserName() {
        return userName;
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
