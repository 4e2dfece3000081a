/*
 * Turns SAP ERP datasource and wrapper value objects into ordered lists of VQL statements: an
 * optional DROP, then a CREATE (or CREATE OR REPLACE), then an optional CHOWN. The interface entry
 * point stores the property template and database name in two fields and then dispatches on the
 * object's runtime type. Export flags such as internal ids, clear passwords and drop-types are
 * read from the alreadyExported map through VDBObject2VQLConverterUtil. When genProperties is set,
 * private helpers append indented "NAME = value" lines and swap real values for template
 * variables. The typed overloads do not set the fields themselves, so called directly they see
 * whatever the last dispatching call stored, or null on a fresh instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * <pre>
 * Converts SAP ERP data sources and wrappers into VQL
 * </pre>
 *
 */
public class SAPERPObject2VQL implements VDBObject2VQLConverter {

    /**
     * Property template handed to VQLPropertiesExtractorUtil when genProperties is true;
     * overwritten by every call to the seven-argument toVQL.
     */
    private VQLPropertiesVO vqlProperties;

    /**
     * Database name passed to property extraction and to the wrapper's datasource identifier; set
     * alongside vqlProperties.
     */
    private String dbName;

    @Override
    public List<String> toVQL(VDBObject object, boolean withDelete,
                              boolean withReplace, boolean withOwner, HashMap<String, String> alreadyExported)
            throws InvalidVDBObjectException {

        // Delegates with no property template and no database name, so any template extraction
        // runs with null for both fields.
        return toVQL(object, withDelete, withReplace, withOwner, alreadyExported, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject object, boolean withDelete,
                              boolean withReplace, boolean withOwner, HashMap<String, String> alreadyExported,
                              VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {

        // These assignments must happen before dispatch, because the helpers and the wrapper's
        // DATASOURCENAME argument read the fields rather than parameters.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;

        List<String> vqlList = new ArrayList<String>();

        // The datasource path receives alreadyExported, which drives the internal id and clear
        // password choices. The wrapper path gets only the two booleans derived from it.
        if (object instanceof SAPERPDataSourceVO) {
            vqlList.addAll(
                    toVQL((SAPERPDataSourceVO) object, withDelete,
                            withReplace, withOwner,
                            VDBObject2VQLConverterUtil
                                    .isGenerateProperties(alreadyExported), alreadyExported)
            );
        } else if (object instanceof SAPERPWrapperVO) {

            vqlList.addAll(
                    toVQL((SAPERPWrapperVO) object, withDelete,
                            withReplace, withOwner,
                            VDBObject2VQLConverterUtil
                                    .isWithDropTypesWrappers(alreadyExported),
                            VDBObject2VQLConverterUtil
                                    .isGenerateProperties(alreadyExported))
            );
        } else {
            // Reached for any other type and also for a null object, since instanceof is false for
            // null; the message names only the datasource type.
            throw new InvalidVDBObjectException(object,
                    "Object not is a SAPERPDataSourceVO object");
        }
        return vqlList;
    }

    public List<String> toVQL(SAPERPDataSourceVO dsVo, boolean withDelete,
                              boolean withReplace, boolean withOwner)
                                      throws InvalidVDBObjectException {

        // Shortcut that never uses template properties and passes a null map, so the export flags
        // come from whatever the util methods return for null.
        return toVQL(dsVo, withDelete, withReplace, withOwner, false, null);
    }

    /**
     * Returns the VQL statement to create the datasource
     */
    public List<String> toVQL(SAPERPDataSourceVO dsVo, boolean withDelete,
                              boolean withReplace, boolean withOwner, boolean genProperties)
                                      throws InvalidVDBObjectException {

        // Same as the full overload with a null alreadyExported map; only genProperties is
        // caller-controlled.
        return toVQL(dsVo, withDelete, withReplace, withOwner, genProperties,
                null);
    }

    /**
     * Returns the VQL statement to create the datasource
     */
    public List<String> toVQL(SAPERPDataSourceVO dsVo, boolean withDelete,
                              boolean withReplace, boolean withOwner,
                              boolean genProperties,
                              Map<String, String> alreadyExported) throws InvalidVDBObjectException {

        // Statements are added in execution order: DROP first, then CREATE, then CHOWN.
        List<String> vql = new LinkedList<String>();

        /*
         * Construct the DELETE command, if needed
         */
        if (withDelete) {
            // CASCADE also removes dependent elements, so the following CREATE starts from a clean
            // state when withDelete is set.
            vql.add("DROP DATASOURCE SAPERP IF EXISTS "
                    + UtilConverter.getIdentifier(dsVo.getName(), genProperties) + " CASCADE");
        }

        StringBuilder vqlTmp = new StringBuilder();

        /*
         * Construct the CREATE command
         */
        String orReplace = (withReplace) ? " OR REPLACE" : "";

        // The name goes through getIdentifier with genProperties, so in template mode it may be
        // rendered differently from a plain identifier.
        vqlTmp.append("CREATE").append(orReplace).append(" DATASOURCE SAPERP " + UtilConverter.getIdentifier(dsVo.getName(), genProperties));
        // Properties

        /*
         * Include Internal Ids
         */
        if (VDBObject2VQLConverterUtil.includeInternalIds(alreadyExported) && StringUtils.isNotBlank(dsVo.getInternalId())) {
            // The ID line is written only when the export flags ask for internal ids and the id is
            // not blank; whitespace-only ids are skipped.
            vqlTmp.append('\n').append("    ").append(
                    "ID = " + UtilConverter.surroundAndEscapeLiteral(dsVo.getInternalId(), genProperties));
        }

        // A null folder or the root folder "/" produces no FOLDER clause, since root is the
        // default location.
        if (dsVo.getFolder() != null && !"/".equals(dsVo.getFolder())) {
            vqlTmp.append('\n')
            .append("    ")
            .append(
                    "FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dsVo.getFolder(), genProperties));

        }

        /*
         * SystemName
         */
        String vqlPropertyValue = "";
        // SYSTEMNAME is always written, unlike the optional properties below. In template mode the
        // real value is replaced by the variable that the extractor returns for this datasource.
        if (genProperties) {
            vqlPropertyValue = VQLPropertiesExtractorUtil
                    .getVariableAndExtractPropertyForDS(dbName, dsVo,
                            "SYSTEMNAME",
                            dsVo.getSystemName(),vqlProperties);
        } else {
            vqlPropertyValue = dsVo.getSystemName();
        }
        vqlTmp.append('\n')
              .append("    ")
              .append(
                "SYSTEMNAME = "
                        + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vqlPropertyValue));

        /*
         * SapRouter
         */
        if (StringUtils.isNotBlank(dsVo.getSapRouter())) {
            // SAPROUTER and LANGUAGE use isNotBlank, so null, empty and whitespace-only values are
            // all omitted.
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "SAPROUTER", dsVo.getSapRouter());
        }

        /*
         * Language
         */
        if (StringUtils.isNotBlank(dsVo.getLanguage())) {
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "LANGUAGE", dsVo.getLanguage());
        }

        // The connection type chooses which addressing properties are written. DIRECT writes
        // HOSTNAME, CLIENTID and SYSTEMNUMBER unconditionally. Any other value, including null,
        // falls through to the exception below.
        if (SAPERPDataSourceVO.ConnectionType.DIRECT == dsVo.getConnType()) {
            /*
             * Host name
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "HOSTNAME", dsVo.getHostName());

            /*
             * Client ID
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "CLIENTID", dsVo.getClientID());

            /*
             * System Number
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "SYSTEMNUMBER", dsVo.getSystemNumber());

        } else if (SAPERPDataSourceVO.ConnectionType.LOGON_LOAD_BALANCED == dsVo
                .getConnType()) {

            /*
             * Host name (Message Host)
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "MESSAGE_HOST", dsVo.getMsgHostName());
            /*
             * Message Service
             */
            if (null != dsVo.getMsgHostService()
                    && !"".equals(dsVo.getMsgHostService())) {

                // MESSAGE_SERVICE and GROUP are skipped only when null or exactly empty; a
                // whitespace value is still written, unlike SAPROUTER and LANGUAGE.
                addTextDatasourceProperty(dsVo, genProperties,
                        vqlTmp, "MESSAGE_SERVICE", dsVo.getMsgHostService());
            }
            /*
             * SID
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "SID", dsVo.getSid());

            /*
             * Group Name
             */
            if (null != dsVo.getGroup() && !"".equals(dsVo.getGroup())) {
                addTextDatasourceProperty(dsVo, genProperties,
                        vqlTmp, "GROUP", dsVo.getGroup());
            }
            /*
             * Client ID
             */
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "CLIENTID", dsVo.getClientID());

        } else {
            // Throwing here aborts the whole conversion, and the DROP already built in the local
            // list is never returned.
            throw new InvalidVDBObjectException(dsVo,
                    "Unknown connection type");
        }

