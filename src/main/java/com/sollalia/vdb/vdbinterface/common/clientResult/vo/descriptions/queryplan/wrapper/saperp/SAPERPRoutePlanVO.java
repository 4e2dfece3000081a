/*
 * Records the connection settings one route of a wrapper used to reach a remote system: router,
 * host, system and message-server data, client, language, user and secure-network options. All
 * values are read-only strings; a subclass extends this plan with more data and its own type code.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Plan of an SAP ERP route: the connection data of the SAP system it reached.
 */
public class SAPERPRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 216975788352674627L;

    private String saprouter;
    private String hostName;
    private String systemName;
    private String systemNumber;
    private String msgHostName;
    private String msgHostService;
    private String sid;
    private String group;
    private String clientID;
    private String language;
    private String userName;
    private String sncPartnerName;
    private String sncQop;

    @Override
    public int getType() {
        // Literal code for this class; the BAPI subclass overrides it with 11, so each route plan
        // keeps a distinct label.
        return 7;
    }

    public String getSaprouter() {
        return saprouter;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemNumber() {
        return systemNumber;
    }

    public String getMsgHostName() {
        return msgHostName;
    }

    public String getMsgHostService() {
        return msgHostService;
    }

    public String getSid() {
        return sid;
    }

    public String getGroup() {
        return group;
    }

    public String getClientID() {
        return clientID;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserName() {
        return userName;
    }

    public String getSncPartnerName() {
        return sncPartnerName;
    }

    public String getSncQop() {
        return sncQop;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // The BAPI subclass overrides this too, so an instance of it is dispatched to its own
        // visitor overload, not to this one.
        visitor.visite(this);
    }
}
