package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Extension of PartialResult to represent error messages.
 */
public class ErrorResult extends PartialResult {

  /**
   * Kept fixed so serialized instances stay readable on both sides; a mismatch makes Java
   * serialization reject the object.
   */
  protected static final long serialVersionUID = 3257004341436298288L;

  /**
   * Defaults: a null message, the UNKNOWN code and an empty, not null, SQLSTATE until setters
   * change them.
   */
  private String _message = null;
  private int _errorCode = ErrorCodes.UNKNOWN;
  /**
   *  SQLSTATE value.
   */
  private String sqlState = "";

  /** Cause of the error */
  private ErrorResult cause = null;

  /**
   * Creates a new ErrorResult object.
   */
  public ErrorResult() {}

  /**
   * Creates a new ErrorResult object.
   * 
   * @param decorated decorated PartialResult.
   * @param message message of the error.
   * @param code error code.
   */
  public ErrorResult(final PartialResult decorated, final String message, final int code) {
    this._decorated = decorated;
    this._message = message;
    this._errorCode = code;
  }

  /**
   * Creates a new ErrorResult object.
   * 
   * @param message message of the error.
   * @param code error code.
   */
  public ErrorResult(final String message, final int code) {
    // Leaves _decorated unset, unlike the constructor above.
    this._message = message;
    this._errorCode = code;
  }

  /**
   *  Gets the SQLSTATE value.
   *  
   *  @return SQLSTATE value.
   */
  public String getSqlState() {
    return sqlState;
  }

  /**
   *  Sets the SQLSTATE value.
   *  
   * @param sqlstate SQLSTATE value.
   */
  public void setSqlState(final String sqlstate) {
    sqlState = sqlstate;
  }

  /**
   *  Obtains the message of the error.
   * 
   *  @return Internal message of the error.
   */
  public String getMessage() {
    return _message;
  }

  /**
   *  Modifies the value of the internal error message.
   *  
   *  @param message Internal message of the error.
   */
  public void setMessage(String message) {
    this._message = message;
  }

  /**
   *  Obtains the error code.
   *
   *  @return Internal error code.
   */
  public int getErrorCode() {
    return _errorCode;
  }

  /**
   * Modifies the value of the internal error code.
   *  
   * @param errorCode internal error code.
   */
  public void setErrorCode(final int errorCode) {
    this._errorCode = errorCode;
  }

  /**
   * @return the inner cause error or null if not applicable
   */
  public ErrorResult getCause() {
    // Not Throwable.getCause: ErrorResult extends PartialResult, and this returns the nested
    // ErrorResult, null when none was set.
    return this.cause;
  }
  
  /**
   * @param c the inner cause error
   */
  public void setCause(final ErrorResult c) {
    this.cause = c;
  }
  
  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
