/*
 * Applies a map of settings to any object by reflection. For each entry it builds a setter name
 * from the key, finds a public one-argument method of that name, converts the value's string form
 * to the parameter type and invokes the setter. Entries are applied in the map's iteration order,
 * and the first failure stops the rest.
 */
package com.sollalia.internal.o.a.r.config;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Fills an object from a map of settings: each key names a one-argument setter ("serverHostName"
 * calls setServerHostName), and its value is converted to the setter's parameter type.
 */
public final class PropertiesReader {

	private PropertiesReader() {
	}

	/**
	 * Applies every entry of the map to the object and returns the object.
	 *
	 * @throws IntrospectionException when a key names no setter of the object
	 */
	public static <T> T read(final Map map, final T object) throws IntrospectionException, InvocationTargetException,
		IllegalAccessException, MalformedURLException, InstantiationException {
		for (Object entry : map.entrySet()) {
			final String key = String.valueOf(((Map.Entry) entry).getKey());
			final Object value = ((Map.Entry) entry).getValue();
			// An empty key throws StringIndexOutOfBoundsException here.
			final String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			Method setter = null;
			for (Method m : object.getClass().getMethods()) {
				// Two-argument setters such as setClientTimeout cannot be reached; with overloads,
				// the last match in getMethods order wins.
				if (m.getName().equals(name) && m.getParameterCount() == 1) {
					setter = m;
				}
			}
			if (setter == null) {
				throw new IntrospectionException("No setter for property " + key + " in " + object.getClass().getName());
			}
			// A null value becomes the string "null".
			setter.invoke(object, convert(String.valueOf(value), setter.getParameterTypes()[0]));
		}
		return object;
	}

	private static Object convert(final String value, final Class<?> type) throws MalformedURLException {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value.trim());
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// Anything but "true", ignoring case, gives false.
			return Boolean.valueOf(value.trim());
		} else if (type == URL.class) {
			return new URL(value);
		}
		// Other types, such as TimeSpan or UUID, get the raw string, which Method.invoke rejects
		// with IllegalArgumentException.
		return value;
	}
}
