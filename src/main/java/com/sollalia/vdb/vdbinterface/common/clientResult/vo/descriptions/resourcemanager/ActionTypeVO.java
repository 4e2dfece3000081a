/*
 * Enumerates the kinds of action a resource manager rule can take, each paired with a fixed
 * integer id that getId returns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

public enum ActionTypeVO {
    STOP_QUERY_ALWAYS(1),
    STOP_QUERY_WHEN_MAX_EXECUTION_TIME_REACHED(2),
    STOP_QUERY_WHEN_MAX_NUMBER_OF_RETURNED_ROWS_REACHED(3),
    SET_EXECUTION_PRIORITY(4),
    SWITCH_QUERY_TO_GROUP(5),
    SWITCH_ALL_QUERIES_TO_GROUP(6),
    SET_MAX_NUMBER_OF_CONCURRENT_QUERIES(7),
    SET_MAX_NUMBER_OF_QUEUED_QUERIES(8),
    ACTIVATE_SIMPLIFICATIONS(9),
    DEACTIVATE_SIMPLIFICATIONS(10),
    SET_MAX_NUMBER_OF_QUERIES_PER_TIME_UNIT(11);

    /**
     * Set once by the constructor; the ids run from 1 to 11 in declaration order, so for every
     * constant ordinal() + 1 equals its id.
     */
    private int id;
    private ActionTypeVO(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }
}
