package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Collection of common operations to manage and process commands.
 */
public class CommandsUtil {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(CommandsUtil.class.getName());

    public static final String METADATA_ENC_DEFAULT = "METADATA ENCRYPTION DEFAULT";

    public static final String METADATA_ENC_PW = "METADATA ENCRYPTION PASSWORD '@PW'";

    public static List<String> parseVQLFile(final File file)
            throws FileNotFoundException, IOException, MissingImportPropertiesException {
        final BufferedReader bufferedReader = new BufferedReader(FileUtils.getInputStreamReader(file, true));
        final List<String> commands = readCommands(bufferedReader, true);

        bufferedReader.close();

        return commands;
    }

    public static List<String> parseVQLFile(final File file, final Properties properties)
            throws IOException, MissingImportPropertiesException {

        // The file reader is closed even when parsing throws.
        try (final BufferedReader bufferedReader = new BufferedReader(FileUtils.getInputStreamReader(file, true))) {

            return parseVQLReader(bufferedReader, properties);

        }
    }

    /**
     * Gets a collection of VQL commands from a string.
     *
     * @param vqlString with VQL statements.
     * @param properties to be applied to the VQL commands.
     *
     * @return the VQL commands as a collection of strings.
     *
     * @throws IOException
     */
    public static List<String> parseVQLString(final String vqlString, final Properties properties)
            throws IOException, MissingImportPropertiesException {

        try (final Reader bufferedReader = new StringReader(vqlString)) {

            return parseVQLReader(bufferedReader, properties);

        }
    }

    private static List<String> parseVQLReader(final Reader bufferedReader, final Properties properties)
            throws IOException, MissingImportPropertiesException {
        final List<String> commands = new LinkedList<>();
        final VQLFileLexer lexer = new VQLFileLexer(bufferedReader);
        lexer.setRetrieveCommandsText(true);
        lexer.setProperties(properties);

        // yylex returns -1 at end of input; commands keep their source order.
        while (lexer.yylex() != -1) {
            final VQLFileLexer.VQLFileNode node = lexer.value();
            if (node.isCommand()) {
                commands.add(node.getText());
            }
        }

        // Missing properties are checked only after the whole input is lexed, so a single
        // exception lists every missing name rather than just the first one.
        if (!lexer.getMissingProperties().isEmpty()) {
            throw new MissingImportPropertiesException(
                    PropertiesUtil.generatePropertiesFileErrorMessage(null, lexer.getMissingProperties()),
                    lexer.getMissingProperties());
        }

        return commands;
    }

    /**
     * Gets a collection of VQL commands from a file or buffered reader.
     *
     * @param bufferedReader
     * @param expandProperties
     *
     * @return the VQL commands as a collection of strings.
     *
     * @throws IOException
     */
    public static final List<String> readCommands(final Reader bufferedReader, final boolean expandProperties)
            throws IOException, MissingImportPropertiesException {
        final List<String> commands = new LinkedList<>();
        final VQLFileLexer lexer = new VQLFileLexer(bufferedReader);

        lexer.setRetrieveCommandsText(true);
        while (lexer.yylex() != -1) {
            final VQLFileLexer.VQLFileNode node = lexer.value();
            if (node.isCommand()) {
                commands.add(node.getText());
            } else if (node.getNodeType() == VQLFileLexer.VQLFileNodeType.COMMENT) {
                final String value = node.getText().trim();
                // A file marked with this comment can only be imported with a properties file
                if ("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n".trim().equals(value)) {
                    throw new MissingImportPropertiesException(
                            "This VQL file requires a properties file containing the value for the environment dependent properties");
                }
            }

        }

        // This closes the reader the caller passed in, so callers cannot reuse it afterwards.
        bufferedReader.close();

        return commands;
    }

    /**
     * Gets a collection of VQL commands from a string.
     *
     * @param vqlString
     *
     * @return the VQL commands as a collection of strings.
     *
     * @throws IOException
     */
    public static List<String> parseVQLString(final String vqlString) throws IOException, MissingImportPropertiesException {
        // This goes through readCommands, so a string carrying the requires-properties marker
        // comment throws instead of returning its commands.
        return readCommands(new StringReader(vqlString), false);
    }

    public static List<String> parseVQLStringWithoutComments(final String vqlString) throws IOException {

        final List<String> commands = new LinkedList<>();
        final StringReader bufferedReader = new StringReader(vqlString);
        final VQLFileLexer lexer = new VQLFileLexer(bufferedReader);

        lexer.setRetrieveCommandsText(true);
        lexer.setDeleteCommentText(true);
        while (lexer.yylex() != -1) {
            final VQLFileLexer.VQLFileNode node = lexer.value();
            // Only this method guards against a null node before checking whether it is a command.
            if ((node != null) && node.isCommand()) {
                commands.add(node.getText());
            }
        }

        bufferedReader.close();

        return commands;
    }

    /**
     * <p>Removes the comments included in a SQL command, ensuring all the commands are separated by ';', not '\n'. The resulting string
     * is a single instruction (this method does not support multiple commands)</p>
     *
     * <p>The implementation is based on the lexical analyzer used to parse VQL commands.</p>
     *
     * @param command to whose comments will be removed
     *
     * @return the command without comments
     */
    public static String cleanComments(final String command) {
        // The command must not be null; trim is called on it directly.
        String commandParsed = command.trim();
        List<String> parsedScriptWithoutComments = new LinkedList<>();
        // Pre-filled with the trimmed input so that, if parsing fails and the error is only
        // logged, the input comes back unchanged.
        parsedScriptWithoutComments.add(commandParsed);

        try {
            parsedScriptWithoutComments = parseVQLStringWithoutComments(commandParsed);
        } catch (IOException e) {
            logger.error(e);
        }

        // Several commands are joined into one line, e.g. ["SELECT 1", "SELECT 2"] becomes "SELECT
        // 1;SELECT 2".
        if (parsedScriptWithoutComments.size() > 1) {
            commandParsed = StringUtils.join(parsedScriptWithoutComments, ";");
        } else if (parsedScriptWithoutComments.size() == 1) {
            commandParsed = parsedScriptWithoutComments.get(0);
        }

        return commandParsed;
    }
}
