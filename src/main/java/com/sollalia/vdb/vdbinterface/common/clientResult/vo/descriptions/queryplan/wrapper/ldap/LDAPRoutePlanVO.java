/*
 * Describes one LDAP route through plain fields read by getters: the URI, the user, the search
 * filter and its recursion flag, the paging settings, the projected values, a connection time and
 * a cached flag. It reports a fixed route kind code and dispatches itself to its own visitor
 * overload.
 */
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
    /**
     * usePaging and pageSize are primitives, so they default to false and 0 unless assigned.
     */
    private boolean usePaging;
    private int pageSize;
    private String userName;
    private String ldapFilter;
    /**
     * A boxed Boolean, unlike the other flags, so it can be null as well as true or false, and
     * unboxing it without a check throws.
     */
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

    public boolean isUsePaging() {
        return usePaging;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getUserName() {
        return userName;
    }

    public String getLdapFilter() {
        return ldapFilter;
    }

    public Boolean getRecursiveSearch() {
        return recursiveSearch;
    }

    public List getLdapProjectedValues() {
        return ldapProjectedValues;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public boolean isCachedStatus() {
        return cachedStatus;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
