/*
 * Holds a database's cache settings: every field has a getter and none has a setter here. toString
 * gives a one-line summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.io.Serializable;

/**
 * Cache settings of a database: whether the cache is on, its maintenance, the time to live of
 * cached rows (0 for none, -1 for no expiry) and the data source holding the cache when it is
 * not the default one.
 */
public class DatabaseCacheConfigVO implements Serializable {

    protected static final long serialVersionUID = 4524612233826150981L;

    private boolean statusOn;
    private boolean maintenance;
    /**
     * Unset ints read 0, so an unset period falls in the "not set" range and an unset time to live
     * means none.
     */
    private int maintainerPeriod;
    private int timeToLive;
    /**
     * The two data source strings are null when unset, and toString leaves both out.
     */
    private String dataSourceName;
    private String databaseDataSourceName;

    public boolean isStatusOn() {
        return this.statusOn;
    }

    public boolean isMaintenance() {
        return this.maintenance;
    }

    /**
     * @return the period of the cache maintainer in seconds, 0 or less when not set
     */
    public int getMaintainerPeriod() {
        return this.maintainerPeriod;
    }

    /**
     * @return the time to live of cached rows in seconds: 0 for none, -1 for no expiry
     */
    public int getTimeToLive() {
        return this.timeToLive;
    }

    /**
     * @return the name of the data source holding the cache, null for the default one
     */
    public String getDataSourceName() {
        return this.dataSourceName;
    }

    /**
     * @return the database of the data source holding the cache
     */
    public String getDatabaseDataSourceName() {
        return this.databaseDataSourceName;
    }

    @Override
    public String toString() {
        // Booleans print as ON or OFF and the ints as numbers, for example CACHE ON MAINTENANCE
        // OFF MAINTAINERPERIOD 0 TIMETOLIVE -1.
        return "CACHE " + (this.statusOn ? "ON" : "OFF") + " MAINTENANCE " + (this.maintenance ? "ON" : "OFF")
                + " MAINTAINERPERIOD " + this.maintainerPeriod + " TIMETOLIVE " + this.timeToLive;
    }
}
