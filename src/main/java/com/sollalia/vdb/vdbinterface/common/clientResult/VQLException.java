package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Base class for exceptions in the vdb-interface.
 */
public class VQLException extends Exception {

  protected static final long serialVersionUID = 3689631410738836791L;

  /**
   * An ErrorCodes value; the constructor stores any int given.
   */
  private final int type;

  /**
   * Creates an unknown exception.
   * @param msg The error message.
   */
  public VQLException(final String msg) {
    // Message-only exceptions get ErrorCodes.UNKNOWN as their type.
    this(msg, ErrorCodes.UNKNOWN);
  }

  /**
   * Creates the exception.
   * @param msg The error message.
   * @param type The error type.
   */
  public VQLException(final String msg, final int type) {
    super(msg);
    this.type = type;
  }

  /**
   * Returns the type of the exception. Returns a value from {@link ErrorCodes}.
   * @return The error type.
   */
  public int getType() {
    return this.type;
  }

}
