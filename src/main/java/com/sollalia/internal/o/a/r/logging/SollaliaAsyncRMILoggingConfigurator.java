package com.sollalia.internal.o.a.r.logging;

import io.netty.util.internal.logging.InternalLoggerFactory;
import io.netty.util.internal.logging.JdkLoggerFactory;
import io.netty.util.internal.logging.Log4J2LoggerFactory;

public final class SollaliaAsyncRMILoggingConfigurator {

    public static final void configureLogging() {
        try {
            // Probes for the Log4j 2 API; if it cannot be loaded, the JDK logger factory is
            // used.
            Class.forName("org.apache.logging.log4j.Logger");
            InternalLoggerFactory.setDefaultFactory(Log4J2LoggerFactory.INSTANCE);
        } catch (Exception e) {
            InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE);
        }
    }

}
