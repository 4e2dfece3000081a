/*
 * Loads driver settings once, when the class is first used, from a properties resource found
 * through the class's own class loader or the system one. The settings are copied into a static
 * map, and getParameter reads from that map. If anything fails during loading, the map is left
 * empty, so every later lookup throws MissingConfigurationParameterException.
 */
package com.sollalia.vdb.jdbcdriver.configuration;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ConfigurationParametersManager {

	private static final SollaliaLog _log = SollaliaLogger
			.getSollaliaLogger(ConfigurationParametersManager.class);

	private static final String CONFIGURATION_FILE = "conf/DriverConfig.properties";

	private static Map parameters;

	// The parameters are loaded once, in the static initializer.
	static {
		try {
			_log.debug("Config file: " + ConfigurationParametersManager.CONFIGURATION_FILE);

			// Fall back to the system class loader when this class has none
			ClassLoader classloader = ConfigurationParametersManager.class.getClassLoader();
			if (classloader == null) {
				classloader = ClassLoader.getSystemClassLoader();
			}
			try (
					final InputStream in = classloader.getResourceAsStream(ConfigurationParametersManager.CONFIGURATION_FILE);
			) {
				_log.debug("InputStream: " + in);
				final Properties properties = new Properties();
				// If the resource is missing, getResourceAsStream returns null and load throws;
				// the catch below then installs the empty map.
				properties.load(in);
				// Make parameters writable
				ConfigurationParametersManager.parameters = new HashMap(properties);
			}
		} catch (final Exception e) {
			_log.debug(e);
			ConfigurationParametersManager.parameters = Collections.synchronizedMap(new HashMap());
		}
	}

	private ConfigurationParametersManager() {
		// Utility classes should not have a public or default constructor.
	}

	public static String getParameter(final String parameterName)
			throws MissingConfigurationParameterException {

		// The value is cast to String, so a non-String value stored in the map would fail here
		// with a ClassCastException.
		final String value = (String) ConfigurationParametersManager.parameters.get(parameterName);

		// A missing key is reported as an exception rather than returned as null, so callers never
		// need to check for null.
		if (null == value) {
			throw new MissingConfigurationParameterException(parameterName);
		}

		return value;
	}

}
