/*
 * Fixed integer error codes shared by ErrorResult and VQLException: an ErrorResult starts with
 * UNKNOWN until a constructor or setErrorCode replaces it, and VQLException's one-argument
 * constructor uses UNKNOWN as its type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 *  ErrorCodes stores the codes of the errors.
 */
public class ErrorCodes {

  /**
   * NO_ERROR is 0, so a zero code signals success; the codes are plain ints, so values outside
   * this list are still accepted by setErrorCode and the constructors.
   */
  public static final int NO_ERROR = 0;
  public static final int SYNTAX_ERROR = 1;
  public static final int OBJECT_NOT_FOUND = 2;
  public static final int SEMANTIC_ERROR = 3;
  public static final int INTERNAL_ERROR = 4;
  public static final int STORE_ERROR = 5;
  public static final int UNABLE_TO_CONNECT = 6;
  public static final int ERROR_GETTING_RESULTS = 7;
  public static final int DEPENDS_ON_DELETE = 8;
  public static final int NOTSUPPORTED_OPERATION = 9;
  public static final int DUPLICATE_OBJECT = 10;
  public static final int INSUFFICIENT_PRIVILEGES = 11;
  public static final int LICENSE_ERROR = 12;
  public static final int SYNCHRONIZE_ERROR = 13;
  /**
   * No constant takes the value 14; numbering jumps from 13 to 15.
   */
  public static final int ALREADY_SINGLE_USER = 15;
  public static final int NOT_SINGLE_USER = 16;
  public static final int IMPLEMENTATION_VIEW_IS_INTERFACE = 17;
  public static final int INCOMPATIBLE_OBJECT_NAME = 18;
  public static final int NAVIGATE_INVALID_FROM_CLAUSE = 19;
  public static final int AUTHENTICATION_DATABASE_NOT_FOUND = 20;
  public static final int AUTHENTICATION_DATABASE_INSUFFICIENT_PRIVILEGES = 21;
  public static final int AUTHENTICATION_USER_NOT_FOUND = 22;
  public static final int AUTHENTICATION_INVALID_PASSWORD = 23;
  public static final int WIDGET_CREATION_INVALID_NAME = 24;
  public static final int DATA_MOVEMENT_ERROR = 25;
  public static final int TRANSACTIONAL_ERROR = 26;
  public static final int AUTHENTICATION_SAML_EXPIRED = 27;
  public static final int AUTHENTICATION_SAML_TOO_OLD = 28;
  public static final int DATASOURCE_MANDATORY_PARAMETERS_NOT_PROVIDED = 29;
  public static final int AUTHENTICATION_METHOD_NOT_CONFIGURED = 30;
  /**
   * UNKNOWN is 99, set apart from the dense range 0 to 30.
   */
  public static final int UNKNOWN = 99;
}
