/*
 * Keeps MsSQLServerConnection's SQL and administration behaviour but opens connections through
 * getJndiConnection with a JNDI name fixed at construction.
 */
package com.rallarel.common.sql;

public class JndiMsSQLServerConnection extends MsSQLServerConnection
		implements DatabaseConnectionInterface
{
	private final String jndiName;

	/**
	 * Constructor
	 * 
	 * @param jndiName
	 *            the JNDI name of the data source
	 * @param iServer
	 *            the host computer of the database
	 * @param iPort
	 *            the port to access this database
	 * @param iUserName
	 *            the user name to use to access this database
	 * @param iPassword
	 *            the password to use
	 * @param iDatabaseName
	 *            the default database to use
	 */
	public JndiMsSQLServerConnection(final String jndiName,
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
		// Overriding skips the parent's USE statement, so the current database is whatever the
		// JNDI source provides. grantFullPrivileges' recovery path, which calls getConnection,
		// also comes here.
		getJndiConnection(jndiName);
	}
}
