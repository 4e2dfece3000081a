/*
 * Unchecked, carrying a message and the underlying cause, for settings that cannot be used.
 */
package com.sollalia.internal.o.a.r.config;

/**
 * Unchecked error in the settings of the RMI library (a missing host name, a bad TLS setup...).
 */
public class ConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
