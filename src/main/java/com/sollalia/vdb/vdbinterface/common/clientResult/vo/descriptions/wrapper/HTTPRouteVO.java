/*
 * Holds the settings of one HTTP route as a serializable value object: target URL, method, request
 * body, headers, the credentials for user/password, OAuth 1.0a, OAuth 2.0 and two-way SSL
 * authentication, pagination, ignored error codes and proxy. Each group of settings lives in a
 * static nested class, and the route keeps one instance of each by reference through plain getters
 * and setters. Secrets sit beside transient Boolean flags that record whether the stored value is
 * encrypted; Java serialization does not write those flags, so they come back null. toString
 * builds a one-line summary that masks the proxy password and omits every other secret, and the
 * nested clone methods decide how deep each copy goes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds HTTP-specific settings on top of RouteVO. Most fields start null or false, the ignored
 * error-code list starts empty, and the proxy starts as the shared ProxyVO.OFF value, so a freshly
 * built route already answers every getter without null checks on those two.
 */
public class HTTPRouteVO extends RouteVO {

    protected static final long serialVersionUID = 3546365011229423665L;

    /**
     * Read by getDescription and toString; getDescription calls length() on it, so a description
     * should only be requested once a URL has been set.
     */
    private String _url = null;
    private HTTPMethodVO httpMethod = null;
    /**
     * Stored independently of _httpUser and httpPassword; apart from its getter nothing in this
     * class reads it, and toString decides whether to print an authentication scheme from the user
     * and password instead.
     */
    private boolean _withUserCredentials = false;
    private String _httpUser = null;
    /**
     * Never printed by toString; only whether it is non-null affects the summary, by selecting the
     * user/password authentication branch.
     */
    private String httpPassword = null;
    // pair of HTTPRoute.setHttpPassword/getHttpPasswordEncrypted
    private transient Boolean httpPasswordEncrypted = null;
    private String httpDomain = null;
    /**
     * The three scheme flags are independent booleans and nothing here stops more than one being
     * true; isBasicAuthentication and toString each settle that case by their own fixed order.
     */
    private boolean _digestAuthentication = false;
    private boolean _ntlmAuthentication = false;
    private boolean _SPNEGOAuthentication = false;
    /**
     * Only set together with _SPNEGOAuthentication through setSPNEGOAuthentication, so it can be
     * true while the SPNEGO flag itself is false if a caller passes that combination.
     */
    private boolean useSpnegoTokenType = false;
    private boolean checkHttpsCertificates = false;
    private boolean followRedirects = false;
    private String postBody = null;
    private String postBodyMime = null;
    /**
     * Stored by reference and null until set; unlike the error-code list, the setter does not copy
     * the map, so later changes by the caller show up here.
     */
    private Map<String,String> headers = null;
    private OAuth10AuthenticationVO oauth10Authentication = null;
    private OAuth20AuthenticationVO oauth20Authentication = null;
    private MutualAuthenticationVO mutualAuthenticationVO = null;
    private PaginationSettingsVO paginationSettings = null;
    /**
     * Neither this initializer nor setErrorCodesToIgnore leaves it null, which is why the list can
     * be iterated without a null check by code that goes through these members.
     */
    private List<Integer> errorCodesToIgnore = new ArrayList<>();
    /**
     * Starts as the shared ProxyVO.OFF value; setProxy accepts null, and toString guards against
     * that before reading proxy details.
     */
    private ProxyVO proxy = ProxyVO.OFF;

    /**
     * Create an empty route and set the type at HTTP
     */
    public HTTPRouteVO() {
      // The type string is handed to the superclass setter here; no other member of this class
      // changes it afterwards.
      super.setType("HTTP");
    }

    public void setUrl(String url) {
      _url = url;
    }

    public String getUrl() {
      return _url;
    }

    public HTTPMethodVO getHttpMethod() {
      return httpMethod;
    }

    public void setHttpMethod(HTTPMethodVO httpMethod) {
      this.httpMethod = httpMethod;
    }

    public boolean isWithUserCredentials() {
      return _withUserCredentials;
    }

    public void setWithUserCredentials(boolean withUserCredentials) {
      this._withUserCredentials = withUserCredentials;
    }

    public String getHttpUser() {
      return _httpUser;
    }

    public void setHttpUser(String httpUser) {
      this._httpUser = httpUser;
    }

    public String getHttpPassword() {
      return httpPassword;
    }

    public void setHttpPassword(String httpPassword) {
      this.httpPassword = httpPassword;
    }

    public Boolean getHttpPasswordEncrypted() {
        return httpPasswordEncrypted;
    }

    public void setHttpPasswordEncrypted(Boolean encrypted) {
        this.httpPasswordEncrypted = encrypted;
    }

