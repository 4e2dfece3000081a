package com.sollalia.internal.o.a.r.messages;

/**
 * This message is used for the keep alive protocol. This message is sent by the server in response of the client request..
 */
public class KeepAliveAck extends Message{


    // In millis. Timestamp of the moment in which the client request was made
    private final long requestedMillis;

    // In millis. Timestamp of the moment in which the server received the client request
    private final long receivedMillis;


    /**
     * Arguments are the requested time first, then the received time; both are long, so swapped
     * arguments still compile.
     */
    public KeepAliveAck(long requestedMillis, long receivedMillis) {
        this.receivedMillis = receivedMillis;
        this.requestedMillis = requestedMillis;
    }

    public long getRequestedMillis() {
        return requestedMillis;
    }

    public long getReceivedMillis() {
        return receivedMillis;
    }
}
