/*
 * Read-only description of a JMS listener, grouping the JMS connection settings, the user and VQL
 * for the query side, and the reply routing. No setters appear here, so fields that are never
 * assigned keep Java defaults (0, false or null). isQueue decides how jmsDestination is read.
 * jmsReplyTo and jmsIgnoreReplyTo together decide where the answers go.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import java.util.Map;

/**
 * A JMS listener: the destination it listens to on a JMS server, the VQL it runs for each message
 * and where it sends the answers.
 */
public class JMSListenerVO extends VDBObject {

    protected static final long serialVersionUID = 5530998892389439679L;

    /**
     * Defaults to 0 when never assigned, which matches neither vendor code that the getter names.
     */
    private int jmsVendor;
    private Map<String, String> configurationProperties;
    private String jmsDestination;
    private boolean queue;
    private String jmsReplyTo;
    private boolean jmsIgnoreReplyTo;
    private String jmsUser;
    /**
     * Held as plain text and returned as is; toString leaves it out.
     */
    private String jmsPassword;
    private String vdpUser;
    private String query;
    private boolean msgContainVarValue;
    private String outputType;
    /**
     * Boxed so that null can mean no chunking, unlike the primitive fields, which cannot tell an
     * unset value from zero.
     */
    private Integer chunkSize;
    private boolean active;
    private String folder;
    private String description;

    /**
     * @return the JMS server vendor: 1 for ActiveMQ, 2 for another vendor configured by its properties
     */
    public int getJmsVendor() {
        return this.jmsVendor;
    }

    /**
     * @return the connection properties of the JMS server
     */
    public Map<String, String> getConfigurationProperties() {
        return this.configurationProperties;
    }

    /**
     * @return the queue or topic listened to
     */
    public String getJmsDestination() {
        return this.jmsDestination;
    }

    /**
     * @return true for a queue, false for a topic
     */
    public boolean isQueue() {
        return this.queue;
    }

    /**
     * @return the destination of the answers, or null for the one each message names
     */
    public String getJmsReplyTo() {
        return this.jmsReplyTo;
    }

    /**
     * @return true when the destination each message names is ignored
     */
    public boolean isJmsIgnoreReplyTo() {
        return this.jmsIgnoreReplyTo;
    }

    public String getJmsUser() {
        return this.jmsUser;
    }

    public String getJmsPassword() {
        return this.jmsPassword;
    }

    /**
     * @return the user that runs the queries
     */
    public String getVdpUser() {
        return this.vdpUser;
    }

    /**
     * @return the VQL run for each message, or null when the message holds it
     */
    public String getQuery() {
        return this.query;
    }

    /**
     * @return true when the messages hold values for the variables of the query
     */
    public boolean getMsgContainVarValue() {
        return this.msgContainVarValue;
    }

    /**
     * @return the format of the answers (e.g. XML), or null for the default
     */
    public String getOutputType() {
        return this.outputType;
    }

    /**
     * @return the rows per answer message, or null for all in one
     */
    public Integer getChunkSize() {
        return this.chunkSize;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getFolder() {
        return this.folder;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        // Example: a listener named orders on destination in.q gives listener: orders on in.q; a
        // null destination prints as null.
        return "listener: " + this.getName() + " on " + this.jmsDestination;
    }
}
