package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Value object for one web service exposition: operations, output types, RESTful and OpenAPI 2
 * settings, chunking, timeouts, pooling and separate HTTP and SOAP authentication. Chunk, timeout
 * and pool values are held as strings exactly as set.
 */
public class WSConfigVO extends VDBObject implements ICloneable<WSConfigVO>, WSConfigObjectWithAuthentication {

    protected static final long serialVersionUID = 5681328413336485418L;

    public static final int DATETIME = 1;

    public static final int DATE = 2;

    /**
     * These codes are shared by the HTTP and SOAP authentication settings, and NO_AUTHENTICATION
     * is the default for both. No constant here uses 3 or 4.
     */
    public static final int NO_AUTHENTICATION = -1;

    public static final int HTTP_DIGEST_AUTHENTICATION = 0;

    public static final int HTTP_BASIC_AUTHENTICATION = 1;

    public static final int WSS_BASIC_AUTHENTICATION = 2;

    public static final int WSS_DIGEST_AUTHENTICATION = 5;

    public static final int HTTP_BASIC_VDP_AUTHENTICATION = 6;

    public static final int WSS_BASIC_VDP_AUTHENTICATION = 7;

    public static final int HTTP_SPNEGO_AUTHENTICATION = 8;

    public static final int HTTP_SAML2_AUTHENTICATION = 9;

    public static final int HTTP_OAUTH2_AUTHENTICATION = 10;

    /**
     * Codes for identifierCasePolicy; UPPER_CASE_POLICY is the default.
     */
    public static final int UPPER_CASE_POLICY = 0;

    public static final int LOWER_CASE_POLICY = 1;

    public static final int MIXED_CASE_POLICY = 2;

    private List<ServiceOutputTypeVO> serviceOutputTypes;

    private List<ServiceOperationVO> _serviceOperations;

    private RESTfulServiceConfigurationVO _RESTfulConfiguration;
    
    private OpenAPI2ConfigurationVO openAPI2Configuration;

    private String chunkSize;

    private String chunkTimeout;

    private String queryTimeout;

    private Boolean poolEnabled;

    private String poolMaxActive;

    private String poolInitSize;

    private int dateFormat;

    private String i18n;

    private int httpAuthenticationType;
    private int soapAuthenticationType;
    private String soapAuthLogin;
    private String soapAuthPassword;
    private String soapVDPAcceptedUsers;

    private String httpAuthLogin;
    private String httpAuthPassword;
    private String httpVDPAcceptedUsers;
    private String httpSpEntityId;

    private String elementDescription;
    private ElementPropertiesVO elementProperties;
    private String folder;

    private int identifierCasePolicy;
    private boolean noWrapArrays;

    /**
     * Whether the field names of the output messages are case sensitive. Defaults to false.
     */
    private Boolean caseSensitiveFieldNames;

    private boolean applyOutputXSLTToErrors;

    private boolean displayVerboseErrorMessages;

    private boolean raiseFaultOnIDU;

    /**
     * Flag to indicate if we want to apply to output case policy to every method
     * and variable generated
     */
    private boolean forceCamelCase;

    /**
     * WSConfigVO type. It can be SOAP_REST_TYPE, SOAP_5_0 or REST_5_0
     */
    private WSConfigTypeVO wsConfigType;

    private boolean preserveOperations;

    /**
     * Whether this WSConfig has been left in an incomplete state.
     */
    private boolean incomplete;

    /** The database where the element lives. */
    private String database;

    /**
     * Defaults: empty operation and output-type lists, DATETIME dates, no authentication on either
     * protocol, upper-case identifiers and SOAP_REST_TYPE. XSLT on errors and verbose error
     * messages start enabled. The name is set last, through the superclass.
     */
    public WSConfigVO(String name) {
        this.serviceOutputTypes = new ArrayList<ServiceOutputTypeVO>();
        this._serviceOperations = new ArrayList<ServiceOperationVO>();
        this._RESTfulConfiguration = null;
        this.openAPI2Configuration = null;
        this.chunkSize = null;
        this.chunkTimeout = null;
        this.queryTimeout = null;
        this.poolEnabled = null;
        this.poolMaxActive = null;
        this.poolInitSize = null;
        this.dateFormat = DATETIME;
        this.i18n = null;
        this.httpAuthenticationType = NO_AUTHENTICATION;
        this.soapAuthenticationType = NO_AUTHENTICATION;

        this.soapAuthLogin = null;
        this.soapAuthPassword = null;
        this.soapVDPAcceptedUsers = null;

        this.httpAuthLogin = null;
        this.httpAuthPassword = null;
        this.httpVDPAcceptedUsers = null;
        this.httpSpEntityId = null;

        this.folder = null;
        this.identifierCasePolicy = UPPER_CASE_POLICY;
        this.noWrapArrays = false;
        this.caseSensitiveFieldNames = Boolean.FALSE;
        this.applyOutputXSLTToErrors = true;
        this.displayVerboseErrorMessages = true;
        this.raiseFaultOnIDU = false;
        this.forceCamelCase = false;
        this.wsConfigType = WSConfigTypeVO.SOAP_REST_TYPE;
        this.preserveOperations = false;
        this.incomplete = false;
        setName(name);
    }

    /**
     * @return serviceOutputTypes
     */
    public List<ServiceOutputTypeVO> getServiceOutputTypes() {
        // Returns the live list, so changes made by the caller affect this object's equality and
        // hash code.
        return this.serviceOutputTypes;
    }

