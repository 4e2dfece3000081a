package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.openmbean.CompositeDataSupport;

/**
 * Remote interface defining methods for Query execution through client/server architecture.
 * @see IVDBManager
 */
public interface IQueryExecutor extends Remote {
  
  /**
   * Every method here declares RemoteException because the interface extends Remote, which RMI
   * requires; a new method must declare it too.
   */
  public void createSession (String userName, final String password, final String database, final String domain, final String pollingInterval)
  throws java.rmi.RemoteException;

  public void impersonateUser (String userName, final String password, final String database, final String domain,
      final String pollingInterval, final String impersonatedUser) throws java.rmi.RemoteException;

  public void closeSession() throws java.rmi.RemoteException;

  /**
   * The void overloads take statementId first and return no rows from the call itself.
   */
  public void executeStatement (long statementId, byte[] sequence, Map<String, Object> symbolTable) throws java.rmi.RemoteException;
  
  public void executeStatement (long statementId, byte[] sequence, Map<String, Object> symbolTable, Properties config) throws java.rmi.RemoteException;
  
  /**
   * Argument order differs from the void overloads: statementId comes after maxRows, so positional
   * calls must not be copied between them.
   */
  public PartialResult executeStatement (byte[] sequence, Map<String, Object> symbolTable, long maxRows, long statementId, long timeout) throws java.rmi.RemoteException;
  
  public PartialResult executeStatement (byte[] sequence, Map<String, Object> symbolTable, long maxRows, long statementId, long timeout, Properties config) throws java.rmi.RemoteException;
  
  /**
   * Statements travel here as plain strings, not as the byte sequence taken by executeStatement.
   */
  public void executeStatements (List<String> statements, Properties config) throws java.rmi.RemoteException;
  
  /**
   * Launches a list of statements
   * @param statements 
   * @throws java.rmi.RemoteException
   */
  public void executeStatements (List<String> statements) throws java.rmi.RemoteException;

  /**
   * Tests the communication and connection to the server.
   * 
   * @throws RemoteException if there is a problem in the connection to the server.
   */
  public void ping() throws java.rmi.RemoteException;

  /**
   * The only getNextResult overload that takes row counts; the two methods below take none.
   */
  public PartialResult getNextResult (long rowsToGet, long rowsToRead, long lastRowRead) throws java.rmi.RemoteException;
  
  public PartialResult getNextResult () throws java.rmi.RemoteException;

  public PartialResult tryGetNextResult () throws java.rmi.RemoteException;

  public void cancelExecution() throws java.rmi.RemoteException;

  public void setParameter(String key, String value) throws java.rmi.RemoteException;
  
  public void setParameters(Map<String, String> params) throws java.rmi.RemoteException;
  
  public Map<String, String> getConfiguration() throws java.rmi.RemoteException;
  
  /**
   * Returns the configuration of the server identified by key prefix prefix.
   * 
   * @param prefix The key prefix to search.
   * @return A map with (key, String) elements.
   * @throws RemoteException
   */
  public Map<String, String> getConfigurationParametersByPrefix(String prefix) throws java.rmi.RemoteException;
  
  /**
   * Creates/changes server configuration values.
   * 
   * @param params A map (key, String) that contains the configuration parameters.
   * @throws RemoteException
   */
  public void setConfiguration(Map<String, String> params) throws java.rmi.RemoteException;
  
  public void removeParameter(String key) throws java.rmi.RemoteException;
  
  public void removeParameters(List<String> keys) throws java.rmi.RemoteException;
  
  public String getParameter(String key) throws java.rmi.RemoteException;
  
  /**
   * Overload of getParameter keyed by a list; it returns a map instead of a single String.
   */
  public Map<String, String> getParameter(List<String> keys) throws java.rmi.RemoteException;
  
  public Map<String, String> getOptionalParameter(List<String> keys) throws java.rmi.RemoteException;

  public void destroy() throws java.rmi.RemoteException;

  public ProgressInfo getProgressInfo() throws java.rmi.RemoteException;

  public void notifyEndRequest() throws java.rmi.RemoteException;

  /**
   * @throws RemoteException
   */
  public CompositeDataSupport[] getActiveRequestList(int maxOperations, String user) throws RemoteException;

  /**
   * @throws RemoteException
   */
  public String cancelRequest(long connectionId) throws RemoteException;
}
