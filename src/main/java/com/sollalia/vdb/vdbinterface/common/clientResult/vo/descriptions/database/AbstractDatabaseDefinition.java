package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * The settings of a database: description, identifier charset, optimizer switches, version
 * control, and how its users are authenticated (locally or against LDAP).
 */
public abstract class AbstractDatabaseDefinition extends VDBObject {

    protected static final long serialVersionUID = 6907427370286212305L;

    private String description;
    private String identifiersCharset;
    private String costBasedOptimizationStatus;
    private String simplificationStatus;
    private String summaryRewriteStatus;
    private DatabaseVcsConfigVO vcsConfig;
    private String odbcAuthenticationType;
    private String ldapDatasource;
    private String ldapDatasourceDB;
    private List<String> userBaseList;
    private String userName;
    private String userSearch;
    private List<String> roleBaseList;
    private String roleName;
    private String roleSearch;
    private boolean ldapAuthentication;
    private boolean rolesSearchWithDataSourceCredentials;
    private boolean allUsersRole;

    /**
     * @return the description of the database
     */
    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the charset of its identifiers (e.g. "restricted"), null for the default
     */
    public String getIdentifiersCharset() {
        return this.identifiersCharset;
    }

    public void setIdentifiersCharset(final String identifiersCharset) {
        this.identifiersCharset = identifiersCharset;
    }

    /**
     * @return ON, OFF or DEFAULT
     */
    public String getCostBasedOptimizationStatus() {
        return this.costBasedOptimizationStatus;
    }

    public void setCostBasedOptimizationStatus(final String costBasedOptimizationStatus) {
        this.costBasedOptimizationStatus = costBasedOptimizationStatus;
    }

    /**
     * @return ON, OFF or DEFAULT
     */
    public String getSimplificationStatus() {
        return this.simplificationStatus;
    }

    public void setSimplificationStatus(final String simplificationStatus) {
        this.simplificationStatus = simplificationStatus;
    }

    /**
     * @return ON, OFF or DEFAULT
     */
    public String getSummaryRewriteStatus() {
        return this.summaryRewriteStatus;
    }

    public void setSummaryRewriteStatus(final String summaryRewriteStatus) {
        this.summaryRewriteStatus = summaryRewriteStatus;
    }

    /**
     * @return the version control settings, null when off
     */
    public DatabaseVcsConfigVO getVcsConfig() {
        return this.vcsConfig;
    }

    public void setVcsConfig(final DatabaseVcsConfigVO vcsConfig) {
        this.vcsConfig = vcsConfig;
    }

    /**
     * @return the authentication of ODBC clients, null for the default
     */
    public String getOdbcAuthenticationType() {
        return this.odbcAuthenticationType;
    }

    public void setOdbcAuthenticationType(final String odbcAuthenticationType) {
        this.odbcAuthenticationType = odbcAuthenticationType;
    }

    /**
     * @return the LDAP data source used to authenticate users
     */
    public String getLDAPDatasource() {
        return this.ldapDatasource;
    }

    public void setLDAPDatasource(final String ldapDatasource) {
        this.ldapDatasource = ldapDatasource;
    }

    /**
     * @return the database of that LDAP data source
     */
    public String getLDAPDatasourceDB() {
        return this.ldapDatasourceDB;
    }

    public void setLDAPDatasourceDB(final String ldapDatasourceDB) {
        this.ldapDatasourceDB = ldapDatasourceDB;
    }

    /**
     * @return the LDAP bases where users are searched
     */
    public List<String> getUserBaseList() {
        return this.userBaseList;
    }

    public void setUserBaseList(final List<String> userBaseList) {
        this.userBaseList = userBaseList;
    }

    /**
     * @return the LDAP attribute holding the user name
     */
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * @return the LDAP filter to search users
     */
    public String getUserSearch() {
        return this.userSearch;
    }

    public void setUserSearch(final String userSearch) {
        this.userSearch = userSearch;
    }

    /**
     * @return the LDAP bases where roles are searched
     */
    public List<String> getRoleBaseList() {
        return this.roleBaseList;
    }

    public void setRoleBaseList(final List<String> roleBaseList) {
        this.roleBaseList = roleBaseList;
    }

    /**
     * @return the LDAP attribute holding the role name
     */
    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    /**
     * @return the LDAP filter to search roles
     */
    public String getRoleSearch() {
        return this.roleSearch;
    }

    public void setRoleSearch(final String roleSearch) {
        this.roleSearch = roleSearch;
    }

    /**
     * @return whether users are authenticated against LDAP
     */
    public boolean useLDAPAuthentication() {
        return this.ldapAuthentication;
    }

    public void setLDAPAuthentication(final boolean ldapAuthentication) {
        this.ldapAuthentication = ldapAuthentication;
    }

    /**
     * @return whether roles are searched with the data source's credentials instead of the user's
     */
    public boolean searchRolesWithDataSourceCredentials() {
        return this.rolesSearchWithDataSourceCredentials;
    }

    public void setRolesSearchWithDataSourceCredentials(final boolean rolesSearchWithDataSourceCredentials) {
        this.rolesSearchWithDataSourceCredentials = rolesSearchWithDataSourceCredentials;
    }

    /**
     * @return whether every user also gets the allusers role
     */
    public boolean addAllUsersRole() {
        return this.allUsersRole;
    }

    public void setAllUsersRole(final boolean allUsersRole) {
        this.allUsersRole = allUsersRole;
    }

    /**
     * Name and description, each on its own line.
     */
    @Override
    public String toString() {
        return "database name: '" + this.getName() + "'\ndescription: '" + this.description + "'\n";
    }
}
