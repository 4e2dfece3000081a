/*
 * Holds three immutable session values, set once in the constructor, and renders them one per
 * line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Answer of DESC SESSION: the user, the database and the i18n map of the current session.
 */
public class SessionVO extends VDBObject {

    protected static final long serialVersionUID = -2880357185049218406L;

    private final String userName;
    private final String databaseName;
    private final String i18n;

    /**
     * Any argument may be null; nothing here checks them.
     */
    public SessionVO(final String userName, final String databaseName, final String i18n) {
        this.userName = userName;
        this.databaseName = databaseName;
        this.i18n = i18n;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * @return the name of the i18n map of the session
     */
    public String getI18n() {
        return this.i18n;
    }

    @Override
    public String toString() {
        // Each value is quoted on its own line, e.g. user admin, database db1 and i18n m1 give
        // "user: 'admin'", "database: 'db1'" and "i18n: 'm1'"; a null prints as 'null'.
        return "user: '" + this.userName + "'\ndatabase: '" + this.databaseName + "'\ni18n: '" + this.i18n + "'";
    }
}
