/*
 * Reads a whole file into memory in one call; a relative path is resolved against the working
 * directory of the process.
 */
package com.sollalia.util.resource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Access to the files of resources.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * @param localFile the path of the file holding the resource
     * @return the content of the file
     * @throws IOException if the file cannot be read
     */
    public static byte[] getResourceContent(final String localFile) throws IOException {
        // The full content is held in one array, so this suits small files.
        return Files.readAllBytes(Paths.get(localFile));
    }
}
