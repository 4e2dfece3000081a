/*
 * Returns a Base64-encoded Kerberos service ticket for a service principal on Windows. On other
 * systems, and whenever fetching the ticket fails, it returns an empty string rather than null or
 * an exception.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.system.OSUtil;

import java.util.Base64;

/**
 * Kerberos service tickets for the current Windows user through native SSPI. Elsewhere SSPI is off.
 */
public final class KerberosSspiUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(KerberosSspiUtil.class);

    /** Gets a service ticket through SSPI. */
    interface IKerberosSspiUtil {

        /**
         * @param servicePrincipal
         *            the service
         * @return the ticket, or null if none could be had
         */
        byte[] getServiceTicketSSPI(String servicePrincipal);
    }

    private KerberosSspiUtil() {
    }

    /**
     * @return true where SSPI is available: on Windows
     */
    public static boolean isSSPIEnabled() {
        return OSUtil.IS_WINDOWS;
    }

    /**
     * @param servicePrincipal
     *            the service
     * @return the ticket in Base64, or an empty text if none could be had
     */
    public static String getServiceTicketSSPI(final String servicePrincipal) {
        // The ticket stays null off Windows, when the implementation returns null, or when it
        // throws a RuntimeException, and all three cases end as "".
        byte[] ticket = null;
        if (isSSPIEnabled()) {
            try {
                // A new implementation object is made for each request. Only RuntimeException is
                // caught, so an Error thrown here reaches the caller.
                ticket = new KerberosSspiUtilImpl().getServiceTicketSSPI(servicePrincipal);
            } catch (final RuntimeException e) {
                log.warn("SSPI - no service ticket for " + servicePrincipal, e);
            }
        }
        return ticket == null ? "" : Base64.getEncoder().encodeToString(ticket);
    }
}
