/*
 * Describes a role as a privileges owner and classifies role names against a built-in catalogue of
 * predefined roles. The static checks consult PredefinedImmutableRole. That catalogue drops its
 * solution-manager entries unless SollaliaPlatformUtil.isSolutionManagerInstallation returns true.
 * The "allusers" name and the diagnostic-creation name get special handling on top of the
 * catalogue. Instance methods read the per-database configuration map inherited from
 * PrivilegesOwnerVO to answer admin checks. copy duplicates name, description, roles and
 * databases.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.util.sollaliaplatform.SollaliaPlatformUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges.PrivilegesOwnerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RoleVO extends PrivilegesOwnerVO
{
	protected static final long serialVersionUID = -1587569316967725286L;


    /**
     * Neither name is a PredefinedImmutableRole constant: ALLUSERS_ROLE counts only as predefined,
     * while CREATE_DIAGNOSTIC_ROLE counts as predefined and immutable in every installation.
     */
    public static final String ALLUSERS_ROLE = "allusers";
    public static final String CREATE_DIAGNOSTIC_ROLE = "diagnostic_monitoring_tool_create_diagnostic";

    /**
     * True for any name isPredefinedAndImmutableRole accepts, which includes
     * CREATE_DIAGNOSTIC_ROLE, and for ALLUSERS_ROLE, which is predefined but not immutable.
     */
    public static boolean isPredefinedRole(String role){
        return isPredefinedAndImmutableRole(role) || ALLUSERS_ROLE.equals(role);
    }

    /**
     * Check if a role is allowed to be created
     */
    public static boolean isAllowedForCreationRole(String role){
        // Outside a solution-manager installation the diagnostic-creation role may be created even
        // though isPredefinedRole reports it as predefined; inside one it falls through to the
        // check below and is refused.
        if(!SollaliaPlatformUtil.isSolutionManagerInstallation(null) && CREATE_DIAGNOSTIC_ROLE.equals(role)){
            return true;
        }
        // Example: "allusers" and "serveradmin" give false. "solution_manager_admin" gives true
        // outside a solution-manager installation, because the filtered catalogue omits it there.
        return !isPredefinedRole(role);
    }

    public static boolean isPredefinedAndImmutableRole(String role){
        // The nine entries matched by isSolutionManagerRole are left out unless
        // isSolutionManagerInstallation returns true.
        PredefinedImmutableRole[] immutableRoleList = PredefinedImmutableRole
                                        .getEnumValuesByInstallationInfo(SollaliaPlatformUtil.isSolutionManagerInstallation(null));
        for(PredefinedImmutableRole iro : immutableRoleList){
            // Matching is exact and case-sensitive; every constant has a non-null name, so a null
            // role never matches here or below and the method returns false.
            if(iro.getName().equals(role)){
                return true;
            }
        }

        //we will always return true if is the CREATE_DIAGNOSTIC role, no matter if the product you are using has it or not
        if(CREATE_DIAGNOSTIC_ROLE.equals(role)){
            return true;
        }

        return false;
    }

    public static boolean isPredefinedAndImmutableOfAdminTypeRole(String role){
        // Unlike isPredefinedAndImmutableRole, this scans every constant regardless of
        // installation. So "solution_manager_admin" gives true even where that check omits it.
        // CREATE_DIAGNOSTIC_ROLE is not an enum constant and gives false.
        for(PredefinedImmutableRole iro : PredefinedImmutableRole.values()){
            if(iro.getName().equals(role)){
                return iro.isAdminType();
            }
        }
        return false;
    }

    /**
     * Checks if the current role has admin privileges in a given database
     */
    @Override
    public boolean isAdminLocal(String databaseName)
    {
        // Looks up the inherited _databases map by database name; a database with no entry gives
        // false rather than an error.
        DatabaseConfigVO  conf = (RoleVO.this._databases.get(databaseName));
        if(conf != null) {
            return conf.isAdminPrivilege();
        }

        return false;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("role name: '").append(getName()).append("'").append("\n");
        // Each section comes from a PrivilegesOwnerVO helper; newlines separate the sections, and
        // none is appended after the privileges part.
        sb.append(getDescriptionAsString()).append('\n');
        sb.append(getRolesAsString()).append('\n');
        sb.append(getPrivilegesAsString());
        return sb.toString();
    }

    public void copyProperties(RoleVO copy) {
        copy.setName(getName());
        copy.setDescription(getDescription());
        // Roles go into a new ArrayList, so the copy's list can change without touching this one;
        // getRoles must not return null.
        copy.setRoles(new ArrayList<>(getRoles()));

        //copy databases
        TreeMap<String, DatabaseConfigVO> copyDatabaseMap = new TreeMap<String, DatabaseConfigVO>();
        // Each DatabaseConfigVO is copied into a TreeMap, so the copy's databases are ordered by
        // name whatever map the source used; getDatabases must not return null.
        for (Map.Entry<String, DatabaseConfigVO> dbName : getDatabases().entrySet()) {
            copyDatabaseMap.put(dbName.getKey(), dbName.getValue().copy());
        }
        copy.setDatabases(copyDatabaseMap);
    }

	@Override
	public RoleVO copy()
	{
		RoleVO copy = new RoleVO();
		// copyProperties fills a caller-supplied instance, so the same field copying can target
		// any RoleVO, not only the one created here.
		copyProperties(copy);
		return copy;
	}


    /**
     * Catalogue of built-in roles. Each constant carries the name used for matching, a
     * human-readable description and the admin flag read by
     * isPredefinedAndImmutableOfAdminTypeRole.
     */
    public enum PredefinedImmutableRole{
        SCHEDADMIN_ROLE ("scheduler_admin", "Grants the privilege to perform any task on the Scheduler Administration Tool", true),
        SELFSERVICEADMIN_ROLE ("selfserviceadmin","Grants the privilege of modifying the settings of the Sollalia Data Catalog", true),
        SELFSERVICEEXPORT_ROLE ("selfserviceexporter","Grants the privilege of exporting the results of a query, from the Sollalia Data Catalog", false),
        DATACATALOGADMIN_ROLE ("data_catalog_admin","Grants the privilege of modifying the settings of the Sollalia Data Catalog", true),
        DATACATALOGEXPORT_ROLE ("data_catalog_exporter","Grants the privilege of exporting the results of a query, from the Sollalia Data Catalog", false),
        DATACATALOGEDITOR_ROLE ("data_catalog_editor","Grants the privilege of editing views, web services, databases, tags, categories and custom properties groups/custom properties in the Sollalia Data Catalog", false),
        DATACATALOGCLASSIFIER_ROLE ("data_catalog_classifier","Grants the privilege of assigning categories, tags and custom properties groups in the Sollalia Data Catalog", false),
        DATACATALOGMANAGER_ROLE ("data_catalog_manager","Grants the privileges of creating/deleting elements and the privileges granted by \"data_catalog_editor\" and \"data_catalog_classifier\" roles in the Sollalia Data Catalog", false),
        DATACATALOGCONTENTMANAGER_ROLE ("data_catalog_content_admin","Grants the privilege of modifying the content search and personalization settings of the Sollalia Data Catalog", false),
        SERVERADMIN_ROLE ("serveradmin", "Grants administration privileges over the Virtual DataPort server. Having this role is equivalent to being an administrator, except that it does not grant the privilege of connecting via JMX", true),
        JMXADMIN_ROLE ("jmxadmin", "Grants the privilege of using the Query Monitor of the Administration Tool and connecting to Virtual DataPort via the JMX interface.", true),
        MONITORADMIN_ROLE ("monitor_admin", "Grants the privilege of using the Diagnostic and Monitoring tool view JMX interface.", true),
        ASSIGNPRIVILEGES_ROLE ("assignprivileges","Grants the privilege of granting/revoking privileges to other users", true),
        CREATEUSER_ROLE	("create_user", "Grants the privilege of creating users to local admin users", false),
        CREATEROLE_ROLE	("create_role", "Grants the privilege of creating roles to local admin users", false),
        PROMOTIONADMIN_ROLE("solution_manager_promotion_admin", "Grants the role \"Promotion Administrator\" over the Solution Manager administration tool",false),
        SOLUTIONMANAGERADMIN_ROLE ("solution_manager_admin","Grants administration privileges over the Solution Manager administration tool", true),
        DMTADMIN_ROLE  ("diagnostic_monitoring_tool_admin", "Grants the privilege of modifying the global settings of the Diagnostic & Monitoring Tool", true),
        PROMOTION_ROLE("solution_manager_promotion", "Grants the role \"Promotion\" over the Solution Manager administration tool", false),
        PROMOTION_PRODUCTION_ROLE("solution_manager_promotion_production", "Grants the role \"Promotion Production\" over the Solution Manager administration tool", false),
        PROMOTION_STAGING_ROLE("solution_manager_promotion_staging", "Grants the role \"Promotion Staging\" over the Solution Manager administration tool", false),
        PROMOTION_DEVELOPMENT_ROLE("solution_manager_promotion_development", "Grants the role \"Promotion Development\" over the Solution Manager administration tool", false),
        PROMOTIONADMIN_PRODUCTION_ROLE("solution_manager_promotion_admin_production", "Grants the role \"Promotion Administrator Production\" over the Solution Manager administration tool",true),
        PROMOTIONADMIN_STAGING_ROLE("solution_manager_promotion_admin_staging", "Grants the role \"Promotion Administrator Staging\" over the Solution Manager administration tool",true),
        PROMOTIONADMIN_DEVELOPMENT_ROLE("solution_manager_promotion_admin_development", "Grants the role \"Promotion Administrator Development\" over the Solution Manager administration tool",true),
        IMPERSONATOR("impersonator", "Grants the capability of impersonating other users with the command \"CONNECT IMPERSONATE USER <user name>\"", false),
        CREATE_TEMP_TABLE_ROLE("create_temporary_table", "Grants the privilege of creating temporary tables", false),
        DISABLE_CACHE_QUERY("disable_cache_query", "Allows to users without WRITE privileges on a view, to disable cache in a query using the CONTEXT clause 'cache'='off'", false);

        private final String name;
        private final String description;
        /**
         * Assigned only in the constructor, so the false initializer is always overwritten.
         */
        private boolean isAdminType = false;


        private PredefinedImmutableRole(String name, String description, boolean isAdminType){
            this.name = name;
            this.description = description;
            this.isAdminType = isAdminType;
        }


        public String getName() {
            return name;
        }

        public String getDescription(){
            return description;
        }

        public boolean isAdminType(){return isAdminType;}


        public static PredefinedImmutableRole[] getEnumValuesByInstallationInfo(boolean isSolutionManagerInstallation){
            // Both branches return a fresh array, because values() yields a new array on each
            // call.
            if(isSolutionManagerInstallation){
                return PredefinedImmutableRole.values();
            } else {
                // Keeps declaration order; the 28 constants minus the 9 solution-manager ones
                // leave 19.
                List<PredefinedImmutableRole> enumValuesExceptSolutionManagerList = new ArrayList<>();
                for(PredefinedImmutableRole iro : PredefinedImmutableRole.values()){
                    if(!isSolutionManagerRole(iro)){
                        enumValuesExceptSolutionManagerList.add(iro);
                    }
                }

                return enumValuesExceptSolutionManagerList.toArray(new PredefinedImmutableRole[enumValuesExceptSolutionManagerList.size()]);

            }
        }

        /**
         * Enum constants are singletons, so equals here amounts to identity. DMTADMIN_ROLE and the
         * other entries outside this list stay visible in both installations.
         */
        private static boolean isSolutionManagerRole(PredefinedImmutableRole iro){
            return SOLUTIONMANAGERADMIN_ROLE.equals(iro) || PROMOTION_ROLE.equals(iro)
                        || PROMOTIONADMIN_ROLE.equals(iro) || PROMOTION_PRODUCTION_ROLE.equals(iro)
                        || PROMOTION_STAGING_ROLE.equals(iro) || PROMOTION_DEVELOPMENT_ROLE.equals(iro)
                        || PROMOTIONADMIN_PRODUCTION_ROLE.equals(iro) || PROMOTIONADMIN_STAGING_ROLE.equals(iro)
                        || PROMOTIONADMIN_DEVELOPMENT_ROLE.equals(iro);
        }
    }
}
