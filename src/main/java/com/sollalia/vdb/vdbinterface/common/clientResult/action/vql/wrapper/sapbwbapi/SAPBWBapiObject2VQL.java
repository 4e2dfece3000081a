/*
 * Turns SAP BW BAPI data source and wrapper descriptions into lists of VQL statements: an optional
 * DROP, one CREATE and an optional CHOWN, in that order. The interface entry point stores the
 * property container and database name in fields, checks the object's type and hands it to the
 * data source or wrapper overload, deriving flags from the parameters map. Data source properties
 * go through shared helpers that write either the literal value or, in identifier mode, the value
 * returned by getVariableAndExtractPropertyForDS. Wrapper text is built as a MessageFormat
 * template with numbered placeholders, then extended with an output schema produced by
 * SAPBWBapiWrapperMetaRawValue2VQLVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi;

import static com.sollalia.vdb.util.VQLClientUtil.resetVQL;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.includeInternalIds;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.isGenerateProperties;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.isWithDropTypesWrappers;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.useClearPassword;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getDatasourceIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeLiteral;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SAPBWBapiObject2VQL implements VDBObject2VQLConverter {

    /**
     * Both fields are set on every call to the seven-argument toVQL and read by the property
     * helpers and the wrapper overload. The typed overloads called directly do not set them, so
     * they see the values stored by the last dispatching call on this instance, or null if there
     * was none.
     */
    private VQLPropertiesVO vqlProperties;
    private String dbName;

    /**
     * Delegates with a null property container and a null database name, so any identifier-mode
     * substitution later receives null for both.
     */
    @Override
    public List<String> toVQL(final VDBObject vo, final boolean withDrop, final boolean withReplace, final boolean withOwner, final HashMap<String, String> parameters)
            throws InvalidVDBObjectException {

        return toVQL(vo, withDrop, withReplace, withOwner, parameters, null, null);
    }

    /**
     * For a data source, withDrop becomes the drop flag, the generate-properties flag becomes
     * identifier mode and the raw parameters are passed on. For a wrapper, the drop-types-wrappers
     * and generate-properties flags are derived instead. Any other object, including null since
     * instanceof is then false, raises InvalidVDBObjectException.
     */
    @Override
    public List<String> toVQL(final VDBObject vo, final boolean withDrop, final boolean withReplace, final boolean withOwner, final HashMap<String, String> parameters,
                              final VQLPropertiesVO vqlProperties, final String dataBaseName) throws InvalidVDBObjectException {

        // Stored before dispatch because the helpers read these fields rather than taking them as
        // arguments.
        this.vqlProperties = vqlProperties;
        this.dbName = dataBaseName;

        final List<String> vql = new ArrayList<>();

        if (vo instanceof SAPBWBapiDataSourceVO) {
            vql.addAll(toVQL((SAPBWBapiDataSourceVO) vo, withDrop, withReplace, withOwner, isGenerateProperties(parameters), parameters));
        } else if (vo instanceof SAPBWBapiWrapperVO) {
            vql.addAll(toVQL((SAPBWBapiWrapperVO) vo, withDrop, withReplace, withOwner, isWithDropTypesWrappers(parameters), isGenerateProperties(parameters)));
        } else {
            throw new InvalidVDBObjectException(vo, "Object not is a SAPBWBAPIDataSourceVO object");
        }

        return vql;
    }

    /**
     * Convert {@link SAPBWBapiDataSourceVO} to Text VQL object
     *
     * @return VQL code
     * @throws InvalidVDBObjectException
     *             if the connection type is unknown
     */
    public List<String> toVQL(final SAPBWBapiDataSourceVO vo, final boolean isCreate, final boolean replaceIfExist, final boolean withOwner)
            throws InvalidVDBObjectException {

        // Passes isCreate in the drop position, turns identifier mode off and hands a null
        // parameters map on to includeInternalIds and useClearPassword.
        return toVQL(vo, isCreate, replaceIfExist, withOwner, false, null);
    }


    /**
     * Convert {@link SAPBWBapiDataSourceVO} to Text VQL object
     *
     * @return VQL code
     * @throws InvalidVDBObjectException
     *             if the connection type is unknown
     */
    public List<String> toVQL(final SAPBWBapiDataSourceVO vo, final boolean dropClause, final boolean orReplace, final boolean owner, final boolean useIdendifiers)
            throws InvalidVDBObjectException {

        // Same as the overload above, but the caller chooses identifier mode; the parameters map
        // is still null.
        return toVQL(vo, dropClause, orReplace, owner, useIdendifiers, null);
    }

    /**
     * Convert {@link SAPBWBapiDataSourceVO} to Text VQL object
     *
     * @param vo object converted
     * @param dropClause boolean value that indicate if the DROP is generate before the CREATE
     * @param orReplace boolean that indicate if the object must be created if exist.
     * @param includeOwnerProperties boolean value that indicate if the CHOWN statement with the owner and the LASTMODIFICATIONUSER must be included
     * @param useIdendifiers boolean that indicate if properties are generated as variables
     * @return VQL code
     * @throws InvalidVDBObjectException
     *             if the connection type is unknown
     */
    public List<String> toVQL(final SAPBWBapiDataSourceVO vo, final boolean dropClause, final boolean orReplace, final boolean includeOwnerProperties,
            final boolean useIdendifiers, final Map<String, String> parameters) throws InvalidVDBObjectException {

        // The returned list holds at most three statements, in execution order: DROP, CREATE,
        // CHOWN.
        final List<String> vqls = new LinkedList<>();

        if (dropClause) {
            // DROP ... CASCADE comes first so that running the list in order removes any existing
            // data source before the CREATE.
            vqls.add("DROP DATASOURCE SAPBWBAPI IF EXISTS " + getIdentifier(vo.getName(), useIdendifiers) + " CASCADE");
        }
        final StringBuilder vql = new StringBuilder();

        final String replace = orReplace ? " OR REPLACE" : "";
        vql.append("CREATE").append(replace).append(" DATASOURCE SAPBWBAPI " + getIdentifier(vo.getName(), useIdendifiers));

        // The ID line needs both: the parameters ask for internal ids, and the id is not blank.
        if (includeInternalIds(parameters)) {
            if (StringUtils.isNotBlank(vo.getInternalId())) {
                vql.append('\n').append("    ").append("ID = " + surroundAndEscapeLiteral(vo.getInternalId(), useIdendifiers));
            }
        }

        // A null folder and the root folder "/" both produce no FOLDER line.
        if ((vo.getFolder() != null) && !"/".equals(vo.getFolder())) {

            vql.append('\n').append("    ").append("FOLDER = "
                    + surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), useIdendifiers));
        }

        // Adapter name and version are always written as literals, even in identifier mode,
        // because false is passed.
        addTextDatasourceProperty(vo, false, vql, "DATABASENAME", vo.getAdapterName());
        addTextDatasourceProperty(vo, false, vql, "DATABASEVERSION", vo.getAdapterVersion());
        addTextDatasourceProperty(vo, useIdendifiers, vql, "SYSTEMNAME", vo.getSystemName());

        // SAPROUTER and LANGUAGE are optional: they are skipped when null or empty.
        if (null != vo.getSapRouter() && !"".equals(vo.getSapRouter())) {
            addTextDatasourceProperty(vo, useIdendifiers, vql, "SAPROUTER", vo.getSapRouter());
        }

        if (null != vo.getLanguage() && !"".equals(vo.getLanguage())) {
            addTextDatasourceProperty(vo, useIdendifiers, vql, "LANGUAGE", vo.getLanguage());
        }

        // The connection type selects the address properties. DIRECT writes HOSTNAME, CLIENTID and
        // SYSTEMNUMBER. LOGON_LOAD_BALANCED writes MESSAGE_HOST, SID and CLIENTID, plus
        // MESSAGE_SERVICE and GROUP when they are non-empty. Any other value, including null,
        // throws, so no statement is returned even when dropClause was set.
        if (SAPBWBapiDataSourceVO.ConnectionType.DIRECT == vo.getConnType()) {
            addTextDatasourceProperty(vo, useIdendifiers, vql, "HOSTNAME", vo.getHostName());
            addTextDatasourceProperty(vo, useIdendifiers, vql, "CLIENTID", vo.getClientID());
            addTextDatasourceProperty(vo, useIdendifiers, vql, "SYSTEMNUMBER", vo.getSystemNumber());
        } else if (SAPBWBapiDataSourceVO.ConnectionType.LOGON_LOAD_BALANCED == vo.getConnType()) {
            addTextDatasourceProperty(vo, useIdendifiers, vql, "MESSAGE_HOST", vo.getMsgHostName());

            if (null != vo.getMsgHostService() && !"".equals(vo.getMsgHostService())) {
                addTextDatasourceProperty(vo, useIdendifiers, vql, "MESSAGE_SERVICE", vo.getMsgHostService());
            }

            addTextDatasourceProperty(vo, useIdendifiers, vql, "SID", vo.getSid());
            if (null != vo.getGroup() && !"".equals(vo.getGroup())) {
                addTextDatasourceProperty(vo, useIdendifiers, vql, "GROUP", vo.getGroup());
            }
            addTextDatasourceProperty(vo, useIdendifiers, vql, "CLIENTID", vo.getClientID());
        } else {
            throw new InvalidVDBObjectException(vo, "Unknown connection type");
        }

        // Credentials are written only when there is a non-empty user name. With pass-through
        // credentials, USERNAME and USERPASSWORD get four extra spaces and are enclosed in WITH
        // PASS-THROUGH SESSION CREDENTIALS ( ... ).
        if ((vo.getUserName() != null) && !"".equals(vo.getUserName())) {
            String spaces = "";
            if (vo.isWithUserCredentials()) {
                vql.append("\n").append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                spaces = "    ";
            }
            addTextDatasourceProperty(vo, useIdendifiers, vql, "USERNAME", vo.getUserName(), spaces);

            String password = vo.getUserPassword();
            String encryptedText = "";
            // A null password is written as empty; any other password goes through resetVQL with
            // the clear-password flag. The trailing keyword is ENCRYPTED unless clear passwords
            // were requested; in that case it is empty and the line ends with a space.
            password = password == null ? "" : resetVQL(password, useClearPassword(parameters));
            encryptedText = useClearPassword(parameters) ? "" : "ENCRYPTED";

            // In identifier mode, the password and its trailing keyword are replaced by values
            // from getVariableAndExtractPropertyForDS, under the names USERPASSWORD and
            // USERPASSWORD.ENCRYPTED.
            if (useIdendifiers) {
                password = getVariableAndExtractPropertyForDS(dbName, vo, "USERPASSWORD", password, vqlProperties);
                encryptedText = getVariableAndExtractPropertyForDS(dbName, vo, "USERPASSWORD.ENCRYPTED", encryptedText, vqlProperties);
            }

            // Built by hand rather than through the text helper because the ENCRYPTED suffix must
            // follow the quoted value.
            vql.append('\n').append("    ").append(spaces).append("USERPASSWORD").append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(" ").append(encryptedText);

            if (vo.isWithUserCredentials()) {
                vql.append("\n").append("    ").append(") ");
            }
        }

        // READBLOCKSIZE and the five pool settings below are always written, as literals, whatever
        // the identifier mode.
        addNumericDatasourceProperty(vo, false, vql, "READBLOCKSIZE", vo.getBlockSize());

        // The SNC settings are written as a group only when the partner name is neither null nor
        // empty; library and QOP are then written whatever their values.
        if (StringUtils.isNotEmpty(vo.getSncPartnerName())) {
            addTextDatasourceProperty(vo, useIdendifiers, vql, "SNC_LIBRARY", vo.getSncLibrary());
            addTextDatasourceProperty(vo, useIdendifiers, vql, "SNC_PARTNER_NAME", vo.getSncPartnerName());
            addNumericDatasourceProperty(vo, useIdendifiers, vql, "SNC_QOP" ,vo.getSncQop());
            
        }

        addNumericDatasourceProperty(vo, false, vql, "MAXACTIVE", vo.getMaxActive());
        addNumericDatasourceProperty(vo, false, vql, "MAXIDLE", vo.getMaxIdle());
        addNumericDatasourceProperty(vo, false, vql, "MAXWAIT", vo.getMaxWait());
        addNumericDatasourceProperty(vo, false, vql, "MINEVICTABLEIDLETIME", vo.getMinEvictableIdleTimeMillis());
        addNumericDatasourceProperty(vo, false, vql, "TIMEBETWEENEVICTION", vo.getTimeBetweenEvictionRunsMillis());

        // TRANSFER_RATE_FACTOR is appended unquoted, as the number's own text, and only when it is
        // set.
        if (vo.getTransferRate() != null) {
            vql.append('\n').append("    ").append("TRANSFER_RATE_FACTOR" + " = " + vo.getTransferRate());
        }

        if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0) {
            vql.append('\n').append("    ").append("DESCRIPTION" + " = "
                    + surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(), useIdendifiers));
        }

        // The modified source configuration text is appended last, so it closes the CREATE
        // statement.
        vql.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

        vqls.add(vql.toString());

        // CHOWN is added only when owner properties are requested and the owner is neither null
        // nor the "**NO_OWNER**" marker, compared ignoring case. LASTMODIFICATIONUSER is added
        // under the same marker rule.
        if (includeOwnerProperties && (vo.getOwner() != null) && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder vqlOwner = new StringBuilder();

            vqlOwner.append("CHOWN ").append(getIdentifier(vo.getOwner(), useIdendifiers));
            vqlOwner.append(" DATASOURCE SAPBWBAPI ").append(getIdentifier(vo.getName(), useIdendifiers));

            if (includeOwnerProperties && (vo.getElementProperties().getLastUserModifier() != null)
                    && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlOwner.append(" LASTMODIFICATIONUSER ").append(getIdentifier(vo.getElementProperties().getLastUserModifier(), useIdendifiers));
            }
            vqls.add(vqlOwner.toString());
        }

        return vqls;
    }

    /**
     *  Convert {@link SAPBWBapiWrapperVO} to Text VQL object
     *
     * @param vo SAP BW BAPI wrapper to format
     * @param replace If the wrapper exists in the VDB should be replaced
     *
     * @return VQL code
     */
    public List<String> toVQL(final SAPBWBapiWrapperVO vo, final boolean includeDrop, final boolean replace, final boolean includeOwnerProperties, final boolean includeWrappersOnTypeDrop, final boolean useIdendifiers) {

        // Each placeholder index is post-incremented in step with exactly one arguments.add, so
        // {n} always refers to the nth argument. Example: folder "/" and an empty MDX sentence
        // give {0} name, {1} DATASOURCENAME, {2} SCHEMANAME, {3} CUBENAME, {4} DIMENSIONKEYFIELDS,
        // {5} LEAFLEVELMEMBERSONLY and {6} INCLUDEEMPTYROWS, for seven arguments.
        int indexPattern = 0;

        final List<String> vqls = new LinkedList<>();

        if (includeDrop) {
            // As for data sources, the DROP comes before the CREATE in the returned list.
            vqls.add("DROP WRAPPER SAPBWBAPI IF EXISTS " + getIdentifier(vo.getName(), useIdendifiers) + " CASCADE");
        }
        final List<Object> arguments = new ArrayList<>();
        final StringBuilder vql = new StringBuilder();
        final String replaceText = replace ? " OR REPLACE" : "";
        vql.append("CREATE").append(replaceText).append(" WRAPPER SAPBWBAPI {" + indexPattern++ + "}");
        arguments.add(getIdentifier(vo.getName(), useIdendifiers));

        if ((vo.getFolder() != null) && !"/".equals(vo.getFolder())) {
            vql.append('\n').append("    ").append("FOLDER" + " = {" + indexPattern++ + "}");

            arguments.add(surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(), useIdendifiers));
        }

        vql.append('\n').append("    ").append("DATASOURCENAME" + " = {" + indexPattern++ + "}");
        // DATASOURCENAME is always written, resolved through getDatasourceIdentifier using the
        // database name stored by the last dispatching call.
        arguments.add(getDatasourceIdentifier(vo, this.dbName, useIdendifiers));

        // A non-empty MDX sentence replaces the whole schema, cube and flag block.
        if ((vo.getMdxSentence() != null) && !"".equals(vo.getMdxSentence())) {
            vql.append('\n').append("    ").append("MDXSENTENCE" + " = {" + indexPattern++ + "}");
            arguments.add(surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getMdxSentence(), useIdendifiers));
        } else {
            vql.append('\n').append("    ").append("SCHEMANAME" + " = {" + indexPattern++ + "}");
            arguments.add(surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getSchemaName(), useIdendifiers));

            vql.append('\n').append("    ").append("CUBENAME" + " = {" + indexPattern++ + "}");
            arguments.add(surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getCubeName(), useIdendifiers));
            vql.append('\n').append("    ").append("DIMENSIONKEYFIELDS" + " = {" + indexPattern++ + "}");

            // DIMENSIONKEYFIELDS, LEAFLEVELMEMBERSONLY and INCLUDEEMPTYROWS are always written as
            // TRUE or FALSE. CURRENT_DIMENSION_MEMBERS and TECHNICAL_KEYS_VALUES are written only
            // when true, so they only ever appear as TRUE.
            arguments.add(vo.isDimensionKeyFields() ? "TRUE" : "FALSE");

            if (vo.isCurrentDimensionMembers()) {
                vql.append('\n').append("    ").append("CURRENT_DIMENSION_MEMBERS" + " = {" + indexPattern++ + "}");
                arguments.add(vo.isCurrentDimensionMembers() ? "TRUE" : "FALSE");
            }

            vql.append('\n').append("    ").append("LEAFLEVELMEMBERSONLY" + " = {" + indexPattern++ + "}");
                arguments.add(vo.isLeafLevelsOnly() ? "TRUE" : "FALSE");

            vql.append('\n').append("    ").append("INCLUDEEMPTYROWS" + " = {" + indexPattern++ + "}");
            arguments.add(vo.isIncludeEmptyRows() ? "TRUE" : "FALSE");

            if (vo.isTechnicalKeysValues()) {
                vql.append('\n').append("    ").append("TECHNICAL_KEYS_VALUES" + " = {" + indexPattern++ + "}");
                arguments.add(vo.isTechnicalKeysValues() ? "TRUE" : "FALSE");
            }
        }

        final StringBuilder finalVQL = new StringBuilder();
        // MessageFormat parses only the template, which holds just keywords and placeholders. The
        // escaped values go in as String arguments and are inserted as they are, without being
        // read as pattern syntax. The output schema and source configuration are appended after
        // formatting, so they are not parsed either.
        finalVQL.append(MessageFormat.format(vql.toString(), arguments.toArray()));
        
        // OUTPUTSCHEMA is written only when metadata exists. The visitor starts at a four-space
        // indent in the same identifier mode, and its text goes between "OUTPUTSCHEMA (" and the
        // closing parenthesis.
        if (vo.getMetadata() != null) {
            finalVQL.append('\n').append("    ").append("OUTPUTSCHEMA (");
            final SAPBWBapiWrapperMetaRawValue2VQLVisitor visitor = new SAPBWBapiWrapperMetaRawValue2VQLVisitor(useIdendifiers, "    ");
            vo.getMetadata().accept(visitor);
            finalVQL.append(visitor.getVQL());
            finalVQL.append('\n').append("    ").append(")");
        }
        finalVQL.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

        // The DROP TYPES WRAPPERS clause goes at the very end, after the source configuration.
        if (includeWrappersOnTypeDrop) {
            finalVQL.append(" WITH DROP TYPES WRAPPERS");
        }

        vqls.add(finalVQL.toString());

        // Same owner rule as for data sources, but the last modification user is read directly
        // from the wrapper.
        if (includeOwnerProperties && (vo.getOwner() != null) && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder vqlOwner = new StringBuilder();

            vqlOwner.append("CHOWN ").append(getIdentifier(vo.getOwner(), useIdendifiers));
            vqlOwner.append(" WRAPPER SAPBWBAPI ").append(getIdentifier(vo.getName(), useIdendifiers));

            if (includeOwnerProperties && (vo.getLastModificationUser() != null)
                    && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                vqlOwner.append(" LASTMODIFICATIONUSER ").append(getIdentifier(vo.getLastModificationUser(), useIdendifiers));
            }
            vqls.add(vqlOwner.toString());
        }

        return vqls;
    }

    /**
     * In identifier mode, the value's String.valueOf text is passed to
     * getVariableAndExtractPropertyForDS and the result is written. Otherwise the text is written
     * directly, so a null number appears as null. Numbers are never quoted.
     */
    private void addNumericDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean isUseIdentifiers, final StringBuilder vql, final String vdpName, final Number vdpValue) {

        String value = "";
        if (isUseIdentifiers) {
            value = getVariableAndExtractPropertyForDS(this.dbName, vo, vdpName, String.valueOf(vdpValue), vqlProperties);
        } else {
            value = String.valueOf(vdpValue);
        }
        vql.append('\n').append("    ").append(vdpName + " = " + value);
    }

    /**
     * Writes the property at the standard four-space indent, with no extra prefix.
     */
    private void addTextDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean isUseIdentifiers, final StringBuilder vql, final String vdpName, final String vdpValue) {

        addTextDatasourceProperty (vo, isUseIdentifiers, vql, vdpName, vdpValue,  "");
    }

    /**
     * The extra spaces go before the standard four-space indent, which nests the credential
     * properties. The value, whether literal or substituted, is quoted through the single-argument
     * escape form.
     */
    private void addTextDatasourceProperty(final SAPBWBapiDataSourceVO vo, final boolean isUseIdentifiers, final StringBuilder vql, final String vdpName, final String vdpValue, final String spaces) {

        String value = "";
        if (isUseIdentifiers) {
            value = getVariableAndExtractPropertyForDS(this.dbName, vo, vdpName, vdpValue, vqlProperties);
        } else {
            value = vdpValue;
        }
        vql.append('\n').append(spaces).append("    ").append(vdpName + " = " + surroundAndEscapeDSOrWrapperLiteralNotITP(value));
    }
}
