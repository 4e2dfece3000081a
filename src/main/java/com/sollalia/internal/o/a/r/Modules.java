/*
 * Holds one runtime's set of cooperating components: configuration, exporter, transport (plain
 * Netty or WebSockets), utility, object repository, per-client connection pools, bootstrap manager
 * and client connection factory. getInstance hands out one lazily created shared instance, while
 * getNewInstance builds independent ones. Pool lookup, factory replacement and shutdown all take
 * the same lock. Shutting down a client removes and closes its pool through ModulesManager, and
 * only when no pools remain are the exporter unexported, the transport closed and the shutdown
 * flag set.
 */
package com.sollalia.internal.o.a.r;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.modules.Exporter;
import com.sollalia.internal.o.a.r.modules.ObjectRepository;
import com.sollalia.internal.o.a.r.modules.Transport;
import com.sollalia.internal.o.a.r.net.NettyTransport;
import com.sollalia.internal.o.a.r.net.NettyWebSocketsTransport;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

public class Modules {



    private static SollaliaLog log = SollaliaLogger.getSollaliaLogger(Modules.class);

    private static Modules instance;

    private Configuration configuration;

    private Exporter exporter;
    private Transport transport;
    private com.sollalia.internal.o.a.r.modules.Util util;
    private ObjectRepository objectRepository;





    private ServerBootstrap bootstrap;
    /**
     * Keyed by client UUID; a concurrent map because the package-private accessors below read and
     * remove entries without the pool lock.
     */
    private Map<UUID/*Client UUID*/, Pool<Connection<Message>>> clientPools = new ConcurrentHashMap<>();

    /**
     * One future per instance, never replaced in this class.
     */
    private CompletableFuture<Channel> futureChannel = new CompletableFuture<>();
    private BootstrapManager bootstrapManager;
    private Factory<CompletableFuture<Connection<Message>>> clientConnectionFactory;
    private Lock poolLock = new ReentrantLock();
    private boolean shutdown = false;

    /**
     * Configuration is always the default one regardless of the flag; the exporter, transport and
     * utility each get this instance.
     */
    private Modules(boolean overWebSocket) {
        configuration = Configuration.readDefault();
        setExporter(new DynamicExporter(this));
        if (overWebSocket) {
            setTransport(new NettyWebSocketsTransport(this));
        } else {
            setTransport(new NettyTransport(this));
        }
        setUtil(new RMIUtil(this));
        setObjectRepository(new ObjectRepository());
    }


    public static Modules getNewInstance(boolean overWebSockets) {
        return new Modules(overWebSockets);
    }



    public static Modules getNewInstance() {
        return getNewInstance(false);
    }

    /**
     * Synchronized so concurrent first calls share one instance, which always uses the plain Netty
     * transport.
     */
    public static synchronized Modules getInstance() {
        if (instance == null) {
            instance = getNewInstance();
        }
        return instance;
    }

    /**
     * Creates a new independent instance on every call, like getNewInstance().
     */
    public static Modules newInstance() {
        return getNewInstance();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Exporter getExporter() {
        return exporter;
    }

    public void setExporter(Exporter exporter) {
        this.exporter = exporter;
    }

    public Transport getTransport() {
        return transport;
    }


    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public com.sollalia.internal.o.a.r.modules.Util getUtil() {
        return util;
    }

    public void setUtil(com.sollalia.internal.o.a.r.modules.Util util) {
        this.util = util;
    }

    public ObjectRepository getObjectRepository() {
        return objectRepository;
    }

    public void setObjectRepository(ObjectRepository objectRepository) {
        this.objectRepository = objectRepository;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Lookup or creation of the pool is delegated to ModulesManager while holding the lock, so it
     * cannot interleave with factory replacement or shutdown.
     */
    public Pool<Connection<Message>> getPool(UUID clientId, Supplier<Pool<Connection<Message>>> poolFactory) {
        poolLock.lock();
        try {
            return ModulesManager.getPool(this, clientId, poolFactory);
        }
        finally {
            poolLock.unlock();
        }
    }

    Map<UUID, Pool<Connection<Message>>> getModulesClientPools() {
        return clientPools;
    }


    Pool<Connection<Message>> removePool(UUID clientId) {
        return clientPools.remove(clientId);
    }

    int numberOfPools() {
        return clientPools.size();
    }

    public BootstrapManager getBootstrapManager() {
        // In WebSocket mode with a global server running, the process-wide manager is returned and
        // the field set by setBootstrapManager is ignored.
        return configuration.isOverWebSockets() && (BootstrapManager.isGlobalServer()) ? BootstrapManager.getInstance() : bootstrapManager;
    }

    public void setBootstrapManager(BootstrapManager bootstrapManager) {
        this.bootstrapManager = bootstrapManager;
    }

    public CompletableFuture<Channel> getFutureChannel() {
        return futureChannel;
    }



    public Factory<CompletableFuture<Connection<Message>>> getClientConnectionFactory() {
        return clientConnectionFactory;
    }


    public Modules setClientConnectionFactory(Factory<CompletableFuture<Connection<Message>>> clientConnectionFactory) {
        // Guarded by the pool lock so the factory does not change during a pool lookup or
        // shutdown.
        poolLock.lock();
        try {
            this.clientConnectionFactory = clientConnectionFactory;
            return this;
        }
        finally {
            poolLock.unlock();
        }
    }



    public boolean isShutdown() {
        return shutdown;
    }



    /**
     * Only sets the flag; nothing is closed.
     */
    public Modules setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
        return this;
    }

    /**
     * Always a per-client shutdown; the full close happens only if this was the last pool.
     */
    public void shutdown(UUID clientId) {
        shutdown(false, clientId);
    }

    private void shutdown(boolean shutdownServer, UUID clientId) {
        poolLock.lock();

        try {
            // Removes the client pool so we know how many remain
            boolean removeAll = false;

            // A server shutdown removes every client at once, passing a null client id to
            // ModulesManager.
            if (shutdownServer || (clientPools == null)) {
                removeAll = true;
                ModulesManager.removeClientModulesInstance(configuration, null);
            } else {
                ModulesManager.RemoveResult removeResult = ModulesManager.removeClientModulesInstance(configuration, clientId);
                Pool<Connection<Message>> removedPool = removeResult.getRemovedPool();
                if (removedPool != null) {
                    try {
                        // A failure closing the pool is logged and the shutdown goes on.
                        removedPool.close();
                    } catch (Exception e) {
                        log.error("Error closing pool for client " + clientId, e);
                    }
                }
                // For example, with two clients the first shutdown leaves one pool and closes
                // nothing else; the second leaves zero and triggers the full close.
                removeAll = (0 == removeResult.getRemainingPools());
                if (removeAll) {
                    if (log.isInfoEnabled()) {
                        log.info("Executing a full close of modules");
                    }
                }
            }
            if (removeAll) {
                if (exporter != null) {
                    // Each close step is in its own try, so an unexport error does not stop the
                    // transport from closing.
                    try {
                        exporter.unexport();
                    } catch (Exception e) {
                        log.warn("Error unexporting", e);
                    }
                }
                if (transport != null) {
                    try {
                        transport.close();
                    } catch (IOException e) {
                        log.warn("Error closing transport", e);
                    }
                }
                // The lock is reentrant, so taking it again in setClientConnectionFactory while
                // holding it here does not block.
                setClientConnectionFactory(null);
                // The flag is set only after a full close, never for a partial one.
                shutdown = true;
            }
        }
        finally {
            poolLock.unlock();
        }
    }

}
