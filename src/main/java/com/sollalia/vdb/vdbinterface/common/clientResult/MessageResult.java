/*
 * Carries a server message text and an optional object that the message describes, and can wrap a
 * following result as its decorated one. accept passes only this result to format(MessageResult).
 * Moving on to the decorated result is left to callers of getDecorated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A message of the server: a text and the object it describes, if any.
 */
public class MessageResult extends PartialResult {

  private static final long serialVersionUID = 1L;

  private final String message;

  private final MessageVO object;

  /**
   * @param message the text
   * @param object the object, or null
   * @param decorated the result that comes after this one, or null
   */
  public MessageResult(final String message, final MessageVO object, final PartialResult decorated) {
    this.message = message;
    this.object = object;
    // Setting the inherited field links the next result into the chain, and null ends the chain.
    this._decorated = decorated;
  }

  /**
   * @return the text
   */
  public String getMessage() {
    return this.message;
  }

  /**
   * @return the object, or null
   */
  public MessageVO getObject() {
    return this.object;
  }

  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
