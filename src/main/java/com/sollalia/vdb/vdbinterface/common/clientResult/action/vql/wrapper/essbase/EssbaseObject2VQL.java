/*
 * Turns Essbase data source and wrapper value objects into ordered VQL statement lists: an
 * optional DROP IF EXISTS CASCADE, one CREATE statement, then an optional CHOWN. The
 * seven-argument toVQL stores the VQL properties and database name in fields and then dispatches
 * on the object's runtime type to the data source or wrapper builder. Those builders read the
 * fields when generating variables, so that dispatch call must come first on the same instance.
 * Data source text is concatenated directly. The wrapper CREATE is first written as a
 * MessageFormat pattern with numbered placeholders, which are filled in one pass before the output
 * schema and trailing clauses are appended.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EssbaseObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on every seven-argument dispatch and handed to property extraction in variable mode; the
     * public builders called directly see whatever the last dispatch left, or null.
     */
    private VQLPropertiesVO vqlProperties;

    /**
     * Database name for variable extraction and for resolving the wrapper's data source
     * identifier; set the same way as vqlProperties.
     */
    private String dbName;

    /**
     * Delegates with null properties and database, so both fields are overwritten with null before
     * conversion.
     */
    @Override
    public List<String> toVQL(
            final VDBObject vo,
            final boolean ifExists,
            final boolean orReplaceModifier,
            final boolean includeOwner,
            final HashMap<String, String> configProperties) throws InvalidVDBObjectException {

        return toVQL(vo, ifExists, orReplaceModifier, includeOwner, configProperties, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject vo, final boolean ifExists, final boolean orReplaceModifier,
            final boolean includeOwner, final HashMap<String, String> configProperties,
            final VQLPropertiesVO vqlPropertiesVO, final String database) throws InvalidVDBObjectException {

        // Stored before dispatch because the type-specific builders take no properties or database
        // parameters and read these fields instead.
        this.vqlProperties = vqlPropertiesVO;
        this.dbName = database;

        final List<String> toVQL = new ArrayList<>();
        if (vo instanceof EssbaseDataSourceVO) {
            // The generate-properties setting becomes generateVariables, and the full config map
            // is passed on for the internal-id and clear-password checks.
            toVQL.addAll(toVQL((EssbaseDataSourceVO)vo, ifExists, orReplaceModifier, includeOwner, VDBObject2VQLConverterUtil
                    .isGenerateProperties(configProperties), configProperties));
        } else if (vo instanceof EssbaseWrapperVO) {
            // The wrapper builder gets only the two derived flags, not the config map.
            toVQL.addAll(toVQL((EssbaseWrapperVO)vo, ifExists, orReplaceModifier, includeOwner, VDBObject2VQLConverterUtil
                    .isWithDropTypesWrappers(configProperties), VDBObject2VQLConverterUtil.isGenerateProperties(configProperties)));
        } else {
            // Reached for every other type, and for null, since instanceof is false for null.
            throw new InvalidVDBObjectException(vo, "Object not is a EssbaseDataSourceVO object");
        }
        return toVQL;

    }

    /**
     * Shortcut with variable generation off.
     */
    public List<String> toVQL(final EssbaseDataSourceVO datasource, final boolean ifExists, final boolean orReplaceModifier, final boolean includeOwner) {
        return toVQL(datasource, ifExists, orReplaceModifier, includeOwner, false);
    }

    public List<String> toVQL(final EssbaseDataSourceVO datasource, final boolean ifExists, final boolean orReplaceModifier, final boolean includeOwner, boolean generateVariables) {
        // A null config map is passed to the config checks below.
        return toVQL(datasource, ifExists, orReplaceModifier, includeOwner, generateVariables, null);
    }

    public List<String> toVQL(final EssbaseDataSourceVO datasource, final boolean ifExists, final boolean orReplaceModifier, final boolean includeOwner, boolean generateVariables, Map<String, String> configProperties) {

        // Statements are added in execution order: drop, create, owner change.
        final List<String> toVQL = new LinkedList<>();

        // The drop comes first so that the CREATE that follows does not collide with an existing
        // data source of the same name.
        if (ifExists) {
            toVQL.add(MessageFormat.format("DROP DATASOURCE ESSBASE IF EXISTS {0} CASCADE",
                    UtilConverter.getIdentifier(datasource.getName(), generateVariables)));
        }

        final StringBuilder builder = new StringBuilder();
        String replaceClause = "";
        if (orReplaceModifier) {
            replaceClause = " OR REPLACE";
        }
        // With orReplaceModifier the statement begins "CREATE OR REPLACE DATASOURCE ESSBASE "
        // followed by the name identifier, and with it off it begins "CREATE DATASOURCE ESSBASE ".
        builder.append("CREATE").append(replaceClause).append(
                MessageFormat.format(" DATASOURCE ESSBASE {0}", UtilConverter.getIdentifier(datasource.getName(), generateVariables)));

        // The ID clause needs both the config switch and a non-blank internal id; otherwise it is
        // left out.
        if (VDBObject2VQLConverterUtil.includeInternalIds(configProperties)
                && StringUtils.isNotBlank(datasource.getInternalId())) {
            builder.append('\n').append("    ").append(MessageFormat
                    .format("ID = {0}", UtilConverter.surroundAndEscapeLiteral(datasource.getInternalId(), generateVariables)));
        }

        // A null folder or the root "/" writes no FOLDER clause.
        if (datasource.getFolder() != null && !"/".equals(datasource.getFolder())) {
            builder.append("\n    FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getFolder(), generateVariables));
        }

        // Always written, using the escape overload that takes no generateVariables flag.
        builder.append("\n    DATABASEVERSION=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getDatabaseVersion()));

        String uri = "";
        // In variable mode the URI goes through property extraction under the key "URI", with the
        // object's own URI as its value.
        if (generateVariables) {
            uri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "URI", datasource.getUri(), vqlProperties);
        } else {
            uri = datasource.getUri();
        }
        builder.append("\n    URI=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(uri));

        // Same extraction pattern as the URI, under the key "USERNAME".
        String user = "";
        if (generateVariables) {
            user = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERNAME", datasource.getUserName(), vqlProperties);
        } else {
            user = datasource.getUserName();
        }

        builder.append("\n    USERNAME=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(user));

        // A null password becomes the empty string; any other value is passed to resetVQL together
        // with the clear-password setting.
        String password = datasource.getUserPassword();
        if (password == null) {
            password = "";
        } else {
            password = VQLClientUtil.resetVQL(password, VDBObject2VQLConverterUtil.useClearPassword(configProperties));
        }

        // The ENCRYPTED keyword is used only when clear passwords are not requested.
        String encrypted = VDBObject2VQLConverterUtil.useClearPassword(configProperties) ? "" : "ENCRYPTED";

        // In variable mode both the password text and its ENCRYPTED suffix go through extraction,
        // under separate keys.
        if (generateVariables) {
            password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERPASSWORD", password, vqlProperties);
            encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, datasource, "USERPASSWORD.ENCRYPTED", encrypted, vqlProperties);
        }

        // Even a non-null password is written as '' when the object marks its password as empty.
        // With clear passwords the suffix is empty, so the line ends in a space.
        if (password != null && !datasource.isEmptyUserPassword()) {
            builder.append("\n    USERPASSWORD=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(" ").append(encrypted);
        } else {
            builder.append("\n    USERPASSWORD=''");
        }

        // TRANSFER_RATE_FACTOR = value
        if (datasource.getTransferRate() != null) {
            // The transfer rate is written unquoted through string concatenation.
            builder.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + datasource.getTransferRate());
        }

        // Written only for a non-null, non-empty description.
        if (datasource.getElementDescription() != null && datasource.getElementDescription().length() > 0) {
            builder.append("\n    DESCRIPTION=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getElementDescription(), generateVariables));
        }

        // Source configuration text is appended last, inside the same CREATE statement.
        builder.append(SourceConfigurationVO2VQL.toVQL(datasource.getModifiedSourceConfigurationVO()));
        toVQL.add(builder.toString());

        // append owner asignation sentence
        if (includeOwner && datasource.getOwner() != null && !datasource.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            StringBuilder owner = new StringBuilder();
            owner.append("CHOWN ").append(UtilConverter.getIdentifier(datasource.getOwner(), generateVariables));
            owner.append(" DATASOURCE ESSBASE ").append(UtilConverter.getIdentifier(datasource.getName(), generateVariables));

            // getElementProperties must return non-null here; the modifier clause uses the same
            // sentinel rule as the owner.
            if (includeOwner
                    && datasource.getElementProperties().getLastUserModifier() != null
                    && !datasource.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                owner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(
                        datasource.getElementProperties().getLastUserModifier(), generateVariables));
            }

            toVQL.add(owner.toString());
        }

        return toVQL;
    }

    /**
     * Shortcut with variable generation off.
     */
    public List<String> toVQL(final EssbaseWrapperVO wrapper, final boolean ifExists, final boolean orReplaceModifier, final boolean includeOwner, final boolean dropTypesWrappers) {
        return toVQL(wrapper, ifExists, orReplaceModifier, includeOwner, dropTypesWrappers, false);
    }

    public List<String> toVQL(final EssbaseWrapperVO wrapper, final boolean ifExists, final boolean orReplaceModifier, final boolean includeOwner, final boolean dropTypesWrappers, boolean generateVariables) {
        final List<String> toVQL = new LinkedList<>();

        // Each placeholder written below post-increments this counter right before its value is
        // added to parametersValues, so placeholder {n} always refers to list element n.
        int indexParameter = 0;

        if (ifExists) {
            toVQL.add(MessageFormat.format("DROP WRAPPER ESSBASE IF EXISTS {0} CASCADE",
                    UtilConverter.getIdentifier(wrapper.getName(), generateVariables)));
        }

        // Values gathered here fill the pattern in a single format call further down.
        final List<Object> parametersValues = new ArrayList<>();

        final StringBuilder builder = new StringBuilder();
        String replaceClause = "";
        if (orReplaceModifier) {
            replaceClause = " OR REPLACE";
        }
        // Inside MessageFormat, '{' and '}' are quoted literal braces. Formatting with "0"
        // therefore writes the text " WRAPPER ESSBASE {0}" into the pattern, and {0} is filled
        // later.
        builder.append("CREATE").append(replaceClause).append(
                MessageFormat.format(" WRAPPER ESSBASE '{'{0}'}'", Integer.toString(indexParameter++)));
        parametersValues.add(UtilConverter.getIdentifier(wrapper.getName(), generateVariables));

        // Same root-folder rule as for data sources.
        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            builder.append('\n').append("    ").append(MessageFormat
                    .format("FOLDER = '{'{0}'}'", Integer.toString(indexParameter++)));
            parametersValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), generateVariables));
        }

        builder.append('\n').append("    ").append(MessageFormat
                .format("DATASOURCENAME='{'{0}'}'", Integer.toString(indexParameter++)));
        // The data source identifier is resolved with dbName, so it depends on the field set at
        // dispatch.
        parametersValues.add(UtilConverter.getDatasourceIdentifier(wrapper, dbName, generateVariables));

        // In variable mode SERVERNAME is written straight into the pattern and takes no
        // placeholder or index. For example, with no folder the placeholders run name {0}, data
        // source {1}, application {2}, cube {3}, and in non-variable mode server takes {2} and the
        // rest shift up by one.
        if (generateVariables) {
            builder.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("SERVERNAME",
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(dbName, wrapper.getType(), wrapper.getName(), wrapper.getFolder(), "SERVERNAME", wrapper.getServerName(), vqlProperties))));
        } else {
            builder.append('\n').append("    ").append(MessageFormat
                    .format("SERVERNAME='{'{0}'}'", Integer.toString(indexParameter++)));
            parametersValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getServerName(), generateVariables));
        }

        // The flag is appended to the end of the SERVERNAME line.
        if (wrapper.isNonApsServerName()) {
            builder.append(" NONAPSSERVERNAME");
        }

        // Application and cube names are always written.
        builder.append('\n').append("    ").append(MessageFormat
                .format("APPLICATIONNAME='{'{0}'}'", Integer.toString(indexParameter++)));
        parametersValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getApplicationName(), generateVariables));

        builder.append('\n').append("    ").append(MessageFormat
                .format("CUBENAME='{'{0}'}'", Integer.toString(indexParameter++)));
        parametersValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getCubeName(), generateVariables));

        // Check if it have a empty mdx sentence, if it empty writes the metadata fields
        // MDXSENTENCE='value'
        if (wrapper.getMdxSentence() != null && !"".equals(wrapper.getMdxSentence())) {
            builder.append('\n').append("    ").append(MessageFormat
                    .format("MDXSENTENCE='{'{0}'}'", Integer.toString(indexParameter++)));
            parametersValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getMdxSentence(), generateVariables));

        } else {

            // INCLUDEEMPTYROWS = true / false
            builder.append('\n').append("    ").append(MessageFormat
                    .format("INCLUDEEMPTYROWS='{'{0}'}'", Integer.toString(indexParameter++)));
            // The flags are written as the literal strings TRUE or FALSE.
            parametersValues.add(wrapper.isIncludeEmptyRows() ? "TRUE" : "FALSE");

            // DIMENSIONALIASFIELDS = true / false
            builder.append('\n').append("    ").append(MessageFormat
                    .format("DIMENSIONALIASFIELDS='{'{0}'}'", Integer.toString(indexParameter++)));

            parametersValues.add(wrapper.getIncludeAliasFields() ? "TRUE" : "FALSE");

            // DIMENSIONCOMMENTSFIELDS = true / false
            builder.append('\n').append("    ").append(MessageFormat
                    .format("DIMENSIONCOMMENTSFIELDS='{'{0}'}'", Integer.toString(indexParameter++)));

            parametersValues.add(wrapper.getIncludeCommentsFields() ? "TRUE" : "FALSE");
        }

        // The pattern is formatted once here; text appended afterwards does not pass through
        // MessageFormat.
        StringBuilder createWrapper = new StringBuilder();

        // fill the indexed placeholders with the collected values
        createWrapper.append(MessageFormat.format(builder.toString(), parametersValues.toArray()));

        // appending metadata
        if (wrapper.getMetadata() != null) {
            // The output schema is written only when metadata exists, enclosed in an indented
            // parenthesis pair.
            createWrapper.append('\n').append("    ").append("OUTPUTSCHEMA (");

            // The visitor collects VQL from the metadata it visits, using the same variable flag
            // and a four-space indent.
            EssbaseWrapperMetaRawValue2VQLVisitor parametrizedValuesVisitor = new EssbaseWrapperMetaRawValue2VQLVisitor(generateVariables, "    ");

            wrapper.getMetadata().accept(parametrizedValuesVisitor);

            createWrapper.append(parametrizedValuesVisitor.getVQL());

            createWrapper.append('\n').append("    ").append(")");
        }

        // Source configuration follows the output schema.
        createWrapper.append(SourceConfigurationVO2VQL.toVQL(wrapper.getModifiedSourceConfigurationVO()));

        // This clause, when requested, is the last part of the CREATE statement.
        if (dropTypesWrappers) {
            createWrapper.append(" WITH DROP TYPES WRAPPERS");
        }

        toVQL.add(createWrapper.toString());

        // append assignation sentence
        if (includeOwner && wrapper.getOwner() != null && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            // Follows the same owner and sentinel rules as the data source CHOWN.
            StringBuilder owner = new StringBuilder();
            owner.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), generateVariables));
            owner.append(" WRAPPER ESSBASE ").append(UtilConverter.getIdentifier(wrapper.getName(), generateVariables));

            // The modifier comes from the wrapper itself rather than from element properties.
            if (includeOwner && wrapper.getLastModificationUser() != null
                    && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                owner.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(
                        wrapper.getLastModificationUser(), generateVariables));
            }

            toVQL.add(owner.toString());
        }

        return toVQL;
    }
}
