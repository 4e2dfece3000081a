package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * VO for representing an Essbase wrapper
 * 
 */
public class EssbaseWrapperVO extends AbstractMultidimensionalWrapperVO {
    
    /**
	 * Serial UID
	 */     
    protected static final long serialVersionUID = 5496553326234212273L;
    
    
    /**
     * The name of the machine where the Essbase server is running.
     * <br/><br/>
     * Returned by get methods of {@link EssbaseWrapperVO}.
     */
    private String serverName;
    
    
    /**
     * Indicates if the serverName has to be processed by all right or is a normal string variable.
     * <br/>
     * <br/>(<b>true:</b>) the serverName would be used directly by the fwk, it is a manually introduced value by the user. The cdata is not been used in the url.
     * <br/>(<b>false:</b>) normal processing of the serverName, it is a internal system value. Could extract the server name value from the cdata.
     * <br/><br/>
     * Returned by get methods of {@link EssbaseWrapperVO}.
     */
    private Boolean nonApsServerName;


    /**
     * The application that runs on that server.
     * <br/><br/>
     * Returned by get methods of {@link EssbaseWrapperVO}.
     */
    private String applicationName;
    
    
    /**
     * Indicates whether to include fields that hold aliases of members or column names.
     * 
     * @see #getIncludeAliasFields()
     */
    private boolean includeAliasFields;
    
    /**
     * Indicates whether to include fields that hold comments of members as extra information of the query
     * 
     * @see #getIncludeCommentsFields()
     */

    private boolean includeCommentsFields;    

    /**
     * Constructor
     */    
    public EssbaseWrapperVO() {   
    	// The flags are set explicitly to false. serverName, applicationName and nonApsServerName
    	// stay null until a setter runs, so isNonApsServerName must treat null as false.
    	this.includeAliasFields = false;
        this.includeCommentsFields = false;
    }
    
        
    
    /**
     * Constructor with all parameters.
     * 
     * @param nonApsServerName Indicate if the server name has to be processed normally or use as is.
     * 	       <br/>(<b>true:</b>) the serverName would be used directly by the fwk, it is a manually introduced value by the user. The cdata is not been used in the url.
     *    	   <br/>(<b>false:</b>) normal processing of the serverName, it is a internal system value. Could extract the server name value from the cdata.
     * @param serverName The name of the Essbase server that this wrapper accesses.
	 * @param applicationName The name of the application that runs on that Essbase server.
	 * @param cubeName The name of the cube.
	 * @param mdxSentence The MDX sentence that selects the underlying data.
     * @param includeAliasFields Indicates whether to include fields that hold aliases of members or column names.
     * @param includeCommentsFields Indicates whether to include fields that hold comments of members as extra information of the query
     */
    public EssbaseWrapperVO(final String serverName, final boolean nonApsServerName, final String applicationName, final String cubeName, final String mdxSentence
            , final boolean includeAliasFields, final boolean includeCommentsFields) {   
    	// cubeName and mdxSentence are not declared in this class, so they are inherited fields,
    	// assigned here after the superclass constructor has run.
    	super();
    	this.serverName = serverName;
    	// The primitive argument is boxed into the Boolean field, so an instance built by this
    	// constructor never holds a null flag.
    	this.nonApsServerName = nonApsServerName;
    	this.applicationName = applicationName;
    	this.cubeName = cubeName;
    	this.mdxSentence = mdxSentence;
    	this.includeAliasFields = includeAliasFields;
        this.includeCommentsFields = includeCommentsFields;
    }
    
    
    
    /**
     * Get method to retrieve the serverName.
     * <br/>
     * The tree represent an instance of this class with specific values for the private fields.
     * <pre>
     * EssbaseWrapperVO [serverName=<b>(Value)</b>, nonApsServerName=<b>(Value)</b>, applicationName=<b>(Value)</b>, cubeName=<b>(Value)</b>, mdxSentence=<b>(Value)</b>]
     * </pre>
     * @return {@link #serverName}, the name of the server.
     */
    public String getServerName() {
        return serverName;
    }


