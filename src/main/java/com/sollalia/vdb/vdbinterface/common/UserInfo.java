/*
 * A serializable type with no fields beyond its serial version.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;

/**
 * What the server knows of the user of a connection.
 */
public class UserInfo implements Serializable {

  private static final long serialVersionUID = 1L;
}
