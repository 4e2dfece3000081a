/*
 * Tracks an import run over several servers so that it can be printed as a one-line status. The
 * caller moves the position forward through the setters: the server, the pass, the statement
 * number and the statement text. The caller also stores per-server tallies of executed, warned and
 * failed jobs in three arrays, indexed by the server's position in the connection list starting at
 * 0. Nothing here computes or increments those tallies, because each setter overwrites the stored
 * value, so the caller passes running totals. toString builds the current position and adds the
 * results summary once one is set.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.List;

/**
 * The progress of an {@link ImportVQL} run over one or more servers: where it is, and the jobs run,
 * warned about and failed on each server (by the server's position in the list of connections).
 */
public class ImportProgressInfo {

    private final List<VDBConnection> connections;

    /**
     * Total number of statements in the script. It is used only as the denominator of the
     * "statement n/m" part of toString.
     */
    private final int numOfQueries;

    /**
     * Indexed by the server's position in connections, from 0, so valid indexes run from 0 to
     * connections.size() - 1.
     */
    private final int[] numOfExecutedJobsByServer;

    private final int[] numOfWarningJobsByServer;

    private final int[] numOfErrorJobsByServer;

    private int currentServerNumber;

    private int currentIteration;

    private int currentDelayedQueries;

    private int currentQueryNumber;

    private String currentQuery;

    private String resultsMessage;

    /**
     * @param connections
     *            the connections to the servers
     * @param numOfQueries
     *            the number of statements of the script
     */
    public ImportProgressInfo(final List<VDBConnection> connections, final int numOfQueries) {
        this.connections = connections;
        this.numOfQueries = numOfQueries;
        // A null list gives zero-length tally arrays, and any server index then throws
        // ArrayIndexOutOfBoundsException.
        final int servers = connections == null ? 0 : connections.size();
        this.numOfExecutedJobsByServer = new int[servers];
        this.numOfWarningJobsByServer = new int[servers];
        this.numOfErrorJobsByServer = new int[servers];
    }

    /**
     * @param currentServerNumber
     *            the server being imported to, from 1
     */
    public void setCurrentServerNumber(final int currentServerNumber) {
        // Printed in toString exactly as given. It counts servers from 1, while the tally arrays
        // count from 0.
        this.currentServerNumber = currentServerNumber;
    }

    /**
     * @return the pass over the delayed statements, from 1
     */
    public int getCurrentIteration() {
        return this.currentIteration;
    }

    /**
     * @param currentIteration
     *            the pass over the delayed statements, from 1
     */
    public void setCurrentIteration(final int currentIteration) {
        this.currentIteration = currentIteration;
    }

    /**
     * @param currentDelayedQueries
     *            the statements delayed to a later pass
     */
    public void setCurrentDelayedQueries(final int currentDelayedQueries) {
        this.currentDelayedQueries = currentDelayedQueries;
    }

    /**
     * @param currentQuery
     *            the statement running
     */
    public void setCurrentQuery(final String currentQuery) {
        this.currentQuery = currentQuery;
    }

    /**
     * @param currentQueryNumber
     *            its number, or -1 on a later pass
     */
    public void setCurrentQueryNumber(final int currentQueryNumber) {
        // When -1 is passed on a later pass, toString prints "statement -1/N".
        this.currentQueryNumber = currentQueryNumber;
    }

    /**
     * @param server
     *            the server's position
     * @return the jobs run on it
     */
    public int getnumOfExecutedJobsByServer(final int server) {
        return this.numOfExecutedJobsByServer[server];
    }

    /**
     * @param server
     *            the server's position
     * @param jobs
     *            the jobs run on it
     */
    public void setNumOfExecutedJobsByServer(final int server, final int jobs) {
        // Overwrites the tally rather than adding to it; for example, calls with 1, then 2, then 3
        // leave 3.
        this.numOfExecutedJobsByServer[server] = jobs;
    }

    /**
     * @param server
     *            the server's position
     * @return the jobs that gave a warning on it
     */
    public int getNumOfWarningJobsByServer(final int server) {
        return this.numOfWarningJobsByServer[server];
    }

    /**
     * @param server
     *            the server's position
     * @param jobs
     *            the jobs that gave a warning on it
     */
    public void setNumOfWarningJobsByServer(final int server, final int jobs) {
        this.numOfWarningJobsByServer[server] = jobs;
    }

    /**
     * @param server
     *            the server's position
     * @return the jobs that failed on it
     */
    public int getNumOfErrorJobsByServer(final int server) {
        return this.numOfErrorJobsByServer[server];
    }

    /**
     * @param server
     *            the server's position
     * @param jobs
     *            the jobs that failed on it
     */
    public void setNumOfErrorJobsByServer(final int server, final int jobs) {
        this.numOfErrorJobsByServer[server] = jobs;
    }

    /**
     * @param resultsMessage
     *            the summary of the run
     */
    public void setResultsMessage(final String resultsMessage) {
        this.resultsMessage = resultsMessage;
    }

    @Override
    public String toString() {
        // Worked example: server 2 of 3 connections, pass 1, and statement 5 of 40 with 0 delayed
        // print as "server 2/3, pass 1, statement 5/40 (0 delayed): " followed by the statement
        // text. A results message, once set, follows on its own line.
        return "server " + this.currentServerNumber + "/" + this.connections.size() + ", pass " + this.currentIteration
                + ", statement " + this.currentQueryNumber + "/" + this.numOfQueries + " (" + this.currentDelayedQueries
                + " delayed): " + this.currentQuery + (this.resultsMessage == null ? "" : "\n" + this.resultsMessage);
    }
}
