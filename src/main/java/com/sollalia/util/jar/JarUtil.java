/*
 * Reads stored jars from a folder taken from the configuration and encodes bytes as Base64 with
 * Commons Codec. The stored file name defaults to the jar name. Any read failure, including a
 * missing file, becomes an InstanceNotFoundException whose message holds the name, the folder and
 * the cause.
 */
package com.sollalia.util.jar;

import org.apache.commons.codec.binary.Base64;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.exceptions.InstanceNotFoundException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Access to the stored jars (extensions) and their text encoding for VQL.
 */
public final class JarUtil {

    /**
     * Configuration parameter naming the folder where the jars are stored.
     */
    public static final String JARS_FOLDER_PARAMETER = "com.sollalia.util.jar.JarUtil.jarsFolder";

    private JarUtil() {
    }

    /**
     * Reads a stored jar.
     *
     * @param name the name of the jar
     * @param internalName the name of its stored file; the name is used when null
     * @return the content of the jar
     * @throws InstanceNotFoundException if the stored file does not exist or cannot be read
     * @throws MissingConfigurationParameterException if the jars folder is not configured
     */
    public static byte[] getJarContent(final String name, final String internalName)
            throws InstanceNotFoundException, MissingConfigurationParameterException {
        // Looked up on every call rather than kept.
        final String folder = ConfigurationParametersManager.getParameter(JARS_FOLDER_PARAMETER);
        try {
            // The folder and the file name are joined, so internal name a.jar in folder /data/jars
            // reads /data/jars/a.jar.
            return Files.readAllBytes(Paths.get(folder, internalName != null ? internalName : name));
        } catch (final IOException e) {
            // The IOException is put into the message text; it is not kept as the cause.
            throw new InstanceNotFoundException("Jar '" + name + "' not found in " + folder + ": " + e);
        }
    }

    /**
     * @param content the bytes of a jar or zip
     * @return the content encoded in Base64, as VQL literals carry it
     */
    public static byte[] encodeJar(final byte[] content) {
        // The Base64 text comes back as bytes, without chunking into lines.
        return Base64.encodeBase64(content);
    }
}
