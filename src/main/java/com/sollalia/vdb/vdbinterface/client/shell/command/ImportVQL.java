/*
 * Loads a VQL script from a file, stream, zip archive, string or ready-made statement list, and
 * runs its statements against one or more VDB connections. Each constructor ends by storing
 * `queries`, after substituting properties through `CommandsUtil`, optionally wrapping the list in
 * single-user-mode statements and optionally passing it through a `VQLQueryTransformer`. `execute`
 * then runs that list once per connection in one or more passes: CONNECT DATABASE and CLOSE
 * statements, and statements that fail after a CONNECT has been seen, are queued and retried in
 * later passes. Each statement's status (-1 error, 0 success, 1 warning) drives the counters in
 * `ImportProgressInfo` and the text sent to the `ImportProgressListener`. A static stack of
 * CONNECT failure flags is shared by every instance and call.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.GetVDBObjectPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImportVQL {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ImportVQL.class.getName());

    public static final String VQL_EXTENSION = ".vql";
    public static final String PROPERTIES_EXTENSION = ".properties";
    public static final String ZIP_EXTENSION = ".zip";
    private static final String VQL_LABEL = "VQL File";
    private static final String VQL_PROPS_LABEL = "Properties File";

    /**
     * Callback used by `execute`. `isCancel` is polled before each server, each pass and each
     * statement. `publishOutputMessage` only receives messages that pass the level filter in
     * `saveOutput`, and `updateProgress` receives the same `progressInfo` object every time,
     * updated in place.
     */
    public interface ImportProgressListener {

        void updateProgress(ImportProgressInfo importInfo);

        boolean isCancel();

        void publishOutputMessage(String message, int level);
    }

    /**
     * Ordered message levels: `saveOutput` publishes a message when its level is at least
     * `outputMessagesLogLevel`. So VER shows everything and ERR shows only errors. VER also
     * switches statement echoes to the multi-line format that includes each statement's output.
     */
    public static final int VER   = 0;
    public static final int INFO  = 1;
    public static final int WARN  = 2;
    public static final int ERR   = 3;

    public static final String DEFAULT_SEPARATOR = "--------------------------------------------------------------------------------\n";

    /**
     * A SET statement that names one of these parameters in single quotes makes `execute` run
     * UPDATE SCRIPTS after each pass. The same names are joined into the warning used when that
     * call fails.
     */
    public final static List<String> configurationParametersThatRequireScriptsRegeneration = Collections
        .unmodifiableList(Arrays.asList("java.env.SOLLALIA_OPTS_START", "java.env.SOLLALIA_OPTS_STOP",
            "com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.registryURL"));

    public static final String QUERY_WARNING = "QUERY WARNING: ";
    public static final String QUERY = "QUERY ";
    public static final String ERROR = "ERROR";

    /**
     * Echoed statements longer than this are cut to this many characters plus "...". For example,
     * a 1500-character statement with the limit at 1000 prints its first 1000 characters. A value
     * of zero or less turns the cut off.
     */
    private int maxCommandLenthInResults = 1000;

    private int outputMessagesLogLevel = VER;

    private ImportProgressInfo progressInfo;

    private String connectionErrorMsg = null;

    private List<String> queries;

    private String customPassword = null;

    private String separator = DEFAULT_SEPARATOR;
    private VQLQueryTransformer vqlQueryTransformer;

    /**
     * Static, so every instance and every `execute` call share it. `updateConnectErrorState`
     * pushes the current flag on each CONNECT DATABASE and pops it on each CLOSE.
     */
    private static Deque<Boolean> connectErrorStack = new LinkedList<>();

    public ImportVQL(final File vqlFile, final File vqlPropertiesFile, final Map<String, String> messages,
            final boolean singleUserMode)
            throws MissingImportPropertiesException {

        this(vqlFile, vqlPropertiesFile, messages, singleUserMode, VER, null);
    }


    /**
     * Problems with the files are written into `messages` rather than thrown. A missing VQL file
     * is noted first, then `FileInputStream` throws and the catch below replaces that note with
     * "Invalid VQL file: ...". A non-null map is passed down, so most read and parse errors inside
     * `initWithStream` are also recorded instead of thrown.
     */
    public ImportVQL(final File vqlFile, final File vqlPropertiesFile, final Map<String, String> messages,
            final boolean singleUserMode, final int outputMessages, final String customPassword)
        throws MissingImportPropertiesException {
        this.outputMessagesLogLevel = outputMessages;
        if (!vqlFile.exists()) {
            messages.put(VQL_LABEL, "The specified file does not exist");
        }
        if (vqlPropertiesFile != null) {
            if (!vqlPropertiesFile.exists()) {
                messages.put(VQL_PROPS_LABEL, "The specified file does not exist");
            }
        }

        // Zip handling is chosen only by a case-insensitive ".zip" suffix on the file name, not by
        // the file's content.
        final boolean vqlIsZip = vqlFile.getName().toLowerCase().endsWith(ZIP_EXTENSION);
        final boolean propsIsZip = vqlPropertiesFile != null
            && vqlPropertiesFile.getName().toLowerCase().endsWith(ZIP_EXTENSION);

        try (FileInputStream vqlInputStream = new FileInputStream(vqlFile)) {
            initWithStream(vqlInputStream, vqlIsZip,
                (vqlPropertiesFile != null ? new FileInputStream(vqlPropertiesFile) : null), propsIsZip, singleUserMode,
                outputMessages, messages, customPassword);
        } catch (IOException e) {
            messages.put(VQL_LABEL, "Invalid VQL file: " + e.getMessage());
            // An empty list makes `execute` report zero jobs instead of failing later.
            this.queries = Collections.emptyList();
        }

        // Set here as well because the catch path above never reaches `parseAndStore`, which is
        // where the password is otherwise stored.
        this.customPassword = customPassword;
    }

    /**
     * Constructor which receives a String containing the contents of a vql file.
     * @param VQL String containing the contents of a vql file.
     */
    public ImportVQL(final String VQL, final Properties properties, final boolean singleUserMode)
        throws MissingImportPropertiesException, IOException {

        this(VQL, properties, singleUserMode, VER, null);
    }

    /**
     * Passes no message map, so a parse `IOException` from `CommandsUtil` propagates to the
     * caller.
     */
    public ImportVQL(final String VQL, final Properties properties, final boolean singleUserMode,
            final int outputMessage, final String customPassword)
        throws MissingImportPropertiesException, IOException {

        parseAndStore(VQL, properties, singleUserMode, outputMessage, null, customPassword);
    }

    /**
     * Passes no message map, so read and parse errors throw. The caller keeps ownership of both
     * streams: `readStreamAsString` never closes the VQL stream passed in.
     */
    public ImportVQL(final InputStream vqlInputStream, final boolean isZip, final InputStream  vqlPropertiesInputStream, final boolean propertiesIsZip, final boolean singleUserMode, final int outputMessages, final String customPassword) throws IOException, MissingImportPropertiesException{

         initWithStream(vqlInputStream, isZip, vqlPropertiesInputStream, propertiesIsZip, singleUserMode, outputMessages, null, customPassword);
    }

    /**
     * The transformer runs after parsing and after the single-user markers are added, so it sees
     * them as ordinary statements. `execute` also asks it, once per server, whether to run its
     * cache-status step after the passes end.
     */
    public ImportVQL(final String VQL, final Properties properties, final boolean singleUserMode,
            final int outputMessage, final String customPassword, VQLQueryTransformer vqlQueryTransformer)
        throws MissingImportPropertiesException, IOException {

        parseAndStore(VQL, properties, singleUserMode, outputMessage, null, customPassword);
        this.vqlQueryTransformer = vqlQueryTransformer;
        if (this.vqlQueryTransformer != null) {
            this.queries = this.vqlQueryTransformer.getTransformedQueries(this.queries);
        }

    }

    public ImportVQL(final List<String> VQL, final boolean singleUserMode){

        this(VQL, singleUserMode, VER);
    }

    /**
     * The caller's list is stored without copying, so later changes to it affect `execute`. With
     * `singleUserMode` it must accept `add` at both ends, because `addSingleUserModeMarkers`
     * inserts into it directly.
     */
    public ImportVQL(final List<String> VQL, final boolean singleUserMode, final int outputMessage){

        this.outputMessagesLogLevel = outputMessage;
        this.queries = VQL;

        if (singleUserMode) {
            this.addSingleUserModeMarkers();
        }
    }

    /**
     * For a zip, the first entry ending in .vql supplies the script and the first entry ending in
     * .properties supplies the properties. A separate properties stream, when given, replaces
     * anything taken from the zip. When `messages` is null, read errors propagate; otherwise they
     * are recorded, and a VQL that failed to read stays null, which leads to an empty query list.
     */
    public void initWithStream(final InputStream vqlInputStream, final boolean vqlIsZip, final InputStream vqlPropertiesInputStream, final boolean propsIsZip, final boolean singleUserMode, final int outputMessages, final Map<String, String> messages, final String customPassword) throws IOException, MissingImportPropertiesException{
        String VQL = null;
        Properties properties = null;
        if (vqlIsZip) {
            boolean descFound = false;
            boolean propFound = false;
            try (ZipInputStream zipStream = new ZipInputStream(vqlInputStream)) {
                ZipEntry ze;
                // Stops as soon as both kinds of entry are found, or when the archive runs out of
                // entries. Later .vql or .properties entries are never read.
                while ((!descFound || !propFound) && (ze = zipStream.getNextEntry()) != null) {
                    String fileName = ze.getName().toLowerCase();
                    if (!descFound && ze.getName().toLowerCase().endsWith(VQL_EXTENSION)) {
                        descFound = true;
                        try {
                            // `ZipInputStream` signals end of data at the end of the current
                            // entry, so this reads only that entry's text.
                            VQL = readStreamAsString(zipStream);
                        } catch (IOException e) {
                            if (messages == null) {
                                throw e;
                            }
                            messages.put(VQL_LABEL, "Error reading file");
                        }
                    }

                    if (!propFound && fileName.endsWith(PROPERTIES_EXTENSION)) {
                        propFound = true;
                        properties = loadProperties(zipStream, messages);
                    }
                }
            }
        } else {
            // The stream is read through a wrapper whose close does nothing, so this method leaves
            // it open for the caller to close.
            VQL = this.readStreamAsString(vqlInputStream);
        }

        if (vqlPropertiesInputStream != null) {
            // Once a properties stream is supplied, `properties` is non-null even if no entry is
            // found or loading fails. It may therefore be empty, which satisfies the
            // REQUIRES-PROPERTIES-FILE check in `parseAndStore`.
            properties = new Properties();
            if (propsIsZip) {
                boolean propFound = false;
                try (ZipInputStream zipStream = new ZipInputStream(vqlPropertiesInputStream)) {
                    ZipEntry ze;
                    while (!propFound && (ze = zipStream.getNextEntry()) != null) {
                        String fileName = ze.getName().toLowerCase();
                        if (fileName.endsWith(PROPERTIES_EXTENSION)) {
                            propFound = true;
                            properties = loadProperties(zipStream, messages);
                        }
                    }
                }
            } else {
                properties = loadProperties(vqlPropertiesInputStream, messages);
            }
        }

        // Parses the VQL with the properties found, if any
        parseAndStore(VQL, properties, singleUserMode, outputMessages, messages, customPassword);
    }

    /**
     * With a message map, a load failure is recorded and whatever keys were read before the
     * failure are returned. Without a map, the `IOException` is rethrown.
     */
    private Properties loadProperties(final InputStream in,
        final Map<String, String> messages) throws IOException {
        Properties properties = new Properties();
        try {
            properties.load(in);
        } catch (IOException e) {
            if (messages == null) {
                throw e;
            }
            messages.put(VQL_PROPS_LABEL, "Error reading file");
        }

        return properties;
    }

    private void parseAndStore(String VQL, Properties properties, boolean singleUserMode, int outputMessages,
        Map<String, String> messages, final String customPassword)
        throws MissingImportPropertiesException, IOException {

        this.outputMessagesLogLevel = outputMessages;
        this.customPassword = customPassword;

        // Returns before the single-user markers are added, so an empty or null script yields an
        // empty, immutable list with no markers.
        if (StringUtils.isEmpty(VQL)) {
            this.queries = Collections.emptyList();
            return;
        }

        // The marker must be the script's exact first line, including its trailing newline. It
        // only matters when no properties were supplied at all; an empty `Properties` passes.
        if (VQL.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") && properties == null) {
            throw new MissingImportPropertiesException(
                "This VQL requires a properties file containing the value for the environment dependent properties");
        }

        try {
            // The properties overload is used whenever a `Properties` object exists, even an empty
            // one.
            if (properties != null) {
                this.queries = CommandsUtil.parseVQLString(VQL, properties);
            } else {
                this.queries = CommandsUtil.parseVQLString(VQL);
            }
        } catch (IOException e) {
            if (messages == null) {
                throw e;
            }
            messages.put(VQL_LABEL, "Invalid VQL file: " + e.getMessage());
            this.queries = Collections.emptyList();
            return;
        }

        if (singleUserMode) {
            addSingleUserModeMarkers();
        }
    }

    private void addSingleUserModeMarkers() {
        // The markers become the first and last statements and are executed like any other. If the
        // import is cancelled, `execute` separately sends EXIT SINGLE USER MODE.
        this.queries.add(0, "ENTER SINGLE USER MODE");
        this.queries.add("EXIT SINGLE USER MODE");
    }

    /**
     * `connections` must not be null, because the per-server loop iterates it directly.
     * `progressInfo` is recreated on each call, so counters from an earlier run are discarded. The
     * returned object is the same one passed to the listener throughout.
     */
    public ImportProgressInfo execute(final List<VDBConnection> connections, final ImportProgressListener progressListener) {

        progressInfo = new ImportProgressInfo(connections, queries.size());

        boolean multiDatabase = CollectionUtils.isNotEmpty(connections) && connections.size() > 1;

        // Always true here, so the pass loop's exit depends only on `findBatchBlock` and
        // `numOfConnects`.
        boolean batchMode = true;

        this.saveOutput("Begin batch execution\n", INFO, progressListener);
        this.saveOutput("Number of jobs: " + queries.size() + "\n", INFO, progressListener);
        progressListener.updateProgress(progressInfo);
        if (multiDatabase) {
            StringBuilder description = new StringBuilder();
            description.append("\nTarget servers:\n");
            for (VDBConnection tmpConn : connections) {
                description.append("\t//").append(tmpConn.getDbURI()).append("\n");
            }
            this.saveOutput(description.toString(), INFO, progressListener);
        }

        // Declared outside the server loop, so a pending UPDATE SCRIPTS carries over from one
        // server to the next until the script itself contains that statement.
        boolean updateScriptsPending = false;

        StringBuilder updateScriptsErrors = new StringBuilder();

        int numServers = 0;

        for (VDBConnection conn : connections) {

            // If import has been canceled
            if (progressListener.isCancel()) {
                break;
            }

            // These values are reset for each server so that the per-server counters and
            // `connectionErrorMsg` start clean.
            connectionErrorMsg = null;
            this.progressInfo.setCurrentServerNumber(numServers + 1);
            this.progressInfo.setCurrentIteration(1);
            this.progressInfo.setCurrentDelayedQueries(0);

            int numOfErrorJobs = 0;
            int numOfWarningJobs = 0;
            int command = 1;

            if (connections.size() > 1) {
                this.saveOutput("\nServer: " + conn.getDbURI() + "\n", INFO, progressListener);
            }

            List<String> errorQueries = new ArrayList<>();
            List<String> errorsOut = new ArrayList<>();
            List<String> delayedQueries = new ArrayList<>();
            List<String> delayedOutput = new ArrayList<>();

            boolean isFirstRun = true;
            boolean exit = false;
            boolean findBatchBlock = false;
            boolean connectError = false;
            int runNum = 0;

            // This forces the use of a custom password for the metadata
            if (customPassword != null) {
                // The password is set before any statement runs, with single quotes escaped for
                // the VQL literal. A failure is only logged and the import continues. The finally
                // block below restores the default encryption on both normal and exceptional exit.
                try {
                    GetVDBObjectPrinter pr = new GetVDBObjectPrinter();
                    final String query = StringUtils.replaceOnce("METADATA ENCRYPTION PASSWORD '@PW'",
                        "@PW", UtilConverter.escapeSimpleQuote(customPassword));
                    conn.exec(query,pr);
                } catch (Exception e) {
                    log.error("Error setting custom password for metadata import", e);
                }
            }

            try {
                // The first pass runs every statement. Later passes run only `delayedQueries` from
                // the previous pass: the CONNECT and CLOSE statements, plus statements that failed
                // after a CONNECT was seen. Passes repeat until one of the exit rules below is
                // met, the listener cancels, or a connection error occurs.
                while (!exit && !progressListener.isCancel()) {
                    int numOfConnects = 0;
                    numOfErrorJobs = 0;
                    int numOfSingleQuery = 0;

                    List<String> queriesToExecute = this.queries;
                    // Captured before the lists are replaced. In a later pass,
                    // `lastError.get(index)` is therefore the saved error of the same statement,
                    // because `delayedQueries` and `delayedOutput` always grow and shrink
                    // together; CONNECT and CLOSE hold null slots.
                    List<String> lastError = delayedOutput;
                    if (!isFirstRun) {
                        queriesToExecute = delayedQueries;
                        delayedQueries = new ArrayList<>();
                        delayedOutput = new ArrayList<>();
                        this.progressInfo.setCurrentDelayedQueries(0);
                        this.progressInfo.setCurrentIteration(this.progressInfo.getCurrentIteration() + 1);
                    }

                    if (!isFirstRun) {
                        this.saveOutput("\nPASS #" + (runNum + 1) + "\n", INFO, progressListener);
                    }

                    boolean lastIsConnect = false;
                    int index;

                    index = 0;
                    for (final Iterator<String> iter = queriesToExecute.iterator(); iter.hasNext() && !progressListener
                        .isCancel(); index++) {

                        final String query = iter.next().trim();

                        // Checked for every statement, including blank ones, before execution.
                        // This lets a SET that fails still mark the scripts as needing an update.
                        updateScriptsPending = this.updateScriptsPending(updateScriptsPending, query);

                        boolean statementDelayed = false;
                        // Every CONNECT DATABASE is queued for the next pass, so a retry pass
                        // re-enters the same database before re-running the delayed statements
                        // that follow it.
                        if (isConnectDatabase(query)) {
                            statementDelayed = true;
                            findBatchBlock = true;
                            delayedQueries.add(query);
                            delayedOutput.add(null);
                            lastIsConnect = true;
                            numOfConnects++;
                        } else {
                            if (isCloseCommand(query)) {
                                // A CONNECT immediately followed by CLOSE is not kept for the next pass
                                if (lastIsConnect) {
                                    delayedQueries.remove(delayedQueries.size() - 1);
                                    delayedOutput.remove(delayedOutput.size() - 1);
                                } else {
                                    delayedQueries.add(query);
                                    delayedOutput.add(null);
                                }
                                statementDelayed = true;
                            }
                            lastIsConnect = false;
                        }
                        progressInfo.setCurrentDelayedQueries(delayedQueries.size());

                        String printQuery;
                        // VER gives a separator, a "Statement:" line and later the full output.
                        // Other levels give a single "Command #n: statement" line. The number
                        // appears only on the first pass.
                        if (outputMessagesLogLevel == VER) {
                            printQuery = separator + "Command " + (isFirstRun ? "#" + command : "") + "\n" + "Statement: ";
                            printQuery += (0 < maxCommandLenthInResults && maxCommandLenthInResults < query.length()) ?
                                query.substring(0, maxCommandLenthInResults) + "..." : query;
                            printQuery += "\n";
                        } else {
                            printQuery = "Command " + (isFirstRun ? "#" + command : "") + ": ";
                            printQuery += (0 < maxCommandLenthInResults && maxCommandLenthInResults < query.length()) ?
                                query.substring(0, maxCommandLenthInResults) + "..." : query;
                            printQuery += "\n";
                        }

                        // Statements that are empty or contain only spaces, tabs or newlines are
                        // not sent, counted or numbered, though `index` still advances so it stays
                        // aligned with `lastError`.
                        if (!"".equals(query.replace('\t', ' ').replace('\n', ' ').trim())) {

                            progressInfo.setCurrentQuery(query);
                            // -1 tells the listener that the statement is a retry from a later
                            // pass and has no command number.
                            progressInfo.setCurrentQueryNumber(isFirstRun ? command : -1);
                            progressListener.updateProgress(progressInfo);

                            StringBuilder output = new StringBuilder();
                            StringBuilder error = new StringBuilder();

                            // After a failed CONNECT, `executeCommand` fails the following
                            // statements at once without contacting the server, until the matching
                            // CLOSE restores the previous flag.
                            int statusCode = executeCommand(query, output, error, conn, connectError);
                            connectError = this.updateConnectErrorState(connectError, query, statusCode);

                            if (0 > statusCode) {
                                String statementError;
                                // On retry passes, the error carried forward is the one from the
                                // first run of the statement, not the new one; CONNECT and CLOSE
                                // carry null.
                                if (isFirstRun) {
                                    statementError = error.toString();
                                } else {
                                    statementError = lastError.get(index);
                                }
                                numOfErrorJobs++;

                                // Once any CONNECT has been seen on this server, an ordinary
                                // failure is queued for retry; CONNECT and CLOSE are already
                                // queued. Before that point, failures are final and go to the
                                // error summary.
                                if (findBatchBlock && !statementDelayed) {
                                    delayedQueries.add(query);
                                    delayedOutput.add(statementError);
                                } else if (!findBatchBlock) {
                                    errorQueries.add(query);
                                    errorsOut.add(statementError);
                                }
                                progressInfo.setCurrentDelayedQueries(delayedQueries.size());
                                this.saveOutput(printQuery + QUERY + (!findBatchBlock ? ERROR : "DELAYED") + "\n",
                                    exit ? ERR : WARN, progressListener);
                            } else if (0 < statusCode) {
                                // Warnings and executed jobs are counted only on the first pass,
                                // so retries never count the same statement twice.
                                if (isFirstRun) {
                                    progressInfo.setNumOfWarningJobsByServer(numServers,
                                        progressInfo.getNumOfWarningJobsByServer(numServers) + 1);
                                }
                                this.saveOutput(printQuery + QUERY_WARNING + output, WARN, progressListener);
                            } else {

                                // Successful CONNECT and CLOSE statements are not counted in
                                // `numOfSingleQuery`. A pass that only re-enters databases
                                // therefore counts as making no progress.
                                if (statementDelayed) {
                                    if (outputMessagesLogLevel == VER) {
                                       this.saveOutput(printQuery + output.toString(), VER, progressListener);
                                    } else {
                                       this.saveOutput(printQuery, INFO, progressListener);
                                    }
                                } else {
                                    if (outputMessagesLogLevel == VER) {
                                        this.saveOutput(printQuery + output.toString(), VER, progressListener);
                                    }
                                    else {
                                        this.saveOutput(printQuery, INFO, progressListener);
                                    }
                                    numOfSingleQuery++;
                                }
                            }

                            if (isFirstRun) {
                                progressInfo.setNumOfExecutedJobsByServer(numServers,
                                    progressInfo.getnumOfExecutedJobsByServer(numServers) + 1);
                            }
                            if (isFirstRun) {
                                command++;
                            }
                        }

                        progressListener.updateProgress(progressInfo);

                        // `connectionErrorMsg` is set by `executeCommand` only for an
                        // unable-to-connect error. It ends this pass and, through the check below,
                        // every remaining pass for this server.
                        if (connectionErrorMsg != null) {
                            break;
                        }
                    }

                    if (connectionErrorMsg != null) {
                        break;
                    }

                    isFirstRun = false;
                    // Stop when a pass had no ordinary success (retrying again would not help) or
                    // had no errors (nothing is left to retry). Example: 2 successes and 1 error
                    // lead to another pass; 0 successes and 3 errors stop.
                    if (numOfSingleQuery == 0 || numOfErrorJobs == 0) {
                        exit = true;
                    }

                    // If there are no delayed commands, finish.
                    if (!batchMode || !findBatchBlock || numOfConnects < 2) {
                        exit = true;
                    }
                    runNum++;

                    // This runs after every pass while the flag is set. Failures are logged, and
                    // are also collected and published once after all servers have run.
                    if (updateScriptsPending) {
                        VDBResultSetIterator resultIterator = new VDBResultSetIterator(conn, "UPDATE SCRIPTS");
                        resultIterator.executeQuery();

                        Exception e = resultIterator.getError();

                        if (e != null) {

                            StringBuilder affectedServerMsg = new StringBuilder();
                            affectedServerMsg.append("\n[");
                            affectedServerMsg.append((conn != null) ? conn.getDbURI() : "");
                            affectedServerMsg.append("?");
                            affectedServerMsg.append((conn != null) ? conn.getUserName() : "");
                            affectedServerMsg.append("] Error updating the server's scripts after changing some of the following configuration parameters: ");
                            affectedServerMsg.append(StringUtils.join(configurationParametersThatRequireScriptsRegeneration, ", "));

                            if (log.isWarnEnabled()) {
                                log.warn(affectedServerMsg.toString());
                            }

                            updateScriptsErrors.append(affectedServerMsg).append("\n");
                        }
                    }
                }
                // Runs once per server after the passes, using the next command number and the
                // current CONNECT error state.
                if (vqlQueryTransformer != null && vqlQueryTransformer.isCacheStatusToOn()) {
                    vqlQueryTransformer.executeSetCacheStatusOn(this, progressListener, command++, conn, connectError);
                }
            } finally {
                if (customPassword != null) {
                    GetVDBObjectPrinter pr = new GetVDBObjectPrinter();
                    try {
                        conn.exec("METADATA ENCRYPTION DEFAULT", pr);
                    } catch (Exception e) {
                        log.error("Error disabling custom password for metadata import", e);
                    }
                }
            }
            // After a cancellation the server may have been left in single user mode, so leaving
            // it is attempted. A failure is logged only at debug level.
            if (progressListener.isCancel()) {
                GetVDBObjectPrinter pr = new GetVDBObjectPrinter();
                try {
                    conn.exec("EXIT SINGLE USER MODE", null);
                } catch (Exception e) {
                    if (log.isDebugEnabled()) {
                        log.debug("Error exiting a possible single user mode after the cancelation of the import. May be the server was not in single user mode: "
                            + pr.toString(), e);
                    }

                }
            }

            // Taken from the last pass only, so it counts the errors still remaining after the
            // retries.
            progressInfo.setNumOfErrorJobsByServer(numServers, numOfErrorJobs);

            boolean first = true;
            // Errors recorded before any CONNECT are printed first. Then come the statements that
            // still failed on the last pass, whose error text is the saved first-run message.
            if (CollectionUtils.isNotEmpty(errorsOut)) {
                if (first) {
                    this.saveOutput(separator + "\nERRORS SUMMARY:\n\n", ERR, progressListener);
                    first = false;
                }
                this.saveErrorSummary(progressListener, errorQueries, errorsOut);
            }
            if (CollectionUtils.isNotEmpty(delayedOutput) && numOfErrorJobs > 0) {
                if (first) {
                    this.saveOutput(separator + "\nERRORS SUMMARY:\n\n", ERR, progressListener);
                    first = false;
                }

                this.saveErrorSummary(progressListener, delayedQueries, delayedOutput);
            }
            numServers++;
        }
        if (updateScriptsErrors.length() > 0) {
            this.saveOutput(updateScriptsErrors.toString(), ERR, progressListener);
        }
        StringBuilder summary = new StringBuilder();
        summary.append(separator);

        // "#Runs" counts non-blank statements executed on the first pass, out of the full list
        // size. That size includes blank entries and any single-user markers.
        for (int i = 0; i < connections.size(); i++) {
            summary.append("[JobStatistics [").append(connections.get(i).getDbURI()).append("?")
                .append(connections.get(i).getUserName()).append("] ");
            summary.append("#Runs: ").append(progressInfo.getnumOfExecutedJobsByServer(i));
            summary.append("/").append(queries.size());
            summary.append(" #Errors: ").append(progressInfo.getNumOfErrorJobsByServer(i));
            summary.append(" #Warnings: ").append(progressInfo.getNumOfWarningJobsByServer(i));
            summary.append("]\n");
        }
        summary.append(separator);
        this.saveOutput(summary.toString(), INFO, progressListener);
        progressInfo.setResultsMessage(summary.toString());

        return progressInfo;
    }

    /**
     * `errorQueries` and `errorsOut` are parallel lists matched by index. Null messages, the
     * CONNECT and CLOSE placeholders, are skipped.
     */
    private void saveErrorSummary(ImportProgressListener progressListener, List<String> errorQueries,
        List<String> errorsOut) {
        int i = 0;
        for (String errMsg : errorsOut) {
            String query = errorQueries.get(i);
            if (errMsg != null) {
                this.saveOutput("Command: " + query + "\n" + errMsg, ERR, progressListener);
            }
            i++;
        }
    }

    /**
     * The whole trimmed statement must be CLOSE, ignoring case; "CLOSE x" does not match.
     */
    private boolean isCloseCommand(final String query) {
        return StringUtils.equalsIgnoreCase(query.trim(),"CLOSE");
    }

    /**
     * Prefix test ignoring case, applied to the already trimmed statement. Used both for queuing
     * in `execute` and for the fail-fast rule in `executeCommand`.
     */
    static boolean isConnectDatabase(final String query) {
        return StringUtils.startsWithIgnoreCase(query, "CONNECT DATABASE");
    }

    /**
     * Tracks nested CONNECT blocks. Example: CONNECT A fails (flag true); CONNECT B pushes true
     * and succeeds (flag false); CLOSE pops true, so the statements after B's block fail fast
     * again. A CLOSE with nothing to pop yields false.
     */
    private boolean updateConnectErrorState(boolean connectError, final String query, final int statusCode) {
        if (isConnectDatabase(query)) {
            connectErrorStack.push(connectError);
            connectError = 0 > statusCode;
        } else if (isCloseCommand(query)) {
            try {
                connectError = connectErrorStack.pop().booleanValue();
            } catch (NoSuchElementException e) {
                connectError = false;
            }
        }
        return connectError;
    }

    /**
     * Turns on when a SET statement names one of the listed parameters in single quotes. It stays
     * on until a statement that reads UPDATE SCRIPTS, with whitespace ignored. Example: "SET
     * 'java.env.SOLLALIA_OPTS_START' = ..." turns it on; "update  scripts" turns it off.
     */
    private boolean updateScriptsPending(boolean updateScriptsPending, final String query) {
        if (updateScriptsPending) {
            return !StringUtils.equalsIgnoreCase(StringUtils.deleteWhitespace(query), "UPDATESCRIPTS");
        }
        if (StringUtils.startsWithIgnoreCase(query.trim(), "SET")) {
            for (final String param : ImportVQL.configurationParametersThatRequireScriptsRegeneration) {
                if (StringUtils.containsIgnoreCase(query, "'" + param + "'")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Executes the given command and appends the output or error messages
     * @return -1 on error, 0 on success and 1 on warning
     */
    protected int executeCommand(final String query, final StringBuilder output, final StringBuilder error, final VDBConnection connection, final boolean connectError) {
        String oneMessage = null;
        boolean isError = false;
        boolean isWarning = false;
        List<?> messages = null;
        // The CONNECT itself is always sent even inside a failed block, so a nested CONNECT can
        // still succeed.
        if (connectError && !isConnectDatabase(query)) {
            error.append("ERROR: There was an error in previous CONNECT statement.\n");
            return -1;
        }
        VDBResultSetIterator resultIterator = new VDBResultSetIterator(connection, query);
        resultIterator.executeQuery();
        // All rows are read so that the iterator's error, warnings and messages are complete
        // before they are examined.
        while (resultIterator.hasNext()){
            resultIterator.next();
        }
        if (resultIterator.getError() != null) {
            oneMessage = resultIterator.getError().getMessage();
            // connection error
            if (ErrorCodes.UNABLE_TO_CONNECT == resultIterator.getError().getErrorCode()) {
                connectionErrorMsg = oneMessage;
            }
            isError = true;
            error.append("ERROR:");
        } else if (
                CollectionUtils.isNotEmpty(resultIterator.getWarnings())) {
            isWarning = true;
            // Only the first warning's text is reported, although every message is appended below.
            oneMessage = resultIterator.getWarnings().get(0).getMessage();
            output.append("WARNING:");
        }
        messages = resultIterator.getMessages();
        // On error the messages go to the error buffer, otherwise to the output buffer. The
        // warning branch is reached only when there is no error, so the return value is never
        // both.
        appendMessages(messages, oneMessage, isError?error:output);
        return isWarning? 1:(isError?-1:0);
    }

    /**
     * Affected-row counts are printed as "n rows affected." The values -2 and -3 get the labels
     * SUCCESS_NO_INFO and EXECUTE_FAILED, matching the `java.sql.Statement` constants with those
     * values. Other messages use `toString`. Any exception is logged and swallowed, leaving
     * whatever was already appended.
     */
    private void appendMessages(final List<?> messages,final String oneMessage,
            final StringBuilder output) {
        String messageOut;
        try {
            if (StringUtils.isNotEmpty(oneMessage)) {
                output.append(oneMessage+"\n");
            }
            if (messages!=null){
                for (final Object message:messages){
                    if (message != null){
                        if (message instanceof StandardMessageVO
                                && ((StandardMessageVO)message) .getObject()instanceof AffectedRowsVO) {
                            AffectedRowsVO rowsVO=(AffectedRowsVO)((StandardMessageVO)message).getObject();
                            if (rowsVO.getAffectedRows() == -2) {
                               messageOut = "Rows affected: SUCCESS_NO_INFO\n";
                            } else if (rowsVO.getAffectedRows() == -3) {
                               messageOut = "EXECUTE_FAILED\n";
                            } else {
                               messageOut =  rowsVO.getAffectedRows()+" rows affected.\n";
                            }
                        }
                        else{
                           messageOut = (message.toString()+"\n");
                        }
                        output.append(messageOut);
                    }
                }
            }

        } catch (final Exception e) {
            log.error(e);
        }
    }

    protected void saveOutput(final String message, final int errorLevel, final ImportProgressListener listener){
        // Example: with the level set to WARN (2), INFO (1) messages are dropped while WARN and
        // ERR (3) messages are published.
        if (errorLevel >= outputMessagesLogLevel) {
            listener.publishOutputMessage(message, errorLevel);
        }
    }

    public int getOutputMessagesLogLevel() {
        return outputMessagesLogLevel;
    }

    public void setOutputMessagesLogLevel(final int outputMessagesLogLevel) {
        this.outputMessagesLogLevel = outputMessagesLogLevel;
    }

    public int getMaxCommandLenthInResults() {
        return maxCommandLenthInResults;
    }

    public void setMaxCommandLenthInResults(final int maxCommandLenthInResults) {
        this.maxCommandLenthInResults = maxCommandLenthInResults;
    }

    /**
     * Used in the VER statement headers, the errors-summary heading and the closing statistics
     * block.
     */
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public ImportProgressInfo getProgressInfo() {
        return progressInfo;
    }


    /**
     * The `FilterInputStream` with an empty `close` lets try-with-resources close the `Reader`
     * without closing the underlying stream. This is needed so a `ZipInputStream` can go on to its
     * next entry.
     */
    private String readStreamAsString(InputStream zipStream) throws IOException {
        // Do not close the zipStream
        try (Reader vqlReader = FileUtils.getInputStreamReader(new FilterInputStream(zipStream) {
            public void close() throws IOException {
                ;
            }
        }, true)) {
            return readAll(vqlReader);
        }
    }


    /**
     * Reads 8192 characters at a time until `read` returns -1, so the whole stream is read into
     * memory before parsing.
     */
    private String readAll(Reader reader) throws IOException {
        int charsReaded;
        char[] buffer = new char[8192];
        StringBuilder VQL = new StringBuilder();
        while ((charsReaded = reader.read(buffer, 0, buffer.length)) != -1) {
            VQL.append(buffer, 0, charsReaded);
        }
        return VQL.toString();
    }
}
