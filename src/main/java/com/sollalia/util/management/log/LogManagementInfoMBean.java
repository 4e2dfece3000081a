package com.sollalia.util.management.log;

/**
 * Management interface of {@link LogManagementInfo}.
 */
public interface LogManagementInfoMBean {

	/**
	 * Changes the level of a logger.
	 *
	 * @param loggerName
	 *            name of the logger, or the class name it logs for
	 * @param levelName
	 *            name of the level, for example DEBUG
	 */
	void setLogLevel(String loggerName, String levelName);
}
