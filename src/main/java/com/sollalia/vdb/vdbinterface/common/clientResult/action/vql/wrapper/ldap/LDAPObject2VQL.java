/*
 * Turns an LDAP data source or LDAP wrapper description into an ordered list of VQL statements: an
 * optional DROP, one CREATE and an optional CHOWN. The seven-argument toVQL records the properties
 * holder and database name in fields and dispatches on the object's runtime type. The
 * type-specific overloads read those fields, so a direct call to one of them sees the values from
 * the last dispatching call, or null. With generateProperties set, the data source's URI, user
 * name and password go through VQLPropertiesExtractorUtil, and its results are written instead of
 * the raw values. The wrapper builds a MessageFormat pattern with numbered placeholders and fills
 * them in one step.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Returns the VQL sentences to create the LDAP data source and wrapper objects passed in "objToPrint" object
 * <br/>
 */
public class LDAPObject2VQL implements VDBObject2VQLConverter
{

    /**
     * Properties holder handed to the property extractor when generateProperties is true; replaced
     * on each seven-argument call.
     */
    private VQLPropertiesVO   vqlProperties = null;
    
    /**
     * Database name given to the property extractor and used to resolve the wrapper's data source
     * reference.
     */
    private String              dbName = null;

	/**
	 * Delegates with a null holder and database name, which clears both fields for the overloads
	 * that follow.
	 */
	@Override
	public List toVQL(VDBObject objToPrint, boolean withDrop, boolean withOrReplace, boolean withOwner, HashMap<String, String> properties) throws InvalidVDBObjectException
	{
		return this.toVQL(objToPrint, withDrop, withOrReplace, withOwner, properties, null, null);
	}

	
	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, java.util.HashMap, com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO, String)
	 */
	@Override
	public List toVQL(VDBObject objToPrint, boolean withDrop, boolean withOrReplace, boolean withOwner, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException
	{
		this.vqlProperties = vqlProperties;
		this.dbName = dbName;
		List vqlContainer = new ArrayList();

		// Data sources get the whole properties map for their internal-id and password options;
		// wrappers get only the drop-types and generate-properties flags derived from it.
		if (objToPrint instanceof LDAPDataSourceVO)
		{
			vqlContainer.addAll(this.toVQL((LDAPDataSourceVO) objToPrint, withDrop, withOrReplace, withOwner, VDBObject2VQLConverterUtil.isGenerateProperties(properties), properties));
		}
		else if (objToPrint instanceof LDAPWrapperVO)
		{
			vqlContainer.addAll(this.toVQL((LDAPWrapperVO) objToPrint, withDrop, withOrReplace, withOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties), VDBObject2VQLConverterUtil.isGenerateProperties(properties)));
		}
		else
		{
			// Any other type, or null, leads here without producing statements.
			throw new InvalidVDBObjectException(objToPrint, "Object not is a LDAPDataSourceVO object");
		}

		return vqlContainer;
	}

	public List toVQL(LDAPDataSourceVO ldapDataSourceVO, boolean withDrop, boolean withOrReplace, boolean withOwner) {
		// Defaults to raw values (generateProperties false) and a null properties map.
		return this.toVQL(ldapDataSourceVO, withDrop, withOrReplace, withOwner, false, null);
	}
	
	public List toVQL(LDAPDataSourceVO ldapDataSourceVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean generateProperties, Map<String, String> properties)
	{

	   	List vqlList = new LinkedList();

		// ldapDataSource
		if (withDrop)
		{
			vqlList.add("DROP DATASOURCE LDAP IF EXISTS " + UtilConverter.getIdentifier(ldapDataSourceVO.getName(), generateProperties) + " CASCADE");
		}
		StringBuilder ldapDataSourceBuffer = new StringBuilder();
		String orReplace = withOrReplace ? " OR REPLACE" : "";
		ldapDataSourceBuffer.append("CREATE").append(orReplace).append(" DATASOURCE LDAP " + UtilConverter.getIdentifier(ldapDataSourceVO.getName(), generateProperties));
		// The ID clause needs both the include-internal-ids option and a non-blank internal id.
		if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(ldapDataSourceVO.getInternalId())) {
			ldapDataSourceBuffer.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(ldapDataSourceVO.getInternalId(), generateProperties));
		}
		if (ldapDataSourceVO.getFolder() != null && !"/".equals(ldapDataSourceVO.getFolder())) {
			ldapDataSourceBuffer.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapDataSourceVO.getFolder(), generateProperties));
		}
		// The URI clause is written whatever the URI holds, unlike the user name and password
		// clauses.
		String ldapUri = "";
		if(generateProperties){
			ldapUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, ldapDataSourceVO, "URI", ldapDataSourceVO.getURI(), this.vqlProperties);
		}else{
			ldapUri = ldapDataSourceVO.getURI();
		}
		// URI, USERNAME and USERPASSWORD use the one-argument escaping overload, while FOLDER and
		// DESCRIPTION pass generateProperties to it.
		ldapDataSourceBuffer.append('\n').append("    ").append("URI=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapUri));
		// A null or empty user name omits both the USERNAME and the USERPASSWORD clauses.
		if (ldapDataSourceVO.getUserName() != null && !"".equals(ldapDataSourceVO.getUserName()))
		{			
			String ldapUser = "";
			if(generateProperties){
				ldapUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, ldapDataSourceVO, "USERNAME", ldapDataSourceVO.getUserName(), this.vqlProperties);
			}else{
				ldapUser = ldapDataSourceVO.getUserName();
			}
			ldapDataSourceBuffer.append('\n').append("    ").append("USERNAME=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapUser));

			// A null password becomes an empty string; otherwise it is passed through
			// VQLClientUtil.resetVQL with the clear-password option.
			String userPass = ldapDataSourceVO.getUserPassword();
			if (userPass == null)
			{
				userPass = "";
			}
			else
			{
				userPass = VQLClientUtil.resetVQL(userPass, VDBObject2VQLConverterUtil.useClearPassword(properties));
			}
			// Example: without the clear-password option the line reads USERPASSWORD=<literal>
			// ENCRYPTED; with it the keyword is empty and the line ends in a single space.
			String userPassParam = VDBObject2VQLConverterUtil.useClearPassword(properties) ? "" : "ENCRYPTED";
			if(generateProperties){
				// The password and its ENCRYPTED keyword are extracted under separate keys,
				// USERPASSWORD and USERPASSWORD.ENCRYPTED, so each can come from properties on its
				// own.
				userPass = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, ldapDataSourceVO, "USERPASSWORD", userPass, this.vqlProperties);
				userPassParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, ldapDataSourceVO, "USERPASSWORD.ENCRYPTED", userPassParam, this.vqlProperties);
			}
			ldapDataSourceBuffer.append('\n').append("    ").append("USERPASSWORD=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userPass)).append(" ").append(userPassParam);
		}
		
		// The null check comes first because unboxing a null Boolean would throw; only true emits
		// the flag, which takes no value.
		if(ldapDataSourceVO.getUseGSSAPISASLAuthMechanism() != null && ldapDataSourceVO.getUseGSSAPISASLAuthMechanism()){
			ldapDataSourceBuffer.append('\n').append("    ").append("USE_GSSAPI_SASL_AUTH_MECHANISM");
		}
		
		// MAXPAGESIZE is written only inside this block, so a page size without a paging setting
		// is ignored. Example: paging true and size 500 give USEPAGING=TRUE, then MAXPAGESIZE=500
		// on the next line.
		if (ldapDataSourceVO.getUsePaging() != null)
		{
			ldapDataSourceBuffer.append('\n').append("    ").append("USEPAGING=" + String.valueOf(ldapDataSourceVO.getUsePaging()).toUpperCase());
			if (ldapDataSourceVO.getMaxPageSize() != null)
			{
				ldapDataSourceBuffer.append('\n').append("    ").append("MAXPAGESIZE=" + ldapDataSourceVO.getMaxPageSize());
			}
		}

        if (ldapDataSourceVO.getTransferRate() != null) {
            ldapDataSourceBuffer.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + ldapDataSourceVO.getTransferRate());
        }

		if (ldapDataSourceVO.getConnectionPoolEnabled() != null) {
			// The value is printed through String.valueOf and upper-cased, for example TRUE.
			ldapDataSourceBuffer.append('\n').append("    ").append("POOL_ENABLED = " + String.valueOf(ldapDataSourceVO.getConnectionPoolEnabled()).toUpperCase());
		}

		if ((ldapDataSourceVO.getElementDescription() != null) && (ldapDataSourceVO.getElementDescription().length() > 0))
		{
			ldapDataSourceBuffer.append('\n').append("    ").append("DESCRIPTION=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapDataSourceVO.getElementDescription(), generateProperties));
		}
		ldapDataSourceBuffer.append(SourceConfigurationVO2VQL.toVQL(ldapDataSourceVO.getModifiedSourceConfigurationVO()));
		vqlList.add(ldapDataSourceBuffer.toString());
		
		// The "**NO_OWNER**" marker, compared without regard to case, suppresses CHOWN just like a
		// null owner; on the last user modifier it only drops LASTMODIFICATIONUSER.
		if (withOwner && (ldapDataSourceVO.getOwner() != null && !ldapDataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")))
		{
			StringBuilder s = new StringBuilder();
			s.append("CHOWN ").append(UtilConverter.getIdentifier(ldapDataSourceVO.getOwner(), generateProperties));
			s.append(" DATASOURCE LDAP ").append(UtilConverter.getIdentifier(ldapDataSourceVO.getName(), generateProperties));
			if (withOwner && ldapDataSourceVO.getElementProperties().getLastUserModifier() != null && !ldapDataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))
			{
				s.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ldapDataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
			}
			vqlList.add(s.toString());

		}

		return vqlList;
	}
	
	public List toVQL(LDAPWrapperVO ldapWrapperVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean withDropTypes) {
		return this.toVQL(ldapWrapperVO, withDrop, withOrReplace, withOwner, withDropTypes, false);
	}

	public List toVQL(LDAPWrapperVO ldapWrapperVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean withDropTypes, boolean generateProperties)
	{

		// Placeholder counter; an index is used only when its clause is added, and each index must
		// be matched by a replacement added in the same order.
		int tokenId = 0;
		List vqlList = new LinkedList();
		if (withDrop)
		{
			vqlList.add("DROP WRAPPER LDAP IF EXISTS " + UtilConverter.getIdentifier(ldapWrapperVO.getName(), generateProperties) + " CASCADE");
		}
		List replacements = new ArrayList();
		StringBuilder sb = new StringBuilder();
		String orReplace = withOrReplace ? " OR REPLACE" : "";
		// Example: a name, no folder, one object class and an expression without variables give
		// CREATE WRAPPER LDAP {0}, DATASOURCENAME={1}, OBJECTCLASSES={2} and LDAPEXPRESSION={3},
		// each clause after the first on its own indented line.
		sb.append("CREATE").append(orReplace).append(" WRAPPER LDAP {" + tokenId++ + "}");
		replacements.add(UtilConverter.getIdentifier(ldapWrapperVO.getName(), generateProperties));
		
 		if (ldapWrapperVO.getFolder() != null && !"/".equals(ldapWrapperVO.getFolder())) {
			sb.append('\n').append("    ").append("FOLDER = {" + tokenId++ + "}");
			replacements.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapWrapperVO.getFolder(), generateProperties));
		}

		sb.append('\n').append("    ").append("DATASOURCENAME={" + tokenId++ + "}");
		// The data source reference is resolved with the stored database name.
		replacements.add(UtilConverter.getDatasourceIdentifier(ldapWrapperVO, this.dbName, generateProperties));
		
		if ((ldapWrapperVO.getObjectClasses() != null) && !ldapWrapperVO.getObjectClasses().isEmpty())
		{
			sb.append('\n').append("    ").append("OBJECTCLASSES={" + tokenId++ + "}");
			//Object classes
			StringBuilder classesB = new StringBuilder();
			// Classes are escaped one by one and joined with ", " in list order, so two classes
			// give <first>, <second>.
			classesB.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapWrapperVO.getObjectClasses().get(0)));
			for (int i = 1; i < ldapWrapperVO.getObjectClasses().size(); i++)
			{
				classesB.append(", " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapWrapperVO.getObjectClasses().get(i)));
			}
			replacements.add(classesB.toString());
		}
		
		//Expression
		if (ldapWrapperVO.getLdapExpression() != null)
		{
			sb.append('\n').append("    ").append("LDAPEXPRESSION={" + tokenId++ + "}");
			replacements.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ldapWrapperVO.getLdapExpression(), generateProperties));
			
			//Expression values
			if (ldapWrapperVO.getLdapexpression_varpairs() != null )
			{
				// The variable list shares the expression line after a space and fills its own
				// placeholder.
				sb.append(" {" + tokenId++ + "}");
				StringBuilder exprB = new StringBuilder();
				// Pairs follow the map's iteration order; keys are written as they are and values
				// as escaped literals, as in k DEFAULTVALUE <literal>, joined with ", ".
				Set varPairs = ldapWrapperVO.getLdapexpression_varpairs().entrySet();
				Iterator varPairsIt = varPairs.iterator();
				while(varPairsIt.hasNext()){
					Map.Entry entry = (Map.Entry) varPairsIt.next();
					if (exprB.length() > 0)
					{
						exprB.append(", ");
					}
					exprB.append((String) entry.getKey() + " DEFAULTVALUE "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getValue()));
				}
				// The list is padded with a space on each side; an empty map still fills the
				// placeholder, with two spaces.
				replacements.add(" " + exprB.toString() + " ");
			}
		}
		
		if (ldapWrapperVO.getRecursiveSearch() != null)
		{
			// RECURSIVESEARCH and SINGLE-VALUE go straight into the pattern text, upper-cased, for
			// example TRUE, and use no placeholder.
			sb.append('\n').append("    ").append("RECURSIVESEARCH=" + String.valueOf(ldapWrapperVO.getRecursiveSearch()).toUpperCase());
		}
		
		if (ldapWrapperVO.getSingleValues() != null)
		{
			sb.append('\n').append("    ").append("SINGLE-VALUE=" + String.valueOf(ldapWrapperVO.getSingleValues()).toUpperCase());
		}
		
		StringBuilder s = new StringBuilder();
		// Replacement values are MessageFormat arguments, not pattern text, so quotes and braces
		// in the escaped literals come through unchanged.
		s.append(MessageFormat.format(sb.toString(), replacements.toArray()));
		
		//Output metadata
		if (ldapWrapperVO.getMetadata() != null)
		{
			s.append('\n').append("    ").append("OUTPUTSCHEMA (");
			// The visitor walks the metadata with a four-space indent and builds the column list
			// placed inside OUTPUTSCHEMA ( ... ), which is added after formatting.
			LDAPWrapperMetaRawValue2VQLVisitor ldapWrapperMetaVisitor = new LDAPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
			ldapWrapperVO.getMetadata().accept(ldapWrapperMetaVisitor);
			s.append(ldapWrapperMetaVisitor.getVQL());
			s.append('\n').append("    ").append(")");
		}
		
		s.append(SourceConfigurationVO2VQL.toVQL(ldapWrapperVO.getModifiedSourceConfigurationVO()));
		
		if (withDropTypes)
		{
			// The drop-types suffix closes the CREATE statement, after the source configuration.
			s.append(" WITH DROP TYPES WRAPPERS");
		}
		
		vqlList.add(s.toString());

		// Follows the same "**NO_OWNER**" rule as the data source, but the last modification user
		// here comes from a getter on the wrapper VO.
		if (withOwner && (ldapWrapperVO.getOwner() != null && !ldapWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")))
		{
			StringBuilder w = new StringBuilder();
			w.append("CHOWN ").append(UtilConverter.getIdentifier(ldapWrapperVO.getOwner(), generateProperties));
			w.append(" WRAPPER LDAP ").append(UtilConverter.getIdentifier(ldapWrapperVO.getName(), generateProperties));

			if (withOwner && ldapWrapperVO.getLastModificationUser() != null && !ldapWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))
			{
				w.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ldapWrapperVO.getLastModificationUser(), generateProperties));
			}
			vqlList.add(w.toString());
		}

		return vqlList;
	}
}
