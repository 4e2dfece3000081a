/*
 * A checked exception for converter failures. It keeps the message for getMessage and holds the
 * failing object without serializing it. The WSConfig converter's toVQL declares it, so its
 * callers must handle it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

/**
 * Thrown when a description object cannot be turned into VQL, because it is not of a kind the
 * converter handles or lacks data the statement needs.
 */
public class InvalidVDBObjectException extends Exception {

    private static final long serialVersionUID = -3386093016567553937L;

    /**
     * The object that could not be converted; transient because it need not be serializable
     * along with the exception.
     */
    private final transient VDBObject vdbObject;

    public InvalidVDBObjectException(final VDBObject vdbObject, final String message) {
        super(message);
        this.vdbObject = vdbObject;
    }
}
