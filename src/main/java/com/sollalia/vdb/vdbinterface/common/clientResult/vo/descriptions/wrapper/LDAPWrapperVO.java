/*
 * Describes an LDAP wrapper's search: the object classes to match, a search expression with a map
 * of pairs for its variables, and two search options. Every field starts null and is set and
 * returned by reference, so a caller that changes a list or map it got changes this wrapper.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;
import java.util.Map;

/**
 * A wrapper over an LDAP data source: the object classes and expression of its search and how it searches.
 */
public class LDAPWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 4652873021447103561L;

    private List<String> objectClasses;
    private String ldapExpression;
    private Map<String,String> ldapexpression_varpairs;
    /**
     * These two options are Boolean objects rather than primitives, so each has a third value,
     * null, which stays until the setter is called; unboxing a null to boolean throws
     * NullPointerException.
     */
    private Boolean recursiveSearch;
    private Boolean singleValues;

    public List<String> getObjectClasses() {
        return this.objectClasses;
    }

    public void setObjectClasses(final List<String> objectClasses) {
        this.objectClasses = objectClasses;
    }

    public String getLdapExpression() {
        return this.ldapExpression;
    }

    public void setLdapExpression(final String ldapExpression) {
        this.ldapExpression = ldapExpression;
    }

    public Map<String,String> getLdapexpression_varpairs() {
        return this.ldapexpression_varpairs;
    }

    public void setLdapexpression_varpairs(final Map<String,String> ldapexpression_varpairs) {
        this.ldapexpression_varpairs = ldapexpression_varpairs;
    }

    public Boolean getRecursiveSearch() {
        return this.recursiveSearch;
    }

    public void setRecursiveSearch(final Boolean recursiveSearch) {
        this.recursiveSearch = recursiveSearch;
    }

    public Boolean getSingleValues() {
        return this.singleValues;
    }

    public void setSingleValues(final Boolean singleValues) {
        this.singleValues = singleValues;
    }
}
