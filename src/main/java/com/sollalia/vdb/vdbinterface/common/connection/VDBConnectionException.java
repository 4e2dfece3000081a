package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * Exception thrown to notify connection errors
 * 
 */
public class VDBConnectionException extends Exception {
	
	protected static final long serialVersionUID = 3258133565664540472L;
	
	private int type;
	
	public VDBConnectionException(String message) {
		// The type defaults to 99 when none is given.
		this(message, 99);
	}
	
	public VDBConnectionException(String message, int type) {
		super(message);
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
}
