/*
 * Hands out one shared connection per client: the first get() asks the factory to build it, and
 * get() then blocks on a one-slot queue until that connection is idle. free() puts it back, which
 * releases the next waiting caller. close() closes every created connection and leaves a closed
 * marker in the queue, so current and later callers get a closed connection instead of waiting.
 * setFactory must be called before the first get().
 */
package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FixedConnectionPool implements Pool<Connection<Message>> {
    private static final SollaliaLog            logger = SollaliaLogger.getSollaliaLogger(FixedConnectionPool.class);
    private final List<Connection<Message>>   all;
    /**
     * Capacity one: it holds the single connection only while no caller has it, so at most one
     * caller uses it at a time.
     */
    private final BlockingQueue<Connection<Message>> fixedPool;

    /**
     * Guarded by poolLock and set before create is called, so only the first get() ever triggers
     * creation, even if that creation throws.
     */
    private boolean                           initializedPool = false;
    private Lock                              poolLock        = new ReentrantLock();
    private final UUID                        clientId;
    private Factory<CompletableFuture<Connection<Message>>> factory;
    private boolean                           closed          = false;

    public FixedConnectionPool(UUID clientId) {
        this.all = new ArrayList<>(1);
        this.fixedPool = new LinkedBlockingQueue<>(1);
        this.clientId = clientId;
    }

    @Override
    public void setFactory(Factory<CompletableFuture<Connection<Message>>> factory) {
        this.factory = factory;
    }

    @Override
    public UUID getClientSideId() {
        return this.clientId;
    }

    @Override
    public CompletableFuture<Connection<Message>> get() {
        if (logger.isDebugEnabled()) {
            logger.debug("get(): " + clientId + " poolClosed? : " + closed);
        }
        if (this.closed) {
            throw new ClosedException();
        }
        Connection<Message> connection = null;
        poolLock.lock();
        try {
            if (!initializedPool) {
                initializedPool = true;
                // The callback can run on another thread after this get() is already blocked in
                // take(); the connection reaches the queue only then.
                factory.create(this).whenComplete((newConnection, t) -> {
                    // a failed connect leaves a closed connection with its error, so get() does not wait forever
                    final Connection<Message> ready = (t == null) ? newConnection : ClosedConnection.newInstance(t);
                    this.all.add(ready);
                    this.fixedPool.add(ready);
                });
            }
       } catch (Exception e) {
            logger.error("Error creating a new connection", e);
            // For example, when no factory was set, create throws and the queue is empty, so the
            // closed connection added here lets take() return at once. The flag stays true, so
            // later calls do not retry creation.
            if (this.fixedPool.isEmpty()) {
                // when there are not more connections available, we add a "fake"
                // connection so the caller is not blocked waiting on the queue.
                // The error will pop up when the caller tries to use it.
                connection = ClosedConnection.newInstance();
                this.fixedPool.add(connection);
            }
        } finally {
            poolLock.unlock();
        }
        try {
            // blocks until the single connection is available
            connection = this.fixedPool.take();
            return CompletableFuture.completedFuture(connection);
        } catch (InterruptedException e) {
            logger.error("Error retrieving a connection ", e);
            Thread.currentThread().interrupt();
            return CompletableFuture.completedFuture(ClosedConnection.newInstance());
        }

    }

    @Override
    public void free(Connection<Message> connection) {
        if (connection == null) {
            return;
        }
        // A connection that comes back closed closes the whole pool and passes on its error.
        if (connection.isClosed()) {
            try {
                this.close(connection.getException());
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
            // keep a closed connection in the queue so other waiters are released too
            this.fixedPool.offer(connection);
        } else {
            // add throws if the slot is already occupied.
            this.fixedPool.add(connection);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        this.close(null);
    }

    /**
     * Runs only once, because of the closed flag. close() passes null, so its marker carries no
     * cause.
     */
    public synchronized void close(Throwable t) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("close(): " + clientId + " poolClosed? : " + closed);
        }
        if (this.closed) {
            return;
        }
        this.closed = true;
        for (Connection<?> connection : this.all) {
            try {
                connection.close();
            } catch (IOException e) {
                logger.warn("Error closing connection: " + e.getMessage(), e);
            }
        }
        this.all.clear();
        // The queue is cleared first so that adding the marker cannot fail for lack of room. Any
        // caller waiting in take() then receives the marker.
        this.fixedPool.clear();
        this.fixedPool.add(ClosedConnection.newInstance( t));
    }

}
