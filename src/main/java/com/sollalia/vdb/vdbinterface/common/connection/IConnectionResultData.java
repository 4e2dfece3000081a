/*
 * Defines the contract for session state returned by a connection: paired getters and setters for
 * the executor, session database and user, object lists, functions, resources, parameters, custom
 * data sources, charsets and the ODBC creation flag, plus compress and decompress to move between
 * the plain and compressed forms. It extends Serializable, so any implementation written out with
 * ObjectOutputStream needs every field it holds to be serializable, otherwise writeObject throws
 * NotSerializableException.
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

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IConnectionResultData extends Serializable{
	
	public static final long serialVersionUID = -6502630100546015287L;
	
	public IQueryExecutor getExecutor();
	public void setExecutor(IQueryExecutor executor);
	/**
	 * The interface declares no setter for this map, so its contents can only come from the
	 * implementing class, such as through the AbstractConnectionResultData constructor.
	 */
	public Map<String, byte[]> getServersInformation();
	public DatabaseVO getSessionDatabase();
	public void setSessionDatabase(DatabaseVO sessionDatabase);
	public UserVO getSessionUser();
	public void setSessionUser(UserVO sessionUser);
	public WebContainerStatusVO getWebContainerStatus();
	public void setWebContainerStatus(WebContainerStatusVO webContainerStatus);
	public VDBObjectList getUsers();
	public void setUsers(VDBObjectList users);
	public VDBObjectList getRoles();
	public void setRoles(VDBObjectList roles);
	public VDBObjectList getI18ns();
	public void setI18ns(VDBObjectList i18ns);
	public ResourceListVO getResourceList();
	public void setResourceList(ResourceListVO resourceList);
	public VQLFunctionsVO getFunctions();
	public void setFunctions(VQLFunctionsVO functions);
	public VQLFunctionsVO getCustomFunctions();
	public void setCustomFunctions(VQLFunctionsVO customFunctions);
	public VDBObjectList getDatabases();
	public void setDatabases(VDBObjectList databases);
	/**
	 * In AbstractConnectionResultData this returns the live map, and the matching setter stores a
	 * copy of its argument.
	 */
	public Map<String, String> getParameters();
	public void setParameters(Map<String, String> parameters);
	public List<MyDataSourceVO> getCustomDataSources();
	public void setCustomDataSources(List<MyDataSourceVO> customDataSources);
	public boolean isAllowODBCDataSourceCreation();
	public void setAllowODBCDataSourceCreation(boolean allowODBCDataSourceCreation);
	/**
	 * Charsets travel as a plain array; AbstractConnectionResultData stores and returns the same
	 * array reference without copying.
	 */
	public void setAllowedCharsets(String[] charsets);
	public String[] getAllowedCharsets();

	/**
	 * Returns a compressed version of this result data.
	 * 
	 * @throws IOException
	 */
	public IConnectionResultData compress() throws IOException;

	/**
	 * Returns an uncompressed version of this result data.
	 */
	public IConnectionResultData decompress();
}
