/*
 * Exercises the static parameter manager against the properties file named by the confFile system
 * property: reading typed values, writing changes back to that file and restoring them, and the
 * fallback when no file exists, where the class is loaded afresh and refuses changes.
 */
package com.sollalia.util.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigurationParametersManagerTest {

	@Test
	void readsTheFileNamedByConfFileAndWritesChangesBack() throws Exception {
		// These values come from the file named by confFile, which the run must supply.
		assertEquals("test server", ConfigurationParametersManager.getParameter("server.name"));
		assertEquals(9999, ConfigurationParametersManager.getIntParameter("server.port"));
		assertTrue(ConfigurationParametersManager.getBooleanParameter("server.debug"));

		// Empty entries are dropped on write: "", "a", "", "b" is saved as "a,b".
		ConfigurationParametersManager.setStringCollectionParameter("written.list", Arrays.asList("", "a", "", "b"), ',');
		ConfigurationParametersManager.setIntParameter("server.port", 9998);
		try {
			// Re-reads the file itself, showing the setters persist to disk and not only in
			// memory.
			final Map<String, String> saved = AbstractConfigurationProperties.build(System.getProperty("confFile"));
			assertEquals("a,b", saved.get("written.list"));
			assertEquals("9998", saved.get("server.port"));
			assertEquals(9998, ConfigurationParametersManager.getIntParameter("server.port"));
		} finally {
			// Restores the file so later runs see port 9999 and no written.list.
			ConfigurationParametersManager.setIntParameter("server.port", 9999);
			ConfigurationParametersManager.removeParameter("written.list");
		}
		assertFalse(AbstractConfigurationProperties.build(System.getProperty("confFile")).containsKey("written.list"));
	}

	@Test
	void missingParametersAndCollections() {
		assertThrows(MissingConfigurationParameterException.class,
				() -> ConfigurationParametersManager.getParameter("no.such.parameter"));
		// An empty entry between two separators survives reading, unlike writing above.
		assertArrayEquals(new String[] { "admin", "reader", "", "writer" },
				ConfigurationParametersManager.getStringCollectionParameter("server.roles", ','));
	}

	@Test
	void withoutAFileTheClassLooksUpJndiAndRefusesChanges() throws Exception {
		// setProperty returns the previous value, which the finally block puts back.
		final String confFile = System.setProperty("confFile", "no-such-configuration.properties");
		final List<URL> classPath = new ArrayList<>();
		for (final String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath.add(new File(entry).toURI().toURL());
		}
		// loaded again while confFile names no file, the class looks its parameters up by JNDI
		try (URLClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			final Class<?> jndiManager = Class.forName(ConfigurationParametersManager.class.getName(), true, loader);
			// Reflection wraps what the method throws, so the assertion unwraps the
			// InvocationTargetException to reach its cause.
			assertInstanceOf(UnsupportedOperationException.class, assertThrows(InvocationTargetException.class,
					() -> jndiManager.getMethod("removeAllParametersFromConfiguration").invoke(null)).getCause());
		} finally {
			System.setProperty("confFile", confFile);
		}
	}
}
