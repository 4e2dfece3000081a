/*
 * Turns ODBC wrapper and ODBC data source value objects into VQL statement strings, returned as a
 * list in execution order: an optional DROP, then the CREATE, then an optional CHOWN. The
 * seven-argument toVQL stores the properties collector and database name in instance fields, then
 * hands the object to the matching overload by type. The data source overload reads those fields
 * whenever a value is replaced by an extracted property. The wrapper overload builds a
 * MessageFormat pattern and its argument list side by side, then formats them once before
 * appending the clauses that need no placeholders.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc;

import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.escapeSimpleQuote;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getDatasourceIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getStrKeyValuePair;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getTransactionIsolationAsText;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeLiteral;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds the properties collector and database name from the last dispatching call, so an instance
 * carries state between calls.
 */
public class ODBCObject2VQL implements VDBObject2VQLConverter {


    /**
     * Keyword for the password clause; also the base name of the two extracted password
     * properties.
     */
    private static final String USERPASSWORD = "USERPASSWORD";
    /**
     * Set on each seven-argument toVQL call, null when reached through the five-argument one. It
     * receives the properties extracted in data source generation.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Database name from the last dispatching call; it feeds both the wrapper's DATASOURCENAME
     * identifier and property extraction. The overloads that take a VO directly do not set it and
     * read whatever a prior call left.
     */
    private String dbName;

