/*
 * A serializable type that declares no fields other than its serial version.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;

/**
 * The roles that a user has in a database, as the server reports them.
 */
public class DatabaseRoles implements Serializable {

  private static final long serialVersionUID = 1L;
}