    public String getHttpDomain() {
      return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    public String getDescription() {
        // Returns the URL whole when it fits within DESCRIPTION_LENGTH, otherwise the first
        // DESCRIPTION_LENGTH-1 characters followed by " ...". With a limit of 10, a 25-character
        // URL yields its first 9 characters plus the four-character suffix, 13 characters in all.
        if(_url.length() <= DESCRIPTION_LENGTH) {
            return _url;
        } else {
            return _url.substring(0,DESCRIPTION_LENGTH-1) + " ...";
        }
    }

    /**
     * @return if this flag is true, the certificates will be checked in the SSL connections
     */
    public boolean isCheckHttpsCertificates() {
      return this.checkHttpsCertificates;
    }

    /**
     * @param checkHttpsCertificates
     *        if this flag is set to true, the certificates in the SSL
     *        connections will be checked. By default they will be trusted
     */
    public void setCheckHttpsCertificates(boolean checkHttpsCertificates) {
      this.checkHttpsCertificates = checkHttpsCertificates;
    }

    /**
     * @param follow
     *        if this flag is set to true, in the case of receiving a 302
     *        (redirection) code in the answer for an HTTP request, this
     *        redirection will be followed
     */
    public void setFollowRedirects(boolean follow) {
      this.followRedirects = follow;
    }

    /**
     *
     * @return if this flag is true and a 302 code is received in the answer for
     *         a HTTP request, this redirection will be followed. Otherwise it
     *         will be ignored
     */
    public boolean isFollowRedirects() {
      return this.followRedirects;
    }

    /**
     * @return true if the authentication is DIGEST, false otherwise
     */
    public boolean isDigestAuthentication() {
      return _digestAuthentication;
    }

    /**
     * Specify if the authentication is DIGEST
     * @param digestAuthentication
     */
    public void setDigestAuthentication(boolean digestAuthentication) {
      this._digestAuthentication = digestAuthentication;
    }

    /**
     * @return true if the webservice uses NTLM, otherwise false
     */
    public boolean isNtlmAuthentication() {
      return _ntlmAuthentication;
    }

    /**
     * Specify if webservice is NTLM
     * @param ntlmAuthentication
     */
    public void setNtlmAuthentication(boolean ntlmAuthentication) {
      this._ntlmAuthentication = ntlmAuthentication;
    }

    /**
     * Specify if the webservice is using SPNEGO authentication
     * @param spnegoAuthentication
     * @param useSpnegoTokenType
     */
    public void setSPNEGOAuthentication(boolean spnegoAuthentication, boolean useSpnegoTokenType) {
      // Both values are written in one call, so switching SPNEGO on or off always sets the
      // token-type choice at the same time.
      this._SPNEGOAuthentication = spnegoAuthentication;
      this.useSpnegoTokenType = useSpnegoTokenType;
    }

    /**
     * @return true if the webservice is using SPNEGO authentication
     */
    public boolean isSPNEGOAuthentication() {
      return _SPNEGOAuthentication;
    }

    /**
     * @return true if the webservice is using SPNEGO-Kerberos authentication
     */
    public boolean isUseSpnegoTokenType() {
      return useSpnegoTokenType;
    }

    /**
     * Specify if webservice is SPNEGO, without token type
     * @param spnegoAuthentication
     */
    public void setSPNEGOAuthentication(boolean spnegoAuthentication) {
      // Delegates with false, so calling this form also clears any token-type choice made by an
      // earlier call to the two-argument setter.
      this.setSPNEGOAuthentication(spnegoAuthentication, false);
    }

    /**
     * @return true if the webservice uses basic authentication, otherwise false
     */
    public boolean isBasicAuthentication() {
        // True exactly when none of the three scheme flags is set; it does not look at the user,
        // password, OAuth or two-way SSL fields, so a route configured only for OAuth still
        // reports true here.
        return !_ntlmAuthentication && !_digestAuthentication && !_SPNEGOAuthentication;
    }

    /**
     *
     * @param headers
     *            the headers to be send to the webservice
     */
    public void setHeaders(Map<String,String> headers) {
      this.headers = headers;
    }

    /**
     *
     * @return the headers to be send to the webservice
     */
    public Map<String,String> getHeaders() {
      return headers;
    }

    public PaginationSettingsVO getPaginationSettings() {
        return paginationSettings;
    }
    public void setPaginationSettings(PaginationSettingsVO paginationSettings) {
        this.paginationSettings = paginationSettings;
    }

    /**
     * Retrieves the list of HTTP error codes that will be ignored
     * @return the HTTP error codes that will be ignored
     */
    public List<Integer> getErrorCodesToIgnore() {
        // Returns the live internal list, not a copy; adding to it changes this route's
        // configuration directly.
        return errorCodesToIgnore;
    }

    /**
     * Configures the list of HTTP error codes that will be ignored. HTTP
     * requests invoking webservices that respond with these kinds of errors
     * will be considered as successful, meaning that they will not fail due to
     * these errors
     *
     * @param errorCodesToIgnore
     *            the list of HTTP error codes that will be ignored
     */
    public void setErrorCodesToIgnore(List<Integer> errorCodesToIgnore) {
        // Stores a fresh ArrayList copy of the argument, so later changes to the caller's list do
        // not reach this route; null becomes an empty list, e.g. passing [404, 500] stores a new
        // list [404, 500], passing null stores [].
        this.errorCodesToIgnore = errorCodesToIgnore == null ? new ArrayList<Integer>(0) : new ArrayList<>(errorCodesToIgnore);
    }

  /**
   * @see Object#toString()
   **/
  public String toString() {
    // Builds the summary in a fixed order: URL and method, optional body and MIME, user, domain,
    // one authentication label, certificate checking, ignored codes, proxy, then the superclass
    // text. Null fields among URL and method are printed as the text null by StringBuilder.
    StringBuilder buffer = new StringBuilder("HTTP route URL: '").append(_url).append("' ");

    buffer.append("Method: '").append(this.httpMethod).append("' ");
    // The MIME type is printed only together with a body; a MIME type set without a body does not
    // appear.
    if (this.postBody != null) {
      buffer.append("POSTBODY '").append(this.postBody).append('\'');
      buffer.append("MIME '").append(this.postBodyMime).append('\'');
    }

    // User and domain are printed whenever present, independently of which authentication label is
    // chosen below.
    if (_httpUser != null) {
      buffer.append("HTTP user: '").append(_httpUser).append("' ");
    }

    if (this.httpDomain != null) {
      buffer.append("HTTP domain: '").append(this.httpDomain).append("' ");
    }

    // Credentials take precedence: if a user or a password is present, the OAuth and two-way SSL
    // branches are skipped even when those objects are also configured, so at most one
    // authentication label is printed.
    if (_httpUser != null || httpPassword != null) {//Basic, digest, NTLM or SPNEGO
        // Digest is checked first, then NTLM, then SPNEGO, with BASIC as the fallback; with both
        // the digest and NTLM flags set, the label is DIGEST.
        buffer.append((this._digestAuthentication ? "DIGEST" : (this._ntlmAuthentication?"NTLM":(_SPNEGOAuthentication?"SPNEGO":"BASIC"))))
        .append(" authentication ");
    } else if (oauth10Authentication != null) {
        buffer.append("OAuth 1.0a: ").append("Client identifier: ");
        buffer.append(oauth10Authentication.clientIdentifier).append(' ');
    } else if (oauth20Authentication != null) {
        buffer.append("OAuth 2.0: ").append("Client identifier: ");
        buffer.append(oauth20Authentication.clientIdentifier).append(' ');
    } else if (mutualAuthenticationVO != null) {
        buffer.append("Mutual Authentication ");
    }

    if (this.checkHttpsCertificates) {
        buffer.append("Check HTTPs certificates ");
    }

    // isNotEmpty is false for both null and empty lists, so the heading is printed only when at
    // least one code follows.
    if (CollectionUtils.isNotEmpty(this.errorCodesToIgnore)) {
        buffer.append("Ignored HTTP error codes: ");

        // Separates codes with ", " and ends with a single space, e.g. [404, 500] becomes "Ignored
        // HTTP error codes: 404, 500 ".
        Iterator<Integer> errorCodeIt = this.errorCodesToIgnore.iterator();
        while (errorCodeIt.hasNext()) {
            buffer.append(errorCodeIt.next());
            if (errorCodeIt.hasNext()) {
                buffer.append(", ");
            } else {
                buffer.append(' ');
            }
        }
    }

    // A route whose proxy was set to null prints no proxy section at all.
    if (this.getProxy() != null) {
        // In the DEFAULT state only "Proxy: default" is printed and host, port, user, password and
        // PAC URI are skipped even if they hold values; every other state prints each proxy field
        // that is non-null.
        if (ProxyVO.State.DEFAULT.equals(this.getProxy().getState())) {
            buffer.append("Proxy: default");
        } else {
            if (this.getProxy().getHost() != null) {
                buffer.append("Proxy host: '").append(this.getProxy().getHost()).append("' ");
            }
            if (this.getProxy().getPort() != null) {
                buffer.append("Proxy port: '").append(this.getProxy().getPort()).append("' ");
            }
            if (this.getProxy().getUser() != null) {
                buffer.append("Proxy user: '").append(this.getProxy().getUser()).append("' ");
            }
            if (this.getProxy().getPassword() != null) {
                // Only the presence of a proxy password is shown; its value is replaced by
                // asterisks.
                buffer.append("Proxy password: '****' ");
            }
            if (this.getProxy().getPacUri() != null) {
                buffer.append("Proxy PAC URI: '").append(this.getProxy().getPacUri()).append("' ");
            }
        }
    }

    // The superclass summary is appended last, so the RouteVO part always follows the
    // HTTP-specific part.
    buffer.append(super.toString());

    return buffer.toString();
  }

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    public String getPostBodyMime() {
        return postBodyMime;
    }

    public void setPostBodyMime(String postBodyMime) {
        this.postBodyMime = postBodyMime;
    }

    public OAuth10AuthenticationVO getOAuth10Authentication() {
        return oauth10Authentication;
    }

    public void setOAuth10Authentication(OAuth10AuthenticationVO oauth10Authentication) {
        this.oauth10Authentication = oauth10Authentication;
    }

    public OAuth20AuthenticationVO getOAuth20Authentication() {
        return oauth20Authentication;
    }

    public void setOAuth20Authentication(OAuth20AuthenticationVO oauth20Authentication) {
        this.oauth20Authentication = oauth20Authentication;
    }

    public MutualAuthenticationVO getMutualAuthenticationVO() {
        return mutualAuthenticationVO;
    }

    public void setMutualAuthenticationVO(MutualAuthenticationVO mutualAuthenticationVO) {
        this.mutualAuthenticationVO = mutualAuthenticationVO;
    }

    public ProxyVO getProxy() {
        return proxy;
    }

    public void setProxy(ProxyVO proxy) {
        this.proxy = proxy;
    }

    /**
     * Holds the client certificate, its password and descriptive certificate data for two-way SSL;
     * the same type is reused by OAuth20AuthenticationVO for its own mutual-authentication
     * settings.
     */
    public static class MutualAuthenticationVO implements Serializable, Cloneable {
        private static final long serialVersionUID = -4847714701838847155L;

        private String certificate;
        // pair of MutualAuthenticationVO.setCertificate/getCertificateEncrypted
        private transient Boolean certificateEncrypted = null;
        private String certificatePassword;
        // pair of MutualAuthenticationVO.setCertificatePassword/getCertificatePasswordEncrypted
        private transient Boolean certificatePasswordEncrypted = null;
        private String alias;
        private String subjectDN;
        private String issuer;
        /**
         * A mutable Date held by reference; the getter, setter and clone all share the same
         * instance rather than copying it.
         */
        private Date expirationDate;

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getCertificatePassword() {
            return certificatePassword;
        }

        public void setCertificatePassword(String certificatePassword) {
            this.certificatePassword = certificatePassword;
        }

        public Boolean getCertificateEncrypted() {
            return certificateEncrypted;
        }

        public void setCertificateEncrypted(Boolean encrypted) {
            this.certificateEncrypted = encrypted;
        }

        public Boolean getCertificatePasswordEncrypted() {
            return certificatePasswordEncrypted;
        }

        public void setCertificatePasswordEncrypted(Boolean encrypted) {
            this.certificatePasswordEncrypted = encrypted;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getSubjectDN() {
            return subjectDN;
        }

        public void setSubjectDN(String subjectDN) {
            this.subjectDN = subjectDN;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public Date getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
        }

        @Override
        public MutualAuthenticationVO clone() {
            try {
                // super.clone already copies every field, transient ones included; the assignments
                // below repeat that shallow copy, so the String fields are shared and the clone
                // and the original also share one Date object.
                MutualAuthenticationVO mutualAuthClone = (MutualAuthenticationVO) super.clone();
                mutualAuthClone.certificate = this.certificate;
                mutualAuthClone.certificatePassword = this.certificatePassword;
                mutualAuthClone.certificatePasswordEncrypted = this.certificatePasswordEncrypted;
                mutualAuthClone.certificateEncrypted = this.certificateEncrypted;
                mutualAuthClone.issuer = this.issuer;
                mutualAuthClone.alias = this.alias;
                mutualAuthClone.expirationDate = this.expirationDate;
                mutualAuthClone.subjectDN = this.subjectDN;
                return mutualAuthClone;
            } catch (CloneNotSupportedException e) {
                // Unreachable in practice because the class implements Cloneable, so Object.clone
                // does not throw here.
                throw new InternalError();
            }
        }

        @Override
      public String toString() {
          // Returns a fixed label, so no certificate, password or alias reaches logs through this
          // method.
          return "Two-way SSL";
      }

    }

    /**
     * A plain holder of pagination settings with no validation or derived values; the int fields
     * start at 0 and the String fields at null until set.
     */
    public static class PaginationSettingsVO implements Serializable {
        private static final long serialVersionUID = -1794201090725121577L;

        /**
         * Sentinel value intended for maximumNumberOfRequests; this class does not read it or
         * apply it itself.
         */
        public static final int UNLIMITED_NUMBER_OF_REQUESTS = -1;
        private String pageSizeParameter = null;
        private int pageSize;
        private String pageNumberParameter = null;
        private int firstPageIndex;
        private int offsetForNextRequests;
        private int maximumNumberOfRequests;

        private String nextTokenParameter = null;
        private String nextToken = null;
        private String nextTokenPath = null;
        /**
         * Stored independently of the three next-token fields above; setting those fields does not
         * switch this flag on.
         */
        private boolean tokenized = false;

        /**
         * Name of the response header that carries the next page URL, null when this kind of
         * paging is not configured.
         */
        private String httpHeaderWithNextPageURL = null;

        public String getNextTokenPath() {
            return nextTokenPath;
        }

        public void setNextTokenPath(String nextToken) {
            this.nextTokenPath = nextToken;
        }

        public String getNextTokenParameter() {
            return nextTokenParameter;
        }

        public void setNextTokenParameter(String nextToken) {
            this.nextTokenParameter = nextToken;
        }

        public String getNextToken() {
            return nextToken;
        }

        public void setNextToken(String nextToken) {
            this.nextToken = nextToken;
        }

        public boolean isTokenized() {
            return tokenized;
        }

        public void setTokenized(boolean tokenized) {
            this.tokenized = tokenized;
        }

        public String getPageSizeParameter() {
            return pageSizeParameter;
        }
        public void setPageSizeParameter(String pageSizeParameter) {
            this.pageSizeParameter = pageSizeParameter;
        }
        public int getPageSize() {
            return pageSize;
        }
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
        public String getPageNumberParameter() {
            return pageNumberParameter;
        }
        public void setPageNumberParameter(String pageNumberParameter) {
            this.pageNumberParameter = pageNumberParameter;
        }
        public int getFirstPageIndex() {
            return firstPageIndex;
        }
        public void setFirstPageIndex(int firstPageIndex) {
            this.firstPageIndex = firstPageIndex;
        }
        public int getOffsetForNextRequests() {
            return offsetForNextRequests;
        }
        public void setOffsetForNextRequests(int offsetForNextRequests) {
            this.offsetForNextRequests = offsetForNextRequests;
        }
        public int getMaximumNumberOfRequests() {
            return maximumNumberOfRequests;
        }
        public void setMaximumNumberOfRequests(int maximumNumberOfRequests) {
            this.maximumNumberOfRequests = maximumNumberOfRequests;
        }
        public String getHTTPHeaderWithNextPageURL() {
            return httpHeaderWithNextPageURL;
        }
        public void setHTTPHeaderWithNextPageURL(String httpHeaderWithNextPageURL) {
            this.httpHeaderWithNextPageURL = httpHeaderWithNextPageURL;
        }

    }

    /**
     * Extends the OAuth 2.0 redirect URL with an out-of-band flag. Instances are built either from
     * an explicit URL or as one of two shared constants, and since neither class exposes a setter
     * their state cannot change through the shown members after construction.
     */
    public static class OAuth10RedirectURL extends OAuth20RedirectURL {

        protected static final long serialVersionUID = -727772446157018017L;
        /**
         * Out-of-band constant: oob is true, defaultURL false, and url null. The default constant
         * below has oob false, defaultURL true and url null.
         */
        public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_OOB = new OAuth10RedirectURL(true);
        public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_DEFAULT = new OAuth10RedirectURL(false);

        private final boolean oob;

        /**
         * An explicit URL is neither out-of-band nor the default: both flags end up false.
         */
        public OAuth10RedirectURL(String url) {
            super(url);
            this.oob = false;
        }

        /**
         * Passes the inverse to the parent, so isOOB true gives defaultURL false and isOOB false
         * gives defaultURL true; url stays null either way.
         */
        public OAuth10RedirectURL(boolean isOOB) {
            super(!isOOB);
            this.oob = isOOB;
        }

        /**
         * True if this URL is an out of band redirect URL.
         */
        public boolean isOob() {
            return oob;
        }

        @Override
        public OAuth10RedirectURL clone() {
            // The cast holds because Object.clone keeps the runtime class, so cloning an
            // OAuth10RedirectURL yields an OAuth10RedirectURL with the same oob value.
            return (OAuth10RedirectURL) super.clone();
        }
    }

    /**
     * Either an explicit redirect URL or a marker for the default one; the boolean constructor
     * leaves url null, so callers check isDefaultURL before relying on getUrl.
     */
    public static class OAuth20RedirectURL implements Serializable, Cloneable {

        protected static final long serialVersionUID = -2539599244697590075L;
        /**
         * Shared default-URL constant; clone produces an independent object that compares unequal
         * by reference.
         */
        public static final OAuth20RedirectURL OAUTH_2_0_CALLBACK_URL_DEFAULT = new OAuth20RedirectURL(true);

        private final boolean defaultURL;
        /**
         * Has no setter, so it keeps the value given to the String constructor, or null when the
         * boolean constructor was used.
         */
        private String url;

        public OAuth20RedirectURL(String URL) {
            this.url = URL;
            this.defaultURL = false;
        }

        public OAuth20RedirectURL(boolean isDefault) {
            this.defaultURL = isDefault;
        }

        /**
         * True if this is the default redirect URL.
         */
        public boolean isDefaultURL() {
            return defaultURL;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public OAuth20RedirectURL clone() {
            try {
                // Shallow copy is enough here because the fields are a final boolean and an
                // unchanging String.
                return (OAuth20RedirectURL) super.clone();
            } catch (CloneNotSupportedException e) {
                // Unreachable in practice since the class implements Cloneable, so callers of
                // clone receive a copy rather than null.
                return null;
            }
        }
    }

    /**
     * Holds an OAuth 2.0 setup: grant type, client and user credentials with their encryption
     * flags, endpoints, redirect URL, scopes, current and refresh tokens with expiry, how requests
     * carry the token, and optional two-way SSL. clone copies the redirect URL and scopes and
     * shares the rest.
     */
    public static class OAuth20AuthenticationVO implements Serializable, Cloneable {
        private static final long serialVersionUID = 1L;

        /** Grant type for getting an access token */
        private AuthenticationGrantType authenticationGrantType = AuthenticationGrantType.CODE;

        /** ID of the client application */
        private String clientIdentifier = null;

        /** Must be kept in secret, by the client application */
        private String clientSecret = null;
        // pair of OAuth20AuthenticationVO.setClientSecret/getClientSecretEncrypted
        private transient Boolean clientSecretEncrypted = null;

        /** User ID; used for password grant type. */
        private String userIdentifier;

        /** User password; used for password grant type. */
        private String userPassword;
        // pair of OAuth20AuthenticationVO.setUserPassword/getUserPasswordEncrypted
        private transient Boolean userPasswordEncrypted = null;

        /** Token associated to the user password */
        private String userPasswordToken;
        // pair of OAuth20AuthenticationVO.setUserPasswordToken/getUserPasswordTokenEncrypted
        private transient Boolean userPasswordTokenEncrypted = null;

        /**
         * Core of the URL used for authorization server sessions
         */
        private String authorizationServerURL = null;

        /** Redirect URL for dialog popups */
        private OAuth20RedirectURL redirectURL = null;

        /** List of scopes requested by the application */
        private List<String> scopes = null;

        /**
         * Whether to change locally the state parameter of the intercepted OAuth
         * URLs or not. This is an anti-CSRF token that must be the same in all
         * the URLs related to a specific authorization process.
         */
        private boolean setStateParameter = true;

        // Following fields related to the way to sign/authenticate requests.

        /** Value of access token */
        private String accessToken = null;
        // pair of OAuth20AuthenticationVO.setAccessToken/getAccessTokenEncrypted
        private transient Boolean accessTokenEncrypted = null;

        /**
         * Stored as set by callers; this class only keeps the flag beside the access token and
         * never reads it itself.
         */
        private boolean accessTokenIsVariable;

        /**
         * Seconds the access token stays valid, calculated from the moment it
         * is obtained; null if it does not expire
         */
        private Long accessTokenExpiresInSeconds = null;

        /** Time in milliseconds when the access token expires; null if it does not expire */
        private Long accessTokenExpiryDateMillis = null;

        /**
         * Cache of accessTokenExpiryDateMillis as a Calendar; being transient it is not
         * serialized, and getAccessTokenExpiryDate rebuilds it from the millisecond value when it
         * is null.
         */
        private transient Calendar accessTokenExpiryDate = null;

        /** Method of signing the headers of the requests */
        private RequestSigningMethodVOEnum requestSigningMethod = null;

        /** If using QueryParameter for request signing computing method, this is the parameter's name. */
        private String queryParameter = null;

        /** Refresh token value */
        private String refreshToken = null;
        // pair of OAuth20AuthenticationVO.setRefreshToken/getRefreshTokenEncrypted
        private Boolean refreshTokenEncrypted = null;

        private boolean refreshTokenIsVariable;

        /** The authorization server endpoint to obtain an access token*/
        private String tokenEndpointURL = null;

        /** Extra parameters of refresh token request */
        private Map<String, String> extraParametersOfRefreshTokenRequest = Collections.emptyMap();

        /** The method to use for authenticating with authorization servers  */
        private AuthenticationMethodOfAuthorizationServersVO authenticationMethodOfAuthorizationServers;

        /** Two-way SSL credentials used to establish the mutual authentication SSL handshake */
        private MutualAuthenticationVO mutualAuthenticationVO = null;

        /** Non-standard properties that are custom (canonical) properties FQN as key and their value */
        private List<Map<String, Object>> extraProperties;

        /**
         * All defaults come from field initializers: grant type CODE, state parameter handling on,
         * an empty refresh-token parameter map, and null for the remaining objects.
         */
        public OAuth20AuthenticationVO() {
        }

        public AuthenticationGrantType getAuthenticationGrantType() {
            return authenticationGrantType;
        }

        /**
         * Returns this so grant type, user identifier and user password can be set in one chained
         * expression; the other setters return void and cannot be chained.
         */
        public OAuth20AuthenticationVO setAuthenticationGrantType(AuthenticationGrantType authenticationGrantType) {
            this.authenticationGrantType = authenticationGrantType;

            return this;
        }

        public String getClientIdentifier() {
            return clientIdentifier;
        }

        public void setClientIdentifier(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public Boolean getClientSecretEncrypted() {
            return clientSecretEncrypted;
        }

        public void setClientSecretEncrypted(Boolean encrypted) {
            this.clientSecretEncrypted = encrypted;
        }

        public String getUserIdentifier() {
            return userIdentifier;
        }

        /**
         * Used together with setUserPassword for the password grant type; returns this for
         * chaining.
         */
        public OAuth20AuthenticationVO setUserIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;

            return this;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public Boolean getUserPasswordEncrypted() {
            return userPasswordEncrypted;
        }

        public void setUserPasswordEncrypted(Boolean encrypted) {
            this.userPasswordEncrypted = encrypted;
        }

        public Boolean getUserPasswordTokenEncrypted() {
            return userPasswordTokenEncrypted;
        }

        public void setUserPasswordTokenEncrypted(Boolean encrypted) {
            this.userPasswordTokenEncrypted = encrypted;
        }

        /**
         * Returns this for chaining; the matching encryption flag is set separately through
         * setUserPasswordEncrypted.
         */
        public OAuth20AuthenticationVO setUserPassword(String userPassword) {
            this.userPassword = userPassword;

            return this;
        }

        public Boolean getAccessTokenEncrypted() {
            return accessTokenEncrypted;
        }

        public void setAccessTokenEncrypted(Boolean encrypted) {
            this.accessTokenEncrypted = encrypted;
        }

        public Boolean getRefreshTokenEncrypted() {
            return refreshTokenEncrypted;
        }

        public void setRefreshTokenEncrypted(Boolean encrypted) {
            this.refreshTokenEncrypted = encrypted;
        }

        public String getUserPasswordToken() {
            return userPasswordToken;
        }

        public void setUserPasswordToken(String userPasswordToken) {
            this.userPasswordToken = userPasswordToken;
        }

        public String getAuthorizationServerURL() {
            return authorizationServerURL;
        }

        public void setAuthorizationServerURL(String authorizationServerURL) {
            this.authorizationServerURL = authorizationServerURL;
        }

        public OAuth20RedirectURL getRedirectURL() {
            return redirectURL;
        }

        public void setRedirectURL(OAuth20RedirectURL redirectURL) {
            this.redirectURL = redirectURL;
        }

        /**
         * Returns the stored list itself; clone is the only place in this class that copies it.
         */
        public List<String> getScopes() {
            return scopes;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        public boolean isSetStateParameter() {
            return setStateParameter;
        }

        /**
         * Defaults to true through the field initializer, so the state parameter is replaced
         * unless a caller turns this off.
         */
        public void setSetStateParameter(boolean setStateParameter) {
            this.setStateParameter = setStateParameter;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String token) {
            this.accessToken = token;
        }

        public boolean isAccessTokenIsVariable() {
            return accessTokenIsVariable;
        }

        public void setAccessTokenIsVariable(boolean accessTokenIsVariable) {
            this.accessTokenIsVariable = accessTokenIsVariable;
        }

        /**
         * Kept apart from the expiry date below; nothing in this class derives one from the other,
         * so callers that refresh a token update both themselves.
         */
        public Long getAccessTokenExpiresInSeconds() {
            return accessTokenExpiresInSeconds;
        }

        public void setAccessTokenExpiresInSeconds(Long accessTokenExpiresInSeconds) {
            this.accessTokenExpiresInSeconds = accessTokenExpiresInSeconds;
        }

        public Calendar getAccessTokenExpiryDate() {
            // Rebuilds the Calendar from the stored milliseconds when the cache is empty, for
            // example after deserialization, which restores the millisecond value but not the
            // transient Calendar. A stored value of 0 gives a Calendar at the epoch in the default
            // time zone; null milliseconds give null.
            if (this.accessTokenExpiryDate == null && this.accessTokenExpiryDateMillis != null) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(this.accessTokenExpiryDateMillis);
                this.accessTokenExpiryDate = date;
            }

            // Returns the cached instance itself, so changing the returned Calendar changes the
            // cache but not accessTokenExpiryDateMillis.
            return accessTokenExpiryDate;
        }

        public void setAccessTokenExpiryDate(Calendar accessTokenExpiryDate) {
            // Keeps both representations in step: a Calendar stores its millisecond value
            // alongside, and null clears both, so the lazy rebuild in the getter cannot resurrect
            // an older value.
            this.accessTokenExpiryDateMillis = accessTokenExpiryDate == null ? null : accessTokenExpiryDate.getTimeInMillis();
            this.accessTokenExpiryDate = accessTokenExpiryDate;
        }

        public RequestSigningMethodVOEnum getRequestSigningMethod() {
            return requestSigningMethod;
        }

        public void setRequestSigningMethod(RequestSigningMethodVOEnum requestSigningMethod) {
            this.requestSigningMethod = requestSigningMethod;
        }

        /**
         * @return if the request signing method is QueryParameter, this is the query parameter's name that will contain
         *         the access token.
         */
        public String getQueryParameter() {
            return queryParameter;
        }

        /**
         * Sets if the request signing method is QueryParameter, this is the query parameter's name that will contain
         * the access token.
         *
         * @param queryParameter
         *          the query parameter's name to use.
         */
        public void setQueryParameter(String queryParameter) {
            this.queryParameter = queryParameter;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public boolean isRefreshTokenIsVariable() {
            return refreshTokenIsVariable;
        }

        public void setRefreshTokenIsVariable(boolean refreshTokenIsVariable) {
            this.refreshTokenIsVariable = refreshTokenIsVariable;
        }

        public String getTokenEndpointURL() {
            return tokenEndpointURL;
        }

        public void setTokenEndpointURL(String tokenEndpointURL) {
            this.tokenEndpointURL = tokenEndpointURL;
        }

        /**
         * Defaults to Collections.emptyMap(), which rejects put; callers wanting extra parameters
         * set a new map instead of adding to the returned one.
         */
        public Map<String, String> getExtraParametersOfRefreshTokenRequest() {
            return extraParametersOfRefreshTokenRequest;
        }

        public void setExtraParametersOfRefreshTokenRequest(Map<String, String> extraParametersOfRefreshTokenRequest) {
            this.extraParametersOfRefreshTokenRequest = extraParametersOfRefreshTokenRequest;
        }

        public AuthenticationMethodOfAuthorizationServersVO getAuthenticationMethodOfAuthorizationServers() {
            return authenticationMethodOfAuthorizationServers;
        }

        public void setAuthenticationMethodOfAuthorizationServers(
            AuthenticationMethodOfAuthorizationServersVO authenticationMethodOfAuthorizationServers) {
            this.authenticationMethodOfAuthorizationServers = authenticationMethodOfAuthorizationServers;
        }

        public List<Map<String, Object>> getExtraProperties() {
            return extraProperties;
        }

        /**
         * Stored by reference as a list of maps; clone shares it with the copy.
         */
        public void setExtraProperties(List<Map<String, Object>> extraProperties) {
            this.extraProperties = extraProperties;
        }

        public MutualAuthenticationVO getMutualAuthenticationVO() {
            return mutualAuthenticationVO;
        }

        public void setMutualAuthenticationVO(MutualAuthenticationVO mutualAuthenticationVO) {
            this.mutualAuthenticationVO = mutualAuthenticationVO;
        }

        @Override
        public OAuth20AuthenticationVO clone() {
            try {
                // super.clone copies every field shallowly, transient flags included; only the
                // redirect URL and the scope list get their own copies, while the
                // mutual-authentication object, expiry Calendar, extra parameters and extra
                // properties stay shared with the original.
                OAuth20AuthenticationVO clone = (OAuth20AuthenticationVO) super.clone();
                if (this.redirectURL != null) {
                    clone.redirectURL = this.redirectURL.clone();
                }
                // A fresh ArrayList means adding or removing scopes on the clone leaves the
                // original's list unchanged.
                if (this.scopes != null) {
                    clone.scopes = new ArrayList<>(this.scopes);
                }

                return clone;
            } catch (CloneNotSupportedException e) {
                // Unreachable in practice because the class implements Cloneable.
                throw new InternalError();
            }
        }

        /**
         * toString gives a readable name for each grant type, e.g. PASSWORD prints as Resource
         * Owner Password Credentials Grant.
         */
        public enum AuthenticationGrantType {
            CODE,
            PASSWORD,
            CLIENT_CREDENTIALS;

            @Override
            public String toString() {
                switch (this) {
                    case CODE:
                        return "Authorization Code Grant";
                    case PASSWORD:
                        return "Resource Owner Password Credentials Grant";
                    case CLIENT_CREDENTIALS:
                        return "Client Credentials Grant";
                }
                // Only reached if a constant is added without a case; the compiler does not treat
                // a switch statement over an enum as exhaustive, so a return is needed here.
                return "";
            }
        }

        public enum AuthenticationMethodOfAuthorizationServersVO {
            HTTP_BASIC,
            REQUEST_BODY;

            /**
             * Returns the text used for the VQL form, identical to the constant name for both
             * values; null is returned only for a constant with no case.
             */
            public String toVQL() {
                switch (this) {
                    case HTTP_BASIC:
                        return "HTTP_BASIC";
                    case REQUEST_BODY:
                        return "REQUEST_BODY";
                }

                return null;
            }
        }

        /**
         * toString and toVQL return the same text for every constant, e.g. QueryParameter maps to
         * URL; they differ only in the fallback, an empty string versus null.
         */
        public enum RequestSigningMethodVOEnum {
            AuthorizationHeader,
            FormEncodedBody,
            QueryParameter;

            @Override
            public String toString() {
                switch (this) {
                    case AuthorizationHeader:
                        return "HEADER";
                    case FormEncodedBody:
                        return "FORM_ENCODED";
                    case QueryParameter:
                        return "URL";
                }

                return "";
            }

            public String toVQL() {
                switch (this) {
                    case AuthorizationHeader:
                        return "HEADER";
                    case FormEncodedBody:
                        return "FORM_ENCODED";
                    case QueryParameter:
                        return "URL";
                }

                return null;
            }
        }
    }

    /**
     * Holds an OAuth 1.0a setup: client credentials, the access token and its secret with
     * encryption flags, the temporary-credential, authorization and token endpoints with their
     * verbs, the redirect URL and the signature method.
     */
    public static class OAuth10AuthenticationVO implements Serializable, Cloneable {

        private static final long serialVersionUID = 1L;

        /** ID of the client application */
        private String clientIdentifier = null;

        /** Must be kept in secret, by the client application */
        private String clientSharedSecret = null;
        /** pair of OAuth10AuthenticationVO.setClientSharedSecret/getClientSharedSecretEncrypted **/
        private transient Boolean clientSharedSecretEncrypted = null;

        /** Access token value */
        private String accessToken = null;
        /** pair of OAuth10AuthenticationVO.setAccessToken/getAccessTokenEncrypted **/
        private transient Boolean accessTokenEncrypted = null;

        /** Access token secret */
        private String accessTokenSecret = null;
        /** pair of OAuth10AuthenticationVO.setAccessTokenSecret/getAccessTokenSecretEncrypted **/
        private transient Boolean accessTokenSecretEncrypted = null;

        /**
         * Temporary credential request - 'temporary credential request'
         * endpoint URL.
         */
        private String temporaryCredentialRequestURL = null;

        /**
         * Temporary credential request - Verb associated to the request to the
         * 'temporary credential request' endpoint URL.
         */
        private OAuth10RequestVerb temporaryCredentialRequestVerb = null;

        /** Resource owner auth - The 'resource owner authorization' endpoint URL */
        private String resourceOwnerAuthorizationURL = null;

        /** Token request - 'token request' endpoint URL  */
        private String tokenRequestURL = null;

        /** Token request - Verb associated to the request to the 'token request' endpoint URL */
        private OAuth10RequestVerb tokenRequestVerb = null;

        /** Redirect URL for dialog popups */
        private OAuth10RedirectURL redirectURL = null;

        /** Method of signing the headers of the requests */
        private SignatureMethodVOEnum signatureMethod = null;

        /**
         * Leaves every field null; unlike the OAuth 2.0 settings, no default is chosen for any
         * option.
         */
        public OAuth10AuthenticationVO() {
        }

        public String getClientIdentifier() {
            return clientIdentifier;
        }

        public void setClientIdentifier(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public String getClientSharedSecret() {
            return clientSharedSecret;
        }

        public void setClientSharedSecret(String clientSharedSecret) {
            this.clientSharedSecret = clientSharedSecret;
        }

        public Boolean getClientSharedSecretEncrypted() {
            return clientSharedSecretEncrypted;
        }

        public void setClientSharedSecretEncrypted(Boolean encrypted) {
            this.clientSharedSecretEncrypted = encrypted;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String token) {
            this.accessToken = token;
        }

        public String getAccessTokenSecret() {
            return accessTokenSecret;
        }

        public Boolean getAccessTokenEncrypted() {
            return accessTokenEncrypted;
        }

        public void setAccessTokenEncrypted(Boolean encrypted) {
            this.accessTokenEncrypted = encrypted;
        }

        public Boolean getAccessTokenSecretEncrypted() {
            return accessTokenSecretEncrypted;
        }

        public void setAccessTokenSecretEncrypted(Boolean encrypted) {
            this.accessTokenSecretEncrypted = encrypted;
        }

        public void setAccessTokenSecret(String tokenSecret) {
            this.accessTokenSecret = tokenSecret;
        }

        public String getTemporaryCredentialRequestURL() {
            return temporaryCredentialRequestURL;
        }

        public void setTemporaryCredentialRequestURL(String temporaryCredentialRequestURL) {
            this.temporaryCredentialRequestURL = temporaryCredentialRequestURL;
        }

        public OAuth10RequestVerb getTemporaryCredentialRequestVerb() {
            return temporaryCredentialRequestVerb;
        }

        public void setTemporaryCredentialRequestVerb(OAuth10RequestVerb temporaryCredentialRequestVerb) {
            this.temporaryCredentialRequestVerb = temporaryCredentialRequestVerb;
        }

        public String getResourceOwnerAuthorizationURL() {
            return resourceOwnerAuthorizationURL;
        }

        public void setResourceOwnerAuthorizationURL(String resourceOwnerAuthorizationURL) {
            this.resourceOwnerAuthorizationURL = resourceOwnerAuthorizationURL;
        }

        public String getTokenRequestURL() {
            return tokenRequestURL;
        }

        public void setTokenRequestURL(String tokenRequestURL) {
            this.tokenRequestURL = tokenRequestURL;
        }

        public OAuth10RequestVerb getTokenRequestVerb() {
            return tokenRequestVerb;
        }

        public void setTokenRequestVerb(OAuth10RequestVerb tokenRequestVerb) {
            this.tokenRequestVerb = tokenRequestVerb;
        }

        public OAuth10RedirectURL getRedirectURL() {
            return redirectURL;
        }

        public void setRedirectURL(OAuth10RedirectURL redirectURL) {
            this.redirectURL = redirectURL;
        }

        public SignatureMethodVOEnum getSignatureMethod() {
            return signatureMethod;
        }

        public void setSignatureMethod(SignatureMethodVOEnum signatureMethod) {
            this.signatureMethod = signatureMethod;
        }

        @Override
        public OAuth10AuthenticationVO clone() {
            try {
                // Only the redirect URL is copied; the endpoint strings, secrets and enum values
                // are shared, which is harmless for immutable Strings and enum constants.
                OAuth10AuthenticationVO clone = (OAuth10AuthenticationVO) super.clone();
                if (redirectURL != null) {
                    clone.redirectURL = this.redirectURL.clone();
                }

                return clone;
            } catch (CloneNotSupportedException e) {
                // Unreachable in practice because the class implements Cloneable.
                throw new InternalError();
            }
        }

        public enum OAuth10RequestVerb {
            GET,
            POST;

            /**
             * Returns the constant name as VQL text, GET or POST; null only for a constant with no
             * case.
             */
            public String toVQL() {
                switch (this) {
                    case GET:
                        return "GET";
                    case POST:
                        return "POST";
                }

                return null;
            }
        }

        /**
         * The two methods give different spellings: toString uses hyphens, so RSA_SHA1 prints as
         * RSA-SHA1, while toVQL keeps underscores, giving RSA_SHA1.
         */
        public enum SignatureMethodVOEnum {
            HMAC_SHA1,
            RSA_SHA1,
            PLAINTEXT;

            @Override
            public String toString() {
                switch (this) {
                    case HMAC_SHA1:
                        return "HMAC-SHA1";
                    case PLAINTEXT:
                        return "PLAINTEXT";
                    case RSA_SHA1:
                        return "RSA-SHA1";
                }

                // Fallback for a constant without a case; the compiler requires a return after a
                // switch statement over an enum.
                return "";
            }

            public String toVQL() {
                switch (this) {
                    case HMAC_SHA1:
                        return "HMAC_SHA1";
                    case PLAINTEXT:
                        return "PLAINTEXT";
                    case RSA_SHA1:
                        return "RSA_SHA1";
                }

                // Returns null rather than an empty string on the fallback, matching the other
                // toVQL methods in this file.
                return null;
            }
        }
    }
}
