package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class encapsulates functions that convert Objects into particular String representations and viceversa.
 */
public class UtilConverter {
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(UtilConverter.class.getName());

    /**
     * These constants hold the literal replacement text: two single quotes, two double quotes,
     * four backslashes, and the four characters \.\. respectively.
     */
    public final static String SIMPLE_QUOTE_ESCAPE = "''";
    public final static String DOUBLE_QUOTE_ESCAPE = "\"\"";
    public final static String SLASH_ESCAPE = "\\\\\\\\";
    public final static String DOT_ESCAPE = "\\.\\.";
    public final static String IDENTIFIER_SURROUND_CHAR = "'";

    /**
     * Compared case-sensitively with id to choose the wrapper property extractor.
     */
    private static final String CUSTOM_TYPE = RepositoryUtil.subTypes.custom.toString();

    /**
     * Appended after a secret literal. It is left out when the secret is hidden.
     */
    public static final String ENCRYPTED = "ENCRYPTED";

    /**
     * Throwing keeps the class from being instantiated, even through reflection.
     */
    private UtilConverter() {
        throw new AssertionError();
    }

    /**
     * Gets the full qualified datasource name, invoking {@link #getIdentifier(String, boolean)}
     *
     * @param wrapper  SQL wrapper
     * @param database database
     * @param forceQuote true to always enclose in quotes. When false some identifiers are not enclosed if they dont need
     * @return the full qualified datasource name
     */
    public static String getDatasourceIdentifier(WrapperVO wrapper, String database, boolean forceQuote) {
        // The database prefix is added only when the data source lives in another database. For
        // database "a" and data source database "b" the result is getIdentifier("b") + '.' +
        // getIdentifier(name). getDataSourceDatabase() must be non-null; a null database always
        // takes the qualified branch.
        if (wrapper.getDataSourceDatabase().equals(database)) {
            return getIdentifier(wrapper.getDataSourceName(), forceQuote);
        } else {
            return getIdentifier(wrapper.getDataSourceDatabase(), forceQuote) + '.'
                    + getIdentifier(wrapper.getDataSourceName(), forceQuote);
        }
    }

    /**
     * Gets the identifier of element, escaping with double quotes if it is necessary.
     *
     * @param element   A catalog element {@link String}
     * @param forceQuote true to always enclose in quotes. When false some identifiers are not enclosed if they dont need
     * @return The element with the double quotes escaped
     */
    public static String getIdentifier(String element, boolean forceQuote) {
        return com.sollalia.util.vql.UtilConverter.getIdentifier(element, forceQuote);
    }

    /**
     * Gets the identifier of element, always enclosed in double quotes.
     *
     * @param element   A catalog element {@link String}
     * @param forceQuote true to always enclose in quotes
     * @return The element with the double quotes escaped
     */
    public static String getIdentifierAlwaysWithQuotes(String element, boolean forceQuote) {
        return com.sollalia.util.vql.UtilConverter.getIdentifierAlwaysWithQuotes(element, forceQuote);
    }

    /**
     * Gets 2 element identifier, escaping with double quotes if it is necessary.
     *
     * @param element      A catalog element {@link String}
     * @param subElement   A subElement of the main element {@link String}
     * @return The 2 elements with the double quotes escaped
     */
    public static String getElementIdentifier(String element, String subElement) {
        return com.sollalia.util.vql.UtilConverter.getElementIdentifier(element, subElement);
    }


    /**
     * With forceQuote false, identifiers that need no quoting are left bare.
     */
    public static String getIdentifier(String element) {
        return getIdentifier(element, false);
    }

    /**
     * Gets the identifier of element without escaping it.
     *
     * @param element   A catalog element {@link String}
     *
     * @return The element without the double quotes escaped
     */
    public static String getIdentifierWithoutEscaping(String element) {
        return com.sollalia.util.vql.UtilConverter.getIdentifierWithoutEscaping(element);
    }

    /**
     * Checks if the given identifier must be escaped (quoted with a special character like ")
     * @param identifier    a catalog element
     * @return  true if the given identifier must be escaped (quoted with a special character like ")
     */
    public static boolean isEscapedIdentifier(String identifier) {
        return com.sollalia.util.vql.UtilConverter.isEscapedIdentifier(identifier);
    }

    /**
     * Checks if the given identifier is a Sollalia valid catalog element
     * @param identifier    the identifier to check
     * @return true if the name is valid, false otherwise
     */
    public static boolean isValidIdentifier(String identifier) {
        return com.sollalia.util.vql.UtilConverter.isValidIdentifier(identifier);
    }
    /**
     * Checks if the given identifier is a Sollalia lowercase valid catalog element
     * @param identifier    the identifier to check
     * @return true if the name is valid, false otherwise
     */
    public static boolean isLowerCaseIdentifier(String identifier) {
        return com.sollalia.util.vql.UtilConverter.isLowerCaseIdentifier(identifier);
    }
    /**
     * Checks if the given identifier only contains Sollalia valid catalog element chars
     * @param identifier    the identifier to check
     * @return true if all the chars are valid, false otherwise
     */
    public static boolean isRestrictedCharsetIdentifier(String identifier) {
        return com.sollalia.util.vql.UtilConverter.isRestrictedCharsetIdentifier(identifier);
    }
    /**
     * Checks if the given identifier is a reserved word
     * @param identifier the identifier to check
     * @return true if the identifier is a reserved word, false otherwise
     */
    public static boolean isReservedWord(String identifier) {
        return com.sollalia.util.vql.UtilConverter.isReservedWord(identifier);
    }

    public static Set<String> getReservedWords() {
        return com.sollalia.util.vql.UtilConverter.getReservedWords();
    }

    /**
     *
     * @param identifier a catalog element to extract the main identifier
     * @return the first identifier of the element (for a view would be the wrapper datasource)
     */
    public static String extractIdentifier(String identifier) {
        return com.sollalia.util.vql.UtilConverter.extractIdentifier(identifier);
    }

    /**
     * @param folderValue folder value
     * @return true is can not create folder
     */
    public static boolean inValidFolderOrDescription(String folderValue) {
        return com.sollalia.util.vql.UtilConverter.inValidFolderOrDescription(folderValue);
    }

    public static String toVQL(RouteVO route) {
        // Defaults: authentication on, no variables, no indent, identifier variables applied,
        // passwords shown, not a data source.
        return toVQL(route, "");
    }

    public static String toVQL(RouteVO route, boolean hidePasswords) {
        // Same defaults as toVQL(route), except that the caller chooses hidePasswords.
        return toVQL(route, true, false, null, null, null, null, null, null, "", true, hidePasswords, false);
    }

    public static String toVQL(RouteVO route, String indent) {
        return toVQL(route, true, false, null, null,null, null, null, null, indent);
    }

    public static String toVQL(RouteVO route, boolean authentication, String indent) {
        return toVQL(route, authentication, false, null, null, null,null, null, null, indent);
    }

    public static String toVQL(RouteVO route, boolean authentication, boolean applyVariables,
            VQLPropertiesVO properties, String key, String id, String variableName, String propertyKey, String connection) {
        return toVQL(route, authentication, applyVariables, properties, key, id, variableName, propertyKey, connection, "");
    }

    public static String toVQL(RouteVO route, boolean authentication, boolean applyVariables,
            VQLPropertiesVO properties, String key, String id, String variableName, String propertyKey,
            String connection, String indent) {

        // Fills in applyIdentifierVariables true, hidePasswords false and isDataSource false.
        return toVQL(route, authentication, applyVariables, properties, key, id, variableName, propertyKey,
                connection, indent, true, false, false);
    }

