/*
 * A serializable holder for the state of a running request. The state is set once in the
 * constructor and is only read afterwards, through getState.
 */
package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.client.IVDBProxy;

import java.io.Serializable;

/**
 * The state of the request that a connection is running, as the server reports it.
 */
public class ProgressInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final IVDBProxy.State state;

  /**
   * @param state the state of the request
   */
  public ProgressInfo(final IVDBProxy.State state) {
    this.state = state;
  }

  /**
   * @return the state of the request
   */
  public IVDBProxy.State getState() {
    return this.state;
  }
}
