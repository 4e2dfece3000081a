/*
 * Checked exception for server-side failures that carries two independent classifications: an int
 * category, expected to be one of the constants AUTHENTICATION through SYNCHRONIZE, and an enum
 * subtype that refines it. Both are fixed at construction and read back through getters, and the
 * two-argument constructor delegates to the three-argument one with UNKNOWN_ERROR as the subtype.
 */
package com.sollalia.vdb.vdbinterface.common;

/** 
 * <p>Raised for problems related with the Sollalia server. For example, if the connecting user
 * has not enough privileges.
 */

public class VDBServerException extends Exception {

  protected static final long serialVersionUID = 4048790160961713713L;

  /**
   * Category codes returned by getType; the constructors do not check that a passed type is one of
   * these values.
   */
  public static final int AUTHENTICATION = 0;
  public static final int LICENSE = 1;
  public static final int CONNECTION = 2;
  public static final int UNKNOWN = 3;
  public static final int SYNCHRONIZE = 4;

  /**
   *  The type of the exception.
   */
  private final int _type;
  
  private final ExceptionSubType _subType;

  public enum ExceptionSubType {
    UNKNOWN_ERROR,
    AUTHENTICATION_DATABASE_NOT_FOUND,
    AUTHENTICATION_INSUFFICIENT_PRIVILEGES,
    AUTHENTICATION_USER_NOT_FOUND,
    AUTHENTICATION_INVALID_PASSWORD,
    AUTHENTICATION_LOGIN_WITH_DOMAIN_NOT_SUPPORTED,
    UNSUPPORTED_SOLLALIA_VERSION,
    AUTHENTICATION_SAML_EXPIRED,
    AUTHENTICATION_SAML_TOO_OLD,
    AUTHENTICATION_METHOD_NOT_CONFIGURED,
  }

  public VDBServerException(final int type, final ExceptionSubType subtype, final String msg) {
    super(msg);
    this._type = type;
    this._subType = subtype;
  }

  public VDBServerException(final int type, final String msg) {
    this(type, ExceptionSubType.UNKNOWN_ERROR, msg);
  }

  public int getType() {
    return this._type;
  }

  public ExceptionSubType getSubType() {
    return this._subType;
  }
}
