/*
 * Wraps another ThreadFactory, renames each thread it makes to prefix-n and sets its daemon flag.
 * This overrides the name and daemon setting that the wrapped factory gave the thread.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads through another factory, naming them with a prefix and a number.
 */
public class ThreadFactoryWithCustomPrefix implements ThreadFactory {

    private final ThreadFactory factory;

    private final String prefix;

    private final boolean daemon;

    /**
     * One counter is shared by all threads of this factory. The atomic increment keeps numbers
     * unique when threads are made at the same time, and numbering starts at 1, for example
     * "pool-1", then "pool-2".
     */
    private final AtomicInteger count = new AtomicInteger();

    /**
     * @param factory
     *            the factory that makes the threads
     * @param prefix
     *            the start of their names
     * @param daemon
     *            true for daemon threads
     */
    public ThreadFactoryWithCustomPrefix(final ThreadFactory factory, final String prefix, final boolean daemon) {
        this.factory = factory;
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = this.factory.newThread(runnable);
        thread.setName(this.prefix + "-" + this.count.incrementAndGet());
        thread.setDaemon(this.daemon);
        return thread;
    }
}
