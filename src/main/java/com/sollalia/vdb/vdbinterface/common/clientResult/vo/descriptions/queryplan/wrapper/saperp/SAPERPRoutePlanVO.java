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
        return 7;
    }

    public String getSaprouter() {
        return saprouter;
    }
    public void setSaprouter(final String saprouter) {
        this.saprouter = saprouter;
    }

    public String getHostName() {
        return hostName;
    }
    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public String getSystemName() {
        return systemName;
    }
    public void setSystemName(final String systemName) {
        this.systemName = systemName;
    }

    public String getSystemNumber() {
        return systemNumber;
    }
    public void setSystemNumber(final String systemNumber) {
        this.systemNumber = systemNumber;
    }

    public String getMsgHostName() {
        return msgHostName;
    }
    public void setMsgHostName(final String msgHostName) {
        this.msgHostName = msgHostName;
    }

    public String getMsgHostService() {
        return msgHostService;
    }
    public void setMsgHostService(final String msgHostService) {
        this.msgHostService = msgHostService;
    }

    public String getSid() {
        return sid;
    }
    public void setSid(final String sid) {
        this.sid = sid;
    }

    public String getGroup() {
        return group;
    }
    public void setGroup(final String group) {
        this.group = group;
    }

    public String getClientID() {
        return clientID;
    }
    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public String getLanguage() {
        return language;
    }
    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getSncPartnerName() {
        return sncPartnerName;
    }
    public void setSncPartnerName(final String sncPartnerName) {
        this.sncPartnerName = sncPartnerName;
    }

    public String getSncQop() {
        return sncQop;
    }
    public void setSncQop(final String sncQop) {
        this.sncQop = sncQop;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
