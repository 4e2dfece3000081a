package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;

/**
 * Exception thrown to notify connection errors
 * 
 */
public class VDBConnectionException extends Exception {
	
	protected static final long serialVersionUID = 3258133565664540472L;
	
	private int type;
	
	public VDBConnectionException(String message) {
		// The type defaults to UNKNOWN when none is given.
		this(message, ErrorCodes.UNKNOWN);
	}
	
	public VDBConnectionException(String message, int type) {
		super(message);
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
}
