/*
 * Turns a jar value object into VQL, reading the jar bytes from the folder named by a global
 * configuration parameter when the object carries no content of its own.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.jar.JarUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

class Jar2VQLConverterTest {

    @Test
    void aJarWithoutContentIsReadFromTheJarsFolder(@TempDir final Path jars) throws Exception {
        Files.write(jars.resolve("ext_1.jar"), new byte[] {1, 2, 3});
        // The parameter is global, so it is set only for this test and removed in the finally
        // block below.
        ConfigurationParametersManager.setParameter(JarUtil.JARS_FOLDER_PARAMETER, jars.toString());
        try {
            final JarVO jar = new JarVO();
            jar.setName("ext.jar");
            jar.setInternalName("ext_1.jar");
            // The file found by its internal name holds the bytes 1, 2, 3, which appear in the
            // CREATE statement as their Base64 text 'AQID'.
            assertEquals(Arrays.asList("DROP JAR IF EXISTS 'ext.jar' CASCADE", "CREATE OR REPLACE JAR 'ext.jar' 'AQID'"),
                    VDBObject2VQLConverterUtil.toVQL(jar, true, true, false, null));
            final JarVO missing = new JarVO();
            missing.setName("gone.jar");
            // A jar with no internal name and no file gives a single empty statement rather than
            // an error.
            assertEquals(Collections.singletonList(""), VDBObject2VQLConverterUtil.toVQL(missing));
        } finally {
            ConfigurationParametersManager.removeParameter(JarUtil.JARS_FOLDER_PARAMETER);
        }
    }
}
