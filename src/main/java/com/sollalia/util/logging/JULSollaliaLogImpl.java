/*
 * Sends the library's log calls to java.util.logging. A static block runs once, when the class
 * loads. If sollalia-logging.properties is on the system class path, it becomes the JUL
 * configuration and the loggers are left alone. Otherwise, SOLLALIA_LOG_LEVEL, SOLLALIA_LOG_FILE
 * and SOLLALIA_LOG_CONSOLE set one shared level and shared handlers, and the inner manager applies
 * them to each logger it wraps. Log methods turn Throwables into stack-trace text and join varargs
 * with spaces before calling JUL: debug maps to FINE, trace to FINER, info to INFO, warn to
 * WARNING, and error and fatal both to SEVERE.
 */
package com.sollalia.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Implementation of the {@link SollaliaLog} interface using the Java Util Logging
 */
@SuppressWarnings("Duplicates")
public class JULSollaliaLogImpl implements SollaliaLog {

    /**
     * Set only by the private constructor, which the manager calls; the public no-argument
     * constructor leaves it null.
     */
    private Logger innerLog;

    /**
     * System property names, read only when no configuration file was loaded.
     */
    private static String LEVEL_PROPERTY = "SOLLALIA_LOG_LEVEL";
    private static String FILE_PROPERTY = "SOLLALIA_LOG_FILE";
    private static String CONSOLE_PROPERTY = "SOLLALIA_LOG_CONSOLE";
    private static String CONFIGURATION_FILE = "sollalia-logging.properties";

    /**
     * Keeps OFF if SOLLALIA_LOG_LEVEL cannot be parsed. If the property is absent, the default is
     * SEVERE.
     */
    private static Level level = Level.OFF;
    /**
     * Null when SOLLALIA_LOG_FILE is unset, which also forces console output on.
     */
    private static String logFile;
    private static boolean console;
    /**
     * Decides whether configureLogger changes a logger at all.
     */
    private static boolean hasConfigurationFile;
    private static LogManager logManager;
    /**
     * One handler shared by every logger this class configures; it stays null if its creation
     * failed.
     */
    private static FileHandler fileHandler;

    private static ConsoleHandler consoleHandler;

    static {

        // Loads JUL default configuration from an external conf file
        InputStream is = null;
        // Looked up on the system class path. When found and read, it replaces the LogManager
        // configuration, and the SOLLALIA_LOG_* properties below are not used.
        try {
            is = ClassLoader.getSystemResourceAsStream(CONFIGURATION_FILE);
            hasConfigurationFile = is != null;
            if (is != null) {
                LogManager.getLogManager().readConfiguration(is);
            }
        }
        catch (final Throwable e) {
            // A failed read counts as no file, so the system properties below are used instead.
            hasConfigurationFile = false;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (Throwable t) {
                System.err.println("Error closing resource. " + t.getLocalizedMessage());
            }
        }

        // loads the default values for the logging
        if (!hasConfigurationFile) {

            try {
                // Level.parse accepts names or integers. For example, -DSOLLALIA_LOG_LEVEL=FINE
                // gives FINE and 500 gives FINE's value, while leaving the property unset gives
                // SEVERE.
                level = Level.parse(System.getProperty(LEVEL_PROPERTY, Level.SEVERE.getName()));
            }
            catch (final Throwable e) {
                System.err.println("Incorrect logging level, using " +  Level.OFF.getName() + " as default. + " + e.getLocalizedMessage());
            }

            // Used as a JUL file pattern, so placeholders such as %h, %t, %u and %g in the value
            // are expanded by FileHandler.
            logFile = System.getProperty(FILE_PROPERTY);

            try {
                // Console output is always on when SOLLALIA_LOG_FILE is unset. When a file is set,
                // it also needs SOLLALIA_LOG_CONSOLE=true.
                console = logFile == null || Boolean.parseBoolean(System.getProperty(CONSOLE_PROPERTY,"false"));
            }
            catch (final Throwable t) {
                System.err.println("Incorrect parameter value. " + t.getLocalizedMessage());
            }

            // max size 10MB - 10 files - append mode

            try {
                if (logFile != null) {
                    // Rotates across 10 files. With no %g in the pattern, FileHandler appends the
                    // generation number to the name itself.
                    fileHandler = new FileHandler(logFile, 10000000, 10, true);
                    // Replaces FileHandler's default XML output with one-line plain-text records.
                    fileHandler.setFormatter(new SimpleFormatter());
                }
            }
            catch (final Throwable e) {
                System.err.println("Error creating file handler for logging. " + e.getLocalizedMessage());
            }

            if (console) {
                // ConsoleHandler writes to System.err and, unless the LogManager configures it,
                // has its own INFO level. FINE and FINER records are then dropped by this handler
                // even when the logger level allows them.
                consoleHandler = new ConsoleHandler();
            }
        }
    }

