/*
 * An unchecked exception that carries only a message; JarUtil builds that message from the jar
 * name, the folder and the read error.
 */
package com.sollalia.util.exceptions;

/**
 * Thrown when an element looked up by name (e.g. a stored jar) does not exist.
 */
public class InstanceNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 2478196203906563925L;

    public InstanceNotFoundException(final String message) {
        super(message);
    }
}
