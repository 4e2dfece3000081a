/*
 * Base of the result kinds the server sends. Each subclass implements accept to call its own
 * format overload on the visitor. Through _decorated, any result can point to the one after it,
 * which forms a singly linked chain ending at null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.Serializable;

/**
 * A part of the answer to a statement, as the server sends it. A result may decorate another one, which
 * is visited after it.
 */
public abstract class PartialResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The result that comes after this one, or null. */
  protected PartialResult _decorated;

  /**
   * @return the result that comes after this one, or null
   */
  public PartialResult getDecorated() {
    return _decorated;
  }

  /**
   * Hands this result to the visitor's format method for its kind.
   *
   * @param visitor the visitor
   * @throws VQLException if the visitor fails
   */
  public abstract void accept(PartialResultVisitor visitor) throws VQLException;
}
