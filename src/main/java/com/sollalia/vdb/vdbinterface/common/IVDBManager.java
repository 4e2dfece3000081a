package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote interface defining the open method. It obtains a query executor object that defines all the methods for
 * statement executions on the server.
 * 
 * @see IQueryExecutor
 */

public interface IVDBManager extends Remote {

  /**
   * Lookup name for this server object. Server and clients must use the same string, so changing
   * it stops clients built against the old value from finding the server. Every method declares
   * RemoteException because the interface extends Remote; most also throw VDBServerException,
   * which carries an int type and a subtype.
   */
  public static final String SERVER_REGISTRY_NAME = "VQLServer";

  /**
   * Tests the communication and connection to the server.
   * 
   * @throws RemoteException The client receives this exception if there are connection problems.
   */

  public void ping () throws VDBServerException, RemoteException;

  /**
   * Opens a connection on the server and returns its query executor interface to allow the client to execute
   * different statements.
   * 
   * @param connectionSettings a map of connection settings.
   * @return a query executor interface for client use.
   * @throws RemoteException if there are communication problems.
   */

  public IQueryExecutor open80 (Properties connectionSettings) throws VDBServerException, RemoteException;
  
  /**
   * Opens a connection on the server and returns the connection result, which gives access to the statement
   * execution and to server information.
   * 
   * @param connectionSettings a map of connection settings.
   * @return an object with the connection result.
   * @throws RemoteException if there are communication problems.
   */
  public IConnectionResultData open80Extended (final Properties connectionSettings) throws VDBServerException, RemoteException;
  
  /**
   * Get user information for a login
   * 
   * @return information object with User info
   * @throws RemoteException if there are connection problems.
   */
  public UserInfo getUserInfo(final Properties connectionSettings) throws VDBServerException, RemoteException;
  
  /**
   * Get database roles for a login
   * 
   * @return database name, user name and roles
   * @throws RemoteException if there are connection problems.
   */
  public DatabaseRoles getDatabaseRoles(final Properties connectionSettings) throws VDBServerException, RemoteException;
  
  /**
   * Obtain the server Kerberos principal
   * 
   * @return the principal's name.
   * @throws RemoteException if there are connection problems.
   */
  public String getServerKerberosPrincipal() throws VDBServerException, RemoteException;
  
  /**
   * Obtain the server SAML options
   * 
   * @return the SAML options.
   * @throws RemoteException if there are connection problems.
   */
  public SamlOptions getServerSamlOptions() throws VDBServerException, RemoteException;

  /**
   * Returns full update version.
   * @throws VDBServerException
   * @throws RemoteException
   */
  public String getUpdateName() throws VDBServerException, RemoteException;

  /**
   * Closes VQLServer.
   * 
   * @throws RemoteException if there are connection problems.
   */

  public void close () throws RemoteException;

  /**
   * Gets information about the server.
   * 
   * @param request A string identifying a request to obtain a specific type of information.
   * @return The requested information.
   * @throws VDBServerException When an error occurs.
   * @throws RemoteException if there are connection problems.
   */
  public byte[] getServerInformation (String request) throws VDBServerException, RemoteException;
}
