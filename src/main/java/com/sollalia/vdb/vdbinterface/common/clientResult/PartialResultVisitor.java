package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Visits each kind of {@link PartialResult}.
 */
public abstract class PartialResultVisitor {

  /**
   * @param result an empty result
   * @throws VQLException if the visit fails
   */
  public abstract void format(EmptyResult result) throws VQLException;

  /**
   * @param result the end of the results
   * @throws VQLException if the visit fails
   */
  public abstract void format(EndResult result) throws VQLException;

  /**
   * @param result a chunk of rows
   * @throws VQLException if the visit fails
   */
  public abstract void format(ChunkResult result) throws VQLException;

  /**
   * @param result the fields of the rows
   * @throws VQLException if the visit fails
   */
  public abstract void format(MetadataResult result) throws VQLException;

  /**
   * @param result a message
   * @throws VQLException if the visit fails
   */
  public abstract void format(MessageResult result) throws VQLException;

  /**
   * @param result a warning
   * @throws VQLException if the visit fails
   */
  public abstract void format(WarningResult result) throws VQLException;

  /**
   * @param result an error
   * @throws VQLException if the visit fails
   */
  public abstract void format(ErrorResult result) throws VQLException;
}
