/*
 * Turns a web-service wrapper or web-service data source object into VQL DDL statements: an
 * optional DROP, the CREATE statement and an optional CHOWN, returned in that order as a list. The
 * generic entry point checks the object's type and sends it to the wrapper or data source
 * overload. Along the way it stores the VQL properties and data source name in two fields. Both
 * overloads read those fields when they resolve the data source identifier or turn values into
 * properties. So those overloads see whatever the last generic call stored.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.jar.JarUtil;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WSObject2VQL implements VDBObject2VQLConverter{

    /**
     * Properties collection passed to VQLPropertiesExtractorUtil when generateProperties is on. It
     * is set only by the seven-argument toVQL, and is null until that runs.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Data source name stored by the seven-argument toVQL. The wrapper path uses it to resolve the
     * DATASOURCENAME identifier, and the data source path passes it to the property extractor.
     */
    private String dbName;

    @Override
    public List<String> toVQL(final VDBObject vdb, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam, final HashMap<String, String> flags) throws InvalidVDBObjectException {
        // Delegates with null properties and a null data source name, which also clears any values
        // a previous call left in the fields.
        return toVQL(vdb, withDrop, withCreate, withOwnerParam, flags, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject vdb, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam, final HashMap<String, String> flags, final VQLPropertiesVO vqlPropertiesVO, final String datasourceName) throws InvalidVDBObjectException {
        // The fields are overwritten on every call before dispatch, because the typed overloads
        // below read them instead of taking them as parameters.
        this.vqlProperties = vqlPropertiesVO;
        this.dbName = datasourceName;
        List<String> result = new ArrayList<String>();
        // Wrapper objects get the drop-types-wrappers flag. Data source objects get the whole
        // flags map instead, since they need it for internal ids and password handling.
        if (vdb instanceof WSWrapperVO) {
            result.addAll(toVQL((WSWrapperVO) vdb, withDrop, withCreate,
                    withOwnerParam,
                    VDBObject2VQLConverterUtil
                            .isWithDropTypesWrappers(flags),VDBObject2VQLConverterUtil.isGenerateProperties(flags)));

        } else if (vdb instanceof WSDataSourceVO) {
            result.addAll(toVQL((WSDataSourceVO) vdb, withDrop, withCreate,
                    withOwnerParam,VDBObject2VQLConverterUtil.isGenerateProperties(flags),flags));
            
        } else {
            // A null vdb also ends up here, because instanceof is false for null.
            throw (new InvalidVDBObjectException(vdb,
                    "Object is neither  WSWrapperVO nor WSDataSourceVO"));
        }

        return result;
    }

    public List<String> toVQL(final WSWrapperVO ws, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam, final boolean withDropTypesWrappers) {
        // Keeps the older signature working, with property generation turned off.
        return toVQL(ws, withDrop, withCreate, withOwnerParam, withDropTypesWrappers, false);
    }
    
    
    public List<String> toVQL(final WSWrapperVO ws, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam, final boolean withDropTypesWrappers, final boolean generateProperties) {
        // List order is DROP (if requested), then CREATE, then CHOWN (if applicable), so callers
        // can run the statements in sequence.
        List<String> result = new LinkedList<String>();
        if (withDrop) {
            result.add("DROP WRAPPER WS IF EXISTS "+ UtilConverter.getIdentifier( ws.getName(),generateProperties) +" CASCADE");
        }
        // The CREATE sentence is built as a MessageFormat pattern with numbered placeholders, and
        // sqlParams collects the values in the same order. Each placeholder adds exactly one
        // parameter, so count always equals the index of the next parameter.
        final List<Object> sqlParams = new ArrayList<Object>();
        int count = 0;
        StringBuffer sentence = new StringBuffer();

        String replaceClause = (withCreate) ?  " OR REPLACE"  : "";
        // withCreate only switches between CREATE and CREATE OR REPLACE. count++ uses index 0 for
        // the wrapper name and leaves count at 1.
        sentence.append("CREATE").append(replaceClause).append(" WRAPPER WS {").append(count++).append('}');
        sqlParams.add(UtilConverter.getIdentifier(ws.getName(),generateProperties));

        // A null folder or the root folder "/" produces no FOLDER clause, so later placeholders
        // shift down by one. For example, without a folder DATASOURCENAME uses {1} rather than
        // {2}.
        if (ws.getFolder() != null && !"/".equals(ws.getFolder())) {
            sentence.append('\n').append("    ").append("FOLDER = {").append(count++).append('}');
            sqlParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getFolder(),generateProperties));
        }

        sentence.append('\n').append("    ").append("DATASOURCENAME={").append(count++).append('}');
        // Resolved from the wrapper together with the dbName field set by the generic toVQL.
        sqlParams.add(UtilConverter.getDatasourceIdentifier(ws, this.dbName,generateProperties));

        // In a MessageFormat pattern '' stands for one literal quote, so SERVICENAME=''{3}'' with
        // value Svc comes out as SERVICENAME='Svc'. The value itself goes through
        // escapeSimpleQuote because substituted arguments are not re-parsed.
        sentence.append('\n').append("    ").append("SERVICENAME=''{").append(count++).append("}''");
        sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getServiceName()));
        sentence.append('\n').append("    ").append("PORTNAME=''{").append(count++).append("}''");
        sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getPortName()));
        sentence.append('\n').append("    ").append("OPERATIONNAME=''{").append(count++).append("}''");
        sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getOperationName()));

        // INPUTMESSAGE and OUTPUTMESSAGE are optional and are written only when not null. Unlike
        // the service, port and operation names, they are escaped with property generation taken
        // into account.
        if (ws.getInputMessage() != null) {
            sentence.append('\n').append("    ").append("INPUTMESSAGE=''{").append(count++).append("}''");
            sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getInputMessage(),generateProperties));
        }

        if (ws.getOutputMessage() != null) {
            sentence.append('\n').append("    ").append("OUTPUTMESSAGE=''{").append(count++).append("}''");
            sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getOutputMessage(),generateProperties));
        }

        if (ws.getTupleRoot() != null)  {
            // count is not incremented here because TUPLEROOT is the last placeholder. With every
            // optional clause present, the indexes run from 0 for the name to 8 for the tuple
            // root.
            sentence.append('\n').append("    ").append("TUPLEROOT=''{").append(count).append("}''");
            sqlParams.add(UtilConverter.escapeSimpleQuote(ws.getTupleRoot()));
            // FROMEXAMPLE is written only together with a tuple root. The flag is ignored when the
            // tuple root is null.
            if (ws.isFromExample()){
                sentence.append('\n').append("    ").append("FROMEXAMPLE"); 
            }
        }

        final StringBuilder vqlBuff = new StringBuilder();
        // Formatting happens before the clauses below are appended. That keeps quotes and braces
        // in the encoded jar, package name and schema text from being read as MessageFormat
        // syntax.
        vqlBuff.append(MessageFormat.format(sentence.toString(), sqlParams.toArray()));
        
        // IMPLEMENTATION and BASE_PACKAGE are written together, only when a source zip is present.
        // The encoded jar content is embedded as an escaped string literal.
        if (ws.getSourceZip() != null) {
            vqlBuff.append('\n').append("    ").append("IMPLEMENTATION=").append(UtilConverter.surroundAndEscapeLiteral(new String(JarUtil.encodeJar(ws.getSourceZip()))));
            vqlBuff.append('\n').append("    ").append("BASE_PACKAGE=").append(UtilConverter.surroundAndEscapeLiteral(ws.getJavaBasePackage()));
        }

        if (ws.getMetadata() != null) {
            vqlBuff.append('\n').append("    ").append("OUTPUTSCHEMA (");
            
            // Each raw metadata value renders itself through a fresh visitor that carries the
            // generateProperties flag and the indentation. A comma goes between entries but not
            // after the last one.
            Iterator<WrapperMetaRawValueVO> it = ws.getMetadata().getMetaRawValues().iterator();
            while (it.hasNext()) {
                WrapperMetaRawValueVO metaRawValue = it.next();
                WSWrapperMetaRawValue2VQLVisitor visitor = new WSWrapperMetaRawValue2VQLVisitor(generateProperties,"    ");
                metaRawValue.accept(visitor);
                vqlBuff.append('\n').append("    ");
                vqlBuff.append(visitor.getVQL());
                if (it.hasNext()) {
                    vqlBuff.append(',');
                }
            }
            vqlBuff.append('\n').append("    ").append(')');
        }
        
        // Any source configuration text and the optional WITH DROP TYPES WRAPPERS suffix close the
        // CREATE statement. It is then added as a single list element.
        vqlBuff.append(SourceConfigurationVO2VQL.toVQL(ws.getModifiedSourceConfigurationVO()));
        if (withDropTypesWrappers){
            vqlBuff.append(" WITH DROP TYPES WRAPPERS");
        }

        result.add(vqlBuff.toString());
        if (withOwnerParam) {
            // CHOWN is written only when an owner is set and it is not the "**NO_OWNER**" marker,
            // compared case-insensitively. The LASTMODIFICATIONUSER part follows the same rule,
            // using the wrapper's own last modification user.
            if ((ws.getOwner() != null) && (!ws.getOwner().equalsIgnoreCase("**NO_OWNER**"))) {
                StringBuffer alterSql = new StringBuffer();
                alterSql.append("CHOWN ").append(UtilConverter.getIdentifier(ws.getOwner(),generateProperties));
                alterSql.append(" WRAPPER WS ").append(UtilConverter.getIdentifier(ws.getName(),generateProperties));
                if ((ws.getLastModificationUser() != null) && (!ws.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))) {
                    alterSql.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ws.getLastModificationUser(),generateProperties));
                }
                result.add(alterSql.toString());
            }
        }
        return result;
    }

    /**
     * It returns the VQL to re-create this WSDataSourceVO object
     *
     * @param ws
     *            A WSDataSourceVO object
     * @param withDrop
     *            True if the DDL sentence must include a 'drop' before the
     *            'create' sentence
     * @param withCreate
     *            True to generate a 'CREATE OR REPLACE' sentence
     * @param withOwnerParam
     *            if WSDataSourceVO has owner the property then append the
     *            alter table sentence to modify owner
     *
     * @return A list of DDL sentences that can be used to
     *         re-create this VDB object
     */
    public List<String> toVQL(final WSDataSourceVO ws, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam) {
        // Delegates with property generation off and no flags map.
        return toVQL(ws, withDrop, withCreate, withOwnerParam, false, null);
    }

    public List<String> toVQL(final WSDataSourceVO ws, final boolean withDrop, final boolean withCreate, final boolean withOwnerParam, final boolean generateProperties, final Map<String, String> flags) {

        List<String> result = new LinkedList<String>();
        if (withDrop) {
            result.add("DROP DATASOURCE WS IF EXISTS "+UtilConverter.getIdentifier(ws.getName(),generateProperties) +" CASCADE");
        }
        // The data source sentence is built as plain text instead of a MessageFormat pattern.
        // Every value is escaped as it is appended.
        StringBuffer sentence = new StringBuffer();
        String replaceClause = (withCreate) ?  " OR REPLACE"  : "";
        sentence.append("CREATE").append(replaceClause).append(" DATASOURCE WS ").append(UtilConverter.getIdentifier(ws.getName(),generateProperties));

        // An ID clause is written only when the flags ask for internal ids and the object has a
        // non-blank internal id.
        if (VDBObject2VQLConverterUtil.includeInternalIds(flags) && StringUtils.isNotBlank(ws.getInternalId())) {
            sentence.append('\n').append("    ").append( "ID = " + UtilConverter.surroundAndEscapeLiteral(ws.getInternalId(), generateProperties));
        }

        if (ws.getFolder() != null && !"/".equals(ws.getFolder())) {
            sentence.append('\n').append("    ").append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getFolder(),generateProperties));
        }

        // WSDLURI is always written. With generateProperties on, the value comes from the
        // extractor, keyed by the data source name, the object and "WSDLURI", and otherwise it is
        // the raw WSDL location.
        String wsdlUri = "";
        if(generateProperties){
            wsdlUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"WSDLURI", ws.getWsdlLocation(), vqlProperties);
        }else{
            wsdlUri = ws.getWsdlLocation();
        }
        sentence.append('\n').append( "    ").append(UtilConverter.getStrKeyValuePair(
                "WSDLURI",
                wsdlUri));
        if (ws.getEndPoint() != null) {
            String formatEndPoint = "";
            // In variable mode the endpoint is written as an identifier after ENDPOINT VAR.
            // Otherwise it is written as a quoted literal after ENDPOINT URI, possibly replaced by
            // the extractor under the key "ENDPOINTURI".
            if (ws.isEndPointAsVariable()) {
                formatEndPoint = "ENDPOINT VAR = " + UtilConverter.getIdentifier(ws.getEndPoint(), generateProperties);
            } else {
                String endpointvalue = "";
                if (generateProperties){
                    endpointvalue= VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, ws, "ENDPOINTURI",ws.getEndPoint(), vqlProperties);
                }else{
                    endpointvalue= ws.getEndPoint();
                }
                
                formatEndPoint = "ENDPOINT URI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(endpointvalue);
            }
            sentence.append('\n').append("    ").append(formatEndPoint);
        }

        if (ws.isCheckHttpsCertificates()) {
            sentence.append('\n').append("    ").append("CHECKCERTIFICATES ");
        }

        // Pool settings are written only when both the timeout and the maximum connection count
        // are set. The read timeout is written only inside that case, so a read timeout set on its
        // own produces nothing.
        if (ws.getConnectionPoolTimeout() != null && ws.getMaxTotalConnections() != null) {
            sentence.append('\n').append("    ").append("MAXCONNECTIONS ").append(ws
                    .getMaxTotalConnections());
            sentence.append('\n').append("    ").append("CONNECTIONPOOLTIMEOUT ").append(ws
                    .getConnectionPoolTimeout());
            if (ws.getConnectionPoolReadTimeout() != null) {
                sentence.append('\n').append("    ").append("CONNECTIONPOOLREADTIMEOUT ").append(ws
                    .getConnectionPoolReadTimeout());
            }
        }

        // The block is written when both the literal user and password are set, or when both
        // variable values are set. Otherwise the clause is AUTHENTICATION OFF.
        sentence.append('\n').append("    ").append("AUTHENTICATION ");
        if ((ws.getAuthenticationUser() != null && ws
                .getAuthenticationPassword() != null)
            || (ws.getAuthenticationPasswordVarValue() != null && ws
                .getAuthenticationUserVarValue() != null)) {
            // The numeric type picks the scheme keyword: 1 for HTTP BASIC, 2 for HTTP DIGEST, 3
            // for HTTP NTLM, 4 and 5 for HTTP SPNEGO, 10 for WSS BASIC and 11 for WSS DIGEST.
            if (ws.getAuthenticationType() == 1) {
                sentence.append("HTTP BASIC ( ");
            } else if (ws.getAuthenticationType() == 2) {
                sentence.append("HTTP DIGEST ( ");
            } else if (ws.getAuthenticationType() == 3) {
                sentence.append("HTTP NTLM ( ");
            } else if (ws.getAuthenticationType() == 4 || ws.getAuthenticationType() == 5) {
                sentence.append("HTTP SPNEGO( ");
            } else if (ws.getAuthenticationType() == 10) {
                sentence.append("WSS BASIC( ");
            } else if (ws.getAuthenticationType() == 11) {
                sentence.append("WSS DIGEST ( ");
            }

            // In variable mode the user and password are each written as a quoted value followed
            // by VAR and a variable identifier. A DOMAIN line is added only for NTLM (type 3) when
            // a domain variable value exists.
            if (ws.isAuthenticationVariable()) {
                String userVarValue = "";
                if (generateProperties) {
                    userVarValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"USERVARVALUE", ws.getAuthenticationUserVarValue(), vqlProperties);
                } else {
                    userVarValue = ws.getAuthenticationUserVarValue();
                }
                sentence.append('\n').append("    ").append("  USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userVarValue)).append(" VAR ").append(
                        UtilConverter.getIdentifier(ws.getAuthenticationUserVarName(), generateProperties));
                String passwordVarValue = "";
                if (generateProperties) {
                    passwordVarValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PASSWORDVARVALUE", ws.getAuthenticationPasswordVarValue(),vqlProperties);
                } else {
                    passwordVarValue = ws.getAuthenticationPasswordVarValue();
                }
                sentence.append('\n').append("    ").append("  PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passwordVarValue)).append(" VAR ").append(
                        UtilConverter.getIdentifier(ws.getAuthenticationPasswordVarName(), generateProperties));
                if (ws.getAuthenticationType() == 3) {
                    if (ws.getAuthenticationDomainVarValue() != null) {
                        String domainVarValue = "";
                        if (generateProperties) {
                            domainVarValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"DOMAINVARVALUE", ws.getAuthenticationDomainVarValue(),vqlProperties);
                        } else {
                            domainVarValue = ws.getAuthenticationDomainVarValue();
                        }
                        sentence.append('\n').append("    ").append("  DOMAIN ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(domainVarValue)).append(" VAR ").append(
                                UtilConverter.getIdentifier(ws.getAuthenticationDomainVarName(), generateProperties));
                    }
                }
            } else {
                // Pass-through credentials are wrapped in an extra WITH PASS-THROUGH SESSION
                // CREDENTIALS ( ... ) group. Their lines are indented four more spaces, and the
                // group is closed further down under the same condition.
                final String spaces;
                if (ws.isAuthenticationPassThrough()) {
                    spaces = "    ";
                    sentence.append('\n').append("    ").append("  WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                } else {
                    spaces = "";
                }
                // Type 5 shares the SPNEGO keyword with type 4. This marker line is what tells the
                // two apart in the output.
                if (ws.getAuthenticationType() == 5) {
                    sentence.append("\n      USE_SPNEGO_TOKEN_TYPE ");
                }
                String userValue = "";
                if (generateProperties) {
                    userValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"USER", ws.getAuthenticationUser(), vqlProperties);
                } else {
                    userValue = ws.getAuthenticationUser();
                }
                sentence.append('\n').append(spaces).append( "      USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(userValue));
                String passVal = "";
                // The password goes through resetVQL with the clear-password flag. The ENCRYPTED
                // keyword is written unless clear passwords are requested, so output with clear
                // passwords has an empty suffix after the quoted value.
                passVal = VQLClientUtil.resetVQL(ws.getAuthenticationPassword(), VDBObject2VQLConverterUtil.useClearPassword(flags));
                String passEncrypted = VDBObject2VQLConverterUtil.useClearPassword(flags) ? "" : "ENCRYPTED";
                // With property generation on, both the password and its ENCRYPTED marker go
                // through the extractor, under separate keys.
                if (generateProperties){
                    passVal =  VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PASSWORD", passVal, vqlProperties);
                    passEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PASSWORD.ENCRYPTED", passEncrypted, vqlProperties);
                }
                sentence.append('\n').append(spaces).append("      PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passVal)).append(' ').append(passEncrypted);

                // A literal DOMAIN line is written only for NTLM (type 3) and only when a domain
                // is set.
                if (ws.getAuthenticationType() == 3) {
                    if (ws.getAuthenticationDomain() != null) {
                        String domainValue = "";
                        if (generateProperties) {
                            domainValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"DOMAIN", ws.getAuthenticationDomain(),vqlProperties);
                        } else {
                            domainValue = ws.getAuthenticationDomain();
                        }
                        sentence.append('\n').append(spaces).append( "      DOMAIN ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(domainValue));
                    }
                }

                if (ws.isAuthenticationPassThrough()) {
                    sentence.append('\n').append("    ").append( "  ) ");
                }

            }
            // UTELEMENTS lists each element's toString, separated by ", ", and applies to both the
            // variable and literal credential modes.
            if(ws.getAuthenticationUTElements() != null) {
                sentence.append('\n').append("    ").append( "  UTELEMENTS(");
                boolean first = true;
                for (WSDataSourceVO.UTElement element: ws.getAuthenticationUTElements()){
                    if (first) {
                        first = false;
                    } else {
                        sentence.append(", ");
                    }
                    sentence.append(element.toString());
                }
                sentence.append(')');
            }

            // Closes the parenthesis opened by the scheme keyword.
            sentence.append(" )");
        } else {
            sentence.append("OFF");
        }

        // Proxy options are tried in order: the default configuration, then a non-empty PAC URI
        // (AUTOMATIC), then host plus port (ON), and otherwise PROXY OFF. Only the first that
        // applies is written.
        sentence.append('\n').append("    ").append("PROXY ");
        if (ws.isDefaultProxyConfig()) {
            sentence.append("DEFAULT");
        } else if (StringUtils.isNotEmpty(ws.getProxyPacUri())) {
            sentence.append("AUTOMATIC ( ");
            String pacUri = "";
            if (generateProperties) {
                pacUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.PACURI", ws.getProxyPacUri(), vqlProperties);
            } else {
                pacUri = ws.getProxyPacUri();
            }
            sentence.append('\n').append("    ").append( "  PACURI ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(pacUri));
            sentence.append(" )");
        } else if ((ws.getProxyHost() != null) && (ws.getProxyPort() != null)) {
            sentence.append("ON ( ");
            String proxyHost = "";
            if (generateProperties) {
                proxyHost = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.HOST", ws.getProxyHost(), vqlProperties);
            } else {
                proxyHost = ws.getProxyHost();
            }
            sentence.append('\n').append("    ").append( "  HOST ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(proxyHost));
            String proxyPort = "";
            if (generateProperties) {
                // The numeric port is converted to text before the extractor sees it, and is
                // written unquoted.
                proxyPort = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.PORT", ws.getProxyPort().toString(),vqlProperties);
            } else {
                proxyPort = ws.getProxyPort().toString();
            }
            sentence.append('\n').append("    ").append( "  PORT ").append(proxyPort);
            String proxyUser = "";
            if (generateProperties) {
                proxyUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.USER", ws.getProxyUser(), vqlProperties);
            } else {
                proxyUser = ws.getProxyUser();
            }
            sentence.append('\n').append("    ").append( "  USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(proxyUser));

            String passValue = "";
            // The proxy password follows the same clear-or-ENCRYPTED handling as the
            // authentication password, using its own PROXY.* property keys.
            passValue = VQLClientUtil.resetVQL(ws.getProxyPassword() , VDBObject2VQLConverterUtil.useClearPassword(flags));
            String passEncryptedValue = VDBObject2VQLConverterUtil.useClearPassword(flags) ? "" : "ENCRYPTED";
            if (generateProperties){
                passValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.PASSWORD", passValue, vqlProperties);
                passEncryptedValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,ws,"PROXY.PASSWORD.ENCRYPTED", passEncryptedValue, vqlProperties);
            }
            sentence.append('\n').append("    ").append( "  PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(passValue)).append(' ').append(passEncryptedValue);
            sentence.append(" )");
        } else {
            sentence.append("OFF");
        }

        if (ws.getTransferRate() != null) {
            // TRANSFER_RATE_FACTOR is written only when a transfer rate is set.
            sentence.append('\n').append("    ").append( "TRANSFER_RATE_FACTOR = " + ws.getTransferRate());
        }

        // Null and empty descriptions are both left out.
        if (ws.getElementDescription() != null && ws.getElementDescription()
                .length() > 0) {
            sentence.append('\n').append("    ").append( "  DESCRIPTION = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ws.getElementDescription(),generateProperties));
        }
        sentence.append(SourceConfigurationVO2VQL.toVQL(ws.getModifiedSourceConfigurationVO()));

        result.add(sentence.toString());

        if (withOwnerParam) {
            if ((ws.getOwner() != null) && (!ws.getOwner().equalsIgnoreCase("**NO_OWNER**"))) {
                StringBuffer alterSql = new StringBuffer();
                alterSql.append("CHOWN ").append(UtilConverter.getIdentifier(ws.getOwner(),generateProperties));
                alterSql.append(" DATASOURCE WS ").append( UtilConverter.getIdentifier(ws.getName(),generateProperties));
                // Unlike the wrapper path, the last modifier comes from the element properties.
                // The same "**NO_OWNER**" marker suppresses it.
                if ((ws.getElementProperties().getLastUserModifier() != null) && (!ws.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))){
                    alterSql.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ws.getElementProperties().getLastUserModifier(),generateProperties));
                }
                result.add(alterSql.toString());
            }
        }
        return result;
    }
}
