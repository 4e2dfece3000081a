package com.sollalia.util.kerberos;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * Simple Kerberos authentication Helper class.
 *
 */
public class KerberosUtil {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.kerberos.KerberosUtil");

    private static final byte[] INPUT_BUF = new byte[0];

    /**
     * This stays null if the static block fails, and later calls then pass null to GSSManager.
     */
    private static Oid krb5Mechanism = null;

    private static Oid[] spngoKrb5Mechanism = null;

    private static Oid krb5PrincipalNameType = null;

    private static GSSManager manager = GSSManager.getInstance();

    static {
        // On failure only an error is logged; the class still loads and the Oid fields stay null.
        try {
            krb5Mechanism = new Oid("1.2.840.113554.1.2.2");
            spngoKrb5Mechanism = new Oid[] { krb5Mechanism, new Oid("1.3.6.1.5.5.2")};
            krb5PrincipalNameType = new Oid("1.2.840.113554.1.2.2.1");
        } catch (GSSException e) {
            _log.error("Error creating Kerberos Oid", e);
        }
    }

    /**
     * This is protected, not private, so subclasses are possible; every member is static.
     */
    protected KerberosUtil() {
    }

    /**
     * @return The krb5 mechanism Oid
     */
    public static Oid getKrb5Mechanism() {
        return krb5Mechanism;
    }

    public static Oid getKrb5PrincipalNameType() {
        return krb5PrincipalNameType;
    }

    /**
     * This helper method handles the main details of doing Kerberos
     * authentication.
     * <p/>
     * The caller passes in the {@link KerberosOptions} parameters.
     *
     * @param subject
     *            The current caller context. If this is <tt>null</tt>, a new
     *            subject will be created.
     * @param kerberosOptions
     *            The configuration for Kerberos login.
     * @return The caller context authenticated by Kerberos
     * @throws PrivilegedActionException
     */
    public static Subject authenticate(final Subject subject, final KerberosOptions kerberosOptions)
            throws PrivilegedActionException {
        Subject currentSubject = subject;
        if (currentSubject == null) {
            currentSubject = new Subject();
        }

        LoginModule kerberosLogin = null;
        try {
            // Any loading failure is rethrown as PrivilegedActionException before any system
            // property is touched.
            kerberosLogin = (LoginModule) Class
                    .forName("com.sun.security.auth.module.Krb5LoginModule").newInstance();
        } catch (Exception e) {
            _log.error("Error loading Krb5LoginModule module " + e.getMessage());
            throw new PrivilegedActionException(e);
        }

        final String kerberosConfigFile = kerberosOptions.getkerberosConfigFile();
        if (!StringUtils.isEmpty(kerberosConfigFile)) {
            // These are JVM-wide system properties, so they affect every Kerberos login in the
            // process, not only this one.
            System.setProperty("java.security.krb5.conf", kerberosConfigFile);
        }
        if (kerberosOptions.isDebug()) {
            // Only ever set to true here; nothing in this class resets it.
            System.setProperty("sun.security.krb5.debug", String.valueOf(true));
        }

        System.setProperty("sun.security.krb5.disableReferrals", String.valueOf(kerberosOptions.isDisableReferrals()));

        // The callback handler is null, so the options must allow login without prompting, for
        // example from a keytab or ticket cache.
        kerberosLogin.initialize(currentSubject, null,
                kerberosOptions.getSharedState(),
                kerberosOptions.getOptions());
        try {
            kerberosLogin.login();
            // The principal and credentials are stored in currentSubject by commit; login alone
            // does not populate it.
            kerberosLogin.commit();
        } catch (LoginException e) {
            _log.error("Error authenticating with Kerberos: ", e);

            try {
                // If abort fails, its exception is thrown instead of the original login error,
                // which is then only logged.
                kerberosLogin.abort();
            } catch (LoginException ex) {
                _log.error("Error aborting Kerberos authentication: ", ex);
                throw new PrivilegedActionException(ex);
            }

            throw new PrivilegedActionException(e);
        }

        return currentSubject;
    }

