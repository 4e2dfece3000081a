package com.sollalia.util.logging;

/**
 * Logging abstraction
 */
public interface SollaliaLog {

    /**
     * Returns an instance of the {@link SollaliaLog.Manager} interface that allows getting loggers
     *
     * @return {@link SollaliaLog.Manager} instance of the manager
     */
    SollaliaLog.Manager builder();

    /**
     * Writes a debug message to the log.
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void debug(String message, Object... vargs);

    /**
     * Writes a debug message to the log.
     * @param message The debug exception.
     */
    void debug(Throwable message);

    /**
     * Writes a debug message to the log.
     * @param message The formatted message string.
     * @param cause The debug exception.
     */
    void debug(String message, Throwable cause);

    /**
     * Writes a debug message to the log.
     * @param message The debug exception.
     * @param cause A secondary exception related to the original exception.
     */
    void debug(Throwable message, Throwable cause);

    /**
     * Writes a error message to the log.
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void error(String message, Object... vargs);

    /**
     * Writes a error message to the log.
     * @param message The formatted message string.
     * @param cause The error exception.
     */
    void error(String message, Throwable cause);

    /**
     * Writes a error message to the log.
     * @param message The error exception.
     */
    void error(Throwable message);

    /**
     * Writes a error message to the log.
     * @param message The error exception.
     * @param cause A secondary exception related to the original exception.
     */
    void error(Throwable message, Throwable cause);

    /**
     * Writes a info message to the log
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void info(String message, Object... vargs);

    /**
     * Writes a info message to the log
     * @param message The formatted message string.
     * @param cause The info exception.
     */
    void info(String message, Throwable cause);

    /**
     * Writes a info message to the log
     * @param message The info exception.
     */
    void info(Throwable message);

    /**
     * Writes a info message to the log
     * @param message  The info exception.
     * @param cause A secondary exception related to the original exception.
     */
    void info(Throwable message, Throwable cause);

    /**
     * Writes a fatal message to the log.
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void fatal(String message, Object... vargs);

    /**
     * Writes a fatal message to the log.
     * @param message The formatted message string.
     * @param cause The fatal exception.
     */
    void fatal(String message, Throwable cause);

    /**
     * Writes a fatal message to the log.
     * @param message The fatal exception.
     */
    void fatal(Throwable message);

    /**
     * Writes a fatal message to the log.
     * @param message The fatal exception.
     * @param cause A secondary exception related to the original exception.
     */
    void fatal(Throwable message, Throwable cause);

    /**
     * Checks whether the DEBUG level is enabled.
     * @return {@code true} if the DEBUG level is enabled, {@code false} if not
     */
    boolean isDebugEnabled();

    /**
     * Checks whether the ERROR level is enabled.
     * @return {@code true} if the ERROR level is enabled, {@code false} if not
     */
    boolean isErrorEnabled();

    /**
     * Checks whether the FATAL level is enabled.
     * @return {@code true} if the FATAL level is enabled, {@code false} if not
     */
    boolean isFatalEnabled();

    /**
     * Checks whether the INFO level is enabled.
     * @return {@code true} if the INFO level is enabled, {@code false} if not
     */
    boolean isInfoEnabled();

    /**
     * Checks whether the TRACE level is enabled.
     * @return {@code true} if the TRACE level is enabled, {@code false} if not
     */
    boolean isTraceEnabled();

    /**
     * Checks whether the WARN level is enabled.
     * @return {@code true} if the WARN level is enabled, {@code false} if not
     */
    boolean isWarnEnabled();

    /**
     * Writes a trace message to the log
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void trace(String message, Object... vargs);

    /**
     * Writes a trace message to the log
     * @param message The formatted message string.
     * @param cause The trace exception.
     */
    void trace(String message, Throwable cause);

    /**
     * Writes a trace message to the log
     * @param message The trace exception.
     */
    void trace(Throwable message);

    /**
     * Writes a trace message to the log
     * @param message  The trace exception.
     * @param cause A secondary exception related to the original exception.
     */
    void trace(Throwable message, Throwable cause);

    /**
     * Writes a warning message to the log.
     * @param message The formatted message string.
     * @param vargs Argument list to write the message parameters
     */
    void warn(String message, Object... vargs);

    /**
     * Writes a warning message to the log.
     * @param message The formatted message string.
     * @param cause The warning exception.
     */
    void warn(String message, Throwable cause);

    /**
     * Writes a warning message to the log.
     * @param message The warning exception.
     * @param cause A secondary exception related to the original exception.
     */
    void warn(Throwable message, Throwable cause);

    /**
     * Writes a warning message to the log.
     * @param message The warning exception.
     */
    void warn(Throwable message);

    /**
     * Returns the level of the logger
     * @return the level of the logger
     */
    String getLevelName();


    /**
     * Obtained from builder() of any SollaliaLog instance. In the implementations shown, existsLog
     * always returns true. The JUL manager wraps the named JUL logger in a new SollaliaLog on each
     * call. The no-op manager hands out one shared instance and ignores setLogLevel. Level names
     * passed to setLogLevel are read by the implementation. For JUL that means Level.parse, so
     * values such as FINE, SEVERE or an integer like 500 are accepted.
     */
    interface Manager {

        /**
         * Returns a new logger with the name passed as parameter
         *
         * @param logName name of the logger
         * @return an instance of the created logger
         */
        SollaliaLog newInstance(String logName);

        /**
         * Returns a new logger based on the class name passed as parameter
         *
         * @param clazz class of the logger
         * @return an instance of the created logger
         */
        SollaliaLog newInstance(@SuppressWarnings("rawtypes") Class clazz);

        /**
         * Checks whether a logger with the given name exists
         *
         * @param logName name of the logger
         * @return if a logger with the name logName exists
         */
        boolean existsLog(String logName);

        /**
         * Sets the logger level, if the logger name and the log level is valid, and
         * the configuration of the manager allows an change of log levels.
         * @param loggerName name or class name of the logger
         * @param levelName name of the log level
         */
        void setLogLevel(String loggerName, String levelName);
    }

}
