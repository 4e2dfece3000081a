/*
 * Declares no fields of its own, only its serialization id, which is private here unlike the
 * protected ids of the neighbouring classes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * A connection property a JDBC driver accepts, as the driver describes it
 * ({@link java.sql.Driver#getPropertyInfo}), kept by name in a {@link JDBCDataSourceVO}.
 */
public class JDBCDriverPropertyVO implements Serializable {

    private static final long serialVersionUID = 2085163245093727563L;
}
