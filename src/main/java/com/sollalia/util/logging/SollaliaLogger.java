package com.sollalia.util.logging;

/**
 * Factory of loggers
 */
public final class SollaliaLogger {

    /**
     * Chosen once, when the class loads. Changing SOLLALIA_LOGGING after that has no effect on this
     * manager.
     */
    private static SollaliaLog.Manager sollaliaLogBuilder;

    private static String ENABLE_JDBC_LOG = "SOLLALIA_LOGGING";

    static {
        try {
            // Only a value of "true", in any letter case, enables JUL logging. A missing property,
            // or any other value, selects the no-op logger.
            boolean activate = Boolean.parseBoolean(System.getProperty(ENABLE_JDBC_LOG, "false"));
            if(activate) {
                sollaliaLogBuilder = new JULSollaliaLogImpl().builder();
            }
            else {
                sollaliaLogBuilder = new NoopSollaliaLogImpl().builder();
            }
        }
        catch (Throwable e) {
            // Any failure while selecting the manager falls back to the no-op manager, so loading
            // this class never fails because of logging.
            System.err.println("Logging configuration not loaded. " + e.getMessage());
            sollaliaLogBuilder = new NoopSollaliaLogImpl().builder();
        }
    }

    /**
     * Only static factory methods are exposed.
     */
    private SollaliaLogger() {
    }

    /**
     * Returns a sollalia logger
     * @param clazz Class of the caller
     * @return The logger for this class
     */
    public static SollaliaLog getSollaliaLogger(Class clazz) {
        return sollaliaLogBuilder.newInstance(clazz);
    }

    /**
     * Returns a sollalia logger
     *
     * @param logName name of the logger
     * @return The logger with this name
     */
    public static SollaliaLog getSollaliaLogger(String logName) {
        return sollaliaLogBuilder.newInstance(logName);
    }

    /**
     * Checks whether a logger with the given name exists
     *
     * @param logName name of the logger
     * @return if a logger with the name logName exists
     */
    public static boolean existsLog(String logName) {
        return sollaliaLogBuilder.existsLog(logName);
    }

    /**
     * Sets the logger level, if the logger name and the log level is valid, and
     * the configuration of the manager allows an change of log levels.
     * @param loggerName name or class name of the logger
     * @param levelName name of the log level
     */
    public static void setLogLevel(String loggerName, String levelName) {
        sollaliaLogBuilder.setLogLevel(loggerName, levelName);
    }
}
