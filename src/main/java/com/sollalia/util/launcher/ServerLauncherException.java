/*
 * A checked exception with no constructors of its own, so it carries neither a message nor a
 * cause.
 */
package com.sollalia.util.launcher;

/**
 * Thrown when a server can't be launched because its settings are wrong, for example a
 * parameter with an invalid value.
 */
public class ServerLauncherException extends Exception {

	private static final long serialVersionUID = 1L;
}