    /**
     * Sets the serviceOutputTypes.
     *
     * @param serviceOutputTypes serviceOutputTypes to set
     */
    public void setServiceOutputTypes(List<ServiceOutputTypeVO> serviceOutputTypes) {
        // Stores the given list itself. It must not be null, since the add methods, copy and
        // toString use it directly.
        this.serviceOutputTypes = serviceOutputTypes;
    }

    /**
     * Adds a serviceOutputType to internal list
     *
     * @param serviceOutputType serviceOutputType to add
     */
    public void addServiceOutputType(ServiceOutputTypeVO serviceOutputType) {
        this.serviceOutputTypes.add(serviceOutputType);
    }

    /**
     * Adds a collection of serviceOutputTypes to internal list
     *
     * @param outputTypes collection of serviceOutputTypes to add
     */
    public void addServiceOutputTypes(Collection<ServiceOutputTypeVO> outputTypes) {
        this.serviceOutputTypes.addAll(outputTypes);
    }

    /**
     * @return serviceOperations
     */
    public List<ServiceOperationVO> getServiceOperations() {
        return this._serviceOperations;
    }

    /**
     * Sets the serviceOperations
     * @param serviceOperations serviceOperations to set
     */
    public void setServiceOperations(List<ServiceOperationVO> serviceOperations) {
        // Stores the given list itself. It must not be null, since the add methods, copy and
        // addTypeMappingsIfRequired use it directly.
        this._serviceOperations = serviceOperations;
    }

    /**
     * Adds a serviceOperation to internal list
     *
     * @param serviceOperation serviceOperation to add
     */
    public void addServiceOperation(ServiceOperationVO serviceOperation) {
        this._serviceOperations.add(serviceOperation);
    }

    /**
     * Adds a collection of serviceOperations to internal list
     *
     * @param serviceOperations collection of serviceOperations to add
     */
    public void addServiceOperations(Collection<ServiceOperationVO> serviceOperations) {
        this._serviceOperations.addAll(serviceOperations);
    }

    /**
     * @return serviceName
     */
    public String getServiceName() {
        // The service name is the element name kept by the superclass; both accessors read and
        // write that single value.
        return getName();
    }

    /**
     * Sets the serviceName
     * @param serviceName serviceName to set
     */
    public void setServiceName(String serviceName) {
        super.setName(serviceName);
    }

    /**
     * Returns the chunkSize
     *
     * @return chunkSize chunkSize
     */
    public String getChunkSize() {
        return this.chunkSize;
    }

    /**
     * Sets the chunkSize.
     *
     * @param chunkSize chunkSize to set
     */
    public void setChunkSize(String chunkSize) {
        this.chunkSize = chunkSize;
    }

    /**
     * Returns the chunkTimeout
     *
     * @return chunkTimeout chunkTimeout
     */
    public String getChunkTimeout() {
        return this.chunkTimeout;
    }

    /**
     * Sets the chunkTimeout
     *
     * @param chunkTimeout chunkTimeout
     */
    public void setChunkTimeout(String chunkTimeout) {
        this.chunkTimeout = chunkTimeout;
    }

    /**
     * Get query timeout option
     * @return query timeout
     */
    public String getQueryTimeout() {
        return this.queryTimeout;
    }

    /**
     * Set query timeout option
     * @param queryTimeout timeout
     */
    public void setQueryTimeout(String queryTimeout) {
        this.queryTimeout = queryTimeout;
    }

    /**
     * Returns if the pool of connections is to be created
     *
     * @return boolean value
     */
    public Boolean getPoolEnabled() {
        return this.poolEnabled;
    }

    /**
     * Sets if the pool of connections is to be created.
     *
     * @param poolEnabled poolEnabled
     */
    public void setPoolEnabled(Boolean poolEnabled) {
        this.poolEnabled = poolEnabled;
    }

    /**
     * Returns the maximum number of active connections.
     *
     * @return poolMaxActive
     */
    public String getPoolMaxActive() {
        return this.poolMaxActive;
    }

    /**
     * Sets the maximum number of connections
     *
     * @param poolMaxActive number of connections
     */
    public void setPoolMaxActive(String poolMaxActive) {
        this.poolMaxActive = poolMaxActive;
    }

    /**
     * Returns the Date format for mapping dates. Can be DATETIME or DATE
     *
     * @return dateFormat dateFormat
     */
    public int getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Sets the Date format for mapping dates.
     *
     * @param dateFormat dateFormat
     */
    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Returns the initial number of connections to create
     *
     * @return poolInitSize poolInitSize
     */
    public String getPoolInitSize() {
        return this.poolInitSize;
    }

    /**
     * Sets the initial number of connections to create.
     *
     * @param poolInitSize poolInitSize to set
     */
    public void setPoolInitSize(String poolInitSize) {
        this.poolInitSize = poolInitSize;
    }

    /**
     * Returns the Internationalization.
     *
     * @return i18n
     */
    public String getI18n() {
        return this.i18n;
    }

    /**
     * Sets the Internationalization
     *
     * @param i18n i18n to set
     */
    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    /**
     * Get HTTP authentication type
     *
     * @return authentication method, one of the *_AUTHENTICATION constants
     */
    @Override
    public int getHttpAuthenticationType() {
        return this.httpAuthenticationType;
    }

