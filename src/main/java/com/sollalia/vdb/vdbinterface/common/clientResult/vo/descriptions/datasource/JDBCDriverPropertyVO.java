package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * A connection property a JDBC driver accepts, as the driver describes it
 * ({@link java.sql.Driver#getPropertyInfo}): name, value, description, whether it is required and
 * its possible values.
 */
public class JDBCDriverPropertyVO implements Serializable {

    private static final long serialVersionUID = 2085163245093727563L;
}
