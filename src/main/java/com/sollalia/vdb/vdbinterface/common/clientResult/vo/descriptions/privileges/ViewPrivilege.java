package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges;

/**
 * Enumerated type to define the possible privileges on a view.
 */
public enum ViewPrivilege {

    /**
     * Privilege to see the view on the database.
     */
    METADATA,
    /**
     * Privilege to query the view.
     */
    EXECUTE,
    /**
     * Privilege to update or insert data in the view.
     */
    WRITE,
    /**
     * Privilege to insert data in the view.
     */
    INSERT,
    /**
     * Privilege to delete data in the view.
     */
    DELETE,
    /**
     * Privilege to update data in the view.
     */
    UPDATE

}
