/*
 * Gets a Kerberos service token for the given target name through native Windows SSPI, acting as
 * the current logged-on user. It acquires an outbound Kerberos credentials handle, runs one
 * InitializeSecurityContext step toward the target and returns the token bytes that step writes.
 * The context and credentials handles are released in a finally block on every exit, including
 * failures.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sun.jna.platform.win32.Secur32;
import com.sun.jna.platform.win32.Secur32Util;
import com.sun.jna.platform.win32.Sspi;
import com.sun.jna.platform.win32.SspiUtil;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.ptr.IntByReference;

class KerberosSspiUtilImpl implements KerberosSspiUtil.IKerberosSspiUtil {

    private static final SollaliaLog log = SollaliaLogger
            .getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.KerberosSspiUtil");

    @Override
    public byte[] getServiceTicketSSPI(String myServiceHostname) {
        log.debug("SSPI - Obtaining service ticket using native SSPI.");

        Sspi.CredHandle clientCredentials = new Sspi.CredHandle();
        Sspi.CtxtHandle clientContext = new Sspi.CtxtHandle();
        try {

            // The user name is taken in SAM-compatible form and passed as the principal for the
            // credentials.
            String userName = Secur32Util.getUserNameEx(Secur32.EXTENDED_NAME_FORMAT.NameSamCompatible);

            log.debug("SSPI - Current user: " + userName);

            Sspi.TimeStamp ts = new Sspi.TimeStamp();
            // Any nonzero result throws a Win32Exception carrying that code; the finally block
            // still runs.
            int rc = Secur32.INSTANCE.AcquireCredentialsHandle(userName, "Kerberos",
                    Sspi.SECPKG_CRED_OUTBOUND, null, null, null, null, clientCredentials, ts);

            // 0 = SEC_E_OK
            if (0 != rc) {
                throw new Win32Exception(rc);
            }

            IntByReference contextAttr = new IntByReference();

            // The output buffer is sized to the maximum token size so the produced token fits.
            SspiUtil.ManagedSecBufferDesc continueToken = new SspiUtil.ManagedSecBufferDesc(Sspi.SECBUFFER_TOKEN,
                    Sspi.MAX_TOKEN_SIZE);

            // context requirements 3 = ISC_REQ_DELEGATE | ISC_REQ_MUTUAL_AUTH
            rc = Secur32.INSTANCE.InitializeSecurityContext(clientCredentials,
                    (clientContext.isNull() ? null : clientContext), myServiceHostname,
                    3, 0,
                    Sspi.SECURITY_NATIVE_DREP, null, 0, clientContext, continueToken, contextAttr, null);

            // 0 = SEC_E_OK, 590610 = SEC_I_CONTINUE_NEEDED
            if (rc == 0 || rc == 590610) {
                // Both success and continue-needed are accepted because only the first token is
                // returned; no further round is run here.
                byte[] serviceTicket = continueToken.getBuffer(0).getBytes();

                if (log.isDebugEnabled()) {
                    // A null buffer is logged as 0 bytes.
                    log.debug("SSPI - obtained token of " + (serviceTicket == null ? 0 : serviceTicket.length)
                            + " bytes");
                }

                return serviceTicket;
            } else {
                // Any other result code is raised as a Win32Exception with that code.
                throw new Win32Exception(rc);
            }
        } finally {
            Secur32.INSTANCE.DeleteSecurityContext(clientContext);
            Secur32.INSTANCE.FreeCredentialsHandle(clientCredentials);
        }
    }
}
