/*
 * Inherits all of its clob behaviour from the superclass built over the given text; implementing
 * NClob is the only addition.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.NClob;

/**
 * An in-memory, read-only NClob: a {@link VDBJDBCClob} over national character text.
 */
public class VDBJDBCNClob extends VDBJDBCClob implements NClob {

    public VDBJDBCNClob(final String text) {
        super(text);
    }
}
