/*
 * Exposes the HTTP and SOAP authentication types as two separate int codes, each with its own
 * getter and setter, so callers handle any such configuration alike.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

/**
 * A published service configuration that authenticates its HTTP and SOAP clients. The types are
 * WSConfigVO's *_AUTHENTICATION constants.
 */
public interface WSConfigObjectWithAuthentication {

    int getHttpAuthenticationType();

    void setHttpAuthenticationType(int httpAuthenticationType);

    int getSoapAuthenticationType();

    void setSoapAuthenticationType(int soapAuthenticationType);
}
