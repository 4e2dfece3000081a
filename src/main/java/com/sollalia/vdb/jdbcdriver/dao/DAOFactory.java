/*
 * Builds a new DAOVDBProxy on every call, so connections never share a DAO.
 */
package com.sollalia.vdb.jdbcdriver.dao;

/**
 * Gives each JDBC connection the {@link DAO} it talks to the server through.
 */
public final class DAOFactory {

	private DAOFactory() {
	}

	/**
	 * @return a new DAO: it holds the state of one connection (session, transaction, filters)
	 */
	public static DAO getInstance() {
		return new DAOVDBProxy();
	}
}
