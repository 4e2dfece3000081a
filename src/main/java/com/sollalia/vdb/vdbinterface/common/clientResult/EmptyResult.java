/*
 * A result with no content, which a visitor receives through its format(EmptyResult) overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * A result that carries nothing.
 */
public class EmptyResult extends PartialResult {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new EmptyResult.
   */
  public EmptyResult() {
  }

  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
