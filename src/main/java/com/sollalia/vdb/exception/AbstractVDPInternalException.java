package com.sollalia.vdb.exception;

import com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils;

/**
 * Base class for internal exceptions that carry an error code and optional
 * message arguments.
 */
public abstract class AbstractVDPInternalException extends Exception {

	private static final long serialVersionUID = 2518009161341727732L;

	private String[] arguments = null;
	
	/**
	 * Creates a new instance of <code>AbstractVDPInternalException</code> without detail message.
	 */
	public AbstractVDPInternalException() {
	}
	
	/**
	 * Constructs an instance of <code>AbstractVDPInternalException</code> with the specified detail message.
	 * 
	 * @param msg
	 *            the detail message.
	 */
	@Deprecated
	public AbstractVDPInternalException(String msg) {
		super(msg);
	}
	
	/**
	 * Creates a new instance of <code>AbstractVDPInternalException</code> with the specified detail message and cause.
	 * 
	 * @param msg
	 *          the detail message.
	 * @param cause
	 *          the exception's cause, from which the <code>AbstractVDPInternalException</code> is derived.
	 */
	@Deprecated
	public AbstractVDPInternalException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Creates a new instance of <code>AbstractVDPInternalException</code> with the cause exception set to the
	 * input one.
	 * 
	 * @param cause
	 *          the exception's cause, from which the <code>AbstractVDPInternalException</code> is derived.
	 */
	public AbstractVDPInternalException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Constructor that allows you to include arguments.
	 * 
	 * @param cause
	 *          the exception's cause.
	 * @param arguments
	 *          the arguments used to build the error description.
	 */
	public AbstractVDPInternalException(Throwable cause, final String ... arguments) {
		super(cause);
		this.arguments = arguments;
	}
	
	/**
	 * Code -1 (this class's default) and 51000 return the detail message given to the constructor.
	 * Any other code builds the text from the error code and the stored arguments.
	 */
	@Override
	public String getMessage() {
		int errorCode = getErrorCode();
		if (errorCode == -1)
		{
			return super.getMessage();
		}
		else if (errorCode == 51000)
		{
			//VDP_INTERNAL (51000): the exception carries its own detail message.
			return super.getMessage(); 
		}
		else {
			
			return ErrorMessageUtils.getErrorDescription(errorCode, arguments);
		}
	}
	
	/**
	 * Follows the same three cases as getMessage. The only difference is that for other codes it
	 * passes false to getErrorDescription.
	 */
	public String getErrorMessage() {
		int errorCode = getErrorCode();
		if (errorCode == -1) {
			return super.getMessage();
		} else if (errorCode == 51000) {
			// VDP_INTERNAL (51000): the exception carries its own detail message.
			return getMessage();
		} else {

			return ErrorMessageUtils.getErrorDescription(errorCode, false, arguments);
		}
	}
	
	public String getSQLState(){
		return ErrorMessageUtils.getSQLState(getErrorCode());
	}
	
	@Override
	public String getLocalizedMessage() {
		// Same text as getMessage; no separate localized form is built here.
		return getMessage();
	}
	
	/**
	 * Subclasses override this to report their code. The value -1 means no code, so both message
	 * methods fall back to the constructor text.
	 */
	public int getErrorCode(){
		return -1;
	}
	
	/**
	 * Returns null when there is no cause or the cause is not an AbstractVDPInternalException, so
	 * callers must check before walking the chain.
	 */
	public AbstractVDPInternalException getVDPCause()
	{
		Throwable cause = getCause();
		if (cause instanceof AbstractVDPInternalException)
		{
			return (AbstractVDPInternalException) cause;
		}
		return null;
	}

	public String[] getArguments() {
		return arguments;
	}

	public void setArguments(String ... arguments) {
		this.arguments = arguments;
	}
}