    public JULSollaliaLogImpl() {
        // This is a dummy instance, do nothing
    }

    private JULSollaliaLogImpl(Logger logger) {

        this.innerLog = logger;
    }

    @Override
    public Manager builder() {

        // Each call returns a new manager, but every manager reads the same static settings and
        // handlers.
        return new JULSollaliaLogManager();
    }

    @Override
    public void debug(String message, Object... vargs) {

        // Only the message text reaches JUL here; vargs are not added to it.
        this.innerLog.fine(message);
    }

    @Override
    public void debug(Throwable message) {
        // The whole stack trace, including its causes, becomes the message text.
        this.innerLog.fine(throwableStackTraceToString(message));
    }

    @Override
    public void debug(String message, Throwable cause) {
        // A null cause gives the message followed by ". " and nothing else.
        this.innerLog.fine(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void debug(Throwable message, Throwable cause) {
        this.innerLog.fine(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void trace(String message, Object... vargs) {

        // Null only when a caller passes null explicitly. A call such as trace("x") passes an
        // empty array, takes the else branch and logs "x " with a trailing space.
        if (vargs == null) {
            this.innerLog.finer(message);
        }
        else {
            // Example: trace("id", 7, null) joins the arguments into "7  " and logs "id 7  ".
            this.innerLog.finer(message + " " + arrayToStr(vargs));
        }

    }

    @Override
    public void trace(String message, Throwable cause) {
        this.innerLog.finer(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void trace(Throwable message) {
        this.innerLog.finer(throwableStackTraceToString(message));
    }

    @Override
    public void trace(Throwable message, Throwable cause) {
        this.innerLog.finer(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void info(String message, Object... vargs) {

        if (vargs == null) {
            this.innerLog.info(message);
        }
        else {
            this.innerLog.info(message + " " + arrayToStr(vargs));
        }
    }

    @Override
    public void info(String message, Throwable cause) {
        this.innerLog.info(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void info(Throwable message) {
        this.innerLog.info(throwableStackTraceToString(message));
    }

    @Override
    public void info(Throwable message, Throwable cause) {
        this.innerLog.info(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public boolean isDebugEnabled() {
        // FINE matches the level that the debug methods write at.
        return this.innerLog.isLoggable(Level.FINE);
    }

    @Override
    public boolean isErrorEnabled() {
        // Error and fatal share SEVERE, so this check and isFatalEnabled always agree.
        return this.innerLog.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isFatalEnabled() {
        return this.innerLog.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isInfoEnabled() {
        return this.innerLog.isLoggable(Level.INFO);
    }

    @Override
    public boolean isTraceEnabled() {
        // FINER matches the level that the trace methods write at.
        return this.innerLog.isLoggable(Level.FINER);
    }

    @Override
    public boolean isWarnEnabled() {
        return this.innerLog.isLoggable(Level.WARNING);
    }

    @Override
    public void error(String message, Object... vargs) {

        if (vargs == null) {
            this.innerLog.severe(message);
        }
        else {
            this.innerLog.severe(message + " " + arrayToStr(vargs));
        }

    }

    @Override
    public void error(String message, Throwable cause) {
        this.innerLog.severe(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void fatal(Throwable message) {
        this.innerLog.severe(throwableStackTraceToString(message));
    }

    @Override
    public void fatal(Throwable message, Throwable cause) {
        this.innerLog.severe(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void fatal(String message, Object... vargs) {

        if (vargs == null) {
            this.innerLog.severe(message);
        }
        else {
            this.innerLog.severe(message + " " + arrayToStr(vargs));
        }
    }

    @Override
    public void fatal(String message, Throwable cause) {
        this.innerLog.severe(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void error(Throwable message) {
        this.innerLog.severe(throwableStackTraceToString(message));
    }

    @Override
    public void error(Throwable message, Throwable cause) {
        this.innerLog.severe(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void warn(String message, Object... vargs) {

        if (vargs == null) {
            this.innerLog.warning(message);
        }
        else {
            this.innerLog.warning(message + " " + arrayToStr(vargs));
        }

    }

    @Override
    public void warn(String message, Throwable cause) {
        this.innerLog.warning(message + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void warn(Throwable message, Throwable cause) {
        this.innerLog.warning(throwableStackTraceToString(message) + ". " + throwableStackTraceToString(cause));
    }

    @Override
    public void warn(Throwable message) {
        this.innerLog.warning(throwableStackTraceToString(message));
    }

    @Override
    public String getLevelName() {
        // Without an explicit level, the logger inherits the nearest level set on a parent.
        Logger current = this.innerLog;
        // Stops at the first logger with an explicit level, or at the root.
        while (current.getLevel() == null && current.getParent() != null) {
            current = current.getParent();
        }
        final Level effective = current.getLevel();
        // INFO is returned only when no logger in the chain, the root included, has a level.
        return effective != null ? effective.getName() : Level.INFO.getName();
    }

    private static String throwableStackTraceToString(Throwable throwable) {

        if (throwable != null) {

            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            // printStackTrace writes the trace, with its chained causes, into the in-memory
            // buffer.
            throwable.printStackTrace(new PrintStream(boas));
            return new String(boas.toByteArray(), StandardCharsets.UTF_8);
        }
        else {
            // An empty string keeps the callers' concatenations working when the throwable is
            // null.
            return "";
        }
    }

    private static String arrayToStr(Object... args) {

        if (args == null) {
            return "";
        }
        else if (args.length == 1) {

            if (args[0] != null) {
                return args[0].toString();
            }
            else {
                // A single null argument is shown as one space, not as "null".
                return " ";
            }
        }
        else {
            // Each argument is separated by one space, and a null argument becomes a space. For
            // example, ("a", null, "b") gives "a   b".
            StringBuilder sb = new StringBuilder();

            boolean first = true;
            for (Object arg : args) {
                if (!first) {
                    sb.append(" ");
                }
                first = false;

                if (arg != null) {
                    sb.append(arg);
                }
                else {
                    sb.append(" ");
                }
            }

            return sb.toString();
        }
    }

    /**
     * A non-static inner class, so it needs an enclosing instance; builder() supplies it.
     */
    class JULSollaliaLogManager implements Manager {

        @Override
        public SollaliaLog newInstance(String logName) {

            // JUL returns the same Logger object for the same name, so later calls configure that
            // one logger again.
            return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(logName)));
        }

        @Override
        public SollaliaLog newInstance(Class clazz) {

            return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(clazz.getCanonicalName())));
        }

        @Override
        public boolean existsLog(String logName) {

            // Returns true for any name, whether or not such a logger was ever created.
            return true;
        }

        @Override
        public void setLogLevel(String loggerName, String levelName) {

            final Logger logger = Logger.getLogger(loggerName);

            if (logger != null) {
                try {
                    // An unparsable name prints to System.err and leaves the level unchanged. JUL
                    // holds loggers weakly, so a level set on a logger that nothing else
                    // references can be lost.
                    logger.setLevel(Level.parse(levelName));
                }
                catch (Exception ex) {
                    System.err.println("Error setting log level. " + ex.getLocalizedMessage());
                }
            }
        }

        private Logger configureLogger(Logger logger) {

            // With a configuration file, the logger keeps whatever the LogManager configuration
            // gave it.
            if (!hasConfigurationFile) {
                logger.setLevel(level);

                if (console) {
                    logger.addHandler(consoleHandler);
                }

                // Checking fileHandler as well skips the file when the FileHandler could not be
                // created.
                if (logFile != null && fileHandler != null) {
                    logger.addHandler(fileHandler);
                }
            }

            return logger;
        }
    }
}
