package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Utility class for the creation of TLS Client Socket Factories configured with
 * a config file provided by the system property
 * com.sun.management.jmxremote.ssl.config.file
 */
public final class TlsConfigFileUtil {

    /**
     * The path comes from the system property once, at class initialisation, so setting the
     * property later has no effect; TLS_CONFIG_FILE stays null when the property is unset.
     */
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(TlsConfigFileUtil.class.getName());

    private static final File TLS_CONFIG_FILE;

    static {
        final String tlsConfigFilePath =
                System.getProperty("com.sun.management.jmxremote.ssl.config.file");
        TLS_CONFIG_FILE = tlsConfigFilePath == null ? null : new File(tlsConfigFilePath);
    }

    private TlsConfigFileUtil() {
        super();
    }

    /**
     * Creates a SollaliaRMISocketFactory, using the TLS configuration file if one
     * is configured and usable.
     *
     * @param checkServerIP whether to check the server IP
     * @param keyStores the keystores passed on to the socket factory
     * @return a SollaliaRMISocketFactory based on the TLS configuration
     */
    public static SollaliaRMISocketFactory buildTlsConfigFileSollaliaRMISocketFactory(boolean checkServerIP,
            Set<String> keyStores) {
        final RMIClientSocketFactory rmiClientSocketFactory =
                buildTlsConfigFileRmiClientSocketFactory(checkServerIP, keyStores);

        final SollaliaRMISocketFactory sollaliaRMISocketFactory;
        // Null when no file is configured, the file fails the access checks or loading fails; the
        // factory is then built without a custom client socket factory.
        if (rmiClientSocketFactory == null) {
            sollaliaRMISocketFactory = new SollaliaRMISocketFactory(checkServerIP, keyStores);
        } else {
            sollaliaRMISocketFactory =
                    new SollaliaRMISocketFactory(checkServerIP, keyStores, rmiClientSocketFactory);
        }
        return sollaliaRMISocketFactory;
    }

    /**
     * Creates a custom RMIClientSocketFactory with a TLS configuration file if
     * it exist. This method creates a CustomRMISocketFactory with the TLS
     * configuration file if it exist.
     *
     * @return the TLS RMIClientSocketFactory, or null if there is not any
     *         configuration available
     */
    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory() {
        // Uses no server IP check and an empty keystore set.
        return buildTlsConfigFileRmiClientSocketFactory(false, Collections.<String>emptySet());
    }

    /**
     * Creates a custom RMIClientSocketFactory with a TLS configuration file if
     * it exist.
     *
     * @param checkServerIP whether to check the server IP
     * @param keyStores the keystores passed on to the socket factory
     * @return a RMIClientSocketFactory configured with the TLS configuration
     */
    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory(boolean checkServerIP,
            Set<String> keyStores) {

        RMIClientSocketFactory rmiClientSocketFactory = null;

        // With no configured file, nothing is attempted and null is returned.
        if (TLS_CONFIG_FILE != null) {
            log.debug("Configuring TLS RMI client socket factory with the parameters found in "
                    + TLS_CONFIG_FILE.getAbsolutePath());
            // Load and SSL errors are logged and swallowed, so callers only ever see null on
            // failure.
            try {
                rmiClientSocketFactory = doBuildTlsConfigFileRmiClientSocketFactory(checkServerIP, keyStores);
            } catch (IOException | KeyStoreException | CertificateException | NoSuchAlgorithmException
                    | UnrecoverableKeyException | KeyManagementException e) {
                log.error("Error configuring TLS RMI client socket factory: " + e.getMessage(), e);
            }
        }

        return rmiClientSocketFactory;
    }

    /**
     * Requires TLS_CONFIG_FILE to be non-null; returns null if the file fails the access checks.
     */
    private static RMIClientSocketFactory doBuildTlsConfigFileRmiClientSocketFactory(boolean checkServerIP,
            Set<String> keyStores) throws IOException, KeyStoreException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {

        // The access checks run before the file is opened, so the passwords in it are only read
        // from a file restricted to its owner.
        if (!checkRestrictedFile()) {
            final String errorMessage = "File " + TLS_CONFIG_FILE.getAbsolutePath()
                    + " does not comply with the required access restrictions: it will not be used for configuring "
                    + "the TLS RMI client socket factory";
            log.error(errorMessage);
            return null;
        }

        // Properties.load(InputStream) reads the file as ISO 8859-1 key=value lines.
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(TLS_CONFIG_FILE);
                InputStream fis = new BufferedInputStream(in)) {
            properties.load(fis);
        }

