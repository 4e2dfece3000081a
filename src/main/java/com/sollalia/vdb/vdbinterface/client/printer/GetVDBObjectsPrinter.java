package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the results of a GET operation on several VDB objects. Each MessageVO is added to a
 * list, and warnings are chained under the exception thrown for an error.
 */
public class GetVDBObjectsPrinter extends Printer {

    /** Stores the objects returned to the client when remotely executing a "GET VDBObjects" operation **/
    private List<MessageVO> _objects  = null;

    
	/** Stores the warnings that could appear during VQL execution.. */
	private List<String> warnings = new LinkedList<String>();

	/**
	 * Visitor method: empty results are ignored
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(EmptyResult result) throws VQLException{                                    
                // A decorated result on an EmptyResult is not visited.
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
                // Finished is set before the decorated result is visited, so that result is still
                // processed.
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
                if (result.getDecorated()!=null) {                                                                
	            result.getDecorated().accept(this);
                }
	}                                                                                                             
	                                                                                                              
	/**
	 * Visitor method: objects describing VDB elements are added to the object list.
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(MessageResult result) throws VQLException{
		// The list is created on the first MessageResult. getClientResult returns null if none
		// arrived, and an empty list if every object was null.
		if (_objects==null){
		    _objects = new ArrayList<MessageVO>();
        }		
		// Null objects are skipped. Duplicates are kept, in arrival order.
		if (result.getObject()!=null) {
			_objects.add(result.getObject());
		}

        if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		}
	}                                                                                                             
	                                                                                                              
	/**
	 * Visitor method: the metadata is ignored
	 * @param result visited object
	 * @throws VQLException 
	 */
	public void format(MetadataResult result) throws VQLException{

        if (result.getDecorated()!=null) {
	         result.getDecorated().accept(this);
		}         
	}                                                                                                                                  
	
    public void format(WarningResult result) throws VQLException{
        // A warning with no text of its own takes the text of a decorated MessageResult. Otherwise
        // its own message is added, even when that is null.
        if(result.getMessage() == null && result.getDecorated() instanceof MessageResult && ((MessageResult) result.getDecorated()).getMessage() != null) {
            warnings.add(((MessageResult) result.getDecorated()).getMessage());
        }
        else {
            warnings.add(result.getMessage());
        }
        
        // Visited after the warning is recorded, so a decorated MessageResult still adds its
        // object.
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
      // Stored before the throw so the code stays readable after the exception.
      _errorCode = result.getErrorCode();                                                                         
      // End generating results                                                                                   
      setFinished(true);

      VQLException e = new VQLException(result.getMessage(),result.getErrorCode());
      
      // The warnings are chained in arrival order, and the last one carries the error code. For
      // [a, b] the chain is e, then a, then b. Each exception gets initCause once only, as
      // Throwable requires.
      int size = warnings.size();
      if (size > 0) {
    	  VQLException e1 = new VQLException(this.warnings.get(size-1), result.getErrorCode());
          for (int i = size - 2; i >= 0; i--) {
        	  VQLException e2 = new VQLException(this.warnings.get(i));
        	  e2.initCause(e1);
        	  e1 = e2;
          }
          e.initCause(e1);
      }
      // This method always throws, so the decorated result of an ErrorResult is never visited.
      throw e;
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
	 * Obtain the objects obtained in the execution of a "GET VDBObjects" operation
	 * @return Object the objects obtained in the execution of a "GET VDBObjects" operation
	 */
	public Object getClientResult() {
	    // Null if no MessageResult was visited.
	    return _objects;
	}	

    /**
     * Returns warnings detected during VQL execution. 
     * 
     * @return List of warnings.
     */
    public List<String> getWarnings() {
        // Returns the live list, not a copy.
        return warnings;
    }
}
