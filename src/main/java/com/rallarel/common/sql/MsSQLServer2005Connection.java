/*
 * Extends the SQL Server dialect with one class-wide connection pool. Under a lock on the class,
 * getConnection builds or reuses a static SQLServerConnectionPoolDataSource, keyed by server,
 * user, database, port and named instance, and takes a connection from it. If any step fails, it
 * falls back to the parent's URL-based connect, which also issues USE. Only one pool exists at a
 * time, so instances with different settings replace each other's pool. The connection string adds
 * sendStringParametersAsUnicode=false, and logins are read from master.dbo.syslogins.
 */
package com.rallarel.common.sql;

import com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A class for abstracting the information about opening a connection to a ms
 * sql server database.
 * 
 * <p>
 * 
 */
public class MsSQLServer2005Connection extends MsSQLServerConnection
{

	/** The source. */
	private static final String source = "jdbc:sqlserver://";

	/** The class name. */
	private static final String className = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

	/** The shared connection pool. */
	private static SQLServerConnectionPoolDataSource connectionPool = null;

	/**
	 * This field and the four below record the settings of the current pool. They are written only
	 * in setupConnectionPool, under the class lock, and nulls are stored as empty strings.
	 */
	private static String poolServer = null;

	private static String poolDatabase = null;

	private static String poolUser = null;

	private static String poolInstance = null;

	private static int poolPort = 0;

	/**
	 * Never null after construction: the constructor trims it or stores an empty string.
	 */
	private String namedInstance = null;

	/**
	 * Constructor with all the values specified
	 * 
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
	 * @param instance
	 *            the named instance
	 */
	public MsSQLServer2005Connection(String iServer, int iPort,
			String iUserName, String iPassword, String iDatabaseName,
			String instance)
	{
		super(iServer, iPort, iUserName, iPassword, iDatabaseName);
		this.namedInstance = instance == null ? "" : instance.trim();
	}

	public MsSQLServer2005Connection(String iServer, String iUserName,
			String iPassword, String iDatabaseName, String instance)
	{
		// Uses the inherited DEFAULT_PORT of 1433.
		this(iServer, DEFAULT_PORT, iUserName, iPassword, iDatabaseName,
				instance);
	}

	/**
	 * Gets the connection str.
	 * 
	 * @return the connection str
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getConnectionStr()
	 */
	@Override
	public String getConnectionStr()
	{
		String retStr = new StringBuilder()
				.append(source)
				.append(server)
				.toString();
		retStr += ":" + port;
		if (databaseName != null)
			retStr += new StringBuilder()
					.append(";DatabaseName=")
					.append(databaseName)
					.append(";sendStringParametersAsUnicode=false")
					.toString(); // The last part keeps string parameters
									// from being sent as unicode
		return retStr;
	}

	/**
	 * Compares keys case-insensitively. A connection whose database name is null never matches,
	 * because the stored key is an empty string and equalsIgnoreCase(null) is false, so the pool
	 * is rebuilt on every such call.
	 */
	private static void setupConnectionPool(
			MsSQLServer2005Connection connection) throws DatabaseException
	{
		// Reuse the pool when it was set up for the same server, user,
		// database, port and named instance
		if ((connectionPool != null) && (poolServer != null)
				&& (poolUser != null) && (poolDatabase != null)
				&& poolServer.equalsIgnoreCase(connection.server)
				&& poolUser.equalsIgnoreCase(connection.userName)
				&& poolDatabase.equalsIgnoreCase(connection.databaseName)
				&& (poolPort == connection.port)
				&& poolInstance.equalsIgnoreCase(connection.namedInstance))
		{
			return;
		}

		// Reached when no pool exists or any key differs; the new pool replaces the static
		// reference for every instance.
		connectionPool = new SQLServerConnectionPoolDataSource();
		connectionPool.setDescription(new StringBuilder()
				.append("My SQLServerDataSource: ")
				.append(connection.server)
				.append(" : ")
				.append(connection.databaseName)
				.toString());
		// Example: instance INST1 sets the instance name and leaves the port unset, while an empty
		// instance sets the port instead.
		connectionPool.setServerName(connection.server);
		// The driver ignores the instance whenever a port is set
		if (connection.namedInstance.length() > 0)
			connectionPool.setInstanceName(connection.namedInstance);
		else
			connectionPool.setPortNumber(connection.port);
		connectionPool.setDatabaseName(connection.databaseName);
		connectionPool.setUser(connection.userName);
		connectionPool.setPassword(connection.password);

		// The key is recorded only after the pool is fully configured, so a later call compares
		// against the settings actually in use.
		poolPort = connection.port;
		poolServer = (connection.server == null ? "" : connection.server);
		poolUser = (connection.userName == null ? "" : connection.userName);
		poolDatabase = (connection.databaseName == null ? ""
				: connection.databaseName);
		poolInstance = (connection.namedInstance == null ? ""
				: connection.namedInstance);

		System.out.println("SetupConnectionPool for SQL Server " + "[Pool: "
				+ connectionPool.toString() + "] " + "[Server: " + poolServer
				+ "] " + "[User: " + poolUser + "] " + "[Port: " + poolPort
				+ "] " + "[Named Instance: " + poolInstance + "] "
				+ "[Database: " + poolDatabase + "]");
	}

	/**
	 * Gets the connection.
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getConnection()
	 */
	@Override
	public void getConnection() throws DatabaseException
	{
		// The pool path selects the database through setDatabaseName and does not run USE. The
		// connected flag is set only after the pool returns a connection.
		try
		{
			// The pool is shared, so no other instance may swap it before the
			// connection is taken.
			synchronized (MsSQLServer2005Connection.class)
			{
				setupConnectionPool(this);

				dataConnection = connectionPool.getConnection();
			}
			connected = true;
		}
		catch (Exception e)
		{
			// Any exception, including one from building the pool, falls back to
			// MsSQLServerConnection.getConnection, which connects by URL and then runs USE.
			e.printStackTrace();
			super.getConnection();
		}
	}

	/**
	 * Gets the class name.
	 * 
	 * @return the class name
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getClassName()
	 */
	@Override
	public String getClassName()
	{
		return className;
	}

	/**
	 * Reads master.dbo.syslogins instead of the parent's master..sysxlogins. Returns null when
	 * runQuery returns null, and skips rows whose name is null.
	 */
	@Override
	public String[] getUsers() throws DatabaseException
	{
		// SQL Server keeps track of the logins, which includes the user name,
		// in the syslogins table that live in the master database.
		ResultSet results = runQuery("SELECT name FROM master.dbo.syslogins");
		ArrayList<String> users = new ArrayList<String>();
		if (results == null)
		{
			return null;
		}
		try
		{
			while (results.next())
			{
				String userStr = results.getString("name");
				if (userStr != null)
				{
					users.add(userStr);
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new DatabaseException(sqle.toString());
		}
		// Copies the collected names into an array of exactly that size.
		String[] resultStrs = new String[users.size()];
		for (int i = 0; i < users.size(); i++)
		{
			resultStrs[i] = users.get(i);
		}
		return resultStrs;
	}

	/**
	 * Returns the trimmed instance name, or an empty string when none was given.
	 */
	public String getNamedInstance()
	{
		return namedInstance;
	}

}
