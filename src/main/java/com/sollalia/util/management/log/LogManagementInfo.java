/*
 * A stateless MBean whose only operation passes the logger name and level name unchanged to
 * SollaliaLogger.setLogLevel, so one instance serves every caller.
 */
package com.sollalia.util.management.log;

import com.sollalia.util.logging.SollaliaLogger;

/**
 * Standard MBean with the log operations of a server, registered by
 * {@link com.sollalia.util.management.MBeansManager}.
 */
public class LogManagementInfo implements LogManagementInfoMBean {

	@Override
	public void setLogLevel(final String loggerName, final String levelName) {
		SollaliaLogger.setLogLevel(loggerName, levelName);
	}
}
