/*
 * On the first yylex call, reads the whole VQL script and splits it in one pass into an ordered
 * list of command and comment nodes, which later yylex calls hand out one at a time through
 * value(). The split goes character by character. Comments become their own nodes at once, quoted
 * text is copied whole into the command buffer, and each semicolon flushes that buffer as a
 * command. So a comment inside a command comes out as a node before that command. The text,
 * comment and properties setters must be called before the first yylex, since every node and every
 * missing property name is gathered during that single build.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.util.properties.PropertiesUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;

/**
 * Splits a VQL script into its commands and comments.
 * <p>
 * Commands end with <code>;</code> or at the end of the script. A comment is a line that starts with
 * <code>#</code>, the rest of a line after <code>--</code>, or text between <code>/*</code> and
 * <code>*&#47;</code>; a comment inside a command is not part of the command's text. Nothing between
 * single or double quotes ends a command or starts a comment. When properties are set, each
 * <code>${name}</code> in a command is replaced by its value, and the names without a value are
 * collected.
 */
public class VQLFileLexer {

    /** The kinds of node. */
    public enum VQLFileNodeType {
        COMMAND, COMMENT
    }

    /** A command or a comment of the script. */
    public static class VQLFileNode {

        private final VQLFileNodeType nodeType;

        private final String text;

        VQLFileNode(final VQLFileNodeType nodeType, final String text) {
            this.nodeType = nodeType;
            this.text = text;
        }

        /**
         * @return the kind of node
         */
        public VQLFileNodeType getNodeType() {
            return this.nodeType;
        }

        /**
         * @return the text of the command or comment; null when its text is not kept
         */
        public String getText() {
            return this.text;
        }

        /**
         * @return true for a command
         */
        public boolean isCommand() {
            return this.nodeType == VQLFileNodeType.COMMAND;
        }
    }

    private final Reader reader;

    /**
     * Null until the first yylex; after that the reader is never read again.
     */
    private Iterator<VQLFileNode> nodes;

    private VQLFileNode value;

    private boolean retrieveCommandsText;

    private boolean deleteCommentText;

    private Properties properties;

    /**
     * A LinkedHashSet holds each name once, in the order in which names are added.
     */
    private final Collection<String> missingProperties = new LinkedHashSet<>();

    /**
     * @param reader
     *            the script
     */
    public VQLFileLexer(final Reader reader) {
        this.reader = reader;
    }

    /**
     * @param retrieveCommandsText
     *            true to keep the text of the commands
     */
    public void setRetrieveCommandsText(final boolean retrieveCommandsText) {
        this.retrieveCommandsText = retrieveCommandsText;
    }

    /**
     * @param deleteCommentText
     *            true to drop the text of the comments
     */
    public void setDeleteCommentText(final boolean deleteCommentText) {
        this.deleteCommentText = deleteCommentText;
    }

    /**
     * @param properties
     *            the values of the <code>${name}</code> variables; null to leave them as they are
     */
    public void setProperties(final Properties properties) {
        this.properties = properties;
    }

    /**
     * @return the names of the variables that had no value
     */
    public Collection<String> getMissingProperties() {
        return this.missingProperties;
    }

    /**
     * @return the node read by the last call to {@link #yylex()}
     */
    public VQLFileNode value() {
        return this.value;
    }

    /**
     * Reads the next node.
     *
     * @return the ordinal of its {@link VQLFileNodeType}, or -1 at the end of the script
     * @throws IOException
     *             if the script can't be read, or a quoted text or a comment is not closed
     */
    public int yylex() throws IOException {
        if (this.nodes == null) {
            // Reads the reader to its end here, and the reader is not closed.
            this.nodes = split(readAll()).iterator();
        }
        this.value = this.nodes.hasNext() ? this.nodes.next() : null;
        // The returned ordinal makes COMMAND 0 and COMMENT 1. Once the nodes run out, every
        // further call sets value to null and returns -1.
        return this.value == null ? -1 : this.value.getNodeType().ordinal();
    }

    private String readAll() throws IOException {
        final StringBuilder text = new StringBuilder();
        final char[] buffer = new char[8192];
        for (int read; (read = this.reader.read(buffer)) != -1;) {
            text.append(buffer, 0, read);
        }
        return text.toString();
    }

    private List<VQLFileNode> split(final String script) throws IOException {
        final List<VQLFileNode> result = new ArrayList<>();
        final StringBuilder command = new StringBuilder();
        boolean lineStart = true;
        int i = 0;
        while (i < script.length()) {
            final char c = script.charAt(i);
            final int end;
            // A '#' starts a comment only when nothing but whitespace comes before it on its line,
            // while "--" starts one anywhere outside quotes. Both comments stop before the
            // newline, which is then read as ordinary text.
            if ((c == '#' && lineStart) || script.startsWith("--", i)) {
                final int newLine = script.indexOf('\n', i);
                end = newLine == -1 ? script.length() : newLine;
                addComment(result, script.substring(i, end));
            } else if (script.startsWith("/*", i)) {
                end = closing(script, "*/", i + 2) + 2;
                addComment(result, script.substring(i, end));
            } else if (c == '\'' || c == '"') {
                // Quoted text is copied together with its quote marks and with no escape handling.
                // A doubled quote such as 'it''s' is therefore read as two quoted texts, 'it' and
                // 's', which sit side by side again in the buffer.
                end = closing(script, String.valueOf(c), i + 1) + 1;
                command.append(script, i, end);
            } else {
                end = i + 1;
                if (c == ';') {
                    // The semicolon itself is never added to the command text.
                    addCommand(result, command);
                } else {
                    command.append(c);
                }
            }
            // A newline sets lineStart and whitespace keeps it set, so a '#' after leading spaces
            // or tabs still opens a comment. Any other character clears it.
            lineStart = c == '\n' || (lineStart && Character.isWhitespace(c) && end == i + 1);
            i = end;
        }
        // Flushes whatever follows the last semicolon, so a script with no final ';' still yields
        // its last command.
        addCommand(result, command);
        return result;
    }

    private static int closing(final String script, final String delimiter, final int from) throws IOException {
        final int index = script.indexOf(delimiter, from);
        if (index == -1) {
            throw new IOException("Unclosed " + delimiter + " in VQL: " + script.substring(from - 1));
        }
        return index;
    }

    private void addComment(final List<VQLFileNode> result, final String text) {
        result.add(new VQLFileNode(VQLFileNodeType.COMMENT, this.deleteCommentText ? null : text));
    }

    private void addCommand(final List<VQLFileNode> result, final StringBuilder command) {
        // Trimming removes the whitespace that comments and newlines leave behind. A blank
        // command, such as the one between the semicolons of ";;", yields no node.
        String text = command.toString().trim();
        command.setLength(0);
        if (text.isEmpty()) {
            return;
        }
        if (this.properties != null) {
            // Interpolation runs after trimming and only on commands, so comment text is never
            // interpolated.
            text = PropertiesUtil.interpolate(this.properties, text, this.missingProperties);
        }
        // Without setRetrieveCommandsText(true) the node keeps no text, yet properties are still
        // interpolated and missing names are still collected.
        result.add(new VQLFileNode(VQLFileNodeType.COMMAND, this.retrieveCommandsText ? text : null));
    }
}