    /**
     * Set method to fix the serverName value.
     * 
     * @param serverName The name of the machine where the server is running.
     * 
     * @see #serverName
     */
    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }
    
    
    /**
     * Get method to retrieve the {@link #nonApsServerName} value.
     * 
     * @return {@link #nonApsServerName} to be processed as is or not.
     * @see #nonApsServerName
     */
    public boolean isNonApsServerName() {
		// A null flag (default constructor, setter never called) reads as false. Unboxing it
		// directly would throw NullPointerException.
		return nonApsServerName != null ? nonApsServerName.booleanValue() : false;
	}
    
    
    /**
     * Set method to fix the {@link #nonApsServerName} value.
     * 
     * @param nonApsServerName Boolean value
     * @see #nonApsServerName
     */
	public void setNonApsServerName(final boolean nonApsServerName) {
		// The setter takes a primitive, so once it is called the flag can no longer go back to
		// null.
		this.nonApsServerName = nonApsServerName;
	}


    /**
     * Get method to retrieve the applicationName value.
     * <br/>
     * The tree represent an instance of this class with specific values for the private fields.
     * <pre>
     * EssbaseWrapperVO [serverName=<b>(Value)</b>, nonApsServerName=<b>(Value)</b>, applicationName=<b>(Value)</b>, cubeName=<b>(Value)</b>, mdxSentence=<b>(Value)</b>]
     * </pre>
     * @return {@link #applicationName}, the name of the application.
     */
    public String getApplicationName() {
        return applicationName;
    }
    
    
    /**
     * Set method to fix the applicationName value.
     * 
     * @param applicationName The name of the application that runs that on Essbase server.
     * 
     * @see #applicationName
     */
    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }
    
    
    /**
     * Get method to retrieve the includeAliasFields.
     * <br/>
     * The tree represent an instance of this class with specific values for the private fields.
     * <pre>
     * EssbaseWrapperVO [serverName=<b>(Value)</b>, nonApsServerName=<b>(Value)</b>, applicationName=<b>(Value)</b>, cubeName=<b>(Value)</b>, mdxSentence=<b>(Value)</b>]
     * </pre>
     * @return {@link #includeAliasFields}, true if you want to include fields that hold aliases of members and columns
     */
    public boolean getIncludeAliasFields(){
    	return includeAliasFields;
    }
    
    
    /**
     * Set method to fix the includeAliasFields value.
     * 
     * @param includeAliasFields true if you want to include fields that hold aliases of members and columns
     * @see #includeAliasFields
     */
    public void setIncludeAliasFields(final boolean includeAliasFields){
    	this.includeAliasFields = includeAliasFields;
    }
    
    
    /**
     * Get method to retrieve the {@link #includeCommentsFields}.
     * <br/>
     * The tree represent an instance of this class with specific values for the private fields.
     * <pre>
     * EssbaseWrapperVO [serverName=<b>(Value)</b>, nonApsServerName=<b>(Value)</b>, applicationName=<b>(Value)</b>, cubeName=<b>(Value)</b>, mdxSentence=<b>(Value)</b>]
     * </pre>
     * @return {@link #includeCommentsFields}, true if you want to include fields that hold comments of members as extra information of the query
     */
    public boolean getIncludeCommentsFields(){
    	return includeCommentsFields;
    }
    
    
    /**
     * Set method to fix the includeCommentsFields value.
     * 
     * @param includeCommentsFields True if you want to include fields that hold comments of members as extra information of the query
     * @see #includeCommentsFields 
     */
    public void setIncludeCommentsFields(final boolean includeCommentsFields){
    	this.includeCommentsFields = includeCommentsFields;
    }     
    
    @Override
    public MDB_WRAPPER_TYPE getMDBWrapperType() {
    	// Always ESSBASE for this class. Callers can branch on the wrapper type without an
    	// instanceof check.
    	return MDB_WRAPPER_TYPE.ESSBASE;
    }
    
    
    @Override
    public String toString() {
        // The NONAPSSERVERNAME marker is printed only when the flag is exactly true, because null
        // and false print nothing. For example, serverName "host1" with the flag set gives
        // "serverName=host1 NONAPSSERVERNAME, applicationName=...". The alias and comment flags
        // are not part of the output.
        return "EssbaseWrapperVO ["
                + "serverName="+serverName+(nonApsServerName!=null && nonApsServerName.booleanValue()?" NONAPSSERVERNAME":"") + ", "
                + "applicationName="+applicationName+", "
                + "cubeName="+cubeName+", "
                + "mdxSentence="+mdxSentence + "]";
    }
}