    /**
     * Set HTTP authentication type
     *
     * @param httpAuthenticationType the authentication method, one of the *_AUTHENTICATION constants
     */
    @Override
    public void setHttpAuthenticationType(int httpAuthenticationType) {
        this.httpAuthenticationType = httpAuthenticationType;
    }

    /**
     * Get SOAP authentication type
     *
     * @return authentication method, one of the *_AUTHENTICATION constants
     */
    @Override
    public int getSoapAuthenticationType() {
        return this.soapAuthenticationType;
    }

    /**
     * Set SOAP authentication type
     *
     * @param soapAuthenticationType the authentication method, one of the *_AUTHENTICATION constants
     */
    @Override
    public void setSoapAuthenticationType(int soapAuthenticationType) {
        this.soapAuthenticationType = soapAuthenticationType;
    }

    /**
     * Get login used in SOAP request when authentication is used
     *
     * @return login
     */
    public String getSoapAuthLogin() {
        return this.soapAuthLogin;
    }

    /**
     * Set login used in SOAP request when authentication is used
     *
     * @param soapAuthLogin login
     */
    public void setSoapAuthLogin(String soapAuthLogin) {
        this.soapAuthLogin = soapAuthLogin;
    }

    /**
     * Get password used in SOAP request when authentication is used
     *
     * @return password
     */
    public String getSoapAuthPassword() {
        return this.soapAuthPassword;
    }

    /**
     * Set password used in SOAP request when authentication is used
     *
     * @param soapAuthPassword password
     */
    public void setSoapAuthPassword(String soapAuthPassword) {
        this.soapAuthPassword = soapAuthPassword;
    }

    /**
     * Get login used in HTTP request when authentication is used
     *
     * @return login
     */
    public String getHttpAuthLogin() {
        return this.httpAuthLogin;
    }

    /**
     * Set login used in HTTP request when authentication is used
     *
     * @param httpAuthLogin login
     */
    public void setHttpAuthLogin(String httpAuthLogin) {
        this.httpAuthLogin = httpAuthLogin;
    }

    /**
     * Get password used in HTTP request when authentication is used
     *
     * @return password
     */
    public String getHttpAuthPassword() {
        return this.httpAuthPassword;
    }

    /**
     * Set password used in HTTP request when authentication is used
     *
     * @param httpAuthPassword password
     */
    public void setHttpAuthPassword(String httpAuthPassword) {
        this.httpAuthPassword = httpAuthPassword;
    }

    /**
     * Gets the Service Provider (SP) name for SPNEGO and SAML2 authentication
     * @return HTTP SP EntityID
     */
    public String getHttpSpEntityId() {
        return this.httpSpEntityId;
    }

    /**
     * Sets the Service Provider (SP) name for SPNEGO and SAML2 authentication
     * @param httpSpEntityId HTTP SPEntityId
     */
    public void setHttpSpEntityId(String httpSpEntityId) {
        this.httpSpEntityId = httpSpEntityId;
    }

    /**
     * Get list of VDP user list.
     *
     * @return list of VDP user list
     */
    public String getSoapVDPAcceptedUsers() {
        return this.soapVDPAcceptedUsers;
    }

    /**
     * Set list of VDP user list.
     *
     * @param soapVDPAcceptedUsers list of VDP user list
     */
    public void setSoapVDPAcceptedUsers(String soapVDPAcceptedUsers) {
        this.soapVDPAcceptedUsers = soapVDPAcceptedUsers;
    }

    /**
     * Get HTTP list of VDP user list.
     *
     * @return HTTP list of VDP user list
     */
    public String getHttpVDPAcceptedUsers() {
        return this.httpVDPAcceptedUsers;
    }

    /**
     * Set HTTP list of VDP user list.
     *
     * @param httpVDPAcceptedUsers list of VDP user list
     */
    public void setHttpVDPAcceptedUsers(String httpVDPAcceptedUsers) {
        this.httpVDPAcceptedUsers = httpVDPAcceptedUsers;
    }

    /**
     * Returns the element properties
     *
     * @return the properties
     */
    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    /**
     * Sets the element properties
     *
     * @param elementProperties properties to add
     */
    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    /**
     * Returns the element description
     *
     * @return element description
     */
    public String getElementDescription() {
        return elementDescription;
    }

    /**
     * Get element folder location.
     *
     * @return folder location in server
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Set element folder location.
     *
     * @param folder folder location
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Sets the element description
     *
     * @param elementDescription elementDescription
     */
    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    /**
     * @return the identifierCasePolicy
     */
    public int getIdentifierCasePolicy() {
        return identifierCasePolicy;
    }

    /**
     * @param identifierCasePolicy to set: one of UPPER_CASE_POLICY, LOWER_CASE_POLICY,
     *        MIXED_CASE_POLICY
     */
    public void setIdentifierCasePolicy(int identifierCasePolicy) {
        this.identifierCasePolicy = identifierCasePolicy;
    }

    /**
     * @return true if we should not wrap arrays in the output
     */
    public boolean isNoWrapArrays() {
        return noWrapArrays;
    }

    /**
     * @param noWrapArrays true if we should not wrap arrays in the output
     */
    public void setNoWrapArrays(boolean noWrapArrays) {
        this.noWrapArrays = noWrapArrays;
    }