    public static GSSContext getServerContext(final Subject subject)
            throws PrivilegedActionException {
        return Subject.doAs(subject, new PrivilegedExceptionAction<GSSContext>() {

            @Override
            public GSSContext run() throws Exception {
                // A null name and lifetime 0 (DEFAULT_LIFETIME) take the default acceptor
                // credentials from the subject for either mechanism in the array.
                final GSSCredential serverCreds = manager.createCredential(
                        null, 0, spngoKrb5Mechanism, GSSCredential.ACCEPT_ONLY);

                return manager.createContext(serverCreds);
            }
        });
    }

    public static byte[] getClientToken(final Subject subject,
            final String serverPrincipal) throws PrivilegedActionException {
        return getClientToken(subject, serverPrincipal, null);
    }

    /**
     * This helper method produces a Kerberos client token for the given
     * server principal.
     *
     * @param subject
     *            The current Kerberos subject.
     * @param serverPrincipal
     *            "HTTP@example.com" for example.
     * @return Kerberos ticket
     * @throws PrivilegedActionException
     */
    public static byte[] getClientToken(Subject subject, final String serverPrincipal, final GSSCredential userGSSCredential)
            throws PrivilegedActionException {
        if (subject == null) {
            // The fallback is the subject bound to the current access control context, which may
            // itself be null.
            subject = Subject.getSubject(AccessController.getContext());
        }

        return Subject.doAs(subject, new PrivilegedExceptionAction<byte[]>() {

            @Override
            public byte[] run() throws GSSException {
                final GSSName serverName = manager.createName(serverPrincipal,
                        krb5PrincipalNameType);
                final GSSContext mutualAuth = manager.createContext(serverName,
                        krb5Mechanism, userGSSCredential, GSSContext.DEFAULT_LIFETIME);

                // This must be requested before initSecContext to take effect.
                mutualAuth.requestCredDeleg(true);  // enables delegation

                // This is the initiator's first call, so there is no token from the peer; the
                // returned bytes are the token to send to the server.
                return mutualAuth.initSecContext(INPUT_BUF, 0, 0);
            }
        });
    }

    /**
     * This helper method obtains TGT(Ticket Granting Ticket) for impersonated user
     * If TGT already expired, it renews TGT by logging into KDC and then obtains
     * TGT for impersonated user
     *
     * @param subject
     *                  Service Subject to impersonate on behalf of input username
     * @return Impersonated user's GSSCredential
     * @throws PrivilegedActionException
     */
    public static GSSCredential getUserDelegatedCredential(final Subject subject, final KerberosOptions kerberosOptions, final String userName)
            throws PrivilegedActionException {
        try {
            // Any failure, not only an expired ticket, leads to one re-login and one retry; a
            // failure on the retry propagates to the caller.
            return getUserDelegatedCredential(subject, userName);
        } catch (PrivilegedActionException e) {
            if (_log.isDebugEnabled()) {
                _log.debug("TGT was expired. Re-authenticating the server with kerberos");
            }

            authenticate(subject, kerberosOptions);
            return getUserDelegatedCredential(subject, userName);
        }
    }

    private static GSSCredential getUserDelegatedCredential(final Subject subject, final String userName)
            throws PrivilegedActionException
    {
        return Subject.doAs(subject, new PrivilegedExceptionAction<GSSCredential>() {
            @Override
            public GSSCredential run() throws Exception {
                // access native sun gss credential implementation via reflection
                final Class gssCredentialImplClass = Class.forName("com.sun.security.jgss.ExtendedGSSCredential");
                // Invoking by reflection wraps errors in InvocationTargetException, which doAs
                // then wraps in PrivilegedActionException.
                final Method impersonateMethod = gssCredentialImplClass.getMethod("impersonate", GSSName.class);

                // create server credential
                final GSSCredential serverCredential = manager.createCredential(null, 0, krb5Mechanism, GSSCredential.INITIATE_ONLY);

                // obtain credential of impersonated user
                final GSSName impersonateName = manager.createName(userName, GSSName.NT_USER_NAME);
                // The cast throws ClassCastException if the credential implementation does not
                // implement the extended interface.
                return (GSSCredential) impersonateMethod.invoke(
                        gssCredentialImplClass.cast(serverCredential),
                        impersonateName);
            }
        });
    }
}