        final String keyStorePath = properties.getProperty("javax.net.ssl.keyStore");
        // Missing passwords default to the empty string; missing store paths stay null and are
        // passed on as null.
        final String keyStorePassword = properties.getProperty("javax.net.ssl.keyStorePassword", "");
        final String trustStorePath = properties.getProperty("javax.net.ssl.trustStore");
        final String trustStorePassword = properties.getProperty("javax.net.ssl.trustStorePassword", "");

        return TlsClientSocketFactoryUtil.buildCustomRmiSocketFactory(TlsClientSocketFactoryUtil.initializeSSLContext(
                        keyStorePath, keyStorePassword, trustStorePath, trustStorePassword),
                        checkServerIP, keyStores);
    }

    /**
     * Checks run in order: existence, readability, then permissions. The first failure is logged
     * and returns false. A null file throws NullPointerException.
     */
    public static boolean checkRestrictedFile(final File tlsConfigFile) {
        if (!tlsConfigFile.exists()) {
            final String errorMessage = "File " + tlsConfigFile.getAbsolutePath() + " does not exist";
            log.error(errorMessage);
            return false;
        }

        if (!tlsConfigFile.canRead()) {
            final String errorMessage = "File " + tlsConfigFile.getAbsolutePath() + " cannot be read";
            log.error(errorMessage);
            return false;
        }

        // Access to the TLS config file must be restricted to the current user
        if (!validateTlsConfigFilePermissions(tlsConfigFile)) {
            final String errorMessage =
                    "Access to " + tlsConfigFile.getAbsolutePath() + " must be restricted to the current user only";
            log.error(errorMessage);
            return false;
        }
        return true;
    }

    private static boolean checkRestrictedFile() {
        return checkRestrictedFile(TLS_CONFIG_FILE);
    }

    /**
     * Check that access to the TLS config file is restricted to the current user.
     * POSIX permissions are checked, falling back to ACLs where POSIX is not supported.
     *
     * @param tlsConfigFile file to validate
     * @return true if the file access is restricted to the current user
     */
    private static boolean validateTlsConfigFilePermissions(final File tlsConfigFile) {
        final Path tlsConfigPath = tlsConfigFile.toPath();

        // Files.getPosixFilePermissions throws UnsupportedOperationException on file systems
        // without POSIX attributes, such as Windows NTFS, so ACLs are checked there instead.
        try {
            return validateTlsConfigFilePermissionsPosix(tlsConfigPath);
        } catch (UnsupportedOperationException e) {
            return validateTlsConfigFilePermissionsAcl(tlsConfigPath);
        }
    }

    /**
     * Check POSIX permissions of TLS config file: only the owner may read or
     * write it, and nobody may execute it.
     *
     * @param tlsConfigPath TLS config file to validate.
     * @return true if the file permissions are valid.
     */
    private static boolean validateTlsConfigFilePermissionsPosix(final Path tlsConfigPath) {
        final Set<PosixFilePermission> posixFilePermissions;
        try {
            // If the permissions cannot be read, the file is treated as not restricted.
            posixFilePermissions = Files.getPosixFilePermissions(tlsConfigPath);
        } catch (IOException e) {
            log.error("Failed to retrieve POSIX permissions for " + tlsConfigPath.toAbsolutePath() + ": "
                    + e.getMessage());
            return false;
        }

        // Only OWNER_READ and OWNER_WRITE may be present. For example, mode 600 or 400 passes, 640
        // fails on GROUP_READ and 700 fails on OWNER_EXECUTE.
        for (PosixFilePermission filePermission : posixFilePermissions) {
            if (PosixFilePermission.OWNER_EXECUTE.equals(filePermission)
                    || PosixFilePermission.GROUP_READ.equals(filePermission)
                    || PosixFilePermission.GROUP_WRITE.equals(filePermission)
                    || PosixFilePermission.GROUP_EXECUTE.equals(filePermission)
                    || PosixFilePermission.OTHERS_READ.equals(filePermission)
                    || PosixFilePermission.OTHERS_WRITE.equals(filePermission)
                    || PosixFilePermission.OTHERS_EXECUTE.equals(filePermission)) {

                final String errorMessage =
                        "File " + tlsConfigPath.toAbsolutePath() + " has an incorrect permissions mask: "
                                + PosixFilePermissions.toString(posixFilePermissions);
                log.error(errorMessage);
                return false;
            }
        }

        return true;
    }

    /**
     * Check ACL permissions of TLS config file (used where POSIX permissions
     * are not supported).
     *
     * @param tlsConfigPath TLS config file to validate.
     * @return true if the file has a single ACL entry, is owned by the current
     *         user and the entry allows only the owner, with the allowed flags and
     *         permissions.
     */
    private static boolean validateTlsConfigFilePermissionsAcl(final Path tlsConfigPath) {
        try {
            final UserPrincipalLookupService userPrincipalLookupService =
                    tlsConfigPath.getFileSystem().getUserPrincipalLookupService();
            final AclFileAttributeView aclFileAttributeView =
                    Files.getFileAttributeView(tlsConfigPath, AclFileAttributeView.class);

            final List<AclEntry> aclEntries = aclFileAttributeView.getAcl();

            // Exactly one ACL entry is accepted, so an empty ACL is rejected here too.
            if (aclEntries.size() != 1) {
                log.error("File " + tlsConfigPath + " has more than one ACL entry");
                return false;
            }

            // Any IOException from the principal lookup, including an unknown user name, goes to
            // the catch below and rejects the file.
            final String userName = System.getProperty("user.name");
            if (!aclFileAttributeView.getOwner().equals(userPrincipalLookupService.lookupPrincipalByName(userName))) {
                log.error("The owner of " + tlsConfigPath + " does not match the current user (" + userName + ")");
                return false;
            }

            for (AclEntry aclEntry : aclFileAttributeView.getAcl()) {
                // The entry must allow access to the owner, who was checked above to be the
                // current user.
                if (aclEntry.type() != AclEntryType.ALLOW
                        || !aclFileAttributeView.getOwner().equals(aclEntry.principal())) {
                    log.error("The ACL entry of " + tlsConfigPath + " does not grant access to the current user only");
                    return false;
                }
                // The flags must be exactly empty or exactly NO_PROPAGATE_INHERIT. Any other flag,
                // alone or combined, rejects the entry.
                if (!Collections.singleton(AclEntryFlag.NO_PROPAGATE_INHERIT).equals(aclEntry.flags())
                        && !Collections.emptySet().equals(aclEntry.flags())) {
                    // The flag details are only logged at trace level; checkRestrictedFile logs a
                    // general access message.
                    if (log.isTraceEnabled()) {
                        final StringBuilder traceMessageBuilder = new StringBuilder(
                                "File " + tlsConfigPath.toString() + " has the following flags assigned:");
                        for (AclEntryFlag aclEntryFlag : aclEntry.flags()) {
                            traceMessageBuilder.append(' ');
                            traceMessageBuilder.append(aclEntryFlag);
                        }
                        log.trace(traceMessageBuilder.toString());
                    }
                    return false;
                }

                // Only read/write access, optionally with WRITE_ACL and WRITE_OWNER, is allowed
                if (!EnumSet.of(AclEntryPermission.SYNCHRONIZE, AclEntryPermission.READ_ACL,
                        AclEntryPermission.READ_ATTRIBUTES, AclEntryPermission.READ_DATA,
                        AclEntryPermission.READ_NAMED_ATTRS, AclEntryPermission.WRITE_ATTRIBUTES,
                        AclEntryPermission.WRITE_DATA, AclEntryPermission.WRITE_NAMED_ATTRS,
                        AclEntryPermission.APPEND_DATA).equals(aclEntry.permissions()) &&
                        !EnumSet.of(AclEntryPermission.SYNCHRONIZE, AclEntryPermission.READ_ACL,
                                AclEntryPermission.READ_ATTRIBUTES, AclEntryPermission.READ_DATA,
                                AclEntryPermission.READ_NAMED_ATTRS, AclEntryPermission.WRITE_ATTRIBUTES,
                                AclEntryPermission.WRITE_DATA, AclEntryPermission.WRITE_NAMED_ATTRS,
                                AclEntryPermission.APPEND_DATA, AclEntryPermission.WRITE_ACL,
                                AclEntryPermission.WRITE_OWNER).equals(aclEntry.permissions())) {
                    // The sets are compared for equality, so one extra right such as DELETE or
                    // EXECUTE, or one missing right such as APPEND_DATA, rejects the file.
                    if (log.isTraceEnabled()) {
                        final StringBuilder traceMessageBuilder = new StringBuilder(
                                "File " + tlsConfigPath.toString() + " has the following permissions assigned:");
                        for (AclEntryPermission aclEntryPermission : aclEntry.permissions()) {
                            traceMessageBuilder.append(' ');
                            traceMessageBuilder.append(aclEntryPermission);
                        }
                        log.trace(traceMessageBuilder.toString());
                    }
                    return false;
                }
            }
        } catch (IOException e) {
            // Any I/O failure while reading the owner or the ACL rejects the file.
            log.error("Failed to check the permissions for " + tlsConfigPath);
            return false;
        }

        return true;
    }
}
