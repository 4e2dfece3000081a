package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Set;

/**
 * Describes a web service data source: WSDL location, endpoint, authentication, proxy and pool
 * limits. Authentication types are the int constants above. 1 to 5 are HTTP schemes, 10 and 11 are
 * WS-Security, and HTTP_AUTHENTICATION is only another name for 1. authenticationType starts as
 * HTTP_BASIC_AUTHENTICATION. The setters do not validate anything.
 */
public class WSDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 3257008752451663924L;

    /**
     * Represents the effective properties of a HTTP basic datasource.
     */
    public final static int HTTP_BASIC_AUTHENTICATION = 1;

    /**
     * Represents the effective properties of a HTTP digest datasource.
     */
    public final static int HTTP_DIGEST_AUTHENTICATION = 2;

    /**
     * Represents the effective properties of a HTTP NTLM datasource.
     */
    public final static int HTTP_NTLM_AUTHENTICATION = 3;

    /**
     * Represents the effective properties of a HTTP SPNEGO datasource.
     */
    public final static int HTTP_SPNEGO_AUTHENTICATION = 4;

    /**
     * Represents the effective properties of a HTTP SPNEGO datasource with
     * SPNEGO mechanism.
     */
    public final static int HTTP_SPNEGO_AUTHENTICATION_WITH_SPNEGO_MECHANISM = 5;

    /**
     * Represents the effective properties of a Web Services Security basic datasource.
     */
    public final static int WSS_BASIC_AUTHENTICATION = 10;

    /**
     * Represents the effective properties of a Web Services Security digest datasource.
     */
    public final static int WSS_DIGEST_AUTHENTICATION = 11;

    /**
     * @deprecated
     * Use HTTP_BASIC_AUTHENTICATION instead
     */
    @Deprecated
    public final static int HTTP_AUTHENTICATION = HTTP_BASIC_AUTHENTICATION;

    /**
     * The defaultProxyConfig is used to indicate that the default proxy
     * configuration is used.
     */
    private boolean defaultProxyConfig = false;

    /**
     * The WSDL URI to access to information related to the service
     */
    private String wsdlLocation;

    /**
     * The HTTP authentication profile to be used by the web services data
     * source.
     */
    private int authenticationType = HTTP_BASIC_AUTHENTICATION;

    /**
     * User name to be used for the authentication of a Web service
     */
    private String authenticationUser = null;

    /**
     * Password to be used for the authentication of a Web service
     */
    private String authenticationPassword = null;

    /**
     * Domain to be used for NTLM authentication of a Web service
     */
    private String authenticationDomain = null;

    /**
     * If the datasource has no proxy, it will be a null object. Otherwise, the
     * proxy host
     */
    private String proxyHost = null;

    /**
     * If the datasource has no proxy, it will be a null object. Otherwise, the
     * proxy port
     */
    private Integer proxyPort = null;

    /**
     * If the datasource has no proxy, it will be a null object. Otherwise, the
     * proxy authentication user
     */
    private String proxyUser = null;

    /**
     * If the datasource has no proxy, it will be a null object. Otherwise, the
     * proxy authentication password
     */
    private String proxyPassword = null;

    /**
     * Specifies the URI where Pac files are located, used for proxy PAC URI
     * auto detection setup
     */
    private String proxyPacUri = null;

    /**
     * Flag to check the trust of SSL certificates
     */
    private boolean checkHttpsCertificates = false;

    /**
     * Flag to signal when authentication is stored in variables
     */
    protected boolean authenticationVariable = false;

    /**
     * Flag to signal when authentication is pass-through
     */
    protected boolean authenticationPassThrough = false;

    /**
     * EndPoint URI of the Web service
     */
    protected String endPoint;

    /**
     * Flag to signal that endpoint value is an existing variable name
     */
    protected boolean endPointAsVariable = false;

    /**
     * Variable name where authentication user is.
     */
    private String authenticationUserVarName = null;

    /**
     * Variable name where authentication password is.
     */
    private String authenticationPasswordVarName = null;

    /**
     * Variable name where authentication domain is.
     */
    private String authenticationDomainVarName = null;

    /**
     * Default value of authenticationUser variable value.
     */
    private String authenticationUserVarValue = null;

    /**
     * Default value of authenticationPassword variable value.
     */
    private String authenticationPasswordVarValue = null;

    /**
     * Default value of authenticationDomain variable value.
     */
    private String authenticationDomainVarValue = null;

    /**
     * Max number of total connections allocated with this data source
     */
    protected Integer maxTotalConnections = null;

    /**
     * Max time to wait to get a connection from the pool
     */
    protected Integer connectionPoolTimeout = null;

    /**
     * Maximum time to wait for data on an active connection.
     */
    protected Integer connectionPoolReadTimeout = null;
    
    /**
     * Set of UTElements used to build the UsernameToken element that would be
     * sent in case of "Passthrough" authentication
     */
    private Set<UTElement> authenticationUTElements = null;

    /**
     * Names the optional children of the UsernameToken element used for pass-through WS-Security.
     * toString yields the element names, Nonce and Created.
     */
    public enum UTElement {

        NONCE, CREATED;

        @Override
        public String toString() {
            // Every constant other than NONCE returns "Created", so a new constant needs its own
            // branch here.
            if (NONCE == this) {
                return "Nonce";
            } else {
                return "Created";
            }
        }

    }

    public String getWsdlLocation() {
        return this.wsdlLocation;
    }

    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public String getAuthenticationUser() {
        return this.authenticationUser;
    }

    public void setAuthenticationUser(String authenticationUser) {
        this.authenticationUser = authenticationUser;
    }

    public String getAuthenticationPassword() {
        return this.authenticationPassword;
    }

    public void setAuthenticationPassword(String authenticationPassword) {
        this.authenticationPassword = authenticationPassword;
    }

    public String getAuthenticationDomain() {
        return this.authenticationDomain;
    }

    public void setAuthenticationDomain(String authenticationDomain) {
        this.authenticationDomain = authenticationDomain;
    }

    public String getProxyHost() {
        return this.proxyHost;
    }

    public void setProxyHost(String host) {
        this.proxyHost = host;
    }

    public Integer getProxyPort() {
        return this.proxyPort;
    }

    public void setProxyPort(Integer port) {
        this.proxyPort = port;
    }

    public String getProxyUser() {
        return this.proxyUser;
    }

    public void setProxyUser(String user) {
        this.proxyUser = user;
    }

    public String getProxyPassword() {
        return this.proxyPassword;
    }

    public void setProxyPassword(String password) {
        this.proxyPassword = password;
    }

    /**
     * Specifies whether or not the system is configured to use default proxy
     * settings
     *
     * @return defaultProxyConfig flag
     */
    public boolean isDefaultProxyConfig() {
        return this.defaultProxyConfig;
    }

    /**
     * Sets the value to be used for the defaultProxyConfig flag
     *
     * @param defaultProxy
     *            true if the system is configured to use default proxy settings,
     *            false otherwise
     */
    public void setDefaultProxyConfig(boolean defaultProxy) {
        // When this flag is true, toString reports the proxy as DEFAULT and does not show the PAC
        // URI or host settings.
        this.defaultProxyConfig = defaultProxy;
    }

    /**
     * Specifies whether or not the system is configured to use the proxy with
     * automatic setup by specifying the pac uri.
     *
     * @return proxyPacUri
     */
    public String getProxyPacUri() {
        return this.proxyPacUri;
    }

    /**
     * Sets the value to be used for the ProxyPacUri
     *
     * @param proxyPacUri
     *            value to be set for the proxy pac uri
     */
    public void setProxyPacUri(String proxyPacUri) {
        // In toString a non-null PAC URI takes precedence over host and port, unless
        // defaultProxyConfig is set.
        this.proxyPacUri = proxyPacUri;
    }

    public int getAuthenticationType() {
        return this.authenticationType;
    }


    /**
     * No range check is made. toString reports every value outside 1 to 5 as WS-Security,
     * including 10, 11 and unknown numbers.
     */
    public void setAuthenticationType(int authn) {
        this.authenticationType = authn;
    }

    /**
     * @return true if SSL certificates should be checked.
     */
    public boolean isCheckHttpsCertificates() {
        return this.checkHttpsCertificates;
    }


    public void setCheckHttpsCertificates(boolean c) {
        this.checkHttpsCertificates = c;
    }

    public boolean isAuthenticationVariable() {
        return authenticationVariable;
    }

    /**
     * Sets if authentication is using variables
     */
    public void setAuthenticationVariable(boolean on) {
        // When true, toString treats authentication as on even if the literal user or password is
        // null.
        this.authenticationVariable = on;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Is endpoint an existing variable name?
     */
    public boolean isEndPointAsVariable() {
        return endPointAsVariable;
    }


    /**
     * Sets if endpoint attribute value contains a variable name
     *
     * @param endPointAsVariable
     *            the endPointAsVariable to set
     */
    public void setEndPointAsVariable(boolean endPointAsVariable) {
        this.endPointAsVariable = endPointAsVariable;
    }

    /**
     * Gets the authenticationUserVarName value.
     *
     * @return this variable name.
     */
    public String getAuthenticationUserVarName() {
        return this.authenticationUserVarName;
    }

    /**
     * Sets the authenticationUserVarName value.
     *
     * @param value
     *            variable name with authentication user
     */
    public void setAuthenticationUserVarName(String value) {
        this.authenticationUserVarName = value;
    }

    /**
     * Gets the authenticationPasswordVarName value.
     *
     * @return this variable name.
     */
    public String getAuthenticationPasswordVarName() {
        return this.authenticationPasswordVarName;
    }

    /**
     * Sets the authenticationPasswordVarName value.
     *
     * @param value
     *            variable name with authentication password
     */
    public void setAuthenticationPasswordVarName(String value) {
        this.authenticationPasswordVarName = value;
    }

    /**
     * Gets the authenticationDomainVarName value.
     *
     * @return this variable name.
     */
    public String getAuthenticationDomainVarName() {
        return this.authenticationDomainVarName;
    }

    /**
     * Sets the authenticationDomainVarName value.
     *
     * @param value
     *            variable name with authentication domain
     */
    public void setAuthenticationDomainVarName(String value) {
        this.authenticationDomainVarName = value;
    }

    /**
     * Gets the default authentication user value.
     *
     * @return default authentication user value for the variable.
     */
    public String getAuthenticationUserVarValue() {
        return this.authenticationUserVarValue;
    }

    /**
     * Sets default authentication user value.
     *
     * @param value
     *            default authentication user value
     */
    public void setAuthenticationUserVarValue(String value) {
        this.authenticationUserVarValue = value;
    }

    /**
     * Gets the default password value.
     *
     * @return default password value for the variable.
     */
    public String getAuthenticationPasswordVarValue() {
        return this.authenticationPasswordVarValue;
    }

    /**
     * Sets the authentication password default value.
     *
     * @param value
     *            default value of the authentication password.
     */
    public void setAuthenticationPasswordVarValue(String value) {
        this.authenticationPasswordVarValue = value;
    }

    /**
     * Gets the default domain for NTLM authentication
     *
     * @return default NTLM domain authentication value for the variable.
     */
    public String getAuthenticationDomainVarValue() {
        return this.authenticationDomainVarValue;
    }

    /**
     * Sets default NTLM domain authentication value.
     *
     * @param value
     *            default NTLM domain value
     */
    public void setAuthenticationDomainVarValue(String value) {
        this.authenticationDomainVarValue = value;
    }

    /**
     * Sets the UTElements for the UsernameToken element to build in case of WSS
     * Passthrough
     */
    public void setAuthenticationUTElements(Set<UTElement> set) {
        // The set is stored as given, not copied. Null means no UsernameToken elements were
        // configured.
        this.authenticationUTElements = set;
    }

    /**
     * Retrieve the UTElements for the UsernameToken element in case of WSS
     * Passthrough
     */
    public Set<UTElement> getAuthenticationUTElements() {
        // Returns the stored set itself, so changes made by the caller alter this object.
        return this.authenticationUTElements;
    }

    /**
     * Allows to know the max number of total connections allocated with this
     * data source
     */
    public Integer getMaxTotalConnections() {
        return maxTotalConnections;
    }

    /**
     * Sets the max number of connections allocated with this datasource
     */
    public void setMaxTotalConnections(Integer maxTotalConnections) {
        this.maxTotalConnections = maxTotalConnections;
    }

    /**
     * Allows to know the max time to wait to get a connection from the
     * pool
     */
    public Integer getConnectionPoolTimeout() {
        return connectionPoolTimeout;
    }

    /**
     * sets the max time to wait to get a connection from the pool
     */
    public void
 setConnectionPoolTimeout(Integer connectionPoolTimeout) {
        // Null means no value was set. Neither pool setter checks for negative or zero values.
        this.connectionPoolTimeout = connectionPoolTimeout;
    }
    
    /**
     * Return the max time to wait for data on an active connection
     */
    public Integer getConnectionPoolReadTimeout() {
        return connectionPoolReadTimeout;
    }
    
    /**
     * sets the max time to wait for data on an active connection
     */
    public void setConnectionPoolReadTimeout(Integer connectionPoolReadTimeout) {
        this.connectionPoolReadTimeout = connectionPoolReadTimeout;
    }

    /**
     * Gets the authentication pass through property
     */
    public boolean isAuthenticationPassThrough() {
        return authenticationPassThrough;
    }

    /**
     * Sets the authentication pass through property
     */
    public void setAuthenticationPassThrough(boolean authenticationPassThrough) {
        this.authenticationPassThrough = authenticationPassThrough;
    }

    @Override
    public String toString() {

        // Authentication is reported as OFF only when the user or password is missing and the
        // credentials do not come from variables.
        StringBuilder auth = new StringBuilder("Authentication: ");
        if ((authenticationUser == null || authenticationPassword == null)
                && !authenticationVariable) {
            auth.append("OFF");
        } else {
            auth.append("Type: ");
            if (this.authenticationType == HTTP_BASIC_AUTHENTICATION) {
                auth.append("BASIC");
            } else if (this.authenticationType == HTTP_DIGEST_AUTHENTICATION) {
                auth.append("DIGEST");
            } else if (this.authenticationType == HTTP_NTLM_AUTHENTICATION) {
                auth.append("NTLM");
            } else if (this.authenticationType == HTTP_SPNEGO_AUTHENTICATION) {
                auth.append("SPNEGO");
            } else if (this.authenticationType == HTTP_SPNEGO_AUTHENTICATION_WITH_SPNEGO_MECHANISM) {
                auth.append("SPNEGO (SPNEGO Mechanism)");
            } else {
                auth.append("WS-Security");
            }
            // Only the literal user and password are printed, never the variable names or their
            // default values. With variable-based authentication both may therefore print as null.
            auth.append(" User = ").append(authenticationUser).append(", Password = ").append(authenticationPassword);

        }


        // The proxy is reported in this order of precedence: default config, then PAC URI, then
        // explicit host and port. A host without a port, or a port without a host, is reported as
        // OFF.
        StringBuilder proxy = new StringBuilder("Proxy: ");
        if (this.defaultProxyConfig) {
            proxy.append("DEFAULT");
        } else if (this.proxyPacUri != null) {
            proxy.append("AUTOMATIC Pac Uri = ").append(this.proxyPacUri);
        } else if (this.proxyHost == null || this.proxyPort == null) {
            proxy.append("OFF");
        } else {
            // An unset proxy user or password prints as null here.
            proxy.append("Host = ").append(this.proxyHost).append(", Port = ")
                    .append(this.proxyPort).append(", User= ")
                    .append(this.proxyUser).append(", Password= ")
                    .append(this.proxyPassword != null ? "****" : null);
        }

        // The CHECKCERTIFICATES line is present only when certificate checking is on. The
        // endpoint, pool limits, pass-through flag and UsernameToken elements are not part of this
        // text.
        return "DataSource name: '" + super.getName() + "'\nWSDLURI: '"
                + this.wsdlLocation + "'\n"
                + (this.checkHttpsCertificates ? "CHECKCERTIFICATES '\n" : "")
                + auth.toString() + "'\n" + proxy.toString()
                + "'\nSourceConfiguration: '" + super.getSourceConfigurationVO() + "'\n";

    }
}
