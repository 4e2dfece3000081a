package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a stored procedure view.  These views have no base tables,
 * but do have parameters.
 * 
 */
public class StoredProcedureViewVO extends ViewVO 
{
    /**
     * Stored procedure views have no base tables, so callers that walk view trees must treat them
     * as leaves.
     */
    protected static final long serialVersionUID = -7750828476080088356L;

	private String procedureName = null;
    private List parameters = null;
    private boolean useParameters;
    private boolean canUseParameters;

    public String getType() 
    {
		return ViewType.STOREDPROCEDURE.name();
	}
    
	public ViewType getViewType() {
		return ViewType.STOREDPROCEDURE;
	}

    /* Based on the superclass, but this view is not based
     * off any tables, views, etc, so return null.
     */
    public List<ViewWrapperVO> getBaseTableWrappers()
    {
    	// Returns null, not an empty list, so callers must check before iterating.
    	return null;
    }
    
	public List<ViewWrapperVO> getSubViewWrapperNames() 
	{
		return new ArrayList<ViewWrapperVO>();
	}

	/**
	 * Returns the name of the stored procedure that is executed when the view is accessed.
	 * @return the name of the stored procedure
	 */
	public String getProcedureName() 
	{
		return procedureName;
	}

	/**
	 * Sets the name of the stored procedure that is executed when the view is accessed.
	 * @param procedureName the name of the stored procedure
	 */
	public void setProcedureName(String procedureName) 
	{
		this.procedureName = procedureName;
	}

    /**
     *  
     * @return a list of FunctionParameterVO.
     */
    public List getParameterVOs()
    {
        return this.parameters;
    }

    /**
     * Returns all the parameters of this view.<br>
     * Here the parameter values are returned as String.
     * 
     * @return  a list of the parameters' toString() representations
     */
    public List getParameters()
    {
    	// parameters must have been set, or the iterator call throws. Every element must be a
    	// FunctionParameterVO, or the cast throws. The result is a new list of strings.
    	List aux = new LinkedList();
    	Iterator it = parameters.iterator();
    	while (it.hasNext()) {
			FunctionParameterVO type = (FunctionParameterVO) it.next();
			aux.add(type.toString());
		}
        return aux;
    }

    /**
     * Returns the parameters of the view. 
     * 
     * @param toStrings  <CODE>true</CODE> you get the parameters' toString() representation
     *                   <CODE>false</CODE> you get the list of <CODE>FunctionParameterVO</CODE>
     * @return a list of parameters
     */
    public List getParameters(boolean toStrings)
    {
        if(toStrings){
            return this.getParameters();
        } else {
            // Returns the stored list itself, which may be null.
            return this.parameters;
        }
    }    
     
    /**
     * Set the procedure parameters.
     * @param parameters a list of {@link FunctionParameterVO} objects.
     */
    public void setParameters(List parameters)
    {
        this.parameters = parameters;
    }

    public void setUseParameters(boolean useParameters)
    {
        this.useParameters = useParameters;

    }

    public boolean useParameters()
    {
        return this.useParameters;
    }

    public void setCanUseParameters(boolean canUseParameters)
    {

        this.canUseParameters = canUseParameters;
    }

    public boolean canUseParameters()
    {
        return this.canUseParameters;
    }

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		// A null procedure name or parameter list is printed as "null".
		return getType() +" view \n"+super.toString()+"\nstored procedure name: '"+procedureName+"'\n" +
				"stored procedure parameters: '"+parameters+"'\n";
	}
}
