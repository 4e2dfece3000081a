/*
 * Declares the contract for turning a VDBObject into VQL statement text, returned as a list of
 * strings, together with the shared constants that callers and implementations use. Each toVQL
 * call takes the drop, relations and cascade flags plus a string-keyed HashMap of options, and
 * either returns the statements or throws InvalidVDBObjectException. The longer overload also
 * takes a VQLPropertiesVO. VQLPropertiesExtractorUtil fills such an object through addProperty,
 * with a path, a variable name and an escaped value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.HashMap;
import java.util.List;

public interface VDBObject2VQLConverter
{
	/**
	 * CREATE, DROP and ALTER are distinct int codes 1, 2 and 3. Like every field here they are
	 * implicitly public, static and final, whatever modifiers are written.
	 */
	public final static int CREATE = 1;

	public final static int DROP = 2;

	public final static int ALTER = 3;

	public static final String DELETED_USER_NAME = "**NO_OWNER**";

	public static final String ADMIN_USER_NAME = "admin";
	
	public final static String INCLUDE_SCANNERS_PROPERTY = "includescanners";
	
	public final static String INCLUDE_JARS_PROPERTY = "includejars";
	
	public final static String INCLUDE_RESOURCES_PROPERTY = "includeresources";
	
	public final static String INCLUDE_INTERNAL_ID = "includeinternalid";
	
	public final static String INCLUDE_I18NMAPS_PROPERTY = "includei18nmaps";
	
	public final static String INCLUDE_USER_PRIVILEGES_PROPERTY = "includeuserprivileges";
	
	public final static String INCLUDE_VIEWSTATISTICS_PROPERTY = "includestatistics";
	
	public final static String INCLUDE_ENV_SPECIFIC_ELEMENTS = "includeenvspecificelements";
	
	public final static String INCLUDE_NON_ENV_SPECIFIC_ELEMENTS = "includenonenvspecificelements";
	
	public final static String INCLUDE_CUSTOM_COMPONENTS = "includecustomcomponents";

	public final static String INCLUDE_CREATE_DATABASE = "includecreatedatabase";
	
	public final static String INCLUDE_VCS_CONFIGURATION = "includevcsconfiguration";
	
	public final static String INCLUDE_VCS_UNDEPLOYMENTS = "includevcsundeployments";
	
	public final static String EXCLUDE_VCS_SYNCHRONIZED_ELEMENTS = "excludevcssynchronizedelements";
	
	/**
	 * This key and the other two keys whose words are split by underscores must be matched with
	 * those exact spellings, unlike the run-together lowercase keys around them.
	 */
	public final static String EXCLUDE_DATABASE_ELEMENTS = "exclude_database_elements";
	
	public final static String AVOID_GLOBAL_ELEMENTS = "avoidglobalelements";
	
	public final static String WARNING_KEY_LIST = "warningkeylist";
	
	public final static String REPLACE_EXISTING_ELEMENTS = "replaceexistingelements";
	
	public final static String INCLUDE_DEPENDENCIES = "includedependencies";
	
	public final static String INCLUDE_DEPENDENCIES_FROM_ALL_DATABASES = "include_dependencies_from_all_databases";
	
	public final static String INCLUDE_CONTENTS = "includecontents";
	
	public final static String DROP_ELEMENTS = "dropelements";

	public final static String DROP_USERS_ROLES = "dropusersroles";
	
	public final static String WITH_DROP_TYPES_WRAPPERS = "withdroptypeswrappers";

	public final static String INCLUDE_PROPERTIES = "includeproperties";
	
	public final static String EXCLUDE_JDBC_WRAPPER_PROPERTIES = "exclude_jdbc_wrapper_properties";
	
	public final static String INCLUDE_DEPLOYMENTS = "includedeployments";
	
	public final static String LEGACY_REPOSITORY_LAYOUT = "legacyrepositorylayout";
	
	public final static String RECURSIVE_DEPENDENCIES = "recursivedependencies";
	
	public final static String INCLUDE_JMS_LISTENERS = "includejmslisteners";
	
	public final static String INCLUDE_CREATE_WEBSERVICE = "includecreatewebservice";
	
	public static final String INCLUDE_SERVER_PROPERTIES = "includeserverproperties";
	
	public final static String INCLUDE_WEBCONTAINER_PROPERTIES = "includewebcontainerproperties";
	
	public final static String INCLUDE_DB_CACHE_MAINTENANCE_PROPERTIES = "includedatabasecachemaintenanceproperties";
	
	/**
	 * These four keys begin with two underscores, which keeps them from matching any of the plain
	 * keys above.
	 */
	public static final String INCLUDE_CREATE_VIEW_CLAUSE = "__includecreateviewclause";
	
	public static final String INCLUDE_ONLY_SELECT_CALL_CLAUSE = "__includecallprocedureclause";
				
	public static final String CONTEXT_CLAUSE = "__contextclause";
	
	public static final String USE_CLEARPASSWORD = "__clearpassword";
	
	public static final String CLUSTER_PROPERTY = "cluster";
	
	/**
	 * YES is upper case and NO is lower case, so any exact string comparison against them must use
	 * these spellings.
	 */
	public static final String YES = "YES";
	
	public static final String NO = "no";
		
	/**
	 * TAB is four spaces rather than a tab character, so TABx2 is eight spaces and TABx3 is
	 * twelve.
	 */
	public static final String TAB = "    ";	
	
	/**
	 * TABx2 and TABx3 are built from TAB when the interface is initialised, so editing TAB changes
	 * all three indent widths.
	 */
	public static final String TABx2 = TAB + TAB;
	
	public static final String TABx3	= TABx2 + TAB;
	
	public static final String CASE_SENSITIVE = "casesensitive";
	
	public static final String ENCRYPTED_TOKEN = "ENCRYPTED";
	
	/**
	 * Unlike ENCRYPTED_TOKEN, this token holds two words separated by a single space.
	 */
	public static final String ENCRYPTEDHASH_TOKEN = "ENCRYPTED HASH";
	
	public final static String VQL_FOR_LOGGING = "vql_for_logging";
	
	public final static String NO_CHANGE_RESOURCE_CONTENTS = "no_change_resource_contents";
	
	/**
	 * EOL is a single line-feed character, not the platform line separator.
	 */
	static final char EOL = '\n';
        
	/**
	 * Takes only the options map and no VQLPropertiesVO or context clause.
	 */
	public List<String> toVQL(VDBObject vdbObject, boolean drop, boolean addRelationsWhenAppropriate, boolean cascade, HashMap<String, String> properties) throws InvalidVDBObjectException;
	/**
	 * The contextClause parameter is a plain string passed alongside the map.
	 */
	public List<String> toVQL(VDBObject vdbObject, boolean drop, boolean addRelationsWhenAppropriate, boolean cascade, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String contextClause) throws InvalidVDBObjectException;
}
