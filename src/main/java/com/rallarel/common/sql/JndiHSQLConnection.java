/*
 * Keeps all HSQL dialect behaviour and changes only how the connection is opened: getConnection
 * passes the stored JNDI name to getJndiConnection.
 */
package com.rallarel.common.sql;

public class JndiHSQLConnection extends HSQLConnection implements
		DatabaseConnectionInterface
{
	private final String jndiName;

	public JndiHSQLConnection(final String jndiName,
			final String location, final String databaseName)
	{
		// The two-argument parent constructor gives user sa and cached tables.
		super(location, databaseName);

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