    /**
     * Transforms a route into its VQL representation
     *
     * @param route the route
     * @param authentication true to include the authentication, proxy and ignored error codes of HTTP routes
     * @param properties the properties of the data source, used to resolve the values of the DSP/WSP variables
     * @param propertyKey prefix of the property names; "ROUTE" when null
     *
     * @return the VQL
     */
    public static String toVQL(RouteVO route, boolean authentication, boolean applyVariables,
            VQLPropertiesVO properties, String key, String id, String variableName, String propertyKey,
            String connection, String indent, boolean applyIdentifierVariables,
            boolean hidePasswords, boolean isDataSource) {

        // This is the prefix of every property name looked up below. With a null propertyKey,
        // names look like "ROUTE.FTP.URL".
        String indentRoute = "ROUTE";
        if (propertyKey != null) {
            indentRoute = propertyKey;
        }
        StringBuilder str = new StringBuilder();
        if (route != null) {
            if (route instanceof LocalRouteVO) {
                LocalRouteVO localRoute = (LocalRouteVO) route;

                // The connection class name and specification are escaped with applyVariables
                // passed through, but they never go through a property lookup.
                str.append("LOCAL ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute
                        .getConnectionClassName(), applyVariables));
                if (localRoute.getSpecification() != null) {
                    str.append(' ').append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute.getSpecification(),
                            applyVariables));
                }
                str.append(' ');
                if (applyVariables) {
                    String fileName = "";
                    // With id "custom" (any case) and applyIdentifierVariables set, the stored
                    // path is written as is. Otherwise it is looked up under e.g.
                    // "ROUTE.LOCAL.PATH", with the stored path passed as the property value.
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        fileName = localRoute.getFileName();
                    } else {
                        fileName = getVariableAndExtractProperty(key, id, variableName, connection,
                                indentRoute + '.' + "LOCAL.PATH",
                                localRoute.getFileName(), properties, isDataSource);
                    }
                    // The resolved path goes through the one-argument overload, so it is escaped
                    // with applyVariables false even when variables are applied, unlike the class
                    // name and specification above.
                    str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(fileName));
                } else {
                    str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(((LocalRouteVO) route).getFileName()));
                }
                if (((LocalRouteVO) route).getRoutePattern() != null) {
                    str.append(' ').append(getStrKeyValuePair("FILENAMEPATTERN",
                            ((LocalRouteVO) route).getRoutePattern(), applyVariables));
                }
            } else if(route instanceof VariableRouteVO) {
                // A variable route is also written with the LOCAL keyword. Its content is escaped
                // directly and never resolved through properties.
                VariableRouteVO variableRoute = (VariableRouteVO) route;

                str.append("LOCAL ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getConnectionClassName(), applyVariables));
                if (variableRoute.getSpecification() != null) {
                    str.append(' ').append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getSpecification(), applyVariables));
                }
                str.append(' ');
                str.append(surroundAndEscapeDSOrWrapperLiteralNotITP( variableRoute.getContent(), applyVariables));
            } else if (route instanceof FTPRouteVO) {
                FTPRouteVO ftpRoute = (FTPRouteVO) route;

                str.append("FTP ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(ftpRoute.getConnectionClassName(), applyVariables));
                if (ftpRoute.getSpecification() != null) {
                    // The FTP specification is quote-escaped but written without surrounding
                    // quotes, unlike the LOCAL and HTTP branches.
                    str.append(' ').append(escapeSimpleQuote(ftpRoute.getSpecification(), applyVariables));
                }

                String host = "";
                str.append(' ');
                if (applyVariables) {
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        host = ftpRoute.getUrl();
                    } else {
                        host = getVariableAndExtractProperty(key, id, variableName, connection, indentRoute + '.' + "FTP.URL", ftpRoute.getUrl(), properties, isDataSource);
                    }
                } else {
                    host = ftpRoute.getUrl();
                }
                str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(host));

                String user = "";
                str.append(' ');
                if (applyVariables) {
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        user = ftpRoute.getLogin();
                    } else {
                        user = getVariableAndExtractProperty(key, id, variableName, connection, indentRoute + '.' + "FTP.LOGIN", ftpRoute.getLogin(), properties, isDataSource);
                    }
                } else {
                    user = ftpRoute.getLogin();
                }
                str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(user));

                // The separator is written even without a password, so a following FILENAMEPATTERN
                // then comes after two spaces.
                str.append(' ');
                if (ftpRoute.getPassword() != null) {
                    // The password is hidden only when hiding was asked and it is not flagged
                    // encrypted; a null flag counts as not encrypted. An encrypted password is
                    // never hidden and keeps the ENCRYPTED keyword.
                    boolean hidePassword = hidePasswords
                            && BooleanUtils.isNotTrue(ftpRoute.getPasswordEncrypted());
                    String pass = VQLClientUtil.resetVQL(ftpRoute.getPassword(), hidePassword);
                    // The keyword is empty when the password is hidden, so the literal is followed
                    // by a bare space.
                    String passwordEncrypted = hidePassword ? "" : ENCRYPTED;
                    if (applyVariables) {
                        // This is the negation of the custom check used for host and login. In the
                        // custom-with-identifier-variables case the value from resetVQL is written
                        // unchanged.
                        if (!"custom".equalsIgnoreCase(id) || !applyIdentifierVariables) {
                            pass = getVariableAndExtractProperty(key, id, variableName, connection, indentRoute + '.'
                                    + "FTP.PASSWORD", pass, properties, isDataSource);
                            // The ENCRYPTED keyword can be bound to its own property, the
                            // password's name plus ".ENCRYPTED".
                            passwordEncrypted = getVariableAndExtractProperty(key, id, variableName, connection, indentRoute + '.'
                                    + "FTP.PASSWORD.ENCRYPTED", passwordEncrypted, properties, isDataSource);
                        }
                    }
                    str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(pass)).append(' ').append(passwordEncrypted);
                }

                if (((FTPRouteVO) route).getRoutePattern() != null) {
                    str.append(' ').append(getStrKeyValuePair("FILENAMEPATTERN",
                            ((FTPRouteVO) route).getRoutePattern(), applyVariables));
                }
            } else if (route instanceof HTTPRouteVO) {
                HTTPRouteVO httpRoute = (HTTPRouteVO) route;

                str.append("HTTP ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getConnectionClassName(), applyVariables));
                if (httpRoute.getSpecification() != null) {
                    str.append(' ').append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getSpecification(), applyVariables));
                }
                str.append(' ');
                // getHttpMethod() must be non-null. Its toString() is written after quote escaping
                // and without surrounding quotes.
                str.append(escapeSimpleQuote(httpRoute.getHttpMethod().toString(), applyVariables));

                String host = "";
                str.append(' ');
                if (applyVariables) {
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        host = httpRoute.getUrl();
                    } else {
                        host = getVariableAndExtractProperty(key, id, variableName, connection, indentRoute + '.' + "HTTP.URL", httpRoute.getUrl(), properties, isDataSource);
                    }
                } else {
                    host = httpRoute.getUrl();
                }
                str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(host));

                // MIME is written only together with POSTBODY; getPostBodyMime() is not checked
                // for null here.
                if (httpRoute.getPostBody() != null) {
                    // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                    str.append('\n').append(indent).append("    POSTBODY ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBody(), applyVariables));
                    // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                    str.append('\n').append(indent).append("    MIME ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBodyMime(), applyVariables));
                }

                if (MapUtils.isNotEmpty(httpRoute.getHeaders())) {
                    str.append('\n').append(indent).append("    HEADERS (");

                    // A comma goes before every entry but the first, and each header starts on its
                    // own line at indent plus eight spaces. Entry order follows the map's
                    // iteration order.
                    boolean one = true;
                    for (Map.Entry<String, String> headerEntry: httpRoute.getHeaders().entrySet()) {
                        if (one) {
                            one = false;
                        } else {
                            str.append(", ");
                        }

                        str.append('\n').append(indent).append("        ");
                        // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                        str.append(surroundAndEscapeDSOrWrapperLiteralNotITP(headerEntry.getKey(),
                                applyVariables)).append('=')
                                // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                                .append(surroundAndEscapeDSOrWrapperLiteralNotITP(headerEntry.getValue(), applyVariables));
                    }
                    str.append('\n').append(indent).append("    )");
                }

                if (httpRoute.getPaginationSettings() != null){
                    HTTPRouteVO.PaginationSettingsVO ps = httpRoute.getPaginationSettings();
                    // This string starts with a newline, so each pagination parameter lands on its
                    // own line at indent plus six spaces.
                    String indent2 = '\n' + indent + "      ";

                    // non parametrizable
                    str.append('\n').append(indent).append("    PAGINATION").append('_').append("SETTINGS (");
                    // Tokenized pagination writes PAGE_SIZE only when a page-size parameter
                    // exists, and always writes NEXT_TOKEN_PATH. Otherwise a next-page header,
                    // when present, replaces all the page-number settings.
                    if (ps.isTokenized()) {
                        if (ps.getPageSizeParameter() != null) {
                            buildVQLForAParameter(str, "PAGE_SIZE_PARAMETER", ps.getPageSizeParameter(), true, true, indent2, hidePasswords);
                            // Numbers are written unquoted: a page size of 50 gives "PAGE_SIZE =
                            // 50".
                            buildVQLForAParameter(str, "PAGE_SIZE", String.valueOf(ps.getPageSize()), true, false, indent2, hidePasswords);
                        }
                        if (ps.getNextTokenParameter() != null) {
                            buildVQLForAParameter(str, "NEXT_TOKEN_PARAMETER", ps.getNextTokenParameter(), true, true, indent2, hidePasswords);
                        }
                        buildVQLForAParameter(str, "NEXT_TOKEN_PATH", ps.getNextTokenPath(), true, true, indent2, hidePasswords);
                    } else {
                        if (ps.getHTTPHeaderWithNextPageURL() != null) {
                            buildVQLForAParameter(str, "HEADER_WITH_NEXT_PAGE_URL", ps.getHTTPHeaderWithNextPageURL(), true, true, indent2, hidePasswords);
                        } else {
                            buildVQLForAParameter(str, "PAGE_SIZE_PARAMETER", ps.getPageSizeParameter(), true, true, indent2, hidePasswords);
                            buildVQLForAParameter(str, "PAGE_SIZE", String.valueOf(ps.getPageSize()), true, false, indent2, hidePasswords);

                            buildVQLForAParameter(str, "PAGE_NUMBER_PARAMETER", ps.getPageNumberParameter(), true, true, indent2, hidePasswords);
                            buildVQLForAParameter(str, "FIRST_PAGE_INDEX", String.valueOf(ps.getFirstPageIndex()), true, false, indent2, hidePasswords);
                            buildVQLForAParameter(str, "OFFSET_FOR_NEXT_REQUESTS", String.valueOf(ps.getOffsetForNextRequests()), true, false, indent2, hidePasswords);
                        }
                    }
                    // A value of -1 leaves the clause out.
                    if (ps.getMaximumNumberOfRequests() != -1) {
                        buildVQLForAParameter(str, "MAX_NUMBER_OF_REQUESTS", String.valueOf(ps.getMaximumNumberOfRequests()), true, false, indent2, hidePasswords);
                    }
                    // The block closes on the same line as its last parameter.
                    str.append( " )");
                }

                if (httpRoute.isFollowRedirects()) {
                    // non parametrizable
                    str.append('\n').append(indent).append("    FOLLOW_REDIRECTS");
                }

                if (httpRoute.isCheckHttpsCertificates()) {
                    // non parametrizable
                    str.append('\n').append(indent).append("    CHECKCERTIFICATES");
                }

                // With authentication false, the AUTHENTICATION, PROXY and
                // HTTP_ERROR_CODES_TO_IGNORE clauses are all left out.
                if (authentication) {
                    str.append('\n').append(indent).
                            append("    AUTHENTICATION ");
                    // Only one scheme is written, checked in this order: a user name (BASIC,
                    // DIGEST, NTLM or SPNEGO), then OAUTH10A, OAUTH20, TWO_WAY_SSL, and otherwise
                    // OFF. DIGEST is checked before NTLM, and NTLM before SPNEGO.
                    if (httpRoute.getHttpUser() != null) {
                        String value = "BASIC ( ";
                        if (httpRoute.isDigestAuthentication()) {
                            value = "DIGEST ( ";
                        } else if (httpRoute.isNtlmAuthentication()) {
                            value = "NTLM ( ";
                        } else if (httpRoute.isSPNEGOAuthentication()) {
                            value = "SPNEGO ( ";
                        }
                        str.append(value);
                        String indent1 = indent;
                        // Pass-through credentials add an extra parenthesis, closed after the
                        // scheme's " )", and shift the parameters two spaces deeper.
                        if (httpRoute.isWithUserCredentials()) {
                            // escaped with no literal, but is only boolean value to VQL
                            str.append('\n').append(indent).append("      WITH PASS-THROUGH SESSION CREDENTIALS (");
                            indent1 = indent + "  ";
                        }
                        if (httpRoute.isUseSpnegoTokenType()) {
                            // escaped with no literal
                            str.append("\n      USE_SPNEGO_TOKEN_TYPE ");
                        }
                        String indent2 = '\n' + indent1 + "      ";

                        // escaped with no literal
                        buildVQLForAParameter(str, "USER", ".HTTP.USER", httpRoute.getHttpUser(),
                                false, true, false, applyVariables, hidePasswords,
                                properties, key, id, variableName, connection, indentRoute, indent2);
                        if (httpRoute.getHttpPassword() != null) {
                            // escaped with no literal
                            boolean hidePassword = hidePasswords && BooleanUtils.isNotTrue(httpRoute.getHttpPasswordEncrypted());
                            buildVQLForAParameter(str, "PASSWORD", ".HTTP.PASSWORD",
                                    httpRoute.getHttpPassword(), false, true, true, applyVariables,
                                    hidePassword, properties, key, id, variableName,
                                    connection, indentRoute, indent2);
                        }
                        // DOMAIN is written only for NTLM.
                        if (httpRoute.isNtlmAuthentication()) {
                            if (httpRoute.getHttpDomain() != null) {
                                // escaped with no literal
                                buildVQLForAParameter(str, "DOMAIN", ".HTTP.DOMAIN",
                                        httpRoute.getHttpDomain(), false,
                                        true, false, applyVariables, hidePasswords,
                                        properties, key, id, variableName, connection, indentRoute, indent2);
                            }
                        }
                        str.append(" )");
                        if (httpRoute.isWithUserCredentials()){
                            str.append('\n').append(indent).append("    )");
                        }
                    } else if (httpRoute.getOAuth10Authentication() != null) {
                        // The OAuth helpers receive applyVariables in their parameter named
                        // applyIdentifierVariables. The custom-id check does not apply inside
                        // them.
                        oauth10a2VQL(str, httpRoute.getOAuth10Authentication(), applyVariables, hidePasswords,
                                properties, key, id, variableName, connection, indent, indentRoute);
                    } else if (httpRoute.getOAuth20Authentication() != null) {
                        oauth202VQL(str, httpRoute.getOAuth20Authentication(), applyVariables, hidePasswords,
                                properties, key, id, variableName, connection, indent, indentRoute);
                    } else if (httpRoute.getMutualAuthenticationVO() != null) {
                        // Two-way SSL expects an indent that already starts with a newline, and
                        // uses it for its closing parenthesis.
                        String indent2 = '\n' + indent + "    ";
                        mutualAuthentication2VQL(str, httpRoute.getMutualAuthenticationVO(), applyVariables, hidePasswords,
                                properties, key, id, variableName, connection, indent2, indentRoute);
                    } else {
                        // non parametrizable
                        str.append("OFF");
                    }
                    // proxy2VQL reads the proxy state at once, so an HTTP route needs a non-null
                    // proxy whenever authentication is true.
                    proxy2VQL(str, httpRoute.getProxy(), applyVariables, properties, key, id, variableName, connection,
                            indent, applyIdentifierVariables, hidePasswords, indentRoute);
                    // Codes are joined with ", ". The closing parenthesis follows the indent
                    // without a newline.
                    if (CollectionUtils.isNotEmpty(httpRoute.getErrorCodesToIgnore())) {
                        str.append('\n').append(indent).append("    HTTP_ERROR_CODES_TO_IGNORE (");
                        Iterator<?> it = httpRoute.getErrorCodesToIgnore().iterator();
                        while (it.hasNext()) {
                            str.append(it.next());
                            if (it.hasNext()) {
                                str.append(", ");
                            }
                        }
                        str.append(indent).append(')');
                    }
                }
            }

            // Charset and filters apply to every route type and come after the type-specific part.
            // The authentication flag does not affect them, and an empty charset is left out.
            if (route.getCharset() != null && route.getCharset().length() > 0) {
                // escaped with no literal
                str.append('\n').append(indent).append("    CHARSET = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(route.getCharset(), applyVariables));
            }

            if (CollectionUtils.isNotEmpty(route.getFiltersVO())) {
                // The route prefix is passed as propertyKey, so filter properties are named e.g.
                // "ROUTE.DECRYPTFILTER.PASSWORD".
                filter2VQL(str, route.getFiltersVO(), applyVariables, properties, key, id, variableName, connection, applyIdentifierVariables, indentRoute, hidePasswords);
            }
        }

        return str.toString();
    }

    /**
     * Transform the set of ConnectionFilterVO into one VQL String.
     */
    public static void filter2VQL(StringBuilder builder, Iterable<ConnectionFilterVO> filters, boolean useVariables,
                                  VQLPropertiesVO properties, String key, String id, String variableName, String connection,
                                  boolean applyIdentifierVariables, String propertyKey, boolean hidePasswords) {
        // Filters are written as " FILTER (a, b)" with a leading space. An empty iterable would
        // still give " FILTER ()", which is why toVQL checks for emptiness first.
        builder.append(" FILTER (");
        Iterator<ConnectionFilterVO> filtersIterator = filters.iterator();
        while (filtersIterator.hasNext()) {
            ConnectionFilterVO filter = filtersIterator.next();

            builder.append(filter.getVqlName()).append(' ');
            List<ConnectionFilterParamVO> filterParameterVOList = filter.getParameters();

            // Filter names are compared case-sensitively. UNZIP and GUNZIP take no parameters.
            if (filter.getVqlName().equals("UNZIP") ||
                filter.getVqlName().equals("GUNZIP"))
            {
                //the filters don't need parameters
            } else if (filter.getVqlName().equals("DECRYPT") || filter.getVqlName()
                    .equals("DECRYPTAES256"))
            {
                // The PASSWORD clause is always written before the other parameters, whatever
                // their order in the list.
                StringBuilder classnames = new StringBuilder("PASSWORD='");
                StringBuilder paramString = new StringBuilder();
                if (filterParameterVOList != null) {
                    for (ConnectionFilterParamVO parameter: filterParameterVOList) {
                        if ("password".equalsIgnoreCase(parameter.getParamName())) {
                            // With hiding on, a null password is written as PASSWORD KEEP instead
                            // of a literal.
                            if (hidePasswords && parameter.getParamValue() == null) {
                                classnames = new StringBuilder("PASSWORD").append(' ').append("KEEP");
                                continue;
                            }
                            String paramValue = "";
                            if (parameter.getParamValue() != null) {
                                // Encrypted values go through resetVQL before being written.
                                paramValue = parameter.isEncrypted() ? VQLClientUtil.resetVQL(parameter
                                        .getParamValue().toString()) : parameter.getParamValue().toString();
                            }
                            String paramEncrypted = parameter.isEncrypted() ? "ENCRYPTED" : "";
                            if (useVariables) {
                                if (!"custom".equalsIgnoreCase(id) || !applyIdentifierVariables) {
                                    // Property names here are propertyKey +
                                    // ".DECRYPTFILTER.PASSWORD" and its ".ENCRYPTED" twin,
                                    // resolved with the non-data-source lookup.
                                    paramValue = getVariableAndExtractProperty(key, id, variableName, connection,
                                            propertyKey + ".DECRYPTFILTER.PASSWORD", paramValue,
                                            properties);
                                    paramEncrypted = getVariableAndExtractProperty(key, id, variableName, connection,
                                            propertyKey + ".DECRYPTFILTER.PASSWORD.ENCRYPTED", paramEncrypted, properties);
                                }
                            }
                            classnames.append(paramValue)
                                    .append('\'');
                            // The keyword is written only for encrypted values. Under variables
                            // its text comes from the ".ENCRYPTED" property.
                            if (parameter.isEncrypted()) {
                                classnames.append(' ').append(paramEncrypted);
                            }
                        } else if (parameter.getParamValue() instanceof String) {
                            String paramValue = (String) parameter.getParamValue();
                            paramValue = VQLClientUtil.resetVQL(paramValue, hidePasswords);
                            paramString.append(' ').append(parameter.getParamName()).append("=");
                            paramString.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, useVariables));
                            if (parameter.isEncrypted()) {
                                // ENCRYPTED is dropped when hiding, in step with the resetVQL call
                                // above.
                                if (!hidePasswords) {
                                    paramString.append(" ").append("ENCRYPTED");
                                }
                            }
                        } else if (parameter.getParamValue() == null) {
                            // escaped with no literal
                            paramString.append(' ').append(parameter.getParamName()).append(" KEEP");
                        } else {
                            // Any value that is neither a String nor null is cast to List<String>;
                            // any other type throws ClassCastException.
                            List<String> paramValues = (List<String>) parameter.getParamValue();
                            paramString.append(" ").append(parameter.getParamName()).append("=");
                            for (String paramValue : paramValues) {
                                paramString.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, useVariables));
                            }
                        }
                    }
                }
                builder.append(classnames);
                builder.append(paramString);
            } else {
                //the filters need parameters
                StringBuilder filterString = new StringBuilder();
                // Output order is JARS, then CLASSNAME, then the other parameters, whatever the
                // order of the list.
                String jars = " JARS ";
                StringBuilder jarsString = new StringBuilder();
                StringBuilder className = new StringBuilder(" CLASSNAME='");
                if (filterParameterVOList != null) {
                    for (ConnectionFilterParamVO parameter: filterParameterVOList) {
                        if ("classname".equalsIgnoreCase(parameter.getParamName())) {
                            // The classname value must be a String. Encrypted class names go
                            // through resetVQL.
                            String paramValue = (String) parameter.getParamValue();
                            if(parameter.isEncrypted()) {
                                paramValue = VQLClientUtil.resetVQL(paramValue);
                            }
                            className.append(paramValue)
                                    .append("'");
                            if (parameter.isEncrypted()) {
                                className.append(' ').append("ENCRYPTED");
                            }
                        } else if ("jarnames".equalsIgnoreCase(parameter.getParamName())) {
                            // Jar names are quoted and comma-separated. JARS is written only if at
                            // least one name results.
                            List<String> paramValues = (List<String>) parameter.getParamValue();
                            for(Iterator<String> iter = paramValues.iterator();iter.hasNext();) {
                                String paramValue = iter.next();
                                // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                                jarsString.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, useVariables));
                                if (iter.hasNext()) {
                                    jarsString.append(", ");
                                }
                            }
                        } else if (parameter.getParamValue() instanceof String) {
                            String paramValue = (String) parameter.getParamValue();
                            // Here only encrypted string values go through resetVQL.
                            if (parameter.isEncrypted()) {
                                paramValue = VQLClientUtil.resetVQL(paramValue, hidePasswords);
                            }
                            filterString.append(' ').append(parameter.getParamName()).append("=");
                            // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                            filterString.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, useVariables));
                            if (parameter.isEncrypted()) {
                                if (!hidePasswords) {
                                    filterString.append(" ").append("ENCRYPTED");
                                }
                            }
                            // HIDDEN follows the value and any ENCRYPTED keyword.
                            if (parameter.isHidden()) {
                                filterString.append(" HIDDEN");
                            }
                        } else if (parameter.getParamValue() == null) {
                            // escaped with no literal
                            filterString.append(' ').append(parameter.getParamName()).append(" KEEP");
                        } else {
                            List<String> paramValues = (List<String>) parameter.getParamValue();
                            filterString.append(" ").append(parameter.getParamName()).append("=");
                            for (String paramValue : paramValues) {
                                // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                                filterString.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, useVariables));
                            }
                        }
                    }
                }
                if (jarsString.length() > 0) {
                    builder.append(jars).append(jarsString.toString());
                }
                builder.append(className);
                builder.append(filterString);
            }

            // A comma separates filters but never follows the last one.
            if (filtersIterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append(')');
    }

    /**
     * Transform the ProxyVO into VQL representation
     */
    public static void proxy2VQL(StringBuilder builder, ProxyVO proxy,
                                 boolean useVariables, VQLPropertiesVO properties, String key, String id,
                                 String variableName, String connection, String indent,
                                 boolean applyIdentifierVariables, boolean hidePasswords, String propertyKey) {
        // The PROXY keyword is always written. proxy and its state must be non-null, since
        // switching on a null enum throws NullPointerException.
        builder.append('\n').append(indent).append("    PROXY ");

        switch (proxy.getState()) {
            case OFF:
                // non parametrizable
                builder.append("OFF");
                break;

            case ON:
                builder.append("ON ( ");

                String host = "";
                // The same rule as for routes applies. With id "custom" and
                // applyIdentifierVariables the host is written as is; otherwise it is looked up
                // under propertyKey + ".HTTP.PROXY.HOST".
                if (useVariables) {
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        host = proxy.getHost();
                    } else {
                        host = getVariableAndExtractProperty(key, id, variableName, connection,
                                propertyKey + ".HTTP.PROXY.HOST", proxy.getHost(), properties);
                    }
                } else {
                    host = proxy.getHost();
                }
                // escaped with no literal
                builder.append('\n').append(indent).append("      HOST ").append(surroundAndEscapeDSOrWrapperLiteralNotITP
                        (host));

                // getPort() must be non-null. The port is written without quotes, e.g. "PORT
                // 8080".
                String port = "";
                if (useVariables) {
                    if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                        // escaped with no literal
                        port = proxy.getPort().toString();
                    } else {
                        port = getVariableAndExtractProperty(key, id, variableName, connection,
                                propertyKey + ".HTTP.PROXY.PORT", proxy.getPort().toString
                                        (), properties);
                    }
                } else {
                    port = proxy.getPort().toString();
                }
                // escaped with no literal
                builder.append('\n').append(indent).append("      PORT ").append(port);

                if (proxy.getUser() != null) {
                    String user = "";
                    if (useVariables) {
                        if ("custom".equalsIgnoreCase(id) && applyIdentifierVariables) {
                            user = proxy.getUser();
                        } else {
                            user = getVariableAndExtractProperty(key, id, variableName, connection,
                                    propertyKey + ".HTTP.PROXY.USER", proxy.getUser(), properties);
                        }
                    } else {
                        user = proxy.getUser();
                    }
                    // escaped with no literal
                    builder.append('\n').append(indent).append("      USER ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(user));
                }

                if (proxy.getPassword() != null) {
                    // The same hiding rule as for route passwords applies. An encrypted proxy
                    // password keeps ENCRYPTED; an unencrypted one is hidden when asked and gets
                    // no keyword.
                    boolean hidePassword = hidePasswords && BooleanUtils.isNotTrue(proxy.getPasswordEncrypted());
                    String pass = VQLClientUtil.resetVQL(proxy.getPassword(), hidePassword);
                    String passwordEncrypted = hidePassword ? "" : ENCRYPTED;
                    if (useVariables) {
                        if (!"custom".equalsIgnoreCase(id) || !applyIdentifierVariables) {
                            pass = getVariableAndExtractProperty(key, id, variableName, connection,
                                    propertyKey + ".HTTP.PROXY.PASSWORD", pass, properties);
                            passwordEncrypted = getVariableAndExtractProperty(key, id, variableName, connection,
                                    propertyKey + ".HTTP.PROXY.PASSWORD.ENCRYPTED",
                                    passwordEncrypted, properties);
                        }
                    }

                    // escaped with no literal
                    builder.append('\n').append(indent).append("      PASSWORD ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(pass)).
                    append(' ').append(passwordEncrypted);
                }

                builder.append(" )");
                break;
            case DEFAULT:
                builder.append("DEFAULT");
                break;
            case AUTOMATIC:
                String pacUri = proxy.getPacUri();
                if (useVariables) {
                    // pacUri starts as the stored value, and only the lookup branch replaces it.
                    if (!"custom".equalsIgnoreCase(id) || !applyIdentifierVariables) {
                        pacUri = getVariableAndExtractProperty(key, id, variableName, connection,
                            propertyKey + ".HTTP.PROXY.PACURI",
                            proxy.getPacUri(), properties);
                    }
                }

                builder.append("AUTOMATIC (");
                // escaped with no literal
                builder.append('\n').append(indent).append("      PACURI ")
                    .append(surroundAndEscapeDSOrWrapperLiteralNotITP(pacUri));
                builder.append(" )");
                break;
            default:
                // Other states are logged and add nothing after the PROXY keyword.
                logger.error("Unexpected proxy state: " + proxy.getState());
        }
    }

    private static void oauth10a2VQL(StringBuilder builder, HTTPRouteVO.OAuth10AuthenticationVO oauth10,
                             boolean applyIdentifierVariables, boolean hidePasswords, VQLPropertiesVO properties, String key,
                             String id, String variableName, String connection, String indent, String propertyKey) {

        // Writes an OAUTH10A block. The client identifier, shared secret and signature method are
        // always written. The tokens are written only with an access token, and the URLs, verbs
        // and redirect only with a temporary credential request URL.
        builder.append("OAUTH10A").append(" ( ");
        String indent2 = '\n' + indent + "      ";

        // escaped with no literal
        buildVQLForAParameter(builder, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oauth10.getClientIdentifier(), true, true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

        // escaped with no literal
        boolean hideClientSharedSecret = hidePasswords && BooleanUtils.isNotTrue(oauth10.getClientSharedSecretEncrypted());
        buildVQLForAParameter(builder, "CLIENTSHAREDSECRET", ".HTTP.CLIENTSHAREDSECRET", oauth10.getClientSharedSecret(), true, true, true,
                applyIdentifierVariables, hideClientSharedSecret, properties, key, id, variableName, connection, propertyKey, indent2);

        String accessToken = oauth10.getAccessToken();
        if (accessToken != null) {
            // escaped with no literal
            boolean hideAccessToken = hidePasswords && BooleanUtils.isNotTrue(oauth10.getAccessTokenEncrypted());
            buildVQLForAParameter(builder, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", accessToken, true, true, true,
                    applyIdentifierVariables, hideAccessToken, properties, key, id, variableName, connection, propertyKey, indent2);

            // escaped with no literal
            boolean hideAccessTokenSecret = hidePasswords && BooleanUtils.isNotTrue(oauth10.getAccessTokenSecretEncrypted());
            buildVQLForAParameter(builder, "ACCESSTOKENSECRET", ".HTTP.ACCESSTOKENSECRET", oauth10.getAccessTokenSecret(), true, true, true,
                    applyIdentifierVariables, hideAccessTokenSecret, properties, key, id, variableName, connection, propertyKey, indent2);
        }

        // escaped with no literal
        buildVQLForAParameter(builder, "SIGNATUREMETHOD", ".HTTP.SIGNATUREMETHOD", oauth10.getSignatureMethod().toVQL(), true, false, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

        if (oauth10.getTemporaryCredentialRequestURL() != null) {
            // escaped with no literal
            buildVQLForAParameter(builder, "TEMPORARYCREDENTIALREQUESTURL", ".HTTP.TEMPORARYCREDENTIALREQUESTURL", oauth10.getTemporaryCredentialRequestURL(), true,
                true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

            // A null name and an indent of " " put the verb on the URL's line after a space,
            // unquoted. The verb must be non-null.
            buildVQLForAParameter(builder, null, ".HTTP.TEMPORARYCREDENTIALREQUESTVERB", oauth10.getTemporaryCredentialRequestVerb().toVQL(), false,
                    false, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, " ");

            // escaped with no literal
            buildVQLForAParameter(builder, "RESOURCEOWNERAUTHORIZATIONURL", ".HTTP.RESOURCEOWNERAUTHORIZATIONURL", oauth10.getResourceOwnerAuthorizationURL(), true,
                    true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

            // escaped with no literal
            buildVQLForAParameter(builder, "TOKENREQUESTURL", ".HTTP.TOKENREQUESTURL", oauth10.getTokenRequestURL(), true,
                    true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

            buildVQLForAParameter(builder, null, ".HTTP.TOKENREQUESTVERB", oauth10.getTokenRequestVerb().toVQL(), false,
                    false, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, " ");

            // getRedirectURL() must be non-null here. OOB and DEFAULT are keywords and stay
            // unquoted; only a real URL is quoted.
            HTTPRouteVO.OAuth10RedirectURL oauth10RedirectURL = oauth10.getRedirectURL();

            String redirectUrlValue;
            boolean quoted;
            if (oauth10RedirectURL.isOob()) {
                redirectUrlValue = "OOB";
                quoted = false;
            } else if (oauth10RedirectURL.isDefaultURL()) {
                redirectUrlValue = "DEFAULT";
                quoted = false;
            } else {
                redirectUrlValue = oauth10RedirectURL.getUrl();
                quoted = true;
            }

            buildVQLForAParameter(builder, "REDIRECTURL", ".HTTP.REDIRECTURL", redirectUrlValue, true,
                    quoted, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
        }

        // non parametrizable
        builder.append('\n').append(indent).append("    )");

    }

    /**
     * Transforms the OAuth20 authentication params into VQL
     */
    public static void oauth202VQL(StringBuilder builder, HTTPRouteVO.OAuth20AuthenticationVO oauth20,
                                   boolean applyIdentifierVariables, boolean hidePasswords,
                                   VQLPropertiesVO properties, String key, String id, String variableName,
                                   String connection, String indent, String propertyKey) {
        // Writes an OAUTH20 block in a fixed order: access token, signing method, grant, token
        // endpoint, refresh extras, client, refresh token and expiry, authorization server
        // settings or scopes, then two-way SSL.
        builder.append("OAUTH20").append(" ( ");
        String indent2 = '\n' + indent + "      ";

        if (oauth20.isAccessTokenIsVariable()) {
            // non parametrizable
            buildVQLForAParameter(builder, "ACCESSTOKEN = VARIABLE", null, oauth20.getAccessToken(), false, true, false,
                false, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
        } else {
            if (oauth20.getAccessToken() != null) {
                // escaped with no literal
                boolean hideAccessToken = hidePasswords && BooleanUtils.isNotTrue(oauth20.getAccessTokenEncrypted());
                buildVQLForAParameter(builder, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", oauth20.getAccessToken(),
                    true, true, true, applyIdentifierVariables, hideAccessToken,
                    properties, key, id, variableName, connection, propertyKey, indent2);
            }
        }

        buildVQLForAParameter(builder, "REQUESTSIGNINGMETHOD", ".HTTP.REQUESTSIGNINGMETHOD", oauth20.getRequestSigningMethod().toVQL(), true, false, false,
            applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

        // getRequestSigningMethod() must be non-null. The query parameter is quoted and follows
        // the signing method on the same line.
        if (oauth20.getRequestSigningMethod().equals(HTTPRouteVO.OAuth20AuthenticationVO.RequestSigningMethodVOEnum.QueryParameter)) {
            if (oauth20.getQueryParameter() != null) {
                // escaped with no literal
                buildVQLForAParameter(builder, null, ".HTTP.URLREQUESTSIGNINGMETHOD", oauth20.getQueryParameter(), false, true, false,
                    applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, " ");
            }
        }
        switch (oauth20.getAuthenticationGrantType()) {
            case CODE:
                // escaped with no literal
                buildVQLForAParameter(builder, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CODE_GRANT", true, false, false,
                        applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
                break;
            case PASSWORD:
                // indent2 already holds a newline, indent and six spaces; adding indent and two
                // more spaces nests the grant fields. An empty indent gives a newline and 8
                // spaces; an indent of two spaces gives a newline and 12 spaces.
                String passwordGrantIndent = indent2 + indent + "  ";
                builder.append(indent2).append("AUTHENTICATION_GRANT").append(" = ").append("PASSWORD_GRANT").append(" (");

                // escaped with no literal
                if (oauth20.getUserIdentifier() != null) {
                    buildVQLForAParameter(builder, "USER_IDENTIFIER", ".USER.IDENTIFIER", oauth20.getUserIdentifier(), true, true, false,
                            applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, passwordGrantIndent);
                }

                // escaped with no literal
                if (oauth20.getUserPassword() != null) {
                    boolean hideUserPassword = hidePasswords && BooleanUtils.isNotTrue(oauth20.getUserPasswordEncrypted());
                    buildVQLForAParameter(builder, "USER_PASSWORD", ".USER.PASSWORD", oauth20.getUserPassword(), true, true, true,
                            applyIdentifierVariables, hideUserPassword, properties, key, id, variableName, connection, propertyKey, passwordGrantIndent);
                }

                // escaped with no literal
                if (StringUtils.isNotEmpty(oauth20.getUserPasswordToken())) {
                    // The token is skipped when empty as well as when null, unlike the other grant
                    // fields.
                    boolean hideUserPasswordToken = hidePasswords && BooleanUtils.isNotTrue(oauth20.getUserPasswordTokenEncrypted());
                    buildVQLForAParameter(builder, "USER_PASSWORD_TOKEN", ".USER.PASSWORD.TOKEN", oauth20.getUserPasswordToken(), true, true, true,
                            applyIdentifierVariables, hideUserPasswordToken, properties, key, id, variableName, connection, propertyKey, passwordGrantIndent);
                }
                builder.append(indent2).append(')');
                break;
            case CLIENT_CREDENTIALS:
                // escaped with no literal
                buildVQLForAParameter(builder, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CLIENT_CREDENTIALS_GRANT", true, false, false,
                        applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
                break;
            default:
                break;
        }

        if (oauth20.getTokenEndpointURL() != null) {
            // escaped with no literal
            buildVQLForAParameter(builder, "TOKENENDPOINTURL", ".HTTP.TOKENENDPOINTURL", oauth20.getTokenEndpointURL(), true,
                    true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
        }

        // getExtraParametersOfRefreshTokenRequest() must be non-null; an empty map writes nothing.
        if (!oauth20.getExtraParametersOfRefreshTokenRequest().isEmpty()) {
            buildVQLForAListOfKeyValuePairs(builder, "EXTRA_PARAMETERS_OF_REFRESH_TOKEN_REQUEST", indent2, oauth20.getExtraParametersOfRefreshTokenRequest(),
                    applyIdentifierVariables);
        }

        // The client secret and the authorization-server authentication method are written only
        // with a client identifier, and the method only when it is HTTP_BASIC.
        if (oauth20.getClientIdentifier() != null) {
            // escaped with no literal
            buildVQLForAParameter(builder, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oauth20.getClientIdentifier(), true, true, false,
                    applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

            if (oauth20.getClientSecret() != null) {
                // escaped with no literal
                boolean hideClientSecret = hidePasswords && BooleanUtils.isNotTrue(oauth20.getClientSecretEncrypted());
                buildVQLForAParameter(builder, "CLIENTSECRET", ".HTTP.CLIENTSECRET", oauth20.getClientSecret(), true, true, true,
                        applyIdentifierVariables, hideClientSecret, properties, key, id, variableName, connection, propertyKey, indent2);
            }

            if (oauth20.getAuthenticationMethodOfAuthorizationServers().equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC)) {
                // escaped with no literal
                buildVQLForAParameter(builder, "AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS", ".HTTP.AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS",
                    oauth20.getAuthenticationMethodOfAuthorizationServers().toVQL(), true, false, false, applyIdentifierVariables, hidePasswords,
                    properties, key, id, variableName, connection, propertyKey, indent2);
            }
        }

        // ACCESSTOKENEXPIRESIN is written whenever it is set, except when the refresh token is
        // bound to a variable.
        if (oauth20.getRefreshToken() != null) {
            if (oauth20.isRefreshTokenIsVariable()) {
                // non parametrizable
                buildVQLForAParameter(builder, "REFRESHTOKEN = VARIABLE", null, oauth20.getRefreshToken(), false, true, false,
                    false, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
            } else {
                // escaped with no literal
                boolean hideRefreshToken = hidePasswords && BooleanUtils.isNotTrue(oauth20.getRefreshTokenEncrypted());
                buildVQLForAParameter(builder, "REFRESHTOKEN", ".HTTP.REFRESHTOKEN", oauth20.getRefreshToken(),
                        true, true, true, applyIdentifierVariables, hideRefreshToken,
                        properties, key, id, variableName, connection, propertyKey, indent2);
                if (oauth20.getAccessTokenExpiresInSeconds() != null) {
                    // escaped with no literal
                    buildVQLForAParameter(builder, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN",
                            oauth20.getAccessTokenExpiresInSeconds().toString(), true, false, false,
                            applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
                }
            }
        } else {
            if (oauth20.getAccessTokenExpiresInSeconds() != null) {
                // escaped with no literal
                buildVQLForAParameter(builder, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN",
                        oauth20.getAccessTokenExpiresInSeconds().toString(), true, false, false,
                        applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
            }
        }

        // The redirection endpoint and SETSTATEPARAMETER require an authorization server URL.
        // Scopes are written in both branches.
        if (oauth20.getAuthorizationServerURL() != null) {
            // escaped with no literal
            buildVQLForAParameter(builder, "AUTHORIZATIONSERVERURL", ".HTTP.AUTHORIZATIONSERVERURL", oauth20.getAuthorizationServerURL(),
                    true, true, false, applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);

            HTTPRouteVO.OAuth20RedirectURL redirectURL = oauth20.getRedirectURL();
            if (redirectURL != null) {
                String redirectUrlValue;
                boolean quoted;
                if (redirectURL.isDefaultURL()) {
                    redirectUrlValue = "DEFAULT";
                    quoted = false;
                } else {
                    redirectUrlValue = redirectURL.getUrl();
                    quoted = true;
                }
                // escaped with no literal
                buildVQLForAParameter(builder, "REDIRECTIONENDPOINTURL", ".HTTP.REDIRECTIONENDPOINTURL", redirectUrlValue,
                        true, quoted, false, applyIdentifierVariables, hidePasswords,
                        properties, key, id, variableName, connection, propertyKey, indent2);
            }

            // Scopes are neither quoted nor encrypted by the builder. Without variables they
            // become one quoted, comma-separated list.
            List<String> scopes = oauth20.getScopes();
            if (scopes != null) {
                // List escaped with no literal value, but is only String values to VQL
                buildVQLForAListParameter(builder, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false,
                    applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
            }

            // escaped with no literal
            buildVQLForAParameter(builder, "SETSTATEPARAMETER", ".HTTP.SETSTATEPARAMETER",
                    String.valueOf(oauth20.isSetStateParameter()), true, false, false, applyIdentifierVariables, hidePasswords, properties,
                    key, id, variableName, connection, propertyKey, indent2);
        } else {
            List<String> scopes = oauth20.getScopes();
            if (scopes != null) {
                // List escaped with no literal value, but is only String values to VQL
                buildVQLForAListParameter(builder, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false,
                    applyIdentifierVariables, hidePasswords, properties, key, id, variableName, connection, propertyKey, indent2);
            }
        }

        // The newline and indent come first because two-way SSL starts writing at once.
        if (oauth20.getMutualAuthenticationVO() != null) {
            builder.append(indent2);
            mutualAuthentication2VQL(builder, oauth20.getMutualAuthenticationVO(), applyIdentifierVariables,
                hidePasswords, properties, key, id, variableName, connection, indent2, propertyKey);
        }

        // non parametrizable
        builder.append('\n').append(indent).append("    )");

    }

    /**
     * Transforms the MutualAuthenticationVO to VQL
     */
    public static void mutualAuthentication2VQL(StringBuilder builder, HTTPRouteVO.MutualAuthenticationVO mutual,
                                                boolean applyIdentifierVariables, boolean hidePasswords,
                                                VQLPropertiesVO properties, String key, String id,
                                                String variableName, String connection, String indent2, String propertyKey) {
        // A null value writes nothing. A separator the caller already wrote stays in place.
        if (mutual == null) {
            return;
        }

        // Certificate fields go two spaces deeper than the closing parenthesis.
        String indent = indent2 + "  ";
        builder.append("TWO_WAY_SSL").append(" ( ");

        if (mutual.getCertificate() != null) {
            // escaped with no literal
            boolean hideCertificate = hidePasswords && BooleanUtils.isNotTrue(mutual.getCertificateEncrypted());
            // The certificate is treated as a secret: it goes through resetVQL and gets ENCRYPTED
            // unless hidden. Its password is written only when a certificate exists.
            buildVQLForAParameter(builder, "CERTIFICATE", ".SSL.CLIENT.CERTIFICATE", mutual.getCertificate(), false,
                    true, true, applyIdentifierVariables, hideCertificate,
                    properties, key, id, variableName, connection, propertyKey, indent);
            if (mutual.getCertificatePassword() != null) {
                // escaped with no literal
                boolean hidePassword = hidePasswords && BooleanUtils.isNotTrue(mutual.getCertificatePasswordEncrypted());
                buildVQLForAParameter(builder, "CERTIFICATE_PASSWORD", ".SSL.CLIENT.CERTIFICATE.PASSWORD", mutual.getCertificatePassword(), false,
                        true, true, applyIdentifierVariables, hidePassword,
                        properties, key, id, variableName, connection, propertyKey, indent);
            }
        }
        // indent2 starts with a newline in both callers, so the parenthesis closes on its own
        // line.
        builder.append(indent2).append(')');

    }

    /**
     * Transforms the lists of keys and values into VQL
     */
    private static void buildVQLForAListParameter(StringBuilder builder, String paramName, String propertyNameSuffix,
                                                  List<String> paramValuesList, boolean assign, boolean quote, boolean shouldEncrypt,
                                                  boolean applyVariables, boolean hidePasswords, VQLPropertiesVO props, String key,
                                                  String id, String variableName, String connection, String propertyKey, String
            indent) {
        // Passes a null single value so that the list branch applies.
        buildVQLForAParameter(builder, paramName, propertyNameSuffix, null, paramValuesList, assign, quote, shouldEncrypt,
            applyVariables, hidePasswords, props, key, id, variableName, connection, propertyKey, indent);
    }

    /**
     * Transforms the a parameter into VQL
     */
    private static void buildVQLForAParameter(StringBuilder builder, String paramName, String propertyNameSuffix,
                                              String paramValue, boolean assign, boolean quote, boolean shouldEncrypt,
                                              boolean applyVariables, boolean hidePasswords, VQLPropertiesVO props, String key,
                                              String id, String variableName, String connection, String propertyKey, String indent) {
        buildVQLForAParameter(builder, paramName, propertyNameSuffix, paramValue, null, assign, quote, shouldEncrypt,
                applyVariables, hidePasswords, props, key, id, variableName, connection, propertyKey, indent);
    }

    /**
     * Transforms the a parameter with no escaping into VQL
     */
    private static void buildVQLForAParameter(StringBuilder builder, String paramName, String paramValue,
        boolean assign, boolean quote, String indent, boolean hidePasswords) {
        // non parametrizable
        buildVQLForAParameter(builder, paramName, null, paramValue, null,
            assign, quote, false, false,
            hidePasswords, null, null, null, null, null, null, indent);
    }

    /**
     * Transforms the a parameter into VQL
     */
    private static void buildVQLForAParameter(StringBuilder builder, String paramName, String propertyNameSuffix,
            String paramValue, List<String> paramValuesList, boolean assign, boolean quote, boolean shouldEncrypt,
            boolean applyVariables, boolean hidePasswords, VQLPropertiesVO props, String key, String id,
            String variableName, String connection, String propertyKey, String indent) {

        // Builds one clause as indent, name, value and an optional ENCRYPTED keyword. The steps
        // run in a fixed order. Secrets go through resetVQL first, then the result may be replaced
        // by a variable lookup, and quoting comes last, so the resolved value is the one that gets
        // quoted. When both a single value and a list are given, the single value wins.
        String paramValueVariable = "";
        String paramValueResult = paramValue;
        List<String> paramValuesListResult = paramValuesList;

        if (shouldEncrypt) {
            if (paramValue != null) {
                paramValueResult = VQLClientUtil.resetVQL(paramValue, hidePasswords);
            } else if (paramValuesList != null) {
                // Each element is reset separately into a new list; the caller's list is left as
                // it was.
                paramValuesListResult = new ArrayList<>(paramValuesList.size());
                for (String elem: paramValuesList) {
                    paramValuesListResult.add(VQLClientUtil.resetVQL(elem, hidePasswords));
                }
            }
        }
        // The keyword is empty when hidePasswords is set, so a hidden secret ends with a bare
        // trailing space, e.g. "PASSWORD 'x' ". Callers pass a per-field flag that is true only
        // when hiding was asked and the field is not marked encrypted.
        String paramValueVariableEncrypt = hidePasswords ? "" : "ENCRYPTED";
        if (applyVariables) {
            if (paramValueResult != null) {
                // The property name is propertyKey plus the suffix. With the default key, "ROUTE"
                // + ".HTTP.USER" gives "ROUTE.HTTP.USER". Callers that pass a null suffix also
                // pass applyVariables false, so no lookup happens for them.
                paramValueVariable = getVariableAndExtractProperty(key, id, variableName, connection, propertyKey +
                        propertyNameSuffix, paramValueResult, props);
            } else if (paramValuesListResult != null) {
                paramValueVariable = getVariableAndExtractPropertyList(key, id, variableName, connection, propertyKey +
                        propertyNameSuffix, paramValuesListResult, props);
            }
            // The ENCRYPTED keyword is itself resolved, under the value's property name plus
            // ".ENCRYPTED", e.g. "ROUTE.HTTP.PASSWORD.ENCRYPTED".
            if (shouldEncrypt) {
                paramValueVariableEncrypt = getVariableAndExtractProperty(key, id, variableName, connection,
                        propertyKey + propertyNameSuffix + ".ENCRYPTED", paramValueVariableEncrypt, props);
            }
        } else {
            if (paramValueResult != null) {
                paramValueVariable = paramValueResult;
            } else {
                // This branch is reached with a list or with no value at all. The list is written
                // as one quoted, comma-separated literal list.
                paramValueVariable = surroundAndEscapeLiteralList(paramValuesListResult);
            }
        }
        builder.append(indent);
        if (paramName != null) {
            builder.append(paramName);
            // assign picks "NAME = value" over "NAME value". Names such as "ACCESSTOKEN =
            // VARIABLE" already carry their own '=' and pass false.
            if (assign) {
                builder.append(" = ");
            } else {
                builder.append(' ');
            }
        }
        if (quote) {
            // Quoting uses the one-argument overload, that is with applyVariables false, whatever
            // flag this call received.
            builder.append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValueVariable));
        } else {
            builder.append(paramValueVariable);
        }

        if (shouldEncrypt) {
            builder.append(' ').append(paramValueVariableEncrypt);
        }
    }

    private static void buildVQLForAListOfKeyValuePairs(StringBuilder builder, String paramName, String indent,
                                                        Map<String, String> mapOfKeysAndValues, boolean applyVariables) {
        // indent is expected to start with a newline. Each entry and the closing parenthesis start
        // on a new line, with the comma left at the end of the previous line.
        builder.append(indent).append(paramName + " (");
        boolean one = true;
        for (Map.Entry<String, String> elem : mapOfKeysAndValues.entrySet()) {
            if (one) {
                one = false;
            } else {
                builder.append(", ");
            }

            builder.append(indent).append("    ");
            // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
            builder.append(surroundAndEscapeDSOrWrapperLiteralNotITP(elem.getKey(), applyVariables)).append('=')
                    // escaped with surroundAndEscapeDSOrWrapperLiteralNotITP
                    .append(surroundAndEscapeDSOrWrapperLiteralNotITP(elem.getValue(), applyVariables));
        }
        builder.append(indent).append(")");
    }

    /**
     * Process a list of items encapsulating them between simple quotation marks separating them with a space character.
     * The simple quotation marks that already exist within an item are doubly escaped.
     * @param parts list of elements to process
     * @return the concatenated list of elements encapsulated between simple quotation marks
     */
    public static String surroundAndEscapeLiteralListWithSpaces(List<String> parts) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralListWithSpaces(parts);
    }

    /**
     * Process a list of items encapsulating them between simple quotation marks and separating them with a comma. The
     * simple quotation marks that already exist within an item are doubly escaped
     *
     * @param parts list of elements to process
     * @return the concatenated list of elements encapsulated between simple quotation marks and separated by a comma
     */
    public static String surroundAndEscapeLiteralList(List<String> parts) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralList(parts);
    }

    /**
     * Escape the simple quotes (') in the data string.
     *
     * @param data
     * @return The data string with the simple quote escaped.
     */
    public static String escapeSimpleQuote(final String data) {
        return escapeSimpleQuote(data, false);
    }

    /**
     * Escape the simple quotes (') in the data string.
     *
     * @param data
     * @param applyVariables
     * @return The data string with the simple quote escaped.
     */
    public static String escapeSimpleQuote(final String data, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.escapeSimpleQuote(data, applyVariables);
    }

    /**
     * Unescape the simple quote in the data string (').
     *
     * @param data
     * @return resulting string
     */
    public static String unEscapeSimpleQuote(final String data) {
        return unEscapeSimpleQuote(data, false);
    }
    
    /**
     * Unescape the simple quote in the data string (').
     *
     * @param data
     * @param applyVariables
     * @return resulting string
     */
    public static String unEscapeSimpleQuote(final String data, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.unEscapeSimpleQuote(data, applyVariables);
    }

    /**
     * Encapsulate the data string between double quotes and escape doubleQuote (") contained in the data string
     *
     * @param data the String to operate on
     * @return the data string with encapsulated doubleQuotes and with doubleQuote escaped
     */
    public static String surroundAndEscapeDoubleQuote(String data) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDoubleQuote(data);
    }

    /**
     * Escape the double quotes in data string
     *
     * @param data
     * @return the data string with doubleQuotes escaped
     */
    public static String escapeDoubleQuote(String data) {
        return com.sollalia.util.vql.UtilConverter.escapeDoubleQuote(data);
    }

    /**
     * Unescape the double quotes in data string
     *
     * @param data - the String to operate on
     * @param applyVariables
     * @return the data string after unescape the double quote of string
     */
    public static String unEscapeDoubleQuote(String data, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.unEscapeDoubleQuote(data, applyVariables);
    }

    /**
     * Escape the slashes in data string
     *
     * @param data
     * @return the data string with slashes escaped
     */
    public static String escapeSlash(String data) {
        String quoteString[][] = new String[][]{{"\\\\", SLASH_ESCAPE}};
        return escape(data, quoteString);
    }


    /**
     * Escape the dots in data string
     *
     * @param data
     * @return the data string with dots escaped
     */
    public static String escapeDot(String data) {
        // The pair maps the two characters \. to DOT_ESCAPE.
        String quoteString[][] = new String[][]{{"\\.", DOT_ESCAPE}};
        return escape(data, quoteString);
    }


    public static String unEscapeDot(String data) {
        // This is the same pair reversed, so escapeDot and unEscapeDot stay inverses only while
        // both use DOT_ESCAPE.
        String quoteString[][] = new String[][]{{DOT_ESCAPE, "\\."}};
        return escape(data, quoteString);
    }

    /**
     * Escapes the different characters that can be interpreted as variables.
     *
     * @param data
     * @return resulting string
     */
    public static String escapeInterpolatorChars(String data) {
        return com.sollalia.util.vql.UtilConverter.escapeInterpolatorChars(data);
    }

    /**
     * UnEscapes the characters that where escaped because it could be interpreted as variables.
     *
     * @param data - the String to operate on
     * @return the data string with those characters unescaped
     */
    public static String unEscapeInterpolatorChars(String data) {
        return com.sollalia.util.vql.UtilConverter.unEscapeInterpolatorChars(data);
    }

    /**
     * Enclose a string between simple quotes (') or parenthesis ( {,} ) as required
     *
     * @param value the string to enclose
     * @return the string properly enclosed
     */
    public static String surroundLiteral(String value) {
        return com.sollalia.util.vql.UtilConverter.surroundLiteral(value);
    }

    /**
     * Removes the simple quotes (') or parenthesis ( {,} ) from an enclosed string
     *
     * @param value the string enclosed within simple quotes or parenthesis
     * @return the string without enclosing
     */
    public static String unSurroundLiteral(String value) {
        return com.sollalia.util.vql.UtilConverter.unSurroundLiteral(value);
    }

    /**
     * Returns a description of the transaction isolation.
     *
     * @param transactionIsolation
     *            Connection transaction isolation type.
     *
     * @return text description of the transaction isolation type.
     */
    public static String getTransactionIsolationAsText(int transactionIsolation) {
        return com.sollalia.util.vql.UtilConverter.getTransactionIsolationAsText(transactionIsolation);
    }

    /**
     * Enclose in simple quotes and scape the simple quotes already present in the string
     *
     * @param value the string to operate on
     * @return the string with simple quotes enclosed and escaped
     */
    @Deprecated
    public static String surroundAndEscape(final String value) {
        // Escaping runs before surrounding; in the other order the enclosing quotes would be
        // escaped too.
        return surroundLiteral(escapeSimpleQuote(value));
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string for an ITP wrapper.
     * Also escape certain characters that can be binded to interpolation variables.
     *
     * @param value the string to operate on
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeITPWrapperLiteral(String value) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(value);
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string for an ITP wrapper.
     * Also escape certain characters that can be binded to interpolation variables.
     *
     * @param data the string to operate on
     * @param applyVariables resolve the variables the string may contain
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeITPWrapperLiteral(String data, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(data, applyVariables);
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string
     * for data sources or for wrappers (not ITP)
     *
     * @param value the string to operate on
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String value) {
        return surroundAndEscapeDSOrWrapperLiteralNotITP(value, false);
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string
     * for data sources or for wrappers (not ITP)
     *
     * @param value the string to operate on
     * @param applyVariables resolve the variables the string may contain
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String value, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, applyVariables);
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string
     *
     * @param value the string to operate on
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeLiteral(String value) {
        // Escapes before surrounding, with applyVariables false.
        return surroundLiteral(escapeSimpleQuotesOfLiteral(value));
    }

    /**
     * Remove the simple quotes surrounding a string and unescape the contained simple quotes
     *
     * @param value the string to operate on
     * @return the string with simple quotes simple quotes unscaped and removed
     */
    public static String unSurroundAndUnEscapeLiteral(String value) {
        return unEscapeSimpleQuote(unSurroundLiteral(value));
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string
     *
     * @param value the string to operate on
     * @param applyVariables resolve the variables the string may contain
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeLiteral(String value, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteral(value, applyVariables);
    }

    /**
     * Enclose in simple quotes and escape the simple quotes already present in the string
     *
     * @param value the string to operate on
     * @param applyVariables resolve the variables the string may contain
     * @return the string with simple quotes enclosed and escaped
     */
    public static String surroundAndEscapeVariableLiteral(String value, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeVariableLiteral(value, applyVariables);
    }

    public static String escapeSimpleQuotesOfLiteral(String value) {
        // Uses applyVariables false.
        return escapeSimpleQuote(value);
    }

    public static String escape(String data, String[][] quoteString) {
        return com.sollalia.util.vql.UtilConverter.escape(data, quoteString);
    }


    /**
     * Returns the pairs key:value where the value if escaped/surrounded if necessary
     * @param key
     * @param value
     * @return
     */
    public static String getStrKeyValuePair(String key, String value) {
        // applyVariables defaults to false.
        return getStrKeyValuePair(key, value, false);
    }
    
    public static String getStrKeyValuePair(String key, String paramValue, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePair(key, paramValue, applyVariables);
    }
    
    /**
     * Returns a string of pairs key=<value> where the value if escaped/surrounded if necessary separated by commas
     * @param map
     * @return
     */
    public static String getStrKeyValuePairMap(final Map map) {
        // Pairs are separated by ','.
        return getStrKeyValuePairMap(map, ',');
    }

    /**
     * Returns a string of pairs key=<value> where the value if escaped/surrounded if necessary separated by commas
     * @param map
     * @param applyVariables resolve the variables the string may contain
     * @return
     */
    public static String getStrKeyValuePairMap(final Map map, boolean applyVariables) {
        return getStrKeyValuePairMap(map, ',', applyVariables);
    }

    /**
     * Returns a string of pairs key=<value> where the value if escaped/surrounded if necessary separated by commas
     * @param map of key values
     * @param separator the char used to separate pairs in the string
     * @return
     */
    public static String getStrKeyValuePairMap(final Map map, char separator) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(map, separator);
    }

    /**
     * Returns a string of pairs key=<value> where the value if escaped/surrounded if necessary separated by commas
     * @param map of key values
     * @param separator the char used to separate pairs in the string
     * @param applyVariables resolve the variables the string may contain
     * @return
     */
    public static String getStrKeyValuePairMap(Map map, char separator, boolean applyVariables) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(map, separator, applyVariables);
    }

    /**
     * Removes the brackets from an escaped string
     * @param content
     * @return
     */
    public static String removeBrackets(String content) {
        return com.sollalia.util.vql.UtilConverter.removeBrackets(content);
    }

    public static void appendBrackets(StringBuffer buffer, String content) {
        // applyVariables defaults to false.
        appendBrackets(buffer, content, false);
    }

    public static void appendBrackets(StringBuffer buffer, String content, boolean applyVariables) {
        com.sollalia.util.vql.UtilConverter.appendBrackets(buffer, content, applyVariables);
    }
    
    /**
     * Returns a String of pairs key=<value> separated by commas and enclosed in parentheses, where the value is
     * escaped/surrounded if necessary. Entries with a null value, or with a blank value other than the description,
     * are skipped.
     * @return
     */
    public static String getPropertiesMap(Map<String, String> set) {
        // Example, in iteration order a, b, description, with values "1", " " and "": b is
        // skipped, while a and description are written as " (a=…, description=…) " with a leading
        // and a trailing space. Keys are written unescaped. A null or empty map, or one where
        // every entry is skipped, gives "".
        StringBuilder buffer = new StringBuilder();
        boolean opened = false;
        if (set != null && set.size() > 0) {
            int num = 0;
            for (Map.Entry<String, String> route : set.entrySet()) {
                boolean isDescription = "description".equalsIgnoreCase(route.getKey());
                // && binds tighter than ||. An entry is skipped when its value is null, or when
                // the value is blank and the key is not description.
                if (route.getValue() == null || !isDescription && route.getValue().trim().isEmpty()) {
                    continue;
                }
                // The parenthesis is opened lazily, so an all-skipped map returns "" rather than "
                // () ".
                if (!opened) {
                    buffer.append(" (");
                    opened = true;
                }
                if (num > 0) {
                    buffer.append(", ");
                }
                buffer.append(route.getKey()).append('=').append(
                        surroundAndEscapeDSOrWrapperLiteralNotITP(route.getValue()));
                num++;
            }
            if (opened) {
                buffer.append(") ");
            }
        }
        return buffer.toString();
    }

    private static String getVariableAndExtractProperty(String key, String id, String variableName, String connection,
                                                        String propertyKey, String propertyValue, VQLPropertiesVO properties,
                                                        boolean isDataSource) {
        // The wrapper extractor is used only when id equals CUSTOM_TYPE exactly, case-sensitively,
        // unlike the "custom".equalsIgnoreCase checks in the callers, and the target is not a data
        // source. Every other case uses the data source extractor.
        if (CUSTOM_TYPE.equals(id) && !isDataSource) {
            return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper
                    (key, id, variableName, connection, propertyKey, propertyValue, properties);
        }
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS
                (key, id, variableName, connection, propertyKey, propertyValue, properties);
    }

    private static String getVariableAndExtractProperty(String key, String id, String variableName, String connection,
            String propertyKey, String propertyValue, VQLPropertiesVO properties) {
        // This overload always treats the target as not a data source. Proxy, filter and OAuth
        // lookups with a CUSTOM_TYPE id therefore go to the wrapper extractor even when toVQL was
        // given isDataSource true.
        return getVariableAndExtractProperty(key, id, variableName, connection,
            propertyKey, propertyValue, properties, false);
    }

    private static String getVariableAndExtractPropertyList(String key, String id, String variableName, String connection,
            String propertyKey, List<String> propertyValues, VQLPropertiesVO properties) {
        // Lists always use the data source extractor, whatever id is.
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyListForDS(key, id, variableName, connection,
                propertyKey, propertyValues, properties);
    }

    /**
     * Checks whether the given <code>String</code> contains whitespace.
     * @param str the String to check (may be <code>null</code>)
     * @return <code>true</code> if the <code>String</code> contains whitespace
     */
    public static boolean containsWhitespace(String str) {
        return com.sollalia.util.vql.UtilConverter.containsWhitespace(str);
    }

    /**
     * Checks if a string has at least one character
     * @param str
     * @return
     */
    public static boolean hasLength(String str) {
        return com.sollalia.util.vql.UtilConverter.hasLength(str);
    }

    /**
     * Obtain Double from the Float
     * @param value
     * @return
     */
    public static Double toDouble(Float value) {
        return com.sollalia.util.vql.UtilConverter.toDouble(value);
    }

    /**
     * Get the catalog database from the given view identifier
     * @param viewName view identifier
     * @return database
     */
    public static String getCatalogFromViewName(String viewName) {
        return com.sollalia.util.vql.UtilConverter.getCatalogFromViewName(viewName);
    }

    /**
     * Get the element (no catalog) from the given view identifier
     * @param viewName view identifier
     * @return element
     */
    public static String getViewFromViewName(String viewName) {
        return com.sollalia.util.vql.UtilConverter.getViewFromViewName(viewName);
    }

    /**
     * @param viewName might be just the element id or the complete name with catalog
     * @return the complete view name
     */
    public static String getCompleteViewName(String viewName) {
        return com.sollalia.util.vql.UtilConverter.getCompleteViewName(viewName);
    }

    public static Pair<String, String> parseEscaped(String value) {
        return com.sollalia.util.vql.UtilConverter.parseEscaped(value);
    }


}
