/*
 * Turns OLAP data source and OLAP wrapper value objects into VQL command strings, in execution
 * order: an optional DROP, one CREATE statement, and an optional CHOWN. The seven-argument toVQL
 * stores the property set and database name in fields, then dispatches on the object's runtime
 * type to one of two typed builders. Those builders read the fields when property generation is
 * on, and the wrapper builder also reads the database name when it resolves its data source. The
 * fields are overwritten on every generic call, so a typed overload called directly sees whatever
 * the last generic call left there, or null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OLAPObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Holds the values passed to the seven-argument toVQL and is read by the typed builders. The
	 * five-argument toVQL resets both fields to null.
	 */
	private VQLPropertiesVO vqlProperties; 
	/**
	 * Passed to every property-extraction call and, for wrappers, to the data source identifier
	 * lookup.
	 */
	private String dbName;

	/**
	 * Delegates with null properties and a null database name, which also clears any values left
	 * by an earlier call.
	 */
	@Override
	public List<String> toVQL(VDBObject object, boolean drop, boolean replace, boolean includeOwner, HashMap<String, String> options) throws InvalidVDBObjectException {
		return toVQL(object, drop, replace, includeOwner, options, null,null);
	}
	
	/**
	 * The options map decides property generation for both types and the WITH DROP TYPES WRAPPERS
	 * suffix for wrappers. Data sources also receive the raw map, which is used for internal IDs
	 * and password handling. Any other object type raises InvalidVDBObjectException.
	 */
	@Override
	public List<String> toVQL(VDBObject object, boolean drop, boolean replace, boolean includeOwner, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
		this.vqlProperties = vqlProperties; 
		this.dbName = databaseName; 
		List<String> lCommands = new ArrayList<String>();
		if (object instanceof OLAPDataSourceVO) {
			
			lCommands.addAll(toVQL((OLAPDataSourceVO) object, drop, replace, includeOwner, VDBObject2VQLConverterUtil.isGenerateProperties(options), options));
		} else if (object instanceof OLAPWrapperVO){
			lCommands.addAll(toVQL((OLAPWrapperVO)object, drop, replace, includeOwner,VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
		} else {
			throw new InvalidVDBObjectException(object, "Object not is a OLAPDataSourceVO object");
		}
		
		return lCommands;
		
	}
	
	
	/**
	 * Builds the same commands with property generation off and a null options map.
	 */
	public List<String> toVQL(OLAPDataSourceVO datasource, boolean drop, boolean replace, boolean includeOwner) {
		return toVQL(datasource,drop,replace,includeOwner, false, null);
	}

	/**
	 * Writes CREATE [OR REPLACE] DATASOURCE OLAP followed by one clause per line, each indented
	 * four spaces. Non-AAS sources authenticate with USERNAME and USERPASSWORD. AAS sources
	 * instead write URI, SERVER_NAME, CLIENT_ID, TENANT_ID, CLIENT_SECRET and an optional
	 * AZURE_ENV.
	 */
	public List<String> toVQL(OLAPDataSourceVO datasource, boolean drop, boolean replace, boolean includeOwner, boolean isGenerateProperties, Map<String, String> options) {
		List<String> lCommands = new LinkedList<String>();
		// The DROP goes first in the list so that it runs before the CREATE. IF EXISTS lets it run
		// against a fresh target, and CASCADE removes dependent elements.
		if(drop){
			lCommands.add("DROP DATASOURCE OLAP IF EXISTS " + UtilConverter.getIdentifier(datasource.getName(), isGenerateProperties) + " CASCADE");
		}
		StringBuilder sbCreateSql = new StringBuilder();
        String orReplace = replace ? " OR REPLACE" : "";
		sbCreateSql.append("CREATE").append(orReplace).append(" DATASOURCE OLAP " + UtilConverter.getIdentifier(datasource.getName(), isGenerateProperties));
		// ID is written only when the options ask for internal IDs and the stored ID is not blank.
		if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(datasource.getInternalId())) {
		    sbCreateSql.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(datasource.getInternalId(), isGenerateProperties));
		}
		// A null folder and the root folder "/" both produce no FOLDER clause.
		if (datasource.getFolder()!=null && !"/".equals(datasource.getFolder())){
			sbCreateSql.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getFolder(), isGenerateProperties));
		}
		// DATABASEVERSION is written only together with DATABASENAME, whatever the version value
		// holds.
		if(StringUtils.isNotEmpty(datasource.getDatabaseName())) {
			sbCreateSql.append('\n').append("    ").append("DATABASENAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getDatabaseName()));
			sbCreateSql.append('\n').append("    ").append("DATABASEVERSION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getDatabaseVersion()));
		}
		String xmlaURI = StringUtils.EMPTY;
		// With property generation on, the property name and the current value go to the
		// extractor, and its return value is what gets written. The same pattern repeats for every
		// credential and connection field below.
		if(isGenerateProperties) {
			xmlaURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "XMLAURI", datasource.getXmlaUri(),this.vqlProperties);
		}else {
			xmlaURI = datasource.getXmlaUri();
		}
		sbCreateSql.append('\n').append("    ").append("XMLAURI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(xmlaURI));
		// One flag drives two things: whether resetVQL keeps the secret in clear form, and whether
		// the ENCRYPTED suffix is written.
		boolean clearPassword = VDBObject2VQLConverterUtil.useClearPassword(options);
		if (!datasource.isOlapAAS()) {
			String userName = "";
			if(isGenerateProperties) {
				userName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERNAME", datasource.getUserName(),this.vqlProperties);
			}else {
				userName = datasource.getUserName();
			}
			sbCreateSql.append('\n').append("    ").append("USERNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userName));
			String userPassword = datasource.getUserPassword();
			// For example, with clear passwords on, the suffix is "", so the clause ends with the
			// escaped password followed by a single trailing space.
			String userPasswordEncrypted = clearPassword ? "" : "ENCRYPTED";
			String password;
			if(userPassword != null){
				password=VQLClientUtil.resetVQL(userPassword, clearPassword);
			}else{
				password = "";
			}
			// The encrypted marker goes through the extractor under its own key,
			// USERPASSWORD.ENCRYPTED, so it can be supplied separately from the password.
			if(isGenerateProperties) {
				password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERPASSWORD", password,this.vqlProperties);
				userPasswordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERPASSWORD.ENCRYPTED", userPasswordEncrypted,this.vqlProperties);
			}
	        // A null password, or one the object flags as empty, writes USERPASSWORD = '' with no
	        // suffix, even though extraction may already have run for it above.
	        if (userPassword != null && !datasource.isEmptyUserPassword()) {
	            sbCreateSql.append('\n').append("    ").append("USERPASSWORD = ").append(
	            		UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(" ").append(userPasswordEncrypted);
	        }else {
	            sbCreateSql.append('\n').append("    ").append("USERPASSWORD = ''");
	        }
		} else {
			String uri = "";
			if(isGenerateProperties) {
				uri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "URI", datasource.getResourceURI(),this.vqlProperties);
			}else {
				uri = datasource.getResourceURI();
			}
			sbCreateSql.append('\n').append("    ").append("URI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(uri));
			String serverName = "";
			if(isGenerateProperties) {
				serverName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "SERVER_NAME", datasource.getServerName(),this.vqlProperties);
			}else {
				serverName = datasource.getServerName();
			}
			sbCreateSql.append('\n').append("    ").append("SERVER_NAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(serverName));
			String clientId = "";
			if(isGenerateProperties) {
				clientId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "CLIENT_ID", datasource.getClientID(),this.vqlProperties);
			}else {
				clientId = datasource.getClientID();
			}
			sbCreateSql.append('\n').append("    ").append("CLIENT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientId));
			String tenantId = "";
			if(isGenerateProperties) {
				tenantId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "TENANT_ID", datasource.getTenantID(),this.vqlProperties);
			}else {
				tenantId = datasource.getTenantID();
			}
			sbCreateSql.append('\n').append("    ").append("TENANT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(tenantId));
			// In AAS mode the client secret is taken from the same stored user password field.
			String userPassword = datasource.getUserPassword();
			String clientSecret = VQLClientUtil.resetVQL(userPassword, VDBObject2VQLConverterUtil.useClearPassword(options));
			String clientSecretEncrypted = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";
			if(isGenerateProperties) {
				clientSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "CLIENT_SECRET", clientSecret,this.vqlProperties);
				clientSecretEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "CLIENT_SECRET.ENCRYPTED", clientSecretEncrypted,this.vqlProperties);
			}
			
	        // This follows the same rule as USERPASSWORD: a null or flagged-empty secret becomes
	        // CLIENT_SECRET = '' with no suffix.
	        if (userPassword != null && !datasource.isEmptyUserPassword()) {
	            sbCreateSql.append('\n').append("    ").append("CLIENT_SECRET = ").append(
	            		UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(clientSecret)).append(" ").append(clientSecretEncrypted);
	        }else {
	            sbCreateSql.append('\n').append("    ").append("CLIENT_SECRET = ''");
	        }
			// AZURE_ENV is optional and is written only when it is not blank.
			if(StringUtils.isNotBlank(datasource.getAzureEnv())){
				String azureEnv = "";
				if(isGenerateProperties) {
					azureEnv = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "AZURE_ENV", datasource.getAzureEnv(),this.vqlProperties);
				}else {
					azureEnv = datasource.getAzureEnv();
				}
				sbCreateSql.append('\n').append("    ").append("AZURE_ENV = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(azureEnv));
			}
			
		}
		// The size check guarantees that the first iter.next() has an element. The first pair is
		// written without a separator and each later pair is prefixed with ", ". For keys a and b
		// this gives PROPERTIES (a=x, b=y), with each side escaped. The order follows the map's
		// key iteration.
		if(datasource.getProperties()!=null && datasource.getProperties().size()>0){
			sbCreateSql.append('\n').append("    ").append("PROPERTIES (");
	        Iterator<String> iter = datasource.getProperties().keySet().iterator();
	        String key = iter.next();
	        sbCreateSql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=").append(
	           	 UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getProperties().get(key),isGenerateProperties));
	        while (iter.hasNext()) {
	            key = iter.next();
	            sbCreateSql.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append(
	            		"=").append(
	           			UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getProperties().get(key),isGenerateProperties));
	        }
	        sbCreateSql.append(")");
		}
		// MAXACTIVE is written only alongside INITIALSIZE, and its value is appended as is.
		if(datasource.getInitialSize() != null) {
			sbCreateSql.append('\n').append("    ").append("INITIALSIZE = " + datasource.getInitialSize());
			sbCreateSql.append('\n').append("    ").append("MAXACTIVE = " + datasource.getMaxActive());
		}
		if(datasource.getTransferRate() != null) {
			sbCreateSql.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + datasource.getTransferRate());
		}
		if(datasource.getElementDescription()!=null  && datasource.getElementDescription().length()>0){
			sbCreateSql.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getElementDescription(),isGenerateProperties));
		}
        // The source configuration text is appended straight after the last clause, so it must
        // supply its own leading separators.
        sbCreateSql.append(SourceConfigurationVO2VQL.toVQL(datasource.getModifiedSourceConfigurationVO()));
		lCommands.add(sbCreateSql.toString());
		// now add the CHOWN
		if(includeOwner && datasource.getOwner()!= null && !(datasource.getOwner().equalsIgnoreCase("**NO_OWNER**"))){
			StringBuilder sbCHOWN = new StringBuilder();
			sbCHOWN.append("CHOWN ").append(UtilConverter.getIdentifier(datasource.getOwner(), isGenerateProperties));
			sbCHOWN.append(" DATASOURCE OLAP ").append(UtilConverter.getIdentifier(datasource.getName(), isGenerateProperties));
			if(includeOwner && datasource.getElementProperties().getLastUserModifier() != null && !(datasource.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))){
				sbCHOWN.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(datasource.getElementProperties().getLastUserModifier(), isGenerateProperties));
			}
			lCommands.add(sbCHOWN.toString());
		}
		return lCommands;
	}
	
	/**
	 * Builds the wrapper commands with property generation off.
	 */
	public List<String> toVQL(OLAPWrapperVO wrapper, boolean drop, boolean replace, boolean includeOwner, boolean withDropTypesWrappers){
		return toVQL(wrapper, drop, replace, includeOwner, withDropTypesWrappers, false);
	}
	/**
	 * Builds the CREATE statement as a MessageFormat template with numbered placeholders, collects
	 * the matching arguments in params, and formats them together once the clauses are complete.
	 */
	public List<String> toVQL(OLAPWrapperVO wrapper, boolean drop, boolean replace, boolean includeOwner, boolean withDropTypesWrappers , boolean isGenerateProperties){
		List<String> lCommands = new LinkedList<String>();
		if(drop){
			lCommands.add("DROP WRAPPER OLAP IF EXISTS " + UtilConverter.getIdentifier(wrapper.getName(), isGenerateProperties) + " CASCADE");
		}
		// The placeholder number uses i++, so it always equals the index of the params.add that
		// follows. Every appended placeholder must be paired with exactly one add, in the same
		// order. Example: no folder and an MDX sentence with a catalog give name {0},
		// DATASOURCENAME {1}, MDXSENTENCE {2}, CATALOGNAME {3}.
		int i = 0;
		List<Object>params = new ArrayList<Object>();
		StringBuilder sbCreateSql = new StringBuilder();
        String orReplace = replace ? " OR REPLACE" : "";
		// Only the fixed keywords go into the template. String arguments are inserted by
		// MessageFormat without further parsing, so quotes or braces inside names or MDX survive
		// unchanged.
		sbCreateSql.append("CREATE").append(orReplace).append(" WRAPPER OLAP {" + i++ + "}");
		params.add(UtilConverter.getIdentifier(wrapper.getName(), isGenerateProperties));
		if(wrapper.getFolder()!=null && !"/".equals(wrapper.getFolder())){
			sbCreateSql.append('\n').append("    ").append("FOLDER = {" + i++ + "}");
			params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), isGenerateProperties));
		}
		sbCreateSql.append('\n').append("    ").append("DATASOURCENAME = {" + i++ + "}");
		// The data source reference is resolved from the wrapper together with the database name
		// stored by the generic call.
		params.add(UtilConverter.getDatasourceIdentifier(wrapper, this.dbName, isGenerateProperties));

		// A non-empty MDX sentence selects query mode, where only CATALOGNAME may follow.
		// Otherwise cube mode always writes CATALOGNAME, SCHEMANAME and CUBENAME, replacing a null
		// catalog or schema with "".
		if(wrapper.getMdxSentence()!=null && !"".equals(wrapper.getMdxSentence())){
		
			sbCreateSql.append('\n').append("    ").append("MDXSENTENCE = {" + i++ + "}");
			params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getMdxSentence(),isGenerateProperties));
			if(wrapper.getCatalogName()!=null){
				sbCreateSql.append('\n').append("    ").append("CATALOGNAME = {" + i++ + "}");
				params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getCatalogName()!=null? wrapper.getCatalogName():"",isGenerateProperties));
			}
		} else{
			sbCreateSql.append('\n').append("    ").append("CATALOGNAME = {" + i++ + "}");
			params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getCatalogName()!=null? wrapper.getCatalogName():"",isGenerateProperties));
			sbCreateSql.append('\n').append("    ").append("SCHEMANAME = {" + i++ + "}");
			params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getSchemaName()!=null? wrapper.getSchemaName():"",isGenerateProperties));
			sbCreateSql.append('\n').append("    ").append("CUBENAME = {" + i++ + "}");
			
			params.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getCubeName(), isGenerateProperties));
			
			// Each flag is written only when it differs from its default. LEAF_LEVEL_MEMBERS_ONLY
			// therefore always formats as TRUE, and INCLUDE_EMPTY_ROWS always as FALSE.
			if (wrapper.isLeafLevelsOnly()) {
				sbCreateSql.append('\n').append("    ").append("LEAF_LEVEL_MEMBERS_ONLY = {" + i++ + "}");
				params.add(wrapper.isLeafLevelsOnly() ? "TRUE" :"FALSE");
			}
			if (!wrapper.isIncludeEmptyRows()) {
				sbCreateSql.append('\n').append("    ").append("INCLUDE_EMPTY_ROWS = {" + i++ + "}");
				params.add(wrapper.isIncludeEmptyRows() ? "TRUE" :"FALSE");
			}
		}
		
		StringBuilder tempSb = new StringBuilder();
		// Formatting happens before OUTPUTSCHEMA is appended, so MessageFormat never parses the
		// visitor's output and any quotes or braces in it stay literal.
		tempSb.append(MessageFormat.format(sbCreateSql.toString(), params.toArray()));
		if (wrapper.getMetadata()!=null){
			tempSb.append('\n').append("    ").append("OUTPUTSCHEMA (");
			// The visitor is given the property flag and a four-space indent, walks the metadata
			// tree through accept, and then yields the accumulated column text through getVQL.
			OLAPWrapperMetaRawValue2VQLVisitor vis = new OLAPWrapperMetaRawValue2VQLVisitor(isGenerateProperties,"    ");
			wrapper.getMetadata().accept(vis);
			tempSb.append(vis.getVQL());
			tempSb.append('\n').append("    ").append(")");
			
		}
		tempSb.append(SourceConfigurationVO2VQL.toVQL(wrapper.getModifiedSourceConfigurationVO()));
		// The WITH DROP TYPES WRAPPERS suffix comes last, after the source configuration text.
		if(withDropTypesWrappers) {
			tempSb.append(" WITH DROP TYPES WRAPPERS");
		}
		lCommands.add(tempSb.toString());
		// now add the CHOWN
		if(includeOwner && wrapper.getOwner()!= null && !(wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**"))){
			StringBuilder sbCHOWN = new StringBuilder();
			sbCHOWN.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), isGenerateProperties));
			sbCHOWN.append(" WRAPPER OLAP ").append(UtilConverter.getIdentifier(wrapper.getName(), isGenerateProperties));
			if(includeOwner && wrapper.getLastModificationUser() != null && !(wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))){
				sbCHOWN.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapper.getLastModificationUser(), isGenerateProperties));
			}
			lCommands.add(sbCHOWN.toString());
		}
		   
		
		return lCommands;
	}



	
}
