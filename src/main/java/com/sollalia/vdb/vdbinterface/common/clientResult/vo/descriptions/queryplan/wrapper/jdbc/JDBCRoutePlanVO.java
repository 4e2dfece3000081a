/*
 * Describes one route through a JDBC source in an execution plan. It records the SQL text sent,
 * its parameter list, the database URI, the user, a connection time, a cached flag and an extra
 * SQL info string. It reports kind code 1 and dispatches itself to an ExecutionPlanVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.List;

public class JDBCRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = -2983563412815398717L;

    private String 	SQLSentence;
    /**
     * Raw List, so parameter element types are not checked here.
     */
    private List 	parameters;
    private String 	DBUri;
    private long 	connectionTime;
    /**
     * Plain flag set by whoever builds the plan; this class does not act on it.
     */
    private boolean cachedStatus;
    private String 	userName;
    private String 	SQLSentenceInfo;

    @Override
    public int getType() {
        // Every instance returns 1, so callers that branch on getType see every JDBC route plan as
        // kind 1.
        return 1;
    }

    public boolean isCachedStatus() {
        return cachedStatus;
    }
    public void setCachedStatus(boolean cachedStatus) {
        this.cachedStatus = cachedStatus;
    }

    public long getConnectionTime() {
        return connectionTime;
    }
    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public String getDBUri() {
        return DBUri;
    }
    /**
     * The parameter name differs from the field, but the value is stored in DBUri, which getDBUri
     * returns.
     */
    public void setDBUri(String uri) {
        this.DBUri = uri;
    }

    public List getParameters() {
        return parameters;
    }
    public void setParameters(List parameters) {
        this.parameters = parameters;
    }

    public String getSQLSentence() {
        return SQLSentence;
    }
    public void setSQLSentence(String sqlsentence) {
        this.SQLSentence = sqlsentence;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String user) {
        this.userName = user;
    }

    public String getSQLSentenceInfo() {
        return SQLSentenceInfo;
    }
    public void setSQLSentenceInfo(String sqlSentenceInfo) {
        this.SQLSentenceInfo = sqlSentenceInfo;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Calls the visitor overload for JDBCRoutePlanVO, so the visitor handles this route as
        // JDBC rather than as a generic route plan.
        visitor.visite(this);
    }
}
