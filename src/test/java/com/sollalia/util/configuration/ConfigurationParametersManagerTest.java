/*
 * Exercises the static ConfigurationParametersManager against the properties file named by the
 * confFile system property: typed reads of preset values, writes that must reach that file, and
 * reads of missing or list-valued keys. The first test checks what was saved by reading the file
 * again through AbstractConfigurationProperties.build. It then puts the port back and removes the
 * added key, so the shared file ends as it started.
 */
package com.sollalia.util.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigurationParametersManagerTest {

	@Test
	void readsTheFileNamedByConfFileAndWritesChangesBack() throws Exception {
		assertEquals("test server", ConfigurationParametersManager.getParameter("server.name"));
		assertEquals(9999, ConfigurationParametersManager.getIntParameter("server.port"));
		assertTrue(ConfigurationParametersManager.getBooleanParameter("server.debug"));

		// Empty elements are dropped on write, so the four-item list ["", "a", "", "b"] is saved
		// as a,b.
		ConfigurationParametersManager.setStringCollectionParameter("written.list", Arrays.asList("", "a", "", "b"), ',');
		ConfigurationParametersManager.setIntParameter("server.port", 9998);
		try {
			final Map<String, String> saved = AbstractConfigurationProperties.build(System.getProperty("confFile"));
			assertEquals("a,b", saved.get("written.list"));
			assertEquals("9998", saved.get("server.port"));
			assertEquals(9998, ConfigurationParametersManager.getIntParameter("server.port"));
		} finally {
			// Restoring in finally keeps the shared file unchanged for later tests even when an
			// assertion above fails.
			ConfigurationParametersManager.setIntParameter("server.port", 9999);
			ConfigurationParametersManager.removeParameter("written.list");
		}
		assertFalse(AbstractConfigurationProperties.build(System.getProperty("confFile")).containsKey("written.list"));
	}

	@Test
	void missingParametersAndCollections() {
		assertThrows(MissingConfigurationParameterException.class,
				() -> ConfigurationParametersManager.getParameter("no.such.parameter"));
		// On read, the empty item between two separators is kept as "", unlike the write path,
		// which drops empties.
		assertArrayEquals(new String[] { "admin", "reader", "", "writer" },
				ConfigurationParametersManager.getStringCollectionParameter("server.roles", ','));
	}
}
