package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Turns results into text. Rows become String arrays, metadata becomes field names, and messages
 * are kept in one buffer. getClientResult puts the formatted message and the names in front of the
 * rows.
 */
public class SentencePrinter extends Printer {

	/** Internal buffer in charge of storing the results obtained. */
	private List _bufferResults = new LinkedList();
	
	/** Internal buffer in charge of storing the metadata associated to the results obtained. */
	private String[] _bufferMetadata = null;
	
	/** Internal buffer in charge of storing the messages in the output operation printed. */
	private String _bufferMessage = null;

	/** Whether the message and the metadata were already inserted in the result list by getClientResult */
	private boolean headerInserted = false;

	/**
	 * Visitor method: empty results are ignored
	 * @param result visited object
	 * @throws VQLException 
	 */	
	public void format(EmptyResult result) throws VQLException {
	    ;
	}

	/**
	 * Visitor method: stop generating results
	 * @param result visited object
	 * @throws VQLException 
	 */	
	public void format(EndResult result) throws VQLException{
		// End generating results
		setFinished(true);
		if (result.getDecorated()!=null){
		    result.getDecorated().accept(this);
		}
	}
	
	/**
	 * Visitor method: keep on generating results
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(ChunkResult result) throws VQLException{
		// Set before the rows are read from the chunk.
		result.setDateTimeDeserializer(getDateTimeDeserializer());
		Iterator iterator = result.getResults().iterator();
		
		while (iterator.hasNext()) {
			// Each row must be an Object[]. Any other element type causes a ClassCastException.
			Object[] row = (Object[])iterator.next();
			String[] rowStr = new String[row.length];
			int i = 0;
			for(Object obj:row){
			    // A null cell prints as "NULL", the same as the string "NULL".
			    if(obj==null){
			        rowStr[i] = "NULL";
			    }
			    else {
			        rowStr[i] = obj.toString();
			    }
			    i++;
			}
			
			_bufferResults.add(rowStr);
		}

        if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		} 
        
		
	}
	
	/**
	 * Visitor method: the names of the metadata fields are stored
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(MetadataResult result) throws VQLException{
		
		Iterator iterator = result.getFields().iterator();
		
		// Each MetadataResult replaces the previous field names.
		_bufferMetadata = new String[result.getFields().size()];
		int i = 0;
		while (iterator.hasNext()) {
			_bufferMetadata[i] = ((MetadataField)iterator.next()).getName();
			i++;
		}  
		
        if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		}
	}
	
	/**
	 * Visitor method: the objects that contain operation messages are converted into strings and stored in
	 * 	an internal buffer.
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(MessageResult result) throws VQLException{
		// A new message replaces the buffer, and the object is then appended on a new line.
		// Message "ok" with object X gives "ok\nX". With no message, the buffer becomes "\nX", and
		// the leading empty line is dropped when it is formatted.
		if (result.getMessage()!=null) {
			_bufferMessage = result.getMessage();
		}
		
		if (result.getObject()!=null){
			if (_bufferMessage==null){
				 _bufferMessage = new String();
			}
			_bufferMessage+="\n"+ result.getObject(); 
		}
	         
		if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		         
		}
	}
	
    /**
	 * Visitor method: the objects that contain operation messages are converted into strings and stored in
	 * 	an internal buffer.
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(WarningResult result) throws VQLException{		
		// Warnings share the message buffer, so a warning with text replaces an earlier message.
		if (result.getMessage()!=null) {
			_bufferMessage = result.getMessage();
		}
		
		if (result.getObject()!=null){
			if (_bufferMessage==null){
				 _bufferMessage = new String();
			}
			_bufferMessage+="\n"+ result.getObject(); 
		}
	         
		if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		         
		}
	}
	
	/**
	 * Visitor method: the result obtained contains an error, then the result thread is stopped.
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(ErrorResult result) throws VQLException{
		_errorCode = result.getErrorCode();
		
		// The error text is appended with no separator: "ok" and "fail" give "okfail". If either
		// is null, the buffer becomes the error message.
		if (_bufferMessage!=null && result.getMessage() !=null) {
			_bufferMessage += result.getMessage();
		}
		else {
			_bufferMessage = result.getMessage();
		}
	         
		// End generating results
		setFinished(true);
		// The code is kept only in _errorCode, not in the exception.
		throw new VQLException(result.getMessage());
		
	}
	
	/**
	 * Visitor method: the result obtained contains an error, then the result thread is stopped.
	 * @param result visited object
	 * @throws VQLException 
	 */
	public Object format(Exception e) throws VQLException{
		setFinished(true);
		// Any exception gets code UNABLE_TO_CONNECT, and only its message is carried over.
		_errorCode = ErrorCodes.UNABLE_TO_CONNECT; 
		String exceptionMessage = e.getMessage();
		throw new VQLException(exceptionMessage);
	}
	
	/**
	 * Send the result to an Stream (System.out).
	 */
	public void log(String log) {
		System.out.println(log);
	}
	
	/**
	 * Obtain a list with the results obtained in the VDB after the execution of a operation. The first 
	 * 	element of the list is the formatted message and the second one the metadata.
	 * @return Object a list with the results obtained in the VDB after the execution of a operation
	 */
	public Object getClientResult() {
		// The first element of the list is the message and the second one the metadata.
		if (!headerInserted) {
			// The flag makes the insertion happen only once, so repeated calls return the same
			// list. The first two elements may be null.
			_bufferResults.add(0, formatMessageLines(_bufferMessage));
			_bufferResults.add(1, _bufferMetadata);
			headerInserted=true;
		}
		return _bufferResults;
	}	
	 
	/**
	 * Cut the message if it's greater than a fixed sized (80) and adds the (i) to each line belonging to a message.  
	 * @param message String that stores the message.
	 * @return String Message formatted
	 */
	private String formatMessageLines(String message){
	    
	    // A null message stays null, so the first element of the result list is null.
	    if (message==null) {
	        return null;
	    }
	    
		int MAX_COLUMN_SIZE = 80;
		String resultMsg = new String();
		int counter = 1;
		// Empty lines are dropped by the tokenizer and are not numbered.
		StringTokenizer st = new StringTokenizer (message, "\n");
		 
		while (st.hasMoreElements()) {
			String token = (String)st.nextElement();
			// Each source line gets one number. The pieces it is cut into are not numbered. Every
			// output line ends with "\n".
			resultMsg += "("+counter+") ";
			if (token.length() > MAX_COLUMN_SIZE) {
				 // Cut the token in chunks of MAX_COLUMN_SIZE characters.  
				 int i = 0;
				 // A 200-character line gives pieces of 80, 80 and 40 characters.
				 while (i < token.length()-1) {
					 resultMsg+= token.substring(i, i+MAX_COLUMN_SIZE)+"\n";
					 i+= MAX_COLUMN_SIZE;
					 if (i+MAX_COLUMN_SIZE>=token.length()-1){
					    resultMsg+= token.substring(i, token.length())+"\n";
					    i = token.length();
					 }
				 }
			}
			else {
				resultMsg+=token+"\n";
			}
			counter++;
		}
		
		return resultMsg;
	}
}
