/*
 * Builds the VQL statements that recreate a web service description. toVQL reads the options once,
 * then fills a single StringBuilder in a fixed clause order. Operations, service types, rename
 * mappings and authentication go to private static helpers, and all of them append to that same
 * builder. Every clause starts with LINE, so the statement stays one string with each clause on
 * its own line, and the contents of an operation go one tab deeper. The returned list holds at
 * most three statements, in this order: DROP, CREATE and CHOWN.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOperationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterMappings;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converts a {@link WSConfigVO} into VQL: an optional DROP, one multi-line CREATE WEBSERVICE with
 * each clause on its own indented line, and the CHOWN of the web service when owners are asked
 * for. A SOAP-only or REST-only service is created as SOAP WEBSERVICE or REST WEBSERVICE.
 */
public class WSConfig2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Newline plus the TAB constant this class inherits from VDBObject2VQLConverter. Each clause
     * of the CREATE begins with it, so the statement is a single list entry spread over several
     * lines.
     */
    private static final String LINE = "\n" + TAB;

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean chown, HashMap<String, String> options) throws InvalidVDBObjectException {
        // Passes null for both the properties collector and the export path.
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, chown, options, null, null);
    }

    /**
     * Unset optional settings are left out; flags are written as TRUE or FALSE. The HTTP
     * authentication is written for the services that speak REST, the SOAP one for those that
     * speak SOAP. Output types, operations (with their inputs and output), the RESTful and the
     * OpenAPI 2 settings follow in that order.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean chown, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        // Both settings come from the caller's options map. generateProperties decides how every
        // name and literal below is written; useClearPassword only affects the authentication
        // passwords.
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final boolean useClearPassword = VDBObject2VQLConverterUtil.useClearPassword(options);
        // The cast throws ClassCastException for any other kind of VDBObject, so callers must pass
        // a WSConfigVO.
        final WSConfigVO ws = (WSConfigVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        final WSConfigVO.WSConfigTypeVO type = ws.getWSConfigType();
        // The kind prefix is shared by DROP and CREATE. A SOAP_5_0 service gives "SOAP " plus the
        // WEBSERVICE constant plus a space, and REST_5_0 gives "REST " plus the same. Any other
        // type, including null, gives the constant and the space alone.
        final String kind = (WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(type) ? "SOAP " : WSConfigVO.WSConfigTypeVO.REST_5_0.equals(type) ? "REST " : "")
                + VDBObject2VQLConverterUtil.WEBSERVICE + " ";
        final String name = UtilConverter.getIdentifier(ws.getName(), generateProperties);
        // The DROP goes first in the list so that it runs before the CREATE. For example, a REST
        // service named ws1 gives DROP, REST, the WEBSERVICE constant, IF EXISTS and the
        // identifier form of ws1.
        if (dropIfExists) {
            vql.add("DROP " + kind + "IF EXISTS " + name);
        }

        // Everything from here to the OPENAPI2 clause goes into this one builder, so the clause
        // order below is the order of the written statement.
        final StringBuilder sb = new StringBuilder("CREATE").append(includeOrReplace ? " OR REPLACE " : " ").append(kind).append(name);
        // The root folder "/" is treated like no folder and omitted.
        if (ws.getFolder() != null && !"/".equals(ws.getFolder())) {
            sb.append(LINE).append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getFolder(), generateProperties));
        }
        if (StringUtils.isNotEmpty(ws.getElementDescription())) {
            sb.append(LINE).append(UtilConverter.getStrKeyValuePair("DESCRIPTION", ws.getElementDescription(), generateProperties));
        }
        if (ws.getI18n() != null) {
            sb.append(LINE).append("I18N = ").append(UtilConverter.getIdentifier(ws.getI18n(), generateProperties));
        }
        // Numbers are kept as text; appendNumber writes only a non-blank value, trimmed.
        appendNumber(sb, "CHUNKSIZE", ws.getChunkSize());
        appendNumber(sb, "CHUNKTIMEOUT", ws.getChunkTimeout());
        appendNumber(sb, "QUERYTIMEOUT", ws.getQueryTimeout());
        // POOLENABLED is written only when the setting is present; a null value leaves out all the
        // pool clauses.
        if (ws.getPoolEnabled() != null) {
            appendFlag(sb, "POOLENABLED", ws.getPoolEnabled());
            // The pool sizes only matter for an enabled pool.
            if (ws.getPoolEnabled()) {
                appendNumber(sb, "POOLINITSIZE", ws.getPoolInitSize());
                appendNumber(sb, "POOLMAXACTIVE", ws.getPoolMaxActive());
            }
        }
        // Only the DATETIME code gives DATETIME; any other code is written as DATE.
        sb.append(LINE).append("DATEFORMAT = ").append(ws.getDateFormat() == WSConfigVO.DATETIME ? "DATETIME" : "DATE");
        // LOWER_CASE_POLICY gives LOWER and MIXED_CASE_POLICY gives MIXED; any other code falls
        // through to UPPER.
        sb.append(LINE).append("IDENTIFIERCASEPOLICY = ").append(ws.getIdentifierCasePolicy() == WSConfigVO.LOWER_CASE_POLICY ? "LOWER"
                : ws.getIdentifierCasePolicy() == WSConfigVO.MIXED_CASE_POLICY ? "MIXED" : "UPPER");
        // This flag and the four after CASESENSITIVEFIELDNAMES are always written as TRUE or
        // FALSE. CASESENSITIVEFIELDNAMES is different: it is skipped when null.
        appendFlag(sb, "NOWRAPARRAYS", ws.isNoWrapArrays());
        if (ws.isCaseSensitiveFieldNames() != null) {
            appendFlag(sb, "CASESENSITIVEFIELDNAMES", ws.isCaseSensitiveFieldNames());
        }
        appendFlag(sb, "APPLYOUTPUTXSLTTOERRORS", ws.isApplyOutputXSLTToErrors());
        appendFlag(sb, "DISPLAYVERBOSEERRORMESSAGES", ws.isDisplayVerboseErrorMessages());
        appendFlag(sb, "RAISEFAULTONIDU", ws.isRaiseFaultOnIDU());
        appendFlag(sb, "FORCECAMELCASE", ws.isForceCamelCase());
        // A SOAP-only service gets no HTTP authentication, and a REST-only one gets no SOAP
        // authentication. A service of any other type gets both lines, HTTP first.
        if (!WSConfigVO.WSConfigTypeVO.SOAP_5_0.equals(type)) {
            appendAuthentication(sb, "HTTP", ws.getHttpAuthenticationType(), ws.getHttpAuthLogin(), ws.getHttpAuthPassword(),
                    ws.getHttpVDPAcceptedUsers(), useClearPassword, generateProperties);
            // SPENTITYID starts with a space instead of LINE, so it stays on the
            // HTTPAUTHENTICATION line.
            if (ws.getHttpSpEntityId() != null) {
                sb.append(" SPENTITYID = ").append(UtilConverter.surroundAndEscapeLiteral(ws.getHttpSpEntityId(), generateProperties));
            }
        }
        if (!WSConfigVO.WSConfigTypeVO.REST_5_0.equals(type)) {
            appendAuthentication(sb, "SOAP", ws.getSoapAuthenticationType(), ws.getSoapAuthLogin(), ws.getSoapAuthPassword(),
                    ws.getSoapVDPAcceptedUsers(), useClearPassword, generateProperties);
        }

        // Each output type becomes OUTPUTTYPE, its name and appendType's column list. For example,
        // a two-entry register gives OUTPUTTYPE t (a int, b text), with the identifiers written as
        // getIdentifier returns them.
        for (final ServiceOutputTypeVO outputType : ws.getServiceOutputTypes()) {
            sb.append(LINE).append("OUTPUTTYPE ").append(UtilConverter.getIdentifier(outputType.getName(), generateProperties)).append(' ');
            appendType(sb, outputType.getType(), generateProperties);
        }
        // Operations come after all output types, in the order the description lists them.
        for (final ServiceOperationVO operation : ws.getServiceOperations()) {
            appendOperation(sb, operation, generateProperties);
        }
        // REPRESENTATIONS is written from a copy of the representation collection, as a list of
        // literals. DEFAULTREPRESENTATION is only looked at inside this block, so it is never
        // written without a RESTful configuration.
        if (ws.getRESTfulConfiguration() != null) {
            sb.append(LINE).append("REPRESENTATIONS (").append(UtilConverter.surroundAndEscapeLiteralList(
                    new LinkedList<>(ws.getRESTfulConfiguration().getRepresentations()))).append(')');
            if (ws.getRESTfulConfiguration().getDefaultRepresentation() != null) {
                sb.append(LINE).append(UtilConverter.getStrKeyValuePair("DEFAULTREPRESENTATION", ws.getRESTfulConfiguration().getDefaultRepresentation(), generateProperties));
            }
        }
        // OPENAPI2 needs both the configuration and its API version; a configuration without a
        // version writes nothing.
        if (ws.getOpenAPI2Configuration() != null && ws.getOpenAPI2Configuration().getApiVersion() != null) {
            sb.append(LINE).append("OPENAPI2 (").append(UtilConverter.getStrKeyValuePair("APIVERSION", ws.getOpenAPI2Configuration().getApiVersion(), generateProperties)).append(')');
        }
        // The CREATE is added after any DROP and before any CHOWN.
        vql.add(sb.toString());

        if (chown) {
            // The owner sentence is built from the element properties. An empty result adds no
            // statement, so the list can end at the CREATE even when chown is true.
            final String chownSentence = VDBObject2VQLConverterUtil.getChownSentence(ws.getElementProperties(), ws.getName(),
                    VDBObject2VQLConverterUtil.WEBSERVICE, null, generateProperties);
            if (!chownSentence.isEmpty()) {
                vql.add(chownSentence);
            }
        }
        return vql;
    }

    /**
     * Writes "OPERATION name (...)": its kind, the element it is built on, its VQL, its inputs
     * (with their mappings, operators and flags) and its output.
     */
    private static void appendOperation(final StringBuilder sb, final ServiceOperationVO operation, final boolean generateProperties) {
        // Operation clauses sit one tab deeper than the service clauses, and input parameters one
        // tab deeper again. The closing parenthesis goes back to LINE level.
        final String indent = LINE + TAB;
        sb.append(LINE).append("OPERATION ").append(UtilConverter.getIdentifier(operation.getOperationName(), generateProperties)).append(" (");
        // INSERT, UPDATE and DELETE map to their names; any other code is written as SELECT.
        sb.append(indent).append("TYPE = ").append(operation.getOperationType() == ServiceOperationVO.INSERT ? "INSERT"
                : operation.getOperationType() == ServiceOperationVO.UPDATE ? "UPDATE"
                : operation.getOperationType() == ServiceOperationVO.DELETE ? "DELETE" : "SELECT");
        final String schema;
        // Chooses the schema kind prefix. VIEW and STOREDPROCEDURE keep a trailing space before
        // the name, and a wrapper adds its upper-cased wrapper type, so jdbc gives WRAPPER JDBC.
        // An unknown schema code leaves out SCHEMA entirely.
        switch (operation.getSchemaType()) {
        case ServiceOperationVO.VIEW_SCHEMA: schema = "VIEW "; break;
        case ServiceOperationVO.STOREDPROCEDURE_SCHEMA: schema = "STOREDPROCEDURE "; break;
        case ServiceOperationVO.WRAPPER_SCHEMA: schema = "WRAPPER " + StringUtils.upperCase(operation.getWrapperType()) + " "; break;
        case ServiceOperationVO.QUERY_SCHEMA: schema = "QUERY"; break;
        default: schema = null;
        }
        if (schema != null) {
            sb.append(indent).append("SCHEMA = ").append(schema);
            // The element name is written only when present, prefixed by its database and a dot
            // when the database is set too. A database without a name writes nothing.
            if (operation.getSchemaName() != null) {
                if (operation.getSchemaDatabase() != null) {
                    sb.append(UtilConverter.getIdentifier(operation.getSchemaDatabase(), generateProperties)).append('.');
                }
                sb.append(UtilConverter.getIdentifier(operation.getSchemaName(), generateProperties));
            }
        }
        // VQL and VQLPATTERN are independent: each is written when present, so an operation may
        // carry both or neither.
        if (operation.getVqlSentence() != null) {
            sb.append(indent).append("VQL = ").append(UtilConverter.surroundAndEscapeLiteral(operation.getVqlSentence(), generateProperties));
        }
        if (operation.getVqlSentencePattern() != null) {
            sb.append(indent).append("VQLPATTERN = ").append(UtilConverter.surroundAndEscapeLiteral(operation.getVqlSentencePattern(), generateProperties));
        }
        if (operation.getInputsName() != null) {
            sb.append(indent).append("INPUTSNAME = ").append(UtilConverter.getIdentifier(operation.getInputsName(), generateProperties));
        }
        // One function visitor serves every parameter mapping of this operation.
        final Function2VQLVisitor visitor = new Function2VQLVisitor();
        // "INPUT (" is always written, so an operation without parameters gets INPUT ().
        sb.append(indent).append("INPUT (");
        for (final Iterator<ServiceParameterVO> it = operation.getServiceParameters().iterator(); it.hasNext();) {
            final ServiceParameterVO parameter = it.next();
            // Each parameter starts a new line one tab inside INPUT, with its name and, when
            // known, its type name.
            sb.append(indent).append(TAB).append(UtilConverter.getIdentifier(parameter.getParameterName(), generateProperties));
            if (parameter.getParameterType() != null) {
                sb.append(' ').append(UtilConverter.getIdentifier(parameter.getParameterType().getName(), generateProperties));
            }
            if (parameter.getSchemaMapping() != null) {
                sb.append(" MAPPING ").append(visitor.toVQL(parameter.getSchemaMapping(), generateProperties));
            }
            if (parameter.getOperator() != null) {
                sb.append(" OPERATOR ").append(UtilConverter.surroundAndEscapeLiteral(parameter.getOperator(), generateProperties));
            }
            // The flags follow a fixed order (SET, OBLIGATORY, OFFSET, FETCH, CONTEXTVAR, ORDERBY,
            // HTMLESCAPED), and each is written only when true. For example, an obligatory fetch
            // parameter gets OBLIGATORY FETCH.
            sb.append(parameter.isSetParameter() ? " SET" : "").append(parameter.isObligatory() ? " OBLIGATORY" : "")
                    .append(parameter.isOffsetParam() ? " OFFSET" : "").append(parameter.isFetchParam() ? " FETCH" : "")
                    .append(parameter.isContextVar() ? " CONTEXTVAR" : "").append(parameter.isOrderByParam() ? " ORDERBY" : "")
                    .append(parameter.isHtmlEscaped() ? " HTMLESCAPED" : "");
            // The direction is written only when its VQL form is not empty. toVQL is called twice,
            // once to test the value and once to write it.
            if (parameter.getDirection() != null && !parameter.getDirection().toVQL().isEmpty()) {
                sb.append(' ').append(parameter.getDirection().toVQL());
            }
            // RENAME comes last on the parameter's line, after the flags and the direction.
            appendMappings(sb, parameter.getRenameMappings(), generateProperties);
            // A comma follows every parameter but the last, and the closing parenthesis comes
            // right after the last one, on the same line.
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        // OUTPUT is optional. When present, it gets the same column list form as an output type,
        // followed by its own RENAME mappings.
        if (operation.getServiceReturn() != null) {
            sb.append(indent).append("OUTPUT ");
            appendType(sb, operation.getServiceReturn().getReturnType(), generateProperties);
            appendMappings(sb, operation.getServiceReturn().getRenameMappings(), generateProperties);
        }
        // Closes the parenthesis opened after the operation name, back at service clause
        // indentation.
        sb.append(LINE).append(')');
    }

    /**
     * Writes "(name type, ...)" with the entries of a service type in their order, behind ARRAY
     * for an array of registers. A null type gives "()".
     */
    private static void appendType(final StringBuilder sb, final ServiceTypeVO type, final boolean generateProperties) {
        // register is the type whose entries are listed: either the type itself or the register of
        // an array type.
        ServiceTypeVO register = type;
        // instanceof is false for null, so a null type never writes ARRAY. An array type whose
        // register is null gives ARRAY ().
        if (type instanceof ServiceArrayTypeVO) {
            sb.append("ARRAY ");
            register = ((ServiceArrayTypeVO) type).getArrayRegister();
        }
        sb.append('(');
        if (register != null) {
            // Entries are joined with ", " and written as the name, then the type name. An entry
            // whose type is null is written as the name alone, so two entries where only b has a
            // type give (a, b int).
            for (final Iterator<Map.Entry<String, TypeVO>> it = register.getEntries().iterator(); it.hasNext();) {
                final Map.Entry<String, TypeVO> entry = it.next();
                sb.append(UtilConverter.getIdentifier(entry.getKey(), generateProperties));
                if (entry.getValue() != null) {
                    sb.append(' ').append(UtilConverter.getIdentifier(entry.getValue().getName(), generateProperties));
                }
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
        }
        sb.append(')');
    }

    /**
     * Writes " RENAME ('path' = 'name' TYPE = 'type' ARRAYTYPE = 'array type', ...)", an entry per
     * renamed element; nothing when there is none.
     */
    private static void appendMappings(final StringBuilder sb, final Map<String, ServiceParameterMappings> mappings, final boolean generateProperties) {
        // MapUtils.isEmpty is true for null as well as for an empty map, so neither one writes
        // RENAME.
        if (MapUtils.isEmpty(mappings)) {
            return;
        }
        sb.append(" RENAME (");
        for (final Iterator<Map.Entry<String, ServiceParameterMappings>> it = mappings.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, ServiceParameterMappings> entry = it.next();
            // The path and the new name are both written as escaped literals. TYPE and ARRAYTYPE
            // are added only when set, so an entry with only a name mapping is just path = name.
            sb.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey(), generateProperties)).append(" = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(entry.getValue().getNameMapping(), generateProperties));
            if (entry.getValue().getTypeMapping() != null) {
                sb.append(" TYPE = ").append(UtilConverter.surroundAndEscapeLiteral(entry.getValue().getTypeMapping(), generateProperties));
            }
            if (entry.getValue().getArrayTypeMapping() != null) {
                sb.append(" ARRAYTYPE = ").append(UtilConverter.surroundAndEscapeLiteral(entry.getValue().getArrayTypeMapping(), generateProperties));
            }
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(')');
    }

    /**
     * Writes "<protocol>AUTHENTICATION = <method>" with, when the service authenticates, the login,
     * the password (ENCRYPTED unless passwords go in clear) and the accepted users of VDP methods.
     * The method names are the ones WSConfigVO prints; an unknown code is NONE.
     */
    private static void appendAuthentication(final StringBuilder sb, final String protocol, final int type, final String login,
            final String password, final String acceptedUsers, final boolean useClearPassword, final boolean generateProperties) {
        final String method;
        // The code is matched against the WSConfigVO constants; the WSS codes give two-word
        // methods such as WSS DIGEST.
        switch (type) {
        case WSConfigVO.HTTP_DIGEST_AUTHENTICATION: method = "DIGEST"; break;
        case WSConfigVO.HTTP_BASIC_AUTHENTICATION: method = "BASIC"; break;
        case WSConfigVO.HTTP_BASIC_VDP_AUTHENTICATION: method = "VDP"; break;
        case WSConfigVO.HTTP_SPNEGO_AUTHENTICATION: method = "SPNEGO"; break;
        case WSConfigVO.HTTP_SAML2_AUTHENTICATION: method = "SAML2"; break;
        case WSConfigVO.HTTP_OAUTH2_AUTHENTICATION: method = "OAUTH"; break;
        case WSConfigVO.WSS_BASIC_AUTHENTICATION: method = "WSS"; break;
        case WSConfigVO.WSS_DIGEST_AUTHENTICATION: method = "WSS DIGEST"; break;
        case WSConfigVO.WSS_BASIC_VDP_AUTHENTICATION: method = "WSS VDP"; break;
        default: method = "NONE";
        }
        // The protocol prefix gives HTTPAUTHENTICATION or SOAPAUTHENTICATION, and the credentials
        // below stay on that same line.
        sb.append(LINE).append(protocol).append("AUTHENTICATION = ").append(method);
        // USER, PASSWORD and VDPACCEPTEDUSERS are each written whenever they are non-null,
        // whatever the method.
        if (login != null) {
            sb.append(" USER = ").append(UtilConverter.surroundAndEscapeLiteral(login, generateProperties));
        }
        if (password != null) {
            // The password goes through VQLClientUtil.resetVQL with the clear-password setting
            // before it is quoted. Unless passwords go in clear, the inherited ENCRYPTED_TOKEN
            // follows after a space.
            sb.append(" PASSWORD = ").append(UtilConverter.surroundAndEscapeLiteral(VQLClientUtil.resetVQL(password, useClearPassword), generateProperties))
                    .append(useClearPassword ? "" : " " + ENCRYPTED_TOKEN);
        }
        if (acceptedUsers != null) {
            sb.append(" VDPACCEPTEDUSERS = ").append(UtilConverter.surroundAndEscapeLiteral(acceptedUsers, generateProperties));
        }
    }

    /**
     * Writes CLAUSE = TRUE or CLAUSE = FALSE on its own line; String.valueOf gives true or false,
     * and it is upper-cased here.
     */
    private static void appendFlag(final StringBuilder sb, final String clause, final boolean value) {
        sb.append(LINE).append(clause).append(" = ").append(String.valueOf(value).toUpperCase());
    }

    /**
     * Appends "NAME = value" on its own line; the value is a number kept as text, and a blank one
     * is left out.
     */
    private static void appendNumber(final StringBuilder sb, final String clause, final String value) {
        // isNotBlank is false for null, empty and whitespace-only text. For example, " 500 " gives
        // CHUNKSIZE = 500, and "  " gives nothing.
        if (StringUtils.isNotBlank(value)) {
            sb.append(LINE).append(clause).append(" = ").append(value.trim());
        }
    }
}
