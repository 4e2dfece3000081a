package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 * VO which collects the warning data related to the execution of any VQL command.
 * 
 * @see VDBObject
 */

public class VQLWarningVO extends VDBObject {
	

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	protected static final long serialVersionUID = -1700041566565781126L;
	
	// Object Types
	public static final int DATABASE_OBJECT = 1;
	public static final int USER_OBJECT = 2;
	public static final int TYPE_OBJECT = 3;
	public static final int VIEW_OBJECT = 4;
	public static final int WRAPPER_OBJECT = 5;
	public static final int DATASOURCE_OBJECT = 6;
	public static final int MAP_OBJECT = 7;
	public static final int OPERATOR_OBJECT = 8;
	public static final int STOREDPROCEDURE_OBJECT = 9;
	public static final int CONFIGURATIONPROPERTIES_OBJECT = 10;
	public static final int WEBSERVICE_OBJECT = 11;
	public static final int WIDGET_OBJECT = 12;
	public static final int JMSLISTENER_OBJECT = 13;
	public static final int FOLDER_OBJECT = 14;
	public static final int ROLE_OBJECT = 15;
	public static final int ASSOCIATION_OBJECT = 16;
	public static final int VIEWSTATSUMMARY_OBJECT = 17;
	public static final int RESOURCEMANAGERRULE_OBJECT = 18;
	public static final int RESOURCEMANAGERPLAN_OBJECT = 19;
	public static final int SCANNER_OBJECT = 20;
	public static final int SCANNERINFO_OBJECT = 21;
	public static final int JAR_OBJECT = 22;
	public static final int CUSTOM_COMPONENT_OBJECT	= 23;
	public static final int RESOURCE_OBJECT	= 24;

	
	
	//Warning severity
	public static final int WARN_SEVERITY = 1;
	/**
	 * Severity values rise from warning to fatal (1, 10, 20), so a larger value means a more
	 * severe entry under these constants.
	 */
	public static final int ERROR_SEVERITY = 10;
	public static final int FATAL_SEVERITY = 20;
	
	//Error Codes
	public static final int LOADING_ERROR = 1;
	
	/**
	 * Error codes are numbered apart from element types and severities. The same integer means
	 * different things in each field.
	 */
	public static final int DATAMOVEMENT_VIEW_NOT_FOUND_ERROR = 2;

	
	//Attributes
	
	private String databaseName = null;
	private String elementName = null; 
	private String message = null;
	
	/**
	 * Holds one of the *_OBJECT codes (1 to 24). Nothing here checks the value.
	 */
	private int elementType;
	private int errorCode;
	private int severity;

	
	
	/**
	 * Every constructor sets elementType, errorCode and severity. Any String field a constructor
	 * leaves out stays null.
	 */
	public VQLWarningVO (String dataBaseName, String elementName, int elementType, int errorCode, int severity, String message){
		this.databaseName=dataBaseName;
		this.elementName = elementName;
		this.message = message;
		this.errorCode = errorCode;
		this.severity= severity;
		this.elementType=elementType;
	}		
	
	/**
	 * This has the same arity as the (String, int, int, int, String) constructor. Two leading
	 * Strings select this database-qualified form, which has no message.
	 */
	public VQLWarningVO (String dataBaseName, String elementName, int elementType, int errorCode, int severity){
		this.databaseName=dataBaseName;
		this.elementName = elementName;
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType=elementType;
	}	
	
	/**
	 * With this form databaseName stays null.
	 */
	public VQLWarningVO (String elementName, int elementType, int errorCode, int severity, String message){
		this.elementName = elementName;
		this.errorCode = errorCode;
		this.message = message;
		this.severity = severity;
		this.elementType=elementType;
	}	
	
	public VQLWarningVO (String elementName, int elementType, int errorCode, int severity){
		this.elementName = elementName;
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType=elementType;
	}	
	
	/**
	 * With this form elementName and databaseName both stay null.
	 */
	public VQLWarningVO (int elementType, int errorCode, int severity, String message){
		this.errorCode = errorCode;
		this.severity = severity;
		this.message = message;
		this.elementType=elementType;	
	}

	public VQLWarningVO (int elementType, int errorCode, int severity){
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType=elementType;	
	}

	
	/**
	 * Get the database where the object of the warning belongs to, if any
	 * 
	 * @return the data base name
	 */
	public String getDatabaseName(){
		return this.databaseName;
	}
	
	/** 
	 * Set the name of the database obj of the warning belongs to, if any
	 * 
	 * @param dataBaseName the database name
	 */
	public void setDatabaseName(String dataBaseName){
		this.databaseName=dataBaseName;
	}
	
	/**
	 * Get the error code
	 * 
	 * @return the error code
	 */
	public int getErrorCode(){
		return this.errorCode;
	}
	
	/**
	 * Set the error code
	 * 
	 * @param errorCode the error code
	 */
	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	
	/**
	 * Get the name of the object of the warning 
	 * 
	 * @return the element name
	 */
	public String getElementName(){
		return this.elementName;
	}
	
	/** 
	 * Set the name of the object of the warning 
	 * 
	 * @param elementName the element name
	 */
	public void setElementName(String elementName){
		this.elementName = elementName;
	}
	
	/**
	 * Get the severity of the warning
	 * 
	 * @return the severity of the warning
	 */
	public int getSeverity(){
		return this.severity;
	}
	
	/** 
	 * Set the severity of the warning
	 * 
	 * @param severity the severity of the warning
	 */
	public void setSeverity(int severity){
		this.severity = severity;
	}
	

	/**
	 * Get the type of the object of the warning 
	 * 
	 * @return the type
	 */
	public int getElementType(){
		return this.elementType;
	}
	
	/** 
	 * Set the type of the object of the warning
	 * 
	 * @param elementType the type of the object of the warning 
	 */
	public void setElementType(int elementType){
		this.elementType = elementType;
	}

	/**
	 * Get the warning message
	 * 
	 * @return the warning message
	 */
	public String getMessage(){
		return this.message;
	}
	
	/** 
	 * Set the warning message 
	 * 
	 * @param message the warning message 
	 */
	public void setMessage(String message){
		this.message = message;
	}
	
	

}
