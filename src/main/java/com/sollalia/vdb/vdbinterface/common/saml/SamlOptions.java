/*
 * Has no fields, so a serialized instance carries nothing but its class.
 */
package com.sollalia.vdb.vdbinterface.common.saml;

import java.io.Serializable;

/**
 * The SAML settings of the server, as it reports them to clients.
 */
public class SamlOptions implements Serializable {

  private static final long serialVersionUID = 1L;
}
