/*
 * Builds the VQL statements that recreate a database's settings from a DatabaseVO. The full toVQL
 * returns them in this order: an optional DROP, an optional CREATE, a separate ALTER for the
 * identifiers charset, then one ALTER that gathers every other setting. The admin database, and
 * the itpilot database when its component class can be loaded, never get a DROP or CREATE, so
 * their authentication goes into that final ALTER. Flags read from the properties map decide
 * header-style quoting and whether VCS, cache and privilege clauses appear. The static helpers
 * produce clause fragments that are appended to these statements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseCacheConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseSwapConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVcsConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Database2VQLConverter implements VDBObject2VQLConverter {

    /**
     * A status equal to this value, compared ignoring case, is treated as unset, the same as null.
     */
    public static final String DEFAULT_STATUS = "default";
	/**
	 * Compared ignoring case everywhere except the admin grant check near the end, which needs an
	 * exact match.
	 */
	public static final String ADMIN = "admin";
	public static final String ITPILOT = "itpilot";
    
    public List<String> toVQL(VDBObject dbObject, boolean extended,boolean replace, boolean debug, HashMap<String, String> vQLProperties) throws InvalidVDBObjectException {
        return toVQL(dbObject, extended, replace, debug, vQLProperties, null, null);
    }
	 
    /**
     * The object is cast to DatabaseVO without a check, so any other type throws
     * ClassCastException.
     */
    public List<String> toVQL(VDBObject dbObject, boolean extended,boolean replace, boolean debug, HashMap<String, String> vQLProperties, VQLPropertiesVO properties, String method) {

        // isHeader is passed to every identifier and literal quoting call, so the whole output is
        // quoted one way.
        boolean isHeader = VDBObject2VQLConverterUtil.isGenerateProperties(vQLProperties);
        final boolean includeVcsSetting = VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(vQLProperties);
        List<String> sentences = new LinkedList<>();
        DatabaseVO database = (DatabaseVO)dbObject;
                 
		// The reflective class lookup runs once per call, and the result is reused by all three
		// special-name checks.
		final boolean isITPinstalled = Database2VQLConverter.isITPinstalled();
		
        // A DROP IF EXISTS is written only in extended mode and never for admin or an installed
        // itpilot; unlike the CREATE below, it does not look at isGenerateCreateStatement.
        if(extended && !ADMIN.equalsIgnoreCase(database.getName()) && !(ITPILOT.equalsIgnoreCase(database.getName()) && isITPinstalled)) {
            sentences.add(new StringBuffer().append("DROP DATABASE ")
                                            .append("IF EXISTS ")
                                            .append(UtilConverter.getIdentifier(database.getName(), isHeader))
                                            .toString());
        }
        
        // createSb stays empty when no CREATE is generated and is then skipped. specialSB collects
        // the ALTER statements that must follow the CREATE.
        final StringBuffer createSb = new StringBuffer();
        final List<String> specialSB = new LinkedList<>();
        
        
        // This condition is the exact negation of the one guarding the authentication clause
        // further down, so authentication is written by exactly one of the two paths.
        if(!ADMIN.equalsIgnoreCase(database.getName()) && database.isGenerateCreateStatement() && !(ITPILOT.equalsIgnoreCase(database.getName()) && isITPinstalled) ) {
            createSb.append("CREATE ");
            if(replace){
	            createSb.append("OR REPLACE ");
            }
            createSb.append("DATABASE ")
                    .append(UtilConverter.getIdentifier(database.getName(), isHeader));

            if(database.getDescription() != null) {
                createSb.append(" ")
                        .append(UtilConverter.surroundAndEscapeLiteral(database.getDescription(), isHeader));
            }        

            //AUTHENTICATION LDAP
            createSb.append(Database2VQLConverter.getAuthenticationLDAP(database, isHeader));

            //GRANT PRIVILEGES
            if (VDBObject2VQLConverterUtil.includeUserPrivileges(vQLProperties)) {
                // Grants are added to the CREATE only when the properties ask for user privileges.
                createSb.append(Database2VQLConverter.getGrantPrivileges(database, isHeader));
            }

        }
           
        // The charset gets its own statement, uppercased, so "utf8" becomes "ALTER DATABASE
        // <name>\n  CHARSET UTF8".
        if( database.getIdentifiersCharset() != null ) {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER DATABASE ")
                    .append(UtilConverter.getIdentifier(database.getName(), isHeader));

            sb.append("\n  CHARSET ")
            .append(database.getIdentifiersCharset().toUpperCase());
            specialSB.add(sb.toString());
        }
        
        // Each clause added here starts with a newline and two spaces. The "ALTER DATABASE <name>"
        // prefix is inserted only at the end, and only if some clause was written.
        final StringBuilder alterSb = new StringBuilder();

        //COST OPTIMIZATION
        if(database.getCostBasedOptimizationStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(database.getCostBasedOptimizationStatus())) {
            // For example, status "on" gives "COST OPTIMIZATION ON". A null or "default" status
            // writes nothing unless default values are requested, and then writes DEFAULT; the two
            // clauses below follow the same pattern.
            alterSb.append("\n  COST OPTIMIZATION ")
            .append(database.getCostBasedOptimizationStatus().toUpperCase());
        }
        else if (database.isIncludeDefaultValuesInVQL()) {
            alterSb.append("\n  COST OPTIMIZATION DEFAULT");
        }

        //SIMPLIFICATION
        if(database.getSimplificationStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(database.getSimplificationStatus())) {
            alterSb.append("\n  QUERY SIMPLIFICATION ")
            .append(database.getSimplificationStatus().toUpperCase());
        }
        else if (database.isIncludeDefaultValuesInVQL()){
            alterSb.append("\n  QUERY SIMPLIFICATION DEFAULT");
        }

        //SUMMARY REWRITE
        if(database.getSummaryRewriteStatus() != null && !DEFAULT_STATUS.equalsIgnoreCase(database.getSummaryRewriteStatus())) {
            alterSb.append("\n  SUMMARY REWRITE ")
            .append(database.getSummaryRewriteStatus().toUpperCase());
        }
        else if (database.isIncludeDefaultValuesInVQL()){
            alterSb.append("\n  SUMMARY REWRITE DEFAULT");
        }

        //VCS        
        DatabaseVcsConfigVO vcsConfig = database.getVcsConfig();
        // VCS is written only when a config exists and the properties request it. Otherwise "VCS
        // OFF" appears only when default values are included.
        if(vcsConfig!=null && includeVcsSetting) {
            alterSb.append("\n  VCS ON");

            // A non-default configuration writes the full connection block: URL, SYSTEM and
            // REMOTEDB, then the optional user and password, environment and properties.
            if (!vcsConfig.isUseDefaultConfiguration()) {

                alterSb.append(" (")
                .append("\n    URL = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getUrl()))

                .append("\n    SYSTEM = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getSystem()))

                .append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsConfig.getRemoteDb(), isHeader));

                if (vcsConfig.isUseUserAndPassword()) {
                    alterSb.append("\n    USER = ").append(UtilConverter.surroundAndEscapeLiteral(vcsConfig.getUser()));

                    //an encrypted password is used as is, a plain one is parsed first
                    final String passVql = vcsConfig.isEncryptedPassword() ? vcsConfig.getPassword() : VQLClientUtil.parseVQL(vcsConfig.getPassword());

                    // The password clause always ends with ENCRYPTED, whichever branch produced
                    // passVql.
                    alterSb.append("\n    PASSWORD = ").append(UtilConverter.surroundAndEscapeLiteral(VQLClientUtil.resetVQL(passVql)))
                    .append(" ").append("ENCRYPTED");

                }

                if (vcsConfig.isRedefineEnvironment()) {                
                    alterSb.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsConfig.getEnvironment(), isHeader));

                }

                //Properties
                alterSb.append(buildPropertiesVQL(vcsConfig, isHeader));

                alterSb.append("\n  )");


            } else {

                // A default configuration gets a parenthesised block only when the remote database
                // or the environment is redefined. Its properties are written only inside that
                // block.
                if (vcsConfig.isRedefineEnvironment() || vcsConfig.isRedefineRemoteDbName()) {

                    alterSb.append(" (");

                    if (vcsConfig.isRedefineRemoteDbName()) {
                        alterSb.append("\n    REMOTEDB = ").append(UtilConverter.getIdentifier(vcsConfig.getRemoteDb(), isHeader));
                    }

                    if (vcsConfig.isRedefineEnvironment()) {                    
                        alterSb.append("\n    ENVIRONMENT = ").append(UtilConverter.getIdentifier(vcsConfig.getEnvironment(), isHeader));
                    }

                    //Properties
                    alterSb.append(buildPropertiesVQL(vcsConfig, isHeader));

                    alterSb.append("\n  )");

                }
            }
        }
        else {
        	if (includeVcsSetting && database.isIncludeDefaultValuesInVQL()) {
        		alterSb.append("\n  VCS OFF");
        	}
        }
        

        //AUTHENTICATION LDAP        
        if (ADMIN.equalsIgnoreCase(database.getName()) || !database.isGenerateCreateStatement() || (ITPILOT.equalsIgnoreCase(database.getName()) && isITPinstalled)) {
        	// These databases had no CREATE, so their authentication is set here. Local
        	// authentication is written explicitly, whereas the CREATE path writes nothing for it.
        	if(database.useLDAPAuthentication()){
        		alterSb.append(getAuthenticationLDAP(database, isHeader));
        	}
        	else {
        		alterSb.append("\n  AUTHENTICATION LOCAL");
        	}
        }
        
        if (database.getOdbcAuthenticationType() != null) {
            // The ODBC authentication type is appended as given, with no quoting or case change.
            alterSb.append("\n  ODBC AUTHENTICATION ").append(database.getOdbcAuthenticationType());
        }
        
        // Cache clauses are left out in cluster mode even when cache maintenance properties are
        // requested.
        boolean includeDatabaseCacheMaintenanceProperties = !VDBObject2VQLConverterUtil.cluster(vQLProperties)&&VDBObject2VQLConverterUtil.includeDatabaseCacheMaintenanceProperties(vQLProperties);
        
        //CACHE
        DatabaseCacheConfigVO cacheConfig = database.getCacheConfig();
        if (cacheConfig!=null && includeDatabaseCacheMaintenanceProperties){

            if(cacheConfig.isStatusOn()) {
                alterSb.append("\n  CACHE ON (");
            }
            else {
                alterSb.append("\n  CACHE OFF (");
            }
            
            // MAINTENANCE is written only when it is off; on is left implicit.
            if(!cacheConfig.isMaintenance()) {
                alterSb.append("\n    MAINTENANCE OFF");
            }

            // A zero or negative period omits the clause.
            if(cacheConfig.getMaintainerPeriod() > 0) {
                alterSb.append("\n    MAINTAINERPERIOD ")
                        .append(cacheConfig.getMaintainerPeriod());
            } 

            String timeToLive;
            
            // Time to live maps 0 to "0", -1 to NOEXPIRE, and any other value to its number, so
            // 3600 gives "TIMETOLIVE 3600".
            if (cacheConfig.getTimeToLive() == 0) {
                timeToLive="0";
            }
            else if (cacheConfig.getTimeToLive() == -1) {
                timeToLive="NOEXPIRE";
            }
            else {
                timeToLive=Long.toString(cacheConfig.getTimeToLive());
            }
            alterSb.append("\n    TIMETOLIVE ").append(timeToLive);

            if(database.isCustomCacheDataSource()){
            	// A named cache data source is written as "DATASOURCE <name> DATABASE <db>"
            	// without quoting; a custom source with a blank name falls back to DATASOURCE
            	// CUSTOM.
            	if ((database.getCacheConfig()!=null)&&StringUtils.isNotBlank(database.getCacheConfig().getDataSourceName())) {
	            	alterSb.append("\n    DATASOURCE ").append(database.getCacheConfig().getDataSourceName())
	                        .append(" DATABASE ").append(database.getCacheConfig().getDatabaseDataSourceName());
            	} else {
		            alterSb.append("\n    DATASOURCE CUSTOM");
            	}
            }
            else{
                alterSb.append("\n    DATASOURCE DEFAULT");
            }

            alterSb.append("\n  )");
            
        }else if(includeDatabaseCacheMaintenanceProperties && database.isIncludeDefaultValuesInVQL()) {
            alterSb.append("\n  CACHE DEFAULT");
        }
        
        //MEMORYCONFIG
        DatabaseSwapConfigVO swapConfig = database.getSwapConfig();
        // The memory block opens when swap is on, the max result size is positive, or default
        // values are included. A positive max query size alone does not open it.
        if (swapConfig!=null  && (swapConfig.isStatusOn() || (swapConfig.getMaxResultSize() > 0) || (database.isIncludeDefaultValuesInVQL()))){
            alterSb.append("\n  MEMORYCONFIG (");

            if(swapConfig.isStatusOn()) {
                alterSb.append("\n    SWAP ON (");
                alterSb.append("\n      SWAPSIZE ").append(swapConfig.getMaxMemorySize());
                alterSb.append("\n      SWAPBLOCKSIZE ").append(swapConfig.getMaxBlockSize());
                alterSb.append("\n    )");
            }
            else if (database.isIncludeDefaultValuesInVQL()){
                // With defaults included and swap off, the swap sizes are still written, as SWAP
                // OFF with its sizes.
                alterSb.append("\n    SWAP OFF (");
                alterSb.append("\n      SWAPSIZE ").append(swapConfig.getMaxMemorySize());
                alterSb.append("\n      SWAPBLOCKSIZE ").append(swapConfig.getMaxBlockSize());
                alterSb.append("\n    )");
            }

            if((swapConfig.getMaxResultSize() > 0 || (database.isIncludeDefaultValuesInVQL()))) {
                alterSb.append("\n    MAXRESULTSIZE ").append(swapConfig.getMaxResultSize());
            }

            if((swapConfig.getMaxQuerySize() > 0 || (database.isIncludeDefaultValuesInVQL()))) {
                alterSb.append("\n    MAXQUERYSIZE ").append(swapConfig.getMaxQuerySize());
            }

            alterSb.append("\n  )");
            
        }
        else if(database.isIncludeDefaultValuesInVQL() && swapConfig == null) {
            // MEMORYCONFIG DEFAULT is written only when there is no swap config at all. A swap
            // config with nothing set and defaults off writes no memory clause.
            alterSb.append("\n  MEMORYCONFIG DEFAULT");
        }
        if(database.getCheckViewRestrictionAlways()!=null) {
        	// The setting is a nullable Boolean: null omits the clause, true writes ALWAYS, and
        	// false writes DIRECT_QUERIES_ONLY.
        	alterSb.append("\n  CHECK_VIEW_RESTRICTIONS ")
        	.append(database.getCheckViewRestrictionAlways()?"ALWAYS":"DIRECT_QUERIES_ONLY");
        }
        
        //GRANT PRIVILEGES
        if(ADMIN.equals(database.getName()) && VDBObject2VQLConverterUtil.includeUserPrivileges(vQLProperties)) {            
            // Admin never gets a CREATE, so its grants go into the ALTER instead; this name check
            // is case-sensitive.
            alterSb.append(Database2VQLConverter.getGrantPrivileges(database, isHeader));
        }
        
        if(alterSb.length()>0){
            // The name is inserted first and the keyword in front of it, giving "ALTER DATABASE
            // <name>" followed by the clauses.
            alterSb.insert(0, UtilConverter.getIdentifier(database.getName(), isHeader));
            alterSb.insert(0, "ALTER DATABASE ");
            specialSB.add(alterSb.toString());

        }
        // The CREATE goes after any DROP and before the ALTER statements, because those statements
        // modify the database it creates.
        if(createSb.length()>0)
            sentences.add(createSb.toString());
             
        sentences.addAll(specialSB);
        
        return sentences;
    }


    /**
     * Builds the PROPERTIES clause of a VCS configuration section.
     * @param vcsConfig The VCS configuration whose properties are written.
     * @param isHeader Passed on to the literal escaping.
     * @return the PROPERTIES clause, or an empty string when there are no properties
     */
    public static String buildPropertiesVQL(final DatabaseVcsConfigVO vcsConfig,
                                          final boolean isHeader) {

        final StringBuilder alterSb = new StringBuilder();

        // A null or empty property map yields an empty string, so callers can append the result
        // unconditionally.
        if (MapUtils.isNotEmpty(vcsConfig.getProperties())) {
        
            alterSb.append("\n    ").append("PROPERTIES (");

            // Entries are written in the map's iteration order as escaped key=value pairs joined
            // by ", ". The first pair follows "PROPERTIES (" directly, and the clause closes with
            // ')'.
            for (Iterator it = vcsConfig.getProperties().entrySet().iterator();it.hasNext();) {                
                
                final Map.Entry entry = (Map.Entry) it.next();
                
                // Keys and values are cast to String, so a map holding other types throws
                // ClassCastException.
                final String key = (String) entry.getKey();
                
                final String value = (String) entry.getValue();
                                
                alterSb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key, isHeader)).append('=')
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, isHeader));
                
                if(it.hasNext()){   
                    alterSb.append(", ");
                }
            }
                
            alterSb.append(')');
        }
        return alterSb.toString();
    }
    

	/**
	 * Class.forName either returns a class or throws, so the result is true exactly when the class
	 * loads. Any Exception, such as ClassNotFoundException, gives false; Errors are not caught.
	 */
	public static boolean isITPinstalled() {
		try {
			Class<?> itpilotStaticClass = Class.forName("com.sollalia.itp.component.core.util.ItpilotStatic");
			
			if(itpilotStaticClass!=null) {
				return true;
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}
    
    /**
     * Returns an empty string when LDAP is not used, so callers can append it unconditionally.
     */
    private static String getAuthenticationLDAP(DatabaseVO database,boolean isHeader) {
        StringBuffer vqlStringBuffer = new StringBuffer();
                
        if (database.useLDAPAuthentication()) {
            vqlStringBuffer.append("\n  ");
            vqlStringBuffer.append("AUTHENTICATION LDAP " +
                    UtilConverter.getIdentifier(database.getLDAPDatasourceDB(), isHeader) 
                    + "."  + UtilConverter.getIdentifier(database.getLDAPDatasource(), isHeader));

            vqlStringBuffer.append("\n    USERBASE = ");

            // Base entries are joined by a bare comma with no space. A null list leaves "USERBASE
            // = " with nothing after it; the same applies to ROLEBASE below.
            List<String> userBaseList = database.getUserBaseList();
            if (userBaseList != null) {
                for (int i=0; i<userBaseList.size(); i++) {
                    if (i!=0) {
                        vqlStringBuffer.append(",");
                    }
                    vqlStringBuffer.append(UtilConverter.surroundAndEscapeLiteral(userBaseList.get(i),isHeader));
                }
            }

            vqlStringBuffer.append("\n    USERATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(database.getUserName(),isHeader));

            vqlStringBuffer.append("\n    USERSEARCH = " + UtilConverter.surroundAndEscapeLiteral(database.getUserSearch(),isHeader));


            vqlStringBuffer.append("\n    ROLEBASE = ");

            List<String> roleBaseList = database.getRoleBaseList();
            if (roleBaseList != null) {
                for (int i=0; i<roleBaseList.size(); i++) {
                    if (i!=0) {
                        vqlStringBuffer.append(",");
                    }

                    vqlStringBuffer.append(UtilConverter.surroundAndEscapeLiteral(roleBaseList.get(i),isHeader));
                }
            }

            vqlStringBuffer.append("\n    ROLEATTRIBUTENAME = " + UtilConverter.surroundAndEscapeLiteral(database.getRoleName(),isHeader));

            vqlStringBuffer.append("\n    ROLESEARCH = " + UtilConverter.surroundAndEscapeLiteral(database.getRoleSearch(),isHeader));

            // Both trailing options are bare keywords, written only when their flag is set.
            if (database.searchRolesWithDataSourceCredentials()) {
                vqlStringBuffer.append("\n    ROLESSEARCHAUTHENTICATION");
            }
            if (database.addAllUsersRole()) {
            	vqlStringBuffer.append("\n    WITH_ALLUSERS_ROLE");
            }
        }

        return vqlStringBuffer.toString();
    }
    
    /**
     * For each user in the privilege map, lists the set privileges in the fixed order CONNECT,
     * CREATE, EXECUTE, WRITE, FILE. A user with CONNECT and WRITE gives "\n    GRANT  CONNECT,
     * WRITE TO <user>", with a double space because pre starts as " ". Users with no privilege set
     * are dropped.
     */
    private static String getGrantPrivileges(DatabaseVO database,boolean isHeader) {
        StringBuffer result = new StringBuffer();
        StringBuffer aux;
        String pre;
        DatabaseConfigVO privileges;
        // exe records whether this user got at least one privilege; it is reset for every user.
        boolean exe= false;
        if(database.getPrivileges()!=null && !database.getPrivileges().isEmpty()) {
            for(Iterator it = database.getPrivileges().keySet().iterator() ; it.hasNext() ;) {
                aux = new StringBuffer();
                exe = false;
                aux.append("\n").append("    ").append("GRANT ");
                String user = (String)it.next();
                
                privileges = (DatabaseConfigVO)database.getPrivileges().get(user);
                pre = " ";
                if(privileges.isConnectPrivilege()) {
                    aux.append(pre).append("CONNECT");
                    pre = ", ";
                    exe = true;
                }
                
                if(privileges.isCreatePrivilege()) {
                    aux.append(pre).append("CREATE");
                    pre = ", ";
                    exe = true;
                }
                
                if(privileges.isExecutePrivilege()) {
                    aux.append(pre).append("EXECUTE");
                    pre = ", ";
                    exe = true;
                }
                
                if(privileges.isWritePrivilege()) {
                    aux.append(pre).append("WRITE");
                    pre = ", ";
                    exe = true;
                }

                // The file privilege is a nullable Boolean, and null is treated the same as false.
                if(null != privileges.isFilePrivilege()) {
                    if (privileges.isFilePrivilege()) {
                        aux.append(pre).append("FILE");
                        pre = ", ";
                        exe = true;
                    }
                }
                
                aux.append(" TO ").append(UtilConverter.getIdentifier(user, isHeader));
                if(exe) {
                    result.append(aux);
                }
            }
        }
        return result.toString();
    }
}
