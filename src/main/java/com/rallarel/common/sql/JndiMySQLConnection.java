/*
 * Keeps MySQLConnection's behaviour except getConnection, which always delegates to
 * getJndiConnection.
 */
package com.rallarel.common.sql;

public class JndiMySQLConnection extends MySQLConnection implements
		DatabaseConnectionInterface
{
	/**
	 * Set once; every getConnection call uses this same name.
	 */
	private final String jndiName;

	public JndiMySQLConnection(final String jndiName,
			final String iServer, final int iPort, final String iUserName,
			final String iPassword, final String iDatabaseName)
	{
		super(iServer, iPort, iUserName, iPassword, iDatabaseName);

		this.jndiName = jndiName;
	}

	/**
	 * Open a connection to the database. Doesn't do anything if a connection is
	 * already open.
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getConnection()
	 */
	@Override
	public void getConnection() throws DatabaseException
	{
		getJndiConnection(jndiName);
	}
}
