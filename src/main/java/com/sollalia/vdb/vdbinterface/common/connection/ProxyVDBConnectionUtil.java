/*
 * Creates VDBConnection and VDBPoolableConnection objects by reflection, so this class needs no
 * compile-time link to the implementing classes. Each factory method first looks up the
 * constructor of the current implementation class by name and, if that lookup throws any
 * exception, falls back to the Java 7 implementation class. Once a constructor is found it is
 * invoked with the given properties, and the pool where needed, and every failure is turned into a
 * VDBConnectionException. A lookup or instantiation failure ends in a thrown exception rather than
 * a null return.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Reflection-based factory for VDBConnection and VDBPoolableConnection
 *
 */
public final class ProxyVDBConnectionUtil {
	
	/**
	 * Used for the fallback notice at info level and to log each error before it is thrown.
	 */
	private static final SollaliaLog log=SollaliaLogger.getSollaliaLogger(ProxyVDBConnectionUtil.class.getName());
	
	// Class names for VDBCOnnection implementations
	private static final String VDBConnectionCurrentClass="com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionImpl"; //$NON-NLS-1$ 
	/**
	 * Fallback implementation, loaded only when the current VDBConnection class or its Properties
	 * constructor cannot be found.
	 */
	private static final String VDBConnectionJava7Class="com.sollalia.vdb.vdbinterface.common.connection.java7.VDBConnection7Impl"; //$NON-NLS-1$ 
	
	// Class names for VDBPoolableCOnnection implementations
	private static final String VDBPoolableConnectionCurrentClass="com.sollalia.vdb.vdbinterface.common.connection.VDBPoolableConnectionImpl"; //$NON-NLS-1$ 
	/**
	 * Fallback for the poolable case; it must offer a constructor taking Properties and
	 * VDBConnectionPool.
	 */
	private static final String VDBPoolableConnectionJava7Class="com.sollalia.vdb.vdbinterface.common.connection.java7.VDBPoolableConnection7Impl"; //$NON-NLS-1$ 
	
	/**
	 * Create a new VDBConnection instance 
	 * @param connectionParameters
	 * @return
	 * @throws VDBConnectionException
	 */
	public static VDBConnection newVDBConnectionInstance(Properties connectionParameters) throws VDBConnectionException {
		
		VDBConnection ret = null;
		Constructor ctor=null;
		try {
			// Any exception here, such as ClassNotFoundException or NoSuchMethodException, is only
			// logged at info level and leaves ctor null, which triggers the fallback lookup below.
			ctor=Class.forName(VDBConnectionCurrentClass).getConstructor(new Class[] {Properties.class});
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("Trying to load VDBConnection7 instance" , e.getLocalizedMessage()); //$NON-NLS-1$
			}
		}

		/*
		 * If the current version is not found, then we load the implementation for Java 7
		 */
		if (ctor==null) {
			try {
				// If the fallback lookup also fails, the method stops here with a fixed message;
				// the cause goes to the log only.
				ctor=Class.forName(VDBConnectionJava7Class).getConstructor(new Class[] {Properties.class});
			} catch (Exception e) {
				log.error("Error creating a VDBConnection instance" , e); //$NON-NLS-1$ 
				throw new VDBConnectionException("Error creating a VDBConnection instance"); //$NON-NLS-1$ 
			}
		}
		
		if (ctor!=null) {
			try {
				ret=(VDBConnection) ctor.newInstance(new Object[] {connectionParameters});
			} catch (InvocationTargetException e) {
				log.error("Error instantiating a VDBConnection instance" , e); //$NON-NLS-1$
				
				// A VDBConnectionException thrown by the implementation's constructor is rethrown
				// unchanged, keeping its type code; any other cause is wrapped with its own
				// message and gets the UNKNOWN type from the one-argument constructor.
				if (e.getTargetException() instanceof VDBConnectionException) {
					throw (VDBConnectionException)e.getTargetException();
				}
				throw (new VDBConnectionException(e.getTargetException().getMessage()));
				
			} catch (Exception e) {
				// Covers reflective failures other than a constructor exception, such as an
				// abstract target class, or a ClassCastException when the instance is not a
				// VDBConnection.
				log.error("Error instantiating a VDBConnection instance" , e); //$NON-NLS-1$
				throw new VDBConnectionException("Error instantiating a VDBConnection instance"); //$NON-NLS-1$
			}
		} else {
			throw new VDBConnectionException("Error creating a VDBConnection instance. Constructor not found."); //$NON-NLS-1$
		}
		
		return ret;
	}
	
	/**
	 * Create a new VDBPoolableConnection instance 
	 * @param connectionParameters
	 * @return
	 * @throws VDBConnectionException
	 */
	public static VDBPoolableConnection newIVDBPoolableConnectionInstance(Properties connectionParameters, VDBConnectionPool pool) throws VDBConnectionException {
		
		VDBPoolableConnection ret = null;
		Constructor ctor=null;
		try {
			// Same two-step lookup as newVDBConnectionInstance, but the constructor must take both
			// Properties and VDBConnectionPool, and the pool is passed through unchanged.
			ctor=Class.forName(VDBPoolableConnectionCurrentClass).getConstructor(new Class[] {Properties.class,VDBConnectionPool.class});
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("Trying to load VDBPoolableConnection7 instance" , e.getLocalizedMessage()); //$NON-NLS-1$ 
			}
		}

		/*
		 * If the current version is not found, then we load the implementation for Java 7
		 */
		if (ctor==null) {
			try {
				ctor=Class.forName(VDBPoolableConnectionJava7Class).getConstructor(new Class[] {Properties.class,VDBConnectionPool.class});
			} catch (Exception e) {
				log.error("Error creating a VDBPoolableConnection instance" , e); //$NON-NLS-1$
				throw new VDBConnectionException("Error creating a VDBPoolableConnection instance"); //$NON-NLS-1$
			}
		}
		
		if (ctor!=null) {
			try {
				ret=(VDBPoolableConnection) ctor.newInstance(new Object[] {connectionParameters,pool});
			} catch (InvocationTargetException e) {
				log.error("Error instantiating a VDBPoolableConnection instance" , e); //$NON-NLS-1$
				
				if (e.getTargetException() instanceof VDBConnectionException) {
					throw (VDBConnectionException)e.getTargetException();
				}
				throw (new VDBConnectionException(e.getTargetException().getMessage()));
			} catch (Exception e) {
				log.error("Error instantiating a VDBPoolableConnection instance" , e); //$NON-NLS-1$
				// Unlike the plain connection factory, this branch keeps the original exception's
				// message instead of a fixed one.
				throw (new VDBConnectionException(e.getMessage()));
			}
		} else {
			throw new VDBConnectionException("Error creating a VDBPoolableConnection instance. Constructor not found."); //$NON-NLS-1$
		}
		
		return ret;
	}

}
