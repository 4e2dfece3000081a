/*
 * Holds a server warning as a partial result that wraps a message result. Its accept method passes
 * the warning to the visitor's format overload for warnings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A warning of the server, decorating the message it concerns.
 */
public class WarningResult extends PartialResult {

  private static final long serialVersionUID = 1L;

  private String message;

  private MessageVO object;

  /**
   * @return the text of the warning
   */
  public String getMessage() {
    return this.message;
  }

  /**
   * @return the object it concerns, or null
   */
  public MessageVO getObject() {
    return this.object;
  }

  @Override
  public MessageResult getDecorated() {
    // The cast expects the decorated result set through the superclass to be a MessageResult. Any
    // other kind throws ClassCastException here.
    return (MessageResult) this._decorated;
  }

  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
