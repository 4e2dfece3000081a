/*
 * A singleton built eagerly at class load that owns one LogManagementInfo, so every caller of
 * getLogInfo gets the same MBean instance.
 */
package com.sollalia.util.management.log;

/**
 * Holds the single {@link LogManagementInfo} MBean of the process.
 */
public final class LogLevelManager {

	private static final LogLevelManager INSTANCE = new LogLevelManager();

	private final LogManagementInfo logInfo = new LogManagementInfo();

	private LogLevelManager() {
	}

	/**
	 * @return the single instance
	 */
	public static LogLevelManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the log management MBean
	 */
	public LogManagementInfo getLogInfo() {
		return this.logInfo;
	}
}