    /**
     * Gets the flag indicating whether the field names of the output messages of this service are
     * case sensitive or not.
     * @return whether the field names of the output messages are case sensitive or not
     */
    public Boolean isCaseSensitiveFieldNames() {
        // May return null, since the setter accepts null even though the constructor starts it at
        // FALSE.
        return this.caseSensitiveFieldNames;
    }

    /**
     * Sets the flag indicating whether the field names of the output messages of this service are
     * case sensitive or not.
     * @param caseSensitiveFieldNames the flag indicating whether the field names of the output
     *        messages of this service are case sensitive or not
     */
    public void setCaseSensitiveFieldNames(Boolean caseSensitiveFieldNames) {
        this.caseSensitiveFieldNames = caseSensitiveFieldNames;
    }

    /**
     * Gets the configuration type of the WS Exposition of this element in the VDB.
     * @return the WS configuration type
     */
    public WSConfigTypeVO getWSConfigType() {
        return wsConfigType;
    }

    /**
     * Sets the configuration type of the WS Exposition of this element in the VDB.
     * @param wsConfigType the WS configuration type
     */
    public void setWSConfigType(WSConfigTypeVO wsConfigType) {
        this.wsConfigType = wsConfigType;
    }

    /**
     * Gets the RESTful configuration
     * @return RESTful configuration
     */
    public RESTfulServiceConfigurationVO getRESTfulConfiguration() {
        return _RESTfulConfiguration;
    }

    /**
     * Sets the RESTful configuration
     * @param configuration RESTful configuration
     */
    public void setRESTfulConfiguration(RESTfulServiceConfigurationVO configuration) {
        this._RESTfulConfiguration = configuration;
    }

    /**
     * @return applyOutputXSLTToErrors value
     */
    public boolean isApplyOutputXSLTToErrors() {
        return this.applyOutputXSLTToErrors;
    }

    /**
     * @param applyOutputXSLTToErrors the applyOutputXSLTToErrors to set
     */
    public void setApplyOutputXSLTToErrors(boolean applyOutputXSLTToErrors) {
        this.applyOutputXSLTToErrors = applyOutputXSLTToErrors;
    }

    /**
     * @return the displayVerboseErrorMessages
     */
    public boolean isDisplayVerboseErrorMessages() {
        return displayVerboseErrorMessages;
    }

    /**
     * @param displayVerboseErrorMessages the displayVerboseErrorMessages to set
     */
    public void setDisplayVerboseErrorMessages(boolean displayVerboseErrorMessages) {
        this.displayVerboseErrorMessages = displayVerboseErrorMessages;
    }

    /**
     * @return the raise fault on IDU option
     */
    public boolean isRaiseFaultOnIDU() {
        return raiseFaultOnIDU;
    }

    /**
     * @param raiseFaultOnIDU the raiseFaultOnIDU option to set
     */
    public void setRaiseFaultOnIDU(boolean raiseFaultOnIDU) {
        this.raiseFaultOnIDU = raiseFaultOnIDU;
    }

    /**
     * @return forceCamelCase value
     */
    public boolean isForceCamelCase() {
        return this.forceCamelCase;
    }

    /**
     * @param forceCamelCase the forceCamelCase to set
     */
    public void setForceCamelCase(boolean forceCamelCase) {
        this.forceCamelCase = forceCamelCase;
    }

    /**
     * Gets whether the WSConfig has been left in an incomplete state
     * @return true or false
     */
    public boolean isIncomplete() {
        return incomplete;
    }