        /*
         * User Name
         */
        if (dsVo.getUserName() != null && !"".equals(dsVo.getUserName())) {

            // Credentials are written only when a user name is present, so a password without a
            // user name is never exported.
            String indentation = "";

            // With pass-through session credentials, USERNAME and USERPASSWORD are wrapped in a
            // parenthesised block and indented one extra level. The closing parenthesis is
            // appended after the password line.
            if (dsVo.isWithUserCredentials()) {
                vqlTmp.append("\n").append("    ").append(
                        "WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                indentation = "    ";
            }

            vqlPropertyValue = "";
            if (genProperties) {
                vqlPropertyValue = VQLPropertiesExtractorUtil
                        .getVariableAndExtractPropertyForDS(dbName, dsVo,
                                "USERNAME",
                                dsVo.getUserName(),vqlProperties);
            } else {
                vqlPropertyValue = dsVo.getUserName();
            }
            vqlTmp.append('\n')
            .append("    ").append(indentation).append(
                    "USERNAME = "
                            + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vqlPropertyValue));

            /*
             * User Password
             */
            String pass;

            // A null password becomes an empty literal. Otherwise resetVQL is given the same
            // clear-password flag that decides the ENCRYPTED keyword below, so the value and
            // keyword stay consistent.
            if (dsVo.getUserPassword() == null) {
                pass = "";
            } else {
                pass = VQLClientUtil.resetVQL(dsVo.getUserPassword(),
                        VDBObject2VQLConverterUtil.useClearPassword(alreadyExported));
            }

            String encrypted = "";
            // Only when clear passwords are not requested is the ENCRYPTED keyword written after
            // the password literal.
            if ( ! VDBObject2VQLConverterUtil.useClearPassword(alreadyExported)) {
                encrypted = "ENCRYPTED";
            }
            // In template mode both the password and the ENCRYPTED keyword become extracted
            // properties, so the keyword can be set per environment along with the value.
            if (genProperties) {
                pass = VQLPropertiesExtractorUtil.
                        getVariableAndExtractPropertyForDS(dbName, dsVo,
                                "USERPASSWORD", pass ,vqlProperties);
                encrypted = VQLPropertiesExtractorUtil.
                        getVariableAndExtractPropertyForDS(dbName, dsVo,
                                "USERPASSWORD.ENCRYPTED", encrypted ,vqlProperties);
            }

            // With clear passwords the keyword is empty, leaving a trailing space after the
            // literal; that space is harmless in the statement text.
            vqlTmp.append('\n')
            .append("    ").append(indentation).append(
                    "USERPASSWORD = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(pass))
                    .append(" ").append(encrypted);

            if (dsVo.isWithUserCredentials()) {
                vqlTmp.append("\n").append("    ").append(
                        ") ");
            }
        }

        /*
         * Advanced Properties
         */
        if (StringUtils.isNotEmpty(dsVo.getSncPartnerName())) {

            // SNC properties are gated on the partner name alone: if it is non-empty, the library
            // and partner name are written even when the library is empty.
            addTextDatasourceProperty(dsVo, genProperties,
                    vqlTmp, "SNC_LIBRARY", dsVo.getSncLibrary());

            addTextDatasourceProperty(dsVo,
                    genProperties, vqlTmp, "SNC_PARTNER_NAME",
                    dsVo.getSncPartnerName());

            // SNC_QOP is passed false for genProperties, so it is always written as its literal
            // number and never as a template variable.
            addNumericDatasourceProperty(dsVo, false, vqlTmp,
                    "SNC_QOP", dsVo.getSncQop());
        }

        /*
         * Connection pool properties
         */
        {

            // The pool settings are written as a group only when MAX_ACTIVE is set. The other four
            // are then written as whatever String.valueOf gives for their values, unquoted.
            if (dsVo.getMaxActive() != null) {

                addNumericDatasourceProperty(dsVo, false, vqlTmp,
                        "MAX_ACTIVE", dsVo.getMaxActive());

                addNumericDatasourceProperty(dsVo, false, vqlTmp,
                        "MAX_IDLE", dsVo.getMaxIdle());

                addNumericDatasourceProperty(dsVo, false, vqlTmp,
                        "MAX_WAIT", dsVo.getMaxWait());

                addNumericDatasourceProperty(dsVo, false, vqlTmp,
                        "MIN_EVICTABLE_IDLE_TIME",
                        dsVo.getMinEvictableIdleTimeMillis());

                addNumericDatasourceProperty(dsVo, false, vqlTmp,
                        "TIME_BETWEEN_EVICTION",
                        dsVo.getTimeBetweenEvictionRunsMillis());
            }
        }
        /*
         * Driver Properties
         */
        if (dsVo.getProperties() != null && dsVo.getProperties().size() > 0) {

            // The first pair is written before the loop so that commas go only between pairs; for
            // keys a and b this gives PROPERTIES (a=x, b=y) with each side escaped. Order follows
            // the map's key iteration order.
            vqlTmp.append('\n').append("    ").append(
                    "PROPERTIES (");

            Iterator<String> fieldIt = dsVo.getProperties().keySet().iterator();
            String fieldName = fieldIt.next();
            vqlTmp.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(fieldName))
            .append("=")
            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                    dsVo.getProperties().get(fieldName), genProperties));

            while (fieldIt.hasNext()) {
                fieldName = fieldIt.next();
                vqlTmp.append(", ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(fieldName))
                .append("=")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                        dsVo.getProperties().get(fieldName), genProperties));
            }
            vqlTmp.append(")");
        }

        /*
         * Transfer rate
         */
        if (dsVo.getTransferRate() != null) {

            // The transfer rate is written through its toString without quoting or template
            // extraction, even in template mode.
            vqlTmp.append('\n').append("    ")
            .append("TRANSFER_RATE_FACTOR = " + dsVo.getTransferRate());
        }

        /*
         * Element Description
         */
        if (dsVo.getElementDescription() != null
                && dsVo.getElementDescription().length() > 0) {

            // The description is skipped when null or empty; otherwise it is escaped with
            // genProperties like the folder.
            vqlTmp.append('\n').append("    ").append(
                    "DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                            dsVo.getElementDescription(), genProperties));
        }

        /*
         * Iterates through the Source Configuration VO and transforms it in VQL
         */
        vqlTmp.append(SourceConfigurationVO2VQL.toVQL(dsVo
                .getModifiedSourceConfigurationVO()));

        // The CREATE text is complete only after the source configuration clauses from
        // SourceConfigurationVO2VQL have been appended above, so they always follow every other
        // property.
        vql.add(vqlTmp.toString());

        /*
         * Construct the CHOWN command
         */
        if (withOwner && dsVo.getOwner() != null
                && !dsVo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // CHOWN is emitted only when withOwner is set and an owner exists that is not the
            // **NO_OWNER** marker, compared case-insensitively. LASTMODIFICATIONUSER is added
            // under the same marker rule and assumes getElementProperties() is non-null.
            StringBuilder vqlChown = new StringBuilder();

            vqlChown.append("CHOWN ").append(UtilConverter.getIdentifier(dsVo.getOwner(), genProperties));

            vqlChown.append(" DATASOURCE SAPERP ").append(UtilConverter.getIdentifier(dsVo.getName(), genProperties));

            if (withOwner
                    && dsVo.getElementProperties().getLastUserModifier() != null
                    && !dsVo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlChown.append(" LASTMODIFICATIONUSER ")
                .append(UtilConverter.getIdentifier(
                        dsVo.getElementProperties().getLastUserModifier(), genProperties));
            }

            vql.add(vqlChown.toString());

        } // End of chown

        // Holds one to three statements, or none if an exception was thrown earlier.
        return vql;
    }

    /**
     * Returns the VQL statement to create the wrapper
     *
     * @return vql The VQL statement
     */
    public List<String> toVQL(SAPERPWrapperVO wrapperVo, boolean withDelete,
                              boolean withReplace, boolean withOwner, boolean withDropTypes) {

        // Defaults genProperties to false, so identifiers and literals are written with real
        // values.
        return toVQL(wrapperVo, withDelete, withReplace, withOwner,
                withDropTypes, false);
    }

    /**
     * Returns the VQL statement to create the wrapper
     *
     * @param genProperties
     *            <code>boolean</code> - Indicates if the VQL must contain the
     *            template properties instead of the real values
     * @return vql The VQL statement
     */
    public List<String> toVQL(SAPERPWrapperVO wrapperVo, boolean withDelete,
                              boolean withReplace, boolean withOwner, boolean withDropTypes,
                              boolean genProperties) {

        // Same statement order as the datasource path: optional DROP, CREATE, optional CHOWN.
        List<String> vql = new LinkedList<String>();

        /*
         * Construct the DELETE command, if needed
         */
        if (withDelete) {
            vql.add("DROP WRAPPER SAPERP IF EXISTS "
                    + UtilConverter.getIdentifier(wrapperVo.getName(), genProperties) + " CASCADE");
        }

        /*
         * Construct the CREATE command
         */
        List<Object> arguments = new ArrayList<Object>();
        // The CREATE head is built as a MessageFormat pattern with numbered placeholders, and the
        // matching values are collected in arguments in the same order. Each placeholder
        // post-increments the counter, so index and list position always agree.
        StringBuilder vqlTmp = new StringBuilder();

        String orReplace = (withReplace) ? " OR REPLACE" : "";

        int outputParametersCount = 0;
        // Example: with no folder and withCommit set, the pattern holds {0} for the name, {1} for
        // DATASOURCENAME, {2} for BAPINAME and {3} for WITH_COMMIT, with four arguments. Any
        // apostrophe or brace added to this pattern text would be interpreted by MessageFormat.
        vqlTmp.append("CREATE").append(orReplace).append(" WRAPPER SAPERP {"
                + (outputParametersCount++) + "}");
        arguments.add(UtilConverter.getIdentifier(wrapperVo.getName(), genProperties));

        if (wrapperVo.getFolder() != null && !"/".equals(wrapperVo.getFolder())) {

            vqlTmp.append('\n').append("    ").append(
                    "FOLDER = {" + (outputParametersCount++) + "}");
            arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVo.getFolder(), genProperties));
        }

        vqlTmp.append('\n').append("    ").append(
                "DATASOURCENAME = {" + (outputParametersCount++) + "}");
        // The datasource reference uses the dbName field, so it depends on the value stored by the
        // last dispatching call.
        arguments.add(UtilConverter.getDatasourceIdentifier(wrapperVo, dbName, genProperties));

        vqlTmp.append('\n').append("    ").append(
                "BAPINAME = {" + (outputParametersCount++) + "}");
        arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVo.getBapiName(), genProperties));

        // WITH_COMMIT is optional: a null Boolean omits it, while true or false is written in
        // upper case, for example TRUE.
        if (wrapperVo.isWithCommit() != null) {
            vqlTmp.append('\n').append("    ").append(
                    "WITH_COMMIT = {" + (outputParametersCount++) + "}");
            arguments.add(String.valueOf(wrapperVo.isWithCommit()).toUpperCase());
        }

        /*
         * Fill the placeholders of the CREATE command with its arguments
         */
        StringBuilder vqlTmp2 = new StringBuilder();

        // Formatting happens before the metadata and source configuration are appended, so text
        // from those later parts is never parsed as a MessageFormat pattern. The argument strings
        // themselves are inserted without being reparsed.
        vqlTmp2.append(MessageFormat.format(vqlTmp.toString(),
                arguments.toArray()));

        /*
         * Output metadata
         */
        if (wrapperVo.getMetadata() != null) {

            // The output schema is produced by visiting the metadata tree; the visitor accumulates
            // the VQL lines, starting from four-space indentation.
            vqlTmp2.append('\n').append("    ").append(
                    "OUTPUTSCHEMA (");

            SAPERPWrapperMetaRawValue2VQLVisitor visitor = new SAPERPWrapperMetaRawValue2VQLVisitor(
                    genProperties,"    ");

            wrapperVo.getMetadata().accept(visitor);

            vqlTmp2.append(visitor.getVQL());

            vqlTmp2.append('\n').append("    ").append(
                    ")");
        }

        /*
         * Iterates through the Source Configuration VO and transforms it in VQL
         */
        vqlTmp2.append(SourceConfigurationVO2VQL.toVQL(wrapperVo
                .getModifiedSourceConfigurationVO()));

        /*
         * Include the WITH DROP TYPES WRAPPERS option, if asked
         */
        if (withDropTypes) {
            // The drop-types option goes at the very end, after the source configuration clauses,
            // and is controlled only by the caller's flag.
            vqlTmp2.append(" WITH DROP TYPES WRAPPERS");
        }

        vql.add(vqlTmp2.toString());

        /*
         * Construct the CHOWN command
         */
        if (withOwner && wrapperVo.getOwner() != null
                && !wrapperVo.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            // Mirrors the datasource CHOWN, but the last modification user comes straight from the
            // wrapper value object.
            StringBuilder vqlChown = new StringBuilder();

            vqlChown.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVo.getOwner(), genProperties));

            vqlChown.append(" WRAPPER SAPERP ").append(UtilConverter.getIdentifier(wrapperVo.getName(), genProperties));

            if (withOwner
                    && wrapperVo.getLastModificationUser() != null
                    && !wrapperVo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                vqlChown.append(" LASTMODIFICATIONUSER ")
                .append(UtilConverter.getIdentifier(
                        wrapperVo.getLastModificationUser(), genProperties));
            }

            vql.add(vqlChown.toString());

        } // End of chown

        // Unlike the datasource path this method declares no checked exception; it returns one to
        // three statements.
        return vql;
    }

    /**
     * Convenience form with no extra indentation, used for every top-level datasource property
     * line.
     */
    private void addTextDatasourceProperty(DataSourceVO dsVo, boolean genProperties, StringBuilder vqlTmp, String propertyName,
                                           String value) {

        addTextDatasourceProperty(dsVo, genProperties, vqlTmp, propertyName, value, "");
    }
    
    /**
     * The indentation goes before the standard four spaces. In template mode the value is replaced
     * by the variable that the extractor returns for this datasource and property name, and then
     * escaped as a literal.
     */
    private void addTextDatasourceProperty(DataSourceVO dsVo, boolean genProperties, StringBuilder vqlTmp, String propertyName,
                                           String value, String indentation) {

        String vqlPropertyValue = "";
        if (genProperties) {
            vqlPropertyValue = VQLPropertiesExtractorUtil
                    .getVariableAndExtractPropertyForDS(dbName, dsVo,
                            propertyName, value,vqlProperties);
        } else {
            vqlPropertyValue = value;
        }
        vqlTmp.append('\n')
        .append(indentation)
        .append("    ")
        .append(
                propertyName + " = "
                        + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vqlPropertyValue));
    }

    /**
     * Numeric values are written unquoted through String.valueOf, so a null Number becomes the
     * text null. Callers pass false for genProperties, so the template branch is not reached from
     * the shown code.
     */
    private void addNumericDatasourceProperty(DataSourceVO dsVo, boolean genProperties, StringBuilder vqlTmp, String propertyName,
                                              Number value) {

        String vqlPropertyValue = "";
        if (genProperties) {
            vqlPropertyValue = VQLPropertiesExtractorUtil
                    .getVariableAndExtractPropertyForDS(dbName, dsVo,
                            propertyName, String.valueOf(value),vqlProperties);
        } else {
            vqlPropertyValue = String.valueOf(value);
        }
        vqlTmp.append('\n')
        .append("    ")
        .append(
                propertyName + " = " + vqlPropertyValue);
    }

}
