package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.List;

/**
 * Plan of an LDAP route: the server, the search it ran and its paging.
 */
public class LDAPRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = -1302119588038748460L;

    private String LDAPUri;
    private boolean usePaging;
    private int pageSize;
    private String userName;
    private String ldapFilter;
    private Boolean recursiveSearch;
    private List ldapProjectedValues;
    private long connectionTime;
    private boolean cachedStatus;

    @Override
    public int getType() {
        return 6;
    }

    public String getLDAPUri() {
        return LDAPUri;
    }
    public void setLDAPUri(final String LDAPUri) {
        this.LDAPUri = LDAPUri;
    }

    public boolean isUsePaging() {
        return usePaging;
    }
    public void setUsePaging(final boolean usePaging) {
        this.usePaging = usePaging;
    }

    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getLdapFilter() {
        return ldapFilter;
    }
    public void setLdapFilter(final String ldapFilter) {
        this.ldapFilter = ldapFilter;
    }

    public Boolean getRecursiveSearch() {
        return recursiveSearch;
    }
    public void setRecursiveSearch(final Boolean recursiveSearch) {
        this.recursiveSearch = recursiveSearch;
    }

    public List getLdapProjectedValues() {
        return ldapProjectedValues;
    }
    public void setLdapProjectedValues(final List ldapProjectedValues) {
        this.ldapProjectedValues = ldapProjectedValues;
    }

    public long getConnectionTime() {
        return connectionTime;
    }
    public void setConnectionTime(final long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public boolean isCachedStatus() {
        return cachedStatus;
    }
    public void setCachedStatus(final boolean cachedStatus) {
        this.cachedStatus = cachedStatus;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
