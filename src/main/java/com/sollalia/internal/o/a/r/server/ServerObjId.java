package com.sollalia.internal.o.a.r.server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ServerObjId is the unique identifier for a remote object.
 * <p>
 * Comparison and hashing rely solely on the {@link #rmiServer}, {@link #instanceTime}
 * and {@link #instanceCount} fields.
 */
public final class ServerObjId implements Serializable {

    /**
     * Changing this value stops ids serialized under the current value from deserializing.
     */
    private static final long serialVersionUID = -4031518410435678535L;

    /**
     * Built with the private constructor, so it takes no lock and leaves the counter and server id
     * untouched.
     */
    private static ServerObjId defaultServerObjId = new ServerObjId(0, 0, (short) 0);

    private static boolean initialized = false;

    private static int serverId;

    private static short instanceCounter = 0;

    private final static Lock lock = new ReentrantLock();

    // Instance fields.
    private final long instanceTime;

    private final short instanceCount;

    private final int rmiServer;

    /**
     * Constructor called in the server.
     */
    public ServerObjId() {
        // Generate a random 32-bit number to be used as the rmiServer for this process.
        lock.lock();
        try {
            // The server id is drawn once per process, on first construction and under the lock,
            // so every id created in this process shares it.
            if (!initialized) {
                serverId = new SecureRandom().nextInt();
                initialized = true;
            }

            this.rmiServer = serverId;
            this.instanceTime = System.currentTimeMillis();
            // Resets before the counter can overflow into negative values, so counts stay within 0
            // to 32766 and then repeat; uniqueness then also depends on instanceTime.
            if (instanceCounter == Short.MAX_VALUE) {
                instanceCounter = 0;
            }
            this.instanceCount = instanceCounter++;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates an instance with the given values.
     */
    private ServerObjId(int rmiServer, long instanceTime, short instanceCount) {
        this.rmiServer = rmiServer;
        this.instanceCount = instanceCount;
        this.instanceTime = instanceTime;
    }

    /**
     * Writes the instance to a DataOutput.
     * 
     * @param dataOut the DataOutput.
     * @throws IOException
     */
    public void write(DataOutput dataOut)
    throws IOException {
        // Field order is int, long, short (14 bytes); read must consume them in this same order.
        dataOut.writeInt(this.rmiServer);
        dataOut.writeLong(this.instanceTime);
        dataOut.writeShort(this.instanceCount);
    }

    /**
     * Reads the instance from a DataInput.
     * 
     * @param dataIn the DataInput.
     * @return the instance read from the DataInput.
     * @throws IOException
     */
    public static ServerObjId read(DataInput dataIn)
    throws IOException {
        // Java evaluates arguments left to right, so the reads match the order write emits.
        return new ServerObjId(dataIn.readInt(), dataIn.readLong(), dataIn.readShort());
    }

    /**
     * Gets the default <code>ServerObjId</code> object.
     * 
     * @return the default <code>ServerObjId</code> object.
     */
    public static ServerObjId getDefaultServerObjId() {
        return defaultServerObjId;
    }

    /**
     * Returns true if the specified {@code Object} is an instance of <code>ServerObjId</code>
     * and its <code>rmiServer</code>, <code>instanceTime</code> and <code>instanceCount</code>
     * fields have equal values.
     * 
     * @param obj the object to compare to the current one.
     * @return true if the <code>obj</code> is a <code>ServerObjId</code> with the same data.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        ServerObjId other = (ServerObjId) obj;
        if (this.rmiServer != other.rmiServer) {
            return false;
        }
        if (this.instanceTime != other.instanceTime) {
            return false;
        }
        if (this.instanceCount != other.instanceCount) {
            return false;
        }
        return true;
    }

    /**
     * Returns a hash code value based on the data values in this object. Based only on the three fields, so it is
     * consistent with {@link #equals(Object)}.
     * 
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of instanceTime, and the int sum may overflow and
        // wrap; equal ids still hash equally.
        return (int) this.instanceTime + this.rmiServer + this.instanceCount;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string representation of this object.
     */
    @Override
    public String toString() {
        return this.rmiServer + ":" + this.instanceTime + ":" + this.instanceCount;
    }
}