    /**
     * Sets whether the WSConfig has been left in an incomplete state
     * @param incomplete true or false
     */
    public void setIncomplete(boolean incomplete) {
        this.incomplete = incomplete;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal objects always get the same
        // hash. A field added here must also be compared in equals. The name, accepted-user lists,
        // folder, description, element properties, OpenAPI 2 settings, database,
        // displayVerboseErrorMessages, preserveOperations and incomplete take part in neither
        // method.
        final int prime = 31;
        int result = 1;
        result =
                prime
                        * result
                        + ((soapAuthLogin == null) ? 0 : soapAuthLogin.hashCode());
        result =
                prime
                        * result
                        + ((soapAuthPassword == null) ? 0 : soapAuthPassword.hashCode());
        result =
                prime
                        * result
                        + ((httpAuthLogin == null) ? 0 : httpAuthLogin.hashCode());
        result =
                prime
                        * result
                        + ((httpAuthPassword == null) ? 0 : httpAuthPassword.hashCode());
        result = prime * result + ((httpSpEntityId == null) ? 0 : httpSpEntityId.hashCode());
        result =
                prime
                        * result
                        + ((chunkSize == null) ? 0 : chunkSize.hashCode());
        result =
                prime
                        * result
                        + ((chunkTimeout == null) ? 0 : chunkTimeout.hashCode());
        result = prime * result + dateFormat;
        result = prime * result + this.httpAuthenticationType;
        result = prime * result + this.identifierCasePolicy;
        result = prime * result + ((i18n == null) ? 0 : i18n.hashCode());
        result =
                prime * result
                        + ((poolEnabled == null) ? 0 : poolEnabled.hashCode());
        result =
                prime * result
                        + ((poolInitSize == null) ? 0 : poolInitSize.hashCode());
        result =
                prime * result
                        + ((poolMaxActive == null) ? 0 : poolMaxActive.hashCode());
        result = prime * result + ((queryTimeout == null) ? 0 : queryTimeout.hashCode());
        result =
                prime * result
                        + ((_serviceOperations == null) ? 0 : _serviceOperations.hashCode());
        result =
                prime
                        * result
                        + ((serviceOutputTypes == null) ? 0 : serviceOutputTypes.hashCode());
        result = prime * result + this.soapAuthenticationType;
        result = prime * result + ((wsConfigType == null) ? 0 : wsConfigType.hashCode());
        result = prime * result + ((_RESTfulConfiguration == null) ? 0 : _RESTfulConfiguration.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // Requires the exact same runtime class, so a subclass instance never equals a WSConfigVO.
        // The lists are compared element by element, in order. The element name is not compared.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WSConfigVO other = (WSConfigVO) obj;
        if (this.soapAuthLogin == null) {
            if (other.soapAuthLogin != null) {
                return false;
            }
        } else if (!this.soapAuthLogin.equals(other.soapAuthLogin)) {
            return false;
        }
        if (this.soapAuthPassword == null) {
            if (other.soapAuthPassword != null) {
                return false;
            }
        } else if (!this.soapAuthPassword.equals(other.soapAuthPassword)) {
            return false;
        }
        if (this.httpAuthLogin == null) {
            if (other.httpAuthLogin != null) {
                return false;
            }
        } else if (!this.httpAuthLogin.equals(other.httpAuthLogin)) {
            return false;
        }
        if (this.httpAuthPassword == null) {
            if (other.httpAuthPassword != null) {
                return false;
            }
        } else if (!this.httpAuthPassword.equals(other.httpAuthPassword)) {
            return false;
        }
        if (this.httpSpEntityId == null) {
            if (other.httpSpEntityId != null) {
                return false;
            }
        } else if (!this.httpSpEntityId.equals(other.httpSpEntityId)) {
            return false;
        }
        if (this.chunkSize == null) {
            if (other.chunkSize != null) {
                return false;
            }
        } else if (!this.chunkSize.equals(other.chunkSize)) {
            return false;
        }
        if (this.chunkTimeout == null) {
            if (other.chunkTimeout != null) {
                return false;
            }
        } else if (!this.chunkTimeout.equals(other.chunkTimeout)) {
            return false;
        }
        if (this.dateFormat != other.dateFormat) {
            return false;
        }
        if (this.httpAuthenticationType != other.httpAuthenticationType) {
            return false;
        }
        if (this.identifierCasePolicy != other.identifierCasePolicy) {
            return false;
        }
        if (this.i18n == null) {
            if (other.i18n != null) {
                return false;
            }
        } else if (!this.i18n.equals(other.i18n)) {
            return false;
        }
        if (this.poolEnabled == null) {
            if (other.poolEnabled != null) {
                return false;
            }
        } else if (!this.poolEnabled.equals(other.poolEnabled)) {
            return false;
        }
        if (this.poolInitSize == null) {
            if (other.poolInitSize != null) {
                return false;
            }
        } else if (!this.poolInitSize.equals(other.poolInitSize)) {
            return false;
        }
        if (this.poolMaxActive == null) {
            if (other.poolMaxActive != null) {
                return false;
            }
        } else if (!this.poolMaxActive.equals(other.poolMaxActive)) {
            return false;
        }
        if (this.queryTimeout == null) {
            if (other.queryTimeout != null) {
                return false;
            }
        } else if (!this.queryTimeout.equals(other.queryTimeout)) {
            return false;
        }
        if (this._serviceOperations == null) {
            if (other._serviceOperations != null) {
                return false;
            }
        } else if (!this._serviceOperations.equals(other._serviceOperations)) {
            return false;
        }
        if (this.serviceOutputTypes == null) {
            if (other.serviceOutputTypes != null) {
                return false;
            }
        } else if (!this.serviceOutputTypes.equals(other.serviceOutputTypes)) {
            return false;
        }
        if (this.soapAuthenticationType != other.soapAuthenticationType) {
            return false;
        }
        if (this.noWrapArrays != other.noWrapArrays) {
            return false;
        }
        // caseSensitiveFieldNames is a Boolean that the setter allows to be null, hence the
        // null-safe comparison.
        if (!Objects.equals(this.caseSensitiveFieldNames, other.caseSensitiveFieldNames)) {
            return false;
        }
        if (this.applyOutputXSLTToErrors != other.applyOutputXSLTToErrors) {
            return false;
        }
        if (this.raiseFaultOnIDU != other.raiseFaultOnIDU) {
            return false;
        }
        if (this.forceCamelCase != other.forceCamelCase) {
          return false;
        }
        // Enum constants are singletons, so reference comparison is enough.
        if (this.wsConfigType != other.wsConfigType) {
            return false;
        }
        if (this._RESTfulConfiguration == null) {
            if (other._RESTfulConfiguration != null) {
                return false;
            }
        } else if (!this._RESTfulConfiguration.equals(other._RESTfulConfiguration)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.sollalia.util.clone.ICloneable#copy()
     */
    @Override
    public WSConfigVO copy() {
        // Operations, output types, RESTful and OpenAPI 2 settings go through their own copy or
        // clone methods; the other fields are assigned directly. Fields not assigned below keep
        // the constructor defaults in the copy: elementProperties, database,
        // preserveOperations and incomplete.
        final WSConfigVO result = new WSConfigVO(getName());

        // Both source lists must be non-null, since they are iterated directly.
        for (final ServiceOperationVO operation : _serviceOperations) {
            result.addServiceOperation(operation.copy());
        }

        for (final ServiceOutputTypeVO outputType : serviceOutputTypes) {
            result.addServiceOutputType(outputType.<ServiceOutputTypeVO> copy());
        }

        // Copy RESTful configuration
        if (_RESTfulConfiguration != null) {
            result._RESTfulConfiguration = _RESTfulConfiguration.clone();
        }

        // Straight copy not dependent
        result.chunkTimeout = chunkTimeout;
        result.chunkSize = chunkSize;
        result.queryTimeout = queryTimeout;
        result.poolEnabled = poolEnabled;
        result.poolMaxActive = poolMaxActive;
        result.poolInitSize = poolInitSize;
        result.dateFormat = dateFormat;
        result.i18n = i18n;
        result.identifierCasePolicy = identifierCasePolicy;
        result.httpAuthenticationType = httpAuthenticationType;
        result.soapAuthenticationType = soapAuthenticationType;

        result.soapAuthLogin = soapAuthLogin;
        result.soapAuthPassword = soapAuthPassword;
        result.soapVDPAcceptedUsers = soapVDPAcceptedUsers;

        result.httpAuthLogin = httpAuthLogin;
        result.httpAuthPassword = httpAuthPassword;
        result.httpVDPAcceptedUsers = httpVDPAcceptedUsers;
        result.httpSpEntityId = httpSpEntityId;

        result.noWrapArrays = noWrapArrays;
        result.caseSensitiveFieldNames = caseSensitiveFieldNames;
        result.applyOutputXSLTToErrors = applyOutputXSLTToErrors;

        result.displayVerboseErrorMessages = displayVerboseErrorMessages;
        result.raiseFaultOnIDU = raiseFaultOnIDU;
      
        result.forceCamelCase = forceCamelCase;

        result.wsConfigType = wsConfigType;
        result.folder = folder;
        result.elementDescription = elementDescription;

        if (openAPI2Configuration != null) {
          result.openAPI2Configuration = openAPI2Configuration.copy();
        }

        return result;
    }

    /**
     * Gets the OpenAPI 2 configuration
     * @return OpenAPIconfiguration
     */
    public OpenAPI2ConfigurationVO getOpenAPI2Configuration() {
        return openAPI2Configuration;
    }

    /**
     * Sets the OpenAPI 2 configuration
     * @param openAPI2Configuration OpenAPI configuration
     */
    public void setOpenAPI2Configuration(OpenAPI2ConfigurationVO openAPI2Configuration) {
        this.openAPI2Configuration = openAPI2Configuration;
    }


    public boolean isPreserveOperations() {
        return preserveOperations;
    }

    public void setPreserveOperations( boolean preserveOperations ) {
        this.preserveOperations = preserveOperations;
    }

    public String getDatabase() {
        return this.database;
    }

    public void setDatabase( String database ) {
        this.database = database;
    }

    /**
     * OpenAPI 2 configuration
     */
    public static class OpenAPI2ConfigurationVO implements ICloneable<OpenAPI2ConfigurationVO>, Serializable  {

        protected static final long serialVersionUID = 8138729451890448080L;

        private String apiVersion;

        /**
         * Leaves apiVersion null, which toString of the enclosing class treats as no OpenAPI 2
         * configuration.
         */
        public OpenAPI2ConfigurationVO() {
        }

        public OpenAPI2ConfigurationVO(String apiVersion) {
            this.apiVersion = apiVersion;
        }

        public String getApiVersion() {
            return apiVersion;
        }

        public void setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
        }

        @Override
        public String toString() {
            return "apiVersion='" + apiVersion + '\'';
        }

        @Override
        public OpenAPI2ConfigurationVO copy() {
              final OpenAPI2ConfigurationVO result = new OpenAPI2ConfigurationVO();
              result.setApiVersion(this.apiVersion);
            return result;
        }
    }

    /**
     * Type of WSConfig
     */
    public enum WSConfigTypeVO {
        /**
         * SOAP_REST_TYPE is the default and makes toString print both HTTP and SOAP
         * authentication. SOAP_5_0 prints only the SOAP settings; REST_5_0 prints only HTTP
         * authentication and the RESTful configuration.
         */
        SOAP_REST_TYPE,
        SOAP_5_0,
        REST_5_0
    }


    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("Name: ").append(getName()).append("\n");
        builder.append("chunkSize: ").append(this.chunkSize).append("\n");
        builder.append("chunkTimeout: ").append(this.chunkTimeout).append("\n");
        builder.append("queryTimeout: ").append(this.queryTimeout).append("\n");
        builder.append("Pool Enabled: ")
                .append(this.poolEnabled)
                .append("\n");
        builder.append("poolInitSize: ").append(this.poolInitSize).append("\n");

        // Any value other than DATETIME is printed as DATE.
        builder.append("Date mapping: ")
                .append(this.dateFormat == DATETIME ? "DATETIME" : "DATE")
                .append("\n");

        builder.append("I18n: ").append(this.i18n).append("\n");

        // Shared by both switches; every branch assigns it before it is printed.
        String authName = null;

        // HTTP authentication is printed only for SOAP_REST_TYPE and REST_5_0. Only the digest,
        // basic and VDP codes have names here; every other code prints as NO_AUTH.
        if (WSConfigTypeVO.SOAP_REST_TYPE.equals(this.wsConfigType)
            || WSConfigTypeVO.REST_5_0.equals(this.wsConfigType)) {
            switch (this.httpAuthenticationType) {
            case HTTP_DIGEST_AUTHENTICATION:
                authName = "DIGEST";
                break;

            case HTTP_BASIC_AUTHENTICATION:
                authName = "BASIC";
                break;

            case HTTP_BASIC_VDP_AUTHENTICATION:
                authName = "VDP";
                break;

            default:
                authName = "NO_AUTH";

            }
            builder.append("httpAuthenticationType: ").append(authName).append("\n");
        }

        // SOAP authentication is printed only for SOAP_REST_TYPE and SOAP_5_0. It names the WSS
        // codes and the HTTP codes alike; unlisted codes print as NO_AUTH.
        if (WSConfigTypeVO.SOAP_REST_TYPE.equals(this.wsConfigType)
            || WSConfigTypeVO.SOAP_5_0.equals(this.wsConfigType)) {
            switch (this.soapAuthenticationType) {
            case WSS_BASIC_AUTHENTICATION:
                authName = "WSS";
                break;

            case WSS_DIGEST_AUTHENTICATION:
                authName = "WSS DIGEST";
                break;

            case WSS_BASIC_VDP_AUTHENTICATION:
                authName = "WSS VDP";
                break;

            case HTTP_DIGEST_AUTHENTICATION:
                authName = "DIGEST";
                break;

            case HTTP_BASIC_AUTHENTICATION:
                authName = "BASIC";
                break;

            case HTTP_BASIC_VDP_AUTHENTICATION:
                authName = "VDP";
                break;

            case HTTP_SPNEGO_AUTHENTICATION:
                authName = "SPNEGO";
                break;

            case HTTP_SAML2_AUTHENTICATION:
                authName = "SAML2";
                break;

            case HTTP_OAUTH2_AUTHENTICATION:
                authName = "OAUTH";
                break;

            default:
                authName = "NO_AUTH";
            }
            builder.append("soapAuthenticationType: ")
                    .append(authName)
                    .append("\n");
        }
        
        // Switching on a null wsConfigType throws NullPointerException, so toString requires it to
        // be set. SOAP_REST_TYPE and SOAP_5_0 list output types and operations; REST_5_0 prints
        // only the RESTful configuration.
        switch (wsConfigType) {
            case SOAP_REST_TYPE:
            case SOAP_5_0:
                builder.append("Output types:").append("\n");
                builder.append(PrintUtils.printList(this.serviceOutputTypes, "\n"));
                builder.append("Operations:").append("\n");
                builder.append(PrintUtils.printList(this._serviceOperations,"\n"));
                break;
            case REST_5_0:
                builder.append("RESTful configuration: ").append(this._RESTfulConfiguration);
                builder.append("\n");
                break;

        }
        
        if(!applyOutputXSLTToErrors) {
            builder.append("Do not apply XSLT to errors").append("\n");
        }

        // Printed only when an API version is set; an OpenAPI 2 object without one is omitted.
        if (this.openAPI2Configuration != null && this.openAPI2Configuration.getApiVersion() != null) {
            builder.append("OpenAPI 2 configuration:").append("\n");
            builder.append(this.openAPI2Configuration.toString());
        }

        return builder.toString();
    }

    /**
     * Add the type mappings to avoid collisions when creating types.
     */
    public void addTypeMappingsIfRequired() {

        // One type map serves the whole call, so type names are made unique across every
        // operation, parameter and return of this service, not only within one of them.
        final Map<String, TypeVO> typeMap = new HashMap<String, TypeVO>();

        for (final ServiceOperationVO operation : this._serviceOperations) {

            // Each register or array parameter is rooted at "/" plus its name, e.g. "/customer";
            // nested elements extend that path.
            for (final ServiceParameterVO parameter : operation.getServiceParameters()) {

                Map<String, ServiceParameterMappings> renameMappings = parameter.getRenameMappings();

                // Existing mappings are reused and extended. A missing map starts empty and keeps
                // insertion order.
                if (renameMappings == null) {
                    renameMappings = new LinkedHashMap<String, ServiceParameterMappings>();
                }

                if (parameter.getParameterType() instanceof RegisterVO) {
                    addTypeMappingsIfRequired((RegisterVO) parameter.getParameterType(), typeMap, renameMappings,
                            '/' + parameter.getName(), parameter.getName());

                } else if (parameter.getParameterType() instanceof ArrayVO) {
                    // Array type
                    addTypeMappingsIfRequired((ArrayVO) parameter.getParameterType(), typeMap, renameMappings,
                            '/' + parameter.getName(), parameter.getName());
                }

                // Stored only when something was recorded. Register and array parameters always
                // record at least their own path, so parameters of other types keep their previous
                // mapping.
                if (MapUtils.isNotEmpty(renameMappings)) {
                    parameter.setRenameMappings(renameMappings);
                }
            }

            final ServiceReturnVO serviceReturn = operation.getServiceReturn();

            Map<String, ServiceParameterMappings> renameMappings = serviceReturn.getRenameMappings();

            if (renameMappings == null) {
                renameMappings = new LinkedHashMap<String, ServiceParameterMappings>();
            }

            final ServiceTypeVO returnType = serviceReturn.getReturnType();

            // Only array return types are processed, each entry of the array register rooted at
            // "/" plus its key. Other return types get no mappings here.
            if (returnType instanceof ServiceArrayTypeVO) {
                for (final Map.Entry<String, TypeVO> entry : ((ServiceArrayTypeVO) returnType)
                        .getArrayRegister().getEntries()) {
                    // Save the current path
                    final String key = entry.getKey();
                    final String path = '/' + key;

                    final TypeVO value = entry.getValue();
                    if (value instanceof RegisterVO) {
                        addTypeMappingsIfRequired((RegisterVO) value, typeMap, renameMappings, path, key);
                    } else if (value instanceof ArrayVO) {
                        addTypeMappingsIfRequired((ArrayVO) value, typeMap, renameMappings, path, key);
                    }
                }
            }

            if (MapUtils.isNotEmpty(renameMappings)) {
                serviceReturn.setRenameMappings(renameMappings);
            }
        }
    }

    /**
     * Array variant. The element type must be a RegisterVO, or the cast fails. It is named first,
     * at the same path as the array, which ensures a mapping entry exists at that path before it
     * is read below. A new ArrayVO is built; nothing is set on the input array.
     */
    private ArrayVO addTypeMappingsIfRequired(final ArrayVO array, final Map<String, TypeVO> typeMap,
            final Map<String, ServiceParameterMappings> mappings, final String path, final String name) {
        final ArrayVO result = new ArrayVO();
        result.setArrayTypeVO(
                addTypeMappingsIfRequired((RegisterVO) array.getArrayTypeVO(), typeMap, mappings, path, name));

        final String arrayTypeMapping;

        // This entry is never null here, because the register call just above found or created the
        // mapping at this same path. An explicit array type mapping wins over the array's own
        // name.
        if (mappings.get(path).getArrayTypeMapping() != null) {
            arrayTypeMapping = mappings.get(path).getArrayTypeMapping();
        } else {
            arrayTypeMapping = array.getName();
        }

        // Tries the base name, then base_1, base_2 and so on. It keeps the first name that is
        // free, or that is already bound to a type equal by structure, so identical types share
        // one name. Example: "items" is bound to a different structure and "items_1" is free, so
        // the array is named "items_1". The loop ends because the type map is finite.
        for (int i = 0; ; i++) {
            result.setName(i == 0 ? arrayTypeMapping : arrayTypeMapping + '_' + i);
            if (!typeMap.containsKey(result.getName())
                || result.equalsByStructure(typeMap.get(result.getName())))
                break;
        }

        typeMap.put(result.getName(), result);

        // Writes the chosen name back so the mapping stored on the parameter or return reflects
        // it.
        mappings.get(path).setArrayTypeMapping(result.getName());

        return result;
    }

    /**
     * Register variant. Builds a new RegisterVO whose elements carry their mapped names. Nested
     * registers and arrays are named first, depth first, so the parent's structural comparison
     * sees the final child names. Nothing is set on the input register.
     */
    private RegisterVO addTypeMappingsIfRequired(final RegisterVO register, final Map<String, TypeVO> typeMap,
            final Map<String, ServiceParameterMappings> mappings, final String path, final String name) {

        final RegisterVO result = new RegisterVO();
        for (final RegisterValueVO element : register.getElements()) {
            final String elementPath = path + '/' + element.getName();
            final TypeVO typeVO = element.getTypeVO();
            String elementName = element.getName();

            // Element paths extend the parent path with the element name, e.g. "/customer" becomes
            // "/customer/address". An entry already recorded at that path supplies the output
            // name.
            if (mappings.containsKey(elementPath)) {
                elementName = mappings.get(elementPath).getNameMapping();
            }

            if (typeVO instanceof RegisterVO) {
                final RegisterVO register2 = addTypeMappingsIfRequired((RegisterVO) typeVO, typeMap, mappings,
                        elementPath, elementName);
                result.addElement(new RegisterValueVO(elementName, register2));

            } else if (typeVO instanceof ArrayVO) {
                final ArrayVO array = addTypeMappingsIfRequired((ArrayVO) typeVO, typeMap, mappings, elementPath,
                        elementName);
                result.addElement(new RegisterValueVO(elementName, array));
            } else {
                result.addElement(new RegisterValueVO(elementName, typeVO));
            }
        }

        final String typeMapping;

        // Precedence: a type mapping already recorded at this path, otherwise the register's own
        // name.
        if (mappings.containsKey(path) && mappings.get(path).getTypeMapping() != null) {
            typeMapping = mappings.get(path).getTypeMapping();
        } else {
            typeMapping = register.getName();
        }

        // Same probing as the array variant. Example: "Address" bound to a different structure
        // gives "Address_1"; if "Address_1" is free or equal, it is used.
        for (int i = 0; ; i++) {
            result.setName(i == 0 ? typeMapping : typeMapping + '_' + i);
            if (!typeMap.containsKey(result.getName())
                || result.equalsByStructure(typeMap.get(result.getName())))
                break;
        }

        // Rebinding a reused name replaces an entry of equal structure, so later comparisons see
        // the same shape.
        typeMap.put(result.getName(), result);

        // Records the final type name. A new entry pairs the element name passed in with that type
        // name, and this is the entry the array variant reads right after.
        if (mappings.containsKey(path)) {
            mappings.get(path).setTypeMapping(result.getName());
        } else {
            mappings.put(path, new ServiceParameterMappings(name, result.getName()));
        }

        return result;
    }
}
