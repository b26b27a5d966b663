/*
 * Carries an error message together with an SQLException, so callers such as grantFullPrivileges
 * can read a driver error code through getSQLException.
 */
package com.rallarel.common.sql;

import java.sql.SQLException;

/**
 * An exception used for all database errors.
 * 
 */
public class DatabaseException extends Exception
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 411268338229131725L;

	/** The sql ex. */
	private SQLException sqlEx;

	/**
	 * Instantiates a new database exception.
	 * 
	 * @param iMessage
	 *            the i message
	 */
	public DatabaseException(String iMessage)
	{
		// Supplies an empty SQLException instead of null, so getSQLException on exceptions built
		// this way is never null and its error code is 0.
		this(iMessage, new SQLException());
	}

	/**
	 * Instantiates a new database exception.
	 * 
	 * @param iMessage
	 *            the i message
	 * @param iSqlEx
	 *            the i sql ex
	 */
	public DatabaseException(String iMessage, SQLException iSqlEx)
	{
		super(iMessage);
		sqlEx = iSqlEx;
	}

	/**
	 * Gets the sQL exception.
	 * 
	 * @return the sQL exception
	 */
	public SQLException getSQLException()
	{
		return sqlEx;
	}
}
