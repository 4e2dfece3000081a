/*
 * Marks the end of a statement's results; accept hands it to the visitor's format(EndResult)
 * overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * The last result of a statement.
 */
public class EndResult extends PartialResult {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new EndResult.
   */
  public EndResult() {
  }

  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
