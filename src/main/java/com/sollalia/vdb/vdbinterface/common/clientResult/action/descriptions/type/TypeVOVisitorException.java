/*
 * Checked exception that declares no constructors, so it carries no message or cause.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type;

/**
 * Thrown by a {@link TypeVOVisitor} that cannot handle the type it visits.
 */
public class TypeVOVisitorException extends Exception {

    private static final long serialVersionUID = 2906127449211745870L;
}
