/*
 * Keeps the SQL Server 2005 dialect but replaces its getConnection with getJndiConnection on the
 * stored name. As a result, the shared static pool and the parent's USE statement are never
 * reached through this class.
 */
package com.rallarel.common.sql;

public class JndiMsSQLServer2005Connection extends
		MsSQLServer2005Connection implements DatabaseConnectionInterface
{
	private final String jndiName;

	public JndiMsSQLServer2005Connection(final String jndiName,
			final String server, final int port, final String userName,
			final String password, final String databaseName,
			final String namedInstance)
	{
		super(server, port, userName, password, databaseName,
				namedInstance);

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
