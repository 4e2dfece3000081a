/*
 * Keeps one shared Modules per distinct configuration in a static map, creates it on first
 * request, hands out per-client pools inside it, and drops it once it holds no pools. Every public
 * method and the background sweep synchronize on the class, so the map is only touched under one
 * lock. Each public call first makes sure the cleaner timer is scheduled, so periodic sweeping
 * begins only after the first use.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.Supplier;

public final class ModulesManager
{

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ModulesManager.class);


    /**
     * Insertion-ordered; lookups use the configuration's equals and hashCode, so equal
     * configurations share one Modules instance.
     */
    private static Map<Configuration, Modules> modulesInstances = new LinkedHashMap<Configuration, Modules>();
    /**
     * Daemon timer thread, so a pending sweep never keeps the JVM alive on its own.
     */
    private static Timer modulesCleaner = new Timer("DNI Cleaner", true);
    /**
     * Read and set only inside class-synchronized methods, so the sweep is scheduled at most once.
     */
    private static boolean timerStarted = false;

    /**
     * A null or blank server host name fails with ConfigurationException before the map is
     * touched; otherwise returns the existing Modules for an equal configuration or builds one,
     * picking the transport from isOverWebSockets.
     */
    public static synchronized Modules getClientModulesInstance(final Configuration configuration)
    {
        checkTimerStarted();

        if(configuration.getServerHostName() == null ||
            "".equals(configuration.getServerHostName().trim()))
        {
            throw new ConfigurationException("Server host name parameter is mandatory", null);
        }
        return modulesInstances.computeIfAbsent(configuration,
            (config) ->
            {
                final Modules modulesInstance = Modules.getNewInstance(config.isOverWebSockets());
                modulesInstance.setConfiguration(config);
                return modulesInstance;
            });
    }

    /**
     * Returns the pools left plus the removed pool, which is null when none was found; with two
     * pools, removing one client leaves 1 and keeps the entry, and removing the second yields 0
     * and drops it.
     */
    public static synchronized RemoveResult removeClientModulesInstance(Configuration configuration, UUID clientId)
    {
        checkTimerStarted();
        if(logger.isDebugEnabled())
        {
            logger.debug("start: removeClientModulesInstance. " + configuration+" clientid "+ clientId +". Status: " + modulesInstances);
        }
        Pool pool = null;
        final Modules modules = modulesInstances.get(configuration);
        if(modules != null && clientId != null)
        {
            pool = modules.removePool(clientId);
        }

        // An unknown configuration or a null clientId counts as zero pools, so the entry is
        // removed even if it still holds pools.
        int pools = modules != null && clientId != null ? modules.numberOfPools() : 0;
        if(pools == 0)
        {
            modulesInstances.remove(configuration);
        }

        final RemoveResult result = new RemoveResult(pools, pool);
        if(logger.isDebugEnabled())
        {
            StringBuilder instances = new StringBuilder("Instances: ");
            if(modules!=null)
            {
                for(Map.Entry<Configuration, Modules> instance : modulesInstances.entrySet())
                {
                    instances.append(instance.getKey()).append(": instances -> ").append(modules.getModulesClientPools().size());
                }
            }
            logger.debug("end: removeClientModulesInstance. " + configuration+" clientid "+ clientId +".\nStatus: " + instances + "" +
                "\nresult: "+result);
        }
        return result;
    }

    /**
     * Calls the supplier only when no pool exists yet for clientId; holding the class lock means
     * two calls here cannot create two pools for one client.
     */
    public static synchronized Pool<Connection<Message>> getPool(Modules modules,
            UUID clientId, Supplier<Pool<Connection<Message>>> poolSupplier) {
        checkTimerStarted();
        return modules.getModulesClientPools().computeIfAbsent(clientId, i -> poolSupplier.get());

    }

    private static void checkTimerStarted()
    {
        if(!timerStarted)
        {
            // Fixed-delay schedule: the first sweep runs one minute after the first call, then two
            // minutes after each previous run.
            modulesCleaner.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        cleanShutdownModules();
                    }
                },
                    60000, //1 min
                    120000); //2 mins
            timerStarted = true;
        }
    }

    /**
     * Runs on the timer thread under the same class lock and drops every configuration whose
     * Modules has no pools; removal goes through the iterator so the loop does not throw
     * ConcurrentModificationException.
     */
    private static synchronized void cleanShutdownModules()
    {
        for(final Iterator<Map.Entry<Configuration, Modules>> moduleIter = modulesInstances.entrySet().iterator();
            moduleIter.hasNext();)
        {
            final Map.Entry<Configuration, Modules> module = moduleIter.next();
            if(module.getValue().numberOfPools() == 0)
            {
                moduleIter.remove();
                modulesInstances.remove(module.getKey());
            }
        }
    }

    /**
     * Immutable outcome of removeClientModulesInstance, carrying the remaining pool count and the
     * removed pool.
     */
    public static class RemoveResult
    {
        private final int remainingPools;
        private final Pool removedPool;

        public RemoveResult(int remainingPools, Pool removedPool)
        {
            this.remainingPools = remainingPools;
            this.removedPool = removedPool;
        }

        public int getRemainingPools()
        {
            return remainingPools;
        }

        public Pool getRemovedPool()
        {
            return removedPool;
        }

        @Override
        public String toString()
        {
            return "RemoveResult{" + "remainingPools=" + remainingPools + ", removedPool=" + removedPool + '}';
        }


    }
}
