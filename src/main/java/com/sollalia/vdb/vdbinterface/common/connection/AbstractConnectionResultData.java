/*
 * Holds the session state returned when a connection is opened: the query executor, per-server
 * byte payloads, the session database and user, lists of databases, users, roles and i18n entries,
 * resource and function descriptions, custom data sources, free-form parameters, allowed charsets
 * and the ODBC creation flag. Subclasses supply the compress/decompress pair from
 * IConnectionResultData, and everything here is plain field access. Most description fields start
 * null and are filled later through setters, while the parameters map and the data-source list
 * start empty. The map and list setters copy their argument, but the getters hand out the live
 * fields, so changes through a returned collection affect this object.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.WebContainerStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnectionResultData implements IConnectionResultData {

	protected static final long serialVersionUID = 8239085294524336647L;

	/**
	 * ConnectionResultData.compress clears this field before serializing and passes the executor
	 * to the compressed form separately, so the executor is not part of the serialized bytes.
	 */
	protected IQueryExecutor executor;
	/**
	 * Stays null when the constructor receives null; otherwise it holds this object's own copy of
	 * the caller's map, keyed by string with raw byte values.
	 */
	protected HashMap<String, byte[]> serversInformation;
	protected DatabaseVO sessionDatabase = null;
	protected UserVO sessionUser = null;
	protected WebContainerStatusVO webContainerStatus = null;
	protected VDBObjectList databases = null;
	protected VDBObjectList users = null;
	protected VDBObjectList roles = null;
	protected VDBObjectList i18ns = null;
	protected ResourceListVO resourceList = null;
	protected VQLFunctionsVO functions = null;
	protected VQLFunctionsVO customFunctions = null;
	/**
	 * Starts empty and is only ever replaced by a fresh copy in setCustomDataSources, so
	 * getCustomDataSources never returns null.
	 */
	protected LinkedList<MyDataSourceVO> customDataSources = new LinkedList<>();

	/**
	 * Other properties
	 */
	protected HashMap<String, String> parameters = new HashMap<>();

	/**
	 * Indicates if ODBC data source creation is allowed
	 */
	protected boolean allowODBCDataSourceCreation = false;

	/**
	 * Array containing the charsets that can be used to connect to the VDP
	 */
	protected String[] allowedCharsets;

	/**
	 * Copying the map keeps later changes to the caller's map from reaching this object, but the
	 * byte arrays inside are shared rather than cloned.
	 */
	public AbstractConnectionResultData(IQueryExecutor executor, Map<String, byte[]> serversInformation) {
		super();
		this.executor = executor;
		if (serversInformation != null) {
			this.serversInformation = new HashMap<>(serversInformation);
		}
	}

	public IQueryExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(IQueryExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Returns the internal map itself, which is null if the constructor got null; callers that
	 * modify it change this object's state.
	 */
	public Map<String, byte[]> getServersInformation() {
		return serversInformation;
	}

	public DatabaseVO getSessionDatabase() {
		return sessionDatabase;
	}

	public void setSessionDatabase(DatabaseVO sessionDatabase) {
		this.sessionDatabase = sessionDatabase;
	}

	public UserVO getSessionUser() {
		return sessionUser;
	}

	public void setSessionUser(UserVO sessionUser) {
		this.sessionUser = sessionUser;
	}

	public WebContainerStatusVO getWebContainerStatus() {
		return webContainerStatus;
	}

	public void setWebContainerStatus(WebContainerStatusVO webContainerStatus) {
		this.webContainerStatus = webContainerStatus;
	}

	public VDBObjectList getUsers() {
		return users;
	}

	public void setUsers(VDBObjectList users) {
		this.users = users;
	}

	public VDBObjectList getRoles() {
		return roles;
	}

	public void setRoles(VDBObjectList roles) {
		this.roles = roles;
	}

	public VDBObjectList getI18ns() {
		return i18ns;
	}

	public void setI18ns(VDBObjectList i18ns) {
		this.i18ns = i18ns;
	}

	public ResourceListVO getResourceList() {
		return resourceList;
	}

	public void setResourceList(ResourceListVO resourceList) {
		this.resourceList = resourceList;
	}

	public VQLFunctionsVO getFunctions() {
		return functions;
	}

	public void setFunctions(VQLFunctionsVO functions) {
		this.functions = functions;
	}

	public VQLFunctionsVO getCustomFunctions() {
		return customFunctions;
	}

	public void setCustomFunctions(VQLFunctionsVO customFunctions) {
		this.customFunctions = customFunctions;
	}

	public VDBObjectList getDatabases() {
		return databases;
	}

	public void setDatabases(VDBObjectList databases) { this.databases = databases; }

	/**
	 * Returns the live map, so entries put into the result become part of this object's
	 * parameters.
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * Replaces the map with a copy of the argument; a null argument makes the HashMap constructor
	 * throw NullPointerException, so the field never becomes null.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = new HashMap<>(parameters);
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<MyDataSourceVO> getCustomDataSources() {
		return customDataSources;
	}

	public void setCustomDataSources(List<MyDataSourceVO> customDataSources) {
		this.customDataSources = new LinkedList<>(customDataSources);
	}

	public boolean isAllowODBCDataSourceCreation() {
		return allowODBCDataSourceCreation;
	}

	public void setAllowODBCDataSourceCreation(boolean allowODBCDataSourceCreation) {
		this.allowODBCDataSourceCreation = allowODBCDataSourceCreation;
	}

	/**
	 * Stores the array reference as given, without copying, so later changes to the caller's array
	 * are visible here.
	 */
	public void setAllowedCharsets(String[] allowedCharsets) {
		this.allowedCharsets = allowedCharsets;
	}

	public String[] getAllowedCharsets() {
		return allowedCharsets;
	}
}
