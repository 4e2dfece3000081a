/*
 * Describes one OLAP route through plain fields read by getters: resource and XMLA URIs, the user
 * and server names, client and tenant IDs, the MDX sentence, a connection time and a cached flag.
 * It reports a fixed route kind code and dispatches itself to its visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Plan of an OLAP (XMLA) route: the server it reached and the MDX sentence it ran.
 */
public class OLAPRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 1959938410001939051L;

    /**
     * All of the strings lack initializers and are null until assigned; connectionTime and
     * cachedStatus default to 0 and false.
     */
    private String resourceURI;
    private String xmlaUri;
    private String userName;
    private String serverName;
    private String clientID;
    private String tenantID;
    private String mdxSentence;
    private long connectionTime;
    private boolean cachedStatus;

    @Override
    public int getType() {
        return 9;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public String getXmlaUri() {
        return xmlaUri;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getClientID() {
        return clientID;
    }

    public String getTenantID() {
        return tenantID;
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public boolean isCachedStatus() {
        return cachedStatus;
    }

    /**
     * Passes itself as an OLAPRoutePlanVO, so the visitor's OLAP route overload handles it rather
     * than a generic one.
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