    @Override
	public List<String> toVQL(VDBObject vdbObject, boolean ifExists, boolean orReplace, boolean withOwner, HashMap<String, String> options) throws InvalidVDBObjectException {
        // Passing null for both clears any properties collector and database name left by a
        // previous call on this instance.
        return toVQL(vdbObject, ifExists, orReplace, withOwner, options, null, null);
	}

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean ifExists, boolean orReplace, boolean withOwner, HashMap<String, String> options, VQLPropertiesVO vqlProperties,
            String dbName) throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        
        List<String> vql = new ArrayList<String>();
        
        // Wrappers take the drop-types and generate-properties flags out of the options map here.
        // Data sources get the generate flag and also the whole map, which their overload reads
        // for internal IDs and clear passwords.
        if (vdbObject instanceof ODBCWrapperVO) {
            vql.addAll(toVQL((ODBCWrapperVO)vdbObject, ifExists, orReplace, withOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (vdbObject instanceof ODBCDataSourceVO) {
            vql.addAll(toVQL((ODBCDataSourceVO)vdbObject, ifExists, orReplace, withOwner, VDBObject2VQLConverterUtil.isGenerateProperties(options), options));
        } else {
            // Any VDBObject that is neither ODBC type is rejected, so the returned list is never
            // empty on success.
            throw new InvalidVDBObjectException(vdbObject, "Object not is a ODBCWrapperVO nor ODBCDataSourceVO object");
        }
        
        return vql;
    }

    /**
     * Leaves property generation off, so identifiers and literals are written as plain values.
     */
    public List<String> toVQL(ODBCWrapperVO wrapperVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean withDropTypesWrappers) throws InvalidVDBObjectException {
        return toVQL(wrapperVO, ifExists, orReplace, withOwner, withDropTypesWrappers, false);
    }
    
    /**
     * Builds the CREATE WRAPPER as a MessageFormat pattern whose {n} placeholders are numbered by
     * index, adding one entry to params for each placeholder. The two must stay in step: a clause
     * that adds a placeholder but no param, or the reverse, shifts every later value. For a
     * wrapper with a folder and a schema, name is {0}, folder {1}, data source {2}, schema {3} and
     * {4}, relation {5} and {6}.
     */
    public List<String> toVQL(ODBCWrapperVO wrapperVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean withDropTypesWrappers, boolean generateProperties) throws InvalidVDBObjectException {
        List<String> vql = new LinkedList<String>();
       
        if (ifExists) {
            // The DROP goes first in the list, so it runs before the CREATE; CASCADE lets it
            // remove dependents too.
            vql.add("DROP WRAPPER ODBC IF EXISTS " + getIdentifier(wrapperVO.getName(), generateProperties) + " CASCADE");
        }

        int index = 0;
        List<Object> params = new ArrayList<Object>();
        StringBuffer vqlBase = new StringBuffer();
        String orReplaceText = orReplace?" OR REPLACE":"";
        // index++ is evaluated while the pattern text is built, so each clause claims the next
        // free placeholder number even when optional clauses before it were skipped.
        vqlBase.append("CREATE").append(orReplaceText).append(" WRAPPER ODBC {"+ (index++) + "}");
        params.add(getIdentifier(wrapperVO.getName(), generateProperties));
        //Folder
        if (wrapperVO.getFolder() != null && !"/".equals(wrapperVO.getFolder())) {
            vqlBase.append('\n').append("    ").append("FOLDER = {"+ (index++) + "}");
            params.add(surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), generateProperties));
        }
        //Datasource Name
        vqlBase.append('\n').append("    ").append("DATASOURCENAME={"+ (index++) + "}");
        // Relies on the dbName field, so wrapper output depends on the last dispatching call.
        params.add(getDatasourceIdentifier(wrapperVO, this.dbName, generateProperties));
        //Relation Name / Isprocedure / SQLSentence
        if (wrapperVO.getRelationName() != null) {
            if (wrapperVO.getSchemaName() != null){
                // In a MessageFormat pattern '' yields one literal quote, so this renders as
                // SCHEMANAME='value' followed by the escape suffix. The second placeholder is
                // always filled, with " ESCAPE" or an empty string.
                vqlBase.append('\n').append("    ").append("SCHEMANAME=''{"+ (index++) + "}''" + " {" + (index++) +"}");
                String tmp = "";
                
                tmp = wrapperVO.getSchemaName();
				// Only the last path element of the schema name is used
				tmp =  (new File(tmp)).getName();				
                
                // Escaping is done before formatting; MessageFormat inserts string arguments as
                // they are, so quotes or braces in a value are not read as pattern syntax.
                params.add(escapeSimpleQuote(tmp, generateProperties)); 
                
                // Every branch must add exactly one param for the suffix placeholder; the empty
                // string keeps the numbering aligned.
                if (wrapperVO.isSchemaNameEscape()){
                    params.add(" ESCAPE");
                }else{
                    params.add("");
                }
                vqlBase.append('\n').append("    ").append("RELATIONNAME=''{"+ (index++) + "}''" + " {" + (index++) +"}");
                params.add(escapeSimpleQuote(wrapperVO.getRelationName(), generateProperties));
                if (wrapperVO.isRelationNameEscape()){
                    params.add(" ESCAPE");
                }else{
                    params.add("");
                }
            }
            else{
                // Without a schema only the relation clause is written, taking two placeholders as
                // in the schema branch.
                vqlBase.append('\n').append("    ").append("RELATIONNAME=''{"+ (index++) + "}''" + " {" + (index++) +"}");
                params.add(escapeSimpleQuote(wrapperVO.getRelationName(), generateProperties) );
                if (wrapperVO.isRelationNameEscape()){
                    params.add(" ESCAPE");
                }else{
                    params.add("");
                }
            }
        } else {
            // A wrapper needs either a relation name or an SQL sentence; with neither, no VQL is
            // produced and the exception carries the VO.
            if (wrapperVO.getSQLSentence() == null) {
                throw new InvalidVDBObjectException(wrapperVO, "Missing attributes (relationName, sqlSentence)");
            }
            // Four placeholders follow in order: the sentence, the variable pairs, the procedure
            // flag and the result-set flag. Each is filled below, with an empty string when not
            // used.
            vqlBase.append('\n').append("    ").append("SQLSENTENCE=''{"+ (index++) + "}''" + " {" + (index++) + "}" + " {" + (index++) + "}"+ " {" + (index++) + "}");
            
            String sqlSentence = wrapperVO.getSQLSentence();
            if (sqlSentence != null) {
                sqlSentence = escapeSimpleQuote(sqlSentence, generateProperties);
            }
            params.add(sqlSentence);

            if (wrapperVO.getSqlsentence_varpairs() != null && !wrapperVO.getSqlsentence_varpairs().isEmpty()) {
                StringBuffer valuesBuffer = new StringBuffer();
                for (Entry<String, String> valuePairs : wrapperVO.getSqlsentence_varpairs().entrySet()) {
                    if (valuesBuffer.length() > 0) {
                        valuesBuffer.append(", ");
                    }
                    // Only the value is escaped and quoted; the key is written as given.
                    valuesBuffer.append(valuePairs.getKey()+" DEFAULTVALUE \'"+escapeSimpleQuote(valuePairs.getValue(), generateProperties)+"\'");
                }  
                // Entries are written as "key DEFAULTVALUE 'value'", separated by commas and wrapped
                // in one leading and one trailing space.
                params.add(" "+valuesBuffer.toString()+" ");
            }else {
                params.add("");    
            }

            // Two params are added on both branches, so the four SQLSENTENCE placeholders are
            // always filled. A procedure without a result set yields " ISPROCEDURE" and an empty
            // fourth value.
            if (wrapperVO.getIsProcedure()){
                params.add(" ISPROCEDURE");
                if (wrapperVO.isWithResultSet()){
                    params.add(" WITHRESULTSET");
                }else{
                    params.add("");
                }
            }else{
                params.add("");
                params.add("");
            }
        }
        
        StringBuffer vqlStartVDP = new StringBuffer();
        // The pattern is formatted once, here; everything appended afterwards is plain text and is
        // not subject to MessageFormat quoting rules.
        vqlStartVDP.append(MessageFormat.format(vqlBase.toString(),params.toArray()));
        //Output Schema
        if (wrapperVO.getMetadata() != null) {
            vqlStartVDP.append('\n').append("    ").append("OUTPUTSCHEMA (");
            // Each raw value is rendered by its own visitor, whose getVQL output becomes one line.
            // A comma follows every line but the last, and the list is closed after the loop.
            Iterator<WrapperMetaRawValueVO> vosIt = wrapperVO.getMetadata().getMetaRawValues().iterator();
            while (vosIt.hasNext()) {
                WrapperMetaRawValueVO metaRawValue = vosIt.next();
                ODBCWrapperMetaRawValue2VQLVisitor visitor = new ODBCWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
                metaRawValue.accept(visitor);
                vqlStartVDP.append('\n').append("    ").append(visitor.getVQL());
                if (vosIt.hasNext()) {
                    vqlStartVDP.append(",");
                }
            }
            
            vqlStartVDP.append('\n').append("    ").append(")");            
        }
        
        
        // Aliases are written only for SQL-sentence wrappers; a relation-name wrapper emits none
        // even if its alias map has entries.
        if (wrapperVO.getSQLSentence() != null) {
            final Map<String, String> aliases = wrapperVO.getAliases();
            if (MapUtils.isNotEmpty(aliases)) {
                vqlStartVDP.append('\n').append("    ").append("ALIASES (");
                final Iterator<Entry<String, String>> aliasesIterator = aliases.entrySet().iterator();
                while (aliasesIterator.hasNext()) {
                    Entry<String, String> entry = aliasesIterator.next();
                	String key = entry.getKey();
                	String value = entry.getValue();
                    // Key and value go through the same literal quoting and escaping as the
                    // folder, one pair per line joined by commas.
                    vqlStartVDP.append('\n').append("    ").append("    ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(key, generateProperties) + " = " + surroundAndEscapeDSOrWrapperLiteralNotITP(value, generateProperties));
                    if (aliasesIterator.hasNext()) {
                        vqlStartVDP.append(",");
                    }
                }
                vqlStartVDP.append('\n').append("    ").append(")");
            }
        }
        
        //Source configuration
        
        vqlStartVDP.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO())); 
        
        // The drop-types option is appended after the source configuration, at the very end of the
        // CREATE statement.
        if (withDropTypesWrappers) {
        	vqlStartVDP.append(" WITH DROP TYPES WRAPPERS");
        }        
        
        vql.add(vqlStartVDP.toString());

        // The owner change is a separate statement added after the CREATE. It is skipped when
        // owners are not wanted, the owner is null, or the owner equals "**NO_OWNER**" ignoring
        // case.
        if (withOwner && wrapperVO.getOwner() != null && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer vqlChown = new StringBuffer();
            vqlChown.append("CHOWN ").append(getIdentifier(wrapperVO.getOwner(), generateProperties));
            vqlChown.append(" WRAPPER ODBC ").append(getIdentifier(wrapperVO.getName(), generateProperties));
            // The last-modification user is added only to a statement that already exists, and
            // under the same "**NO_OWNER**" exclusion.
            if (withOwner && wrapperVO.getLastModificationUser() != null && 
                    !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                vqlChown.append(" LASTMODIFICATIONUSER ").append(getIdentifier(wrapperVO.getLastModificationUser(), generateProperties));
            }
            vql.add(vqlChown.toString());
        }
        return vql;
    }

    /**
     * Property generation is off and no options are given, so internal IDs and clear-password
     * handling take whatever VDBObject2VQLConverterUtil returns for a null map.
     */
    public List<String> toVQL(ODBCDataSourceVO datasourceVO, boolean ifExists, boolean orReplace, boolean withOwner) {
        return toVQL(datasourceVO, ifExists, orReplace, withOwner, false, null);
    }

    /**
     * Builds one CREATE DATASOURCE statement as a series of indented lines. When
     * generateProperties is set, connection values are replaced by property variables from
     * VQLPropertiesExtractorUtil using the dbName and vqlProperties fields. Owner information goes
     * into a second statement.
     */
    public List<String> toVQL(ODBCDataSourceVO datasourceVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean generateProperties, Map<String, String> options) {
        List<String> vql = new LinkedList<String>();
       
        if (ifExists) {
            vql.add("DROP DATASOURCE ODBC IF EXISTS " + getIdentifier(datasourceVO.getName(), generateProperties) + " CASCADE");
        }
       
        StringBuffer vqlStart = new StringBuffer();
        String orReplaceText = orReplace?" OR REPLACE":"";
        vqlStart.append("CREATE").append(orReplaceText).append(" DATASOURCE ODBC " + getIdentifier(datasourceVO.getName(), generateProperties));
       
        // The internal ID is written only when the options ask for it and the VO has a non-blank
        // ID.
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(datasourceVO.getInternalId())) {
            vqlStart.append('\n').append("    ").append("ID = " + surroundAndEscapeLiteral(datasourceVO.getInternalId(), generateProperties));
        }   
        
        //Folder
        if (datasourceVO.getFolder() != null && !"/".equals(datasourceVO.getFolder())) {
            vqlStart.append('\n').append("    ").append("FOLDER = " + surroundAndEscapeDSOrWrapperLiteralNotITP(datasourceVO.getFolder(), generateProperties));
        }
        
        // A DSN takes precedence: when it is set, DRIVERCLASSNAME and DATABASEURI are not written
        // at all.
        if (datasourceVO.getDsn() != null) { // DSN
        	String vkey = "";
        	if (generateProperties) { 
        		vkey =  VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasourceVO, "DSN", datasourceVO.getDsn(), vqlProperties);
        	} else {
        		 vkey = datasourceVO.getDsn();
        	}
        	
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DSN", vkey));
        } else { // DriverClassName
            // The driver class name is always written as given; only the URI below can become an
            // extracted property.
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DRIVERCLASSNAME", datasourceVO.getDriverClassName()));
            
            //DatabaseURI
            String vkey = "";
        	if (generateProperties) { 
        		vkey =  VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasourceVO, "DATABASEURI",
						datasourceVO.getDbURI(), vqlProperties);
        	} else {
        		 vkey = datasourceVO.getDbURI();
        	}
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DATABASEURI", vkey));
            
        }
        
        String userCredPrefix = "";
        // Pass-through credentials wrap the USERNAME and USERPASSWORD lines in parentheses and
        // indent them by four more spaces; the parenthesis is closed after the password line.
        if (datasourceVO.isWithUserCredentials()) {
            vqlStart.append('\n').append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
            userCredPrefix = "    ";
        }
        
        String username = null;
        // A null user name is treated as empty, so USERNAME is always written.
        if (datasourceVO.getUserName() == null) {
            username = "";
        } else {
        	username = datasourceVO.getUserName();
        }

        if (generateProperties) { 
    		username =  VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasourceVO, "USERNAME",
					username, vqlProperties);
    	} 
        // Tested after the optional property replacement, so it reflects the value actually
        // written.
        boolean isEmptyUsername = "".equals(username);
        
        // With an empty user name no password is taken from the VO. Otherwise resetVQL receives
        // the stored password and the clear-password option.
        String pwd    = isEmptyUsername ? "" : VQLClientUtil.resetVQL(datasourceVO.getUserPwd(), VDBObject2VQLConverterUtil.useClearPassword(options));

        // || binds tighter than ?:, so the flag is "" when clear passwords are requested or the
        // password is empty, and "ENCRYPTED" otherwise. For example, a stored password without the
        // clear option gives "ENCRYPTED".
        String encryptedUserPwdFlag = VDBObject2VQLConverterUtil.useClearPassword(options) || 
                "".equals(pwd) ? "" : "ENCRYPTED";
        
        String value=null;
        
        // In property mode the password and its encrypted flag become two extracted properties,
        // USERPASSWORD and USERPASSWORD.ENCRYPTED. The flag passed is empty when the VO's own user
        // name is the empty string.
        if (generateProperties) {
			pwd = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasourceVO, USERPASSWORD,
					pwd, vqlProperties);
    		value =  VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasourceVO, USERPASSWORD
					+ ".ENCRYPTED", "".equals(datasourceVO.getUserName()) ? "" : encryptedUserPwdFlag, vqlProperties);
    	} else {
    		value =  isEmptyUsername ? "" : encryptedUserPwdFlag;
    	}
        
        
        vqlStart.append('\n').append("    ").append(userCredPrefix).append(getStrKeyValuePair("USERNAME", username));
        // The encrypted flag follows the password only when a user name is present; with no user
        // name the password line carries no flag.
        if (!isEmptyUsername){
            vqlStart.append('\n').append("    ").append(userCredPrefix).append(getStrKeyValuePair(USERPASSWORD, pwd)).append(" " + value );    
        }else{
            vqlStart.append('\n').append("    ").append(userCredPrefix).append(getStrKeyValuePair(USERPASSWORD, pwd));
        }
        
        if (datasourceVO.isWithUserCredentials()) {
            vqlStart.append('\n').append("    ").append(") ");
        }  

        //VQL Properties
        if (datasourceVO.getProperties() != null) {
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("PROPERTIES", datasourceVO.getProperties(), generateProperties));
        }

        
        if (datasourceVO.getClasspathList() != null) {
            // Only the first classpath entry is written; an empty list yields an empty CLASSPATH
            // value, and a null list omits the clause.
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("CLASSPATH",  datasourceVO.getClasspathList().size() > 0 ? datasourceVO.getClasspathList().get(0) : "", generateProperties));
        }
        
        // Name and version are written together or not at all; one without the other omits both.
        if (datasourceVO.getDatabaseName() != null && datasourceVO.getDatabaseVersion() != null) {
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DATABASENAME", datasourceVO.getDatabaseName(), generateProperties));
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DATABASEVERSION", datasourceVO.getDatabaseVersion(), generateProperties));
        }
        
        int isolationLevel = datasourceVO.getTransactionIsolation();
        // -1 marks an unset isolation level and omits the clause; other values are turned into
        // text by getTransactionIsolationAsText.
        if (isolationLevel != -1) {
            vqlStart.append('\n').append("    ").append("ISOLATIONLEVEL = ").append(getTransactionIsolationAsText(isolationLevel));
        }
        
        if (datasourceVO.isIgnoreTrailingSpaces()) {
            vqlStart.append('\n').append("    ").append("IGNORETRAILINGSPACES = " + "TRUE");
        }
        
        if (datasourceVO.getFetchSize() != null) {
            vqlStart.append('\n').append("    ").append("FETCHSIZE = " + datasourceVO.getFetchSize());
        }
        
        String validationQuery = datasourceVO.getPingQuery();
        // VALIDATIONQUERY is always written, with an empty value when no ping query is set.
        if (validationQuery == null) {
            validationQuery = "";
        }
        
        vqlStart.append('\n').append("    ").append(getStrKeyValuePair("VALIDATIONQUERY", validationQuery, generateProperties));
        
        // The pool settings from here to MAXOPENPREPAREDSTATEMENTS are always written, in this
        // fixed order, with the VO's values appended as they are.
        vqlStart.append('\n').append("    ").append("INITIALSIZE = ").append(datasourceVO.getInitialSize());
      
        vqlStart.append('\n').append("    ").append("MAXIDLE = ").append(datasourceVO.getMaxIdle());
        
        vqlStart.append('\n').append("    ").append("MINIDLE = ").append(datasourceVO.getMinIdle());
        
        vqlStart.append('\n').append("    ").append("MAXACTIVE = ").append(datasourceVO.getMaxActive());
        
        vqlStart.append('\n').append("    ").append("EXHAUSTEDACTION = ").append(datasourceVO.getWhenExhaustedAction());
        
        vqlStart.append('\n').append("    ").append("TESTONBORROW = ").append(datasourceVO.isTestOnBorrow());
        
        vqlStart.append('\n').append("    ").append("TESTONRETURN = ").append(datasourceVO.isTestOnReturn());
        
        vqlStart.append('\n').append("    ").append("TESTWHILEIDLE = ").append(datasourceVO.isTestWhileIdle());
        
        vqlStart.append('\n').append("    ").append("TIMEBETWEENEVICTION = ").append(datasourceVO.getTimeBetweenEvictionRunsMillis());
        
        vqlStart.append('\n').append("    ").append("NUMTESTPEREVICTION = ").append(datasourceVO.getNumTestsPerEvictionRun());
        
        vqlStart.append('\n').append("    ").append("MINEVICTABLETIME = ").append(datasourceVO.getMinEvictableIdleTimeMillis());
        
        vqlStart.append('\n').append("    ").append("POOLPREPAREDSTATEMENTS = ").append(datasourceVO.isPoolPreparedStatements());
        
        vqlStart.append('\n').append("    ").append("MAXOPENPREPAREDSTATEMENTS = ").append(datasourceVO.getMaxOpenPreparedStatements());
        
        //Transfer Rate Factor        
        if (datasourceVO.getTransferRate() != null) {
        	// Written only when a transfer rate is set; the value is appended unquoted.
        	vqlStart.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + datasourceVO.getTransferRate());
        }

        // Both null and zero-length descriptions omit the clause.
        if (datasourceVO.getElementDescription() != null && datasourceVO.getElementDescription().length() > 0) {
            vqlStart.append('\n').append("    ").append(getStrKeyValuePair("DESCRIPTION", datasourceVO.getElementDescription(), generateProperties));
        }
        
        // Source configuration text is appended last, directly after the preceding clause.
        vqlStart.append(SourceConfigurationVO2VQL.toVQL(datasourceVO.getModifiedSourceConfigurationVO())); 
        
        vql.add(vqlStart.toString());
        
        // Same owner rules as for wrappers, but the last modifier comes from the VO's element
        // properties.
        if (withOwner && datasourceVO.getOwner() != null && !datasourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuffer vqlChown = new StringBuffer();
            vqlChown.append("CHOWN ").append(getIdentifier(datasourceVO.getOwner(), generateProperties));
            vqlChown.append(" DATASOURCE ODBC ").append(getIdentifier(datasourceVO.getName(), generateProperties));
            if (withOwner && datasourceVO.getElementProperties().getLastUserModifier() != null && 
                    !datasourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlChown.append(" LASTMODIFICATIONUSER ").append(getIdentifier(datasourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            vql.add(vqlChown.toString());
        }
        return vql;
    }

}
