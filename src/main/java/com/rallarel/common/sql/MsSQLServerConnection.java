/*
 * Implements the SQL Server dialect of DatabaseConnection. getConnection delegates the connect to
 * the parent and then issues USE for the configured database. Other methods build T-SQL for
 * listing databases and logins, for creating or dropping logins and granting rights, and for
 * finding a table's primary-key constraint. Type mapping sends unlimited strings to ntext and
 * booleans to bit, and dates use a fixed US-locale pattern. Admin methods that need a database
 * return early without doing anything when databaseName is null, and the constructors without a
 * database name leave it null.
 */
package com.rallarel.common.sql;

import com.rallarel.common.storable.StorableAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A class for abstracting the information about opening a connection to a ms
 * sql server database.
 * 
 * <p>
 * 
 */
public class MsSQLServerConnection extends DatabaseConnection implements
		DatabaseConnectionInterface
{
	/** The default port. */
	public static final int DEFAULT_PORT = 1433;

	/** The Constant DATETIME_STRING. */
	public static final String DATETIME_STRING = "yyyyMMdd HH:mm:ss:SSS";

	/** The source. */
	private static final String source = "jdbc:sqlserver://";

	/** The class name. */
	private static final String className = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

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
	 */
	public MsSQLServerConnection(String iServer, int iPort, String iUserName,
			String iPassword, String iDatabaseName)
	{
		// The date pattern writes an eight-digit date, a space, then hours, minutes, seconds and
		// milliseconds separated by colons.
		super(iServer, iPort, iDatabaseName, iUserName, iPassword);

		// Note: The US Locale is a critical requirement
		dateFormat = new SimpleDateFormat(DATETIME_STRING, Locale.US);
	}

	/**
	 * Constructor - DEFAULT PORT: 1433
	 * 
	 * @param iServer
	 *            the host computer of the database
	 * @param iUserName
	 *            the user name to use to access this database
	 * @param iPassword
	 *            the password to use
	 * @param iDatabaseName
	 *            the default database to use
	 */
	public MsSQLServerConnection(String iServer, String iUserName,
			String iPassword, String iDatabaseName)
	{
		this(iServer, DEFAULT_PORT, iUserName, iPassword, iDatabaseName);
	}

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
	 */
	public MsSQLServerConnection(String iServer, int iPort, String iUserName,
			String iPassword)
	{
		// A null database name gives a URL without DatabaseName, so getConnection skips USE and
		// the admin methods that need a database return early.
		this(iServer, iPort, iUserName, iPassword, null);
	}

	/**
	 * Constructor - DEFAULT PORT: 1433
	 * 
	 * @param iServer
	 *            the host computer of the database
	 * @param iUserName
	 *            the user name to use to access this database
	 * @param iPassword
	 *            the password to use
	 */
	public MsSQLServerConnection(String iServer, String iUserName,
			String iPassword)
	{
		this(iServer, DEFAULT_PORT, iUserName, iPassword, null);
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
		if (databaseName == null)
		{
			return new StringBuilder()
					.append(source)
					.append(server)
					.append(":")
					.append(port)
					.toString();
		}
		return new StringBuilder()
				.append(source)
				.append(server)
				.append(":")
				.append(port)
				.append(";DatabaseName=")
				.append(databaseName)
				.toString();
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
	 * Gets the auto increment str.
	 * 
	 * @return the auto increment str
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getAutoIncrementStr()
	 */
	@Override
	public String getAutoIncrementStr()
	{
		// Auto-increment columns use the IDENTITY keyword.
		return "IDENTITY";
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
		// USE runs only after the parent connect succeeds; a failed connect is rethrown unchanged
		// before any database switch.
		try
		{
			// Invoke the super method to make the connection.
			super.getConnection();
		}
		catch (DatabaseException dbe)
		{
			// Re-throw the exception up the chain so the
			// caller knows that the connection could not be established.
			throw dbe;
		}
		// Check if a database has been set.
		if (databaseName != null)
		{
			// We have a database name. Change to that
			// database before we continue.
			runUpdate(new StringBuilder()
					.append("USE ")
					.append(databaseName)
					.toString());
		}
	}

	/**
	 * Lists every primary-key constraint in the current database from sysobjects (xtype PK), then
	 * returns the first whose parent table name matches tableName ignoring case, or null if none
	 * match or runQuery returns null. Example: for tableName orders, a row with ObjectName ORDERS
	 * and name PK_ORDERS returns PK_ORDERS.
	 */
	public String getPkConstraint(String tableName) throws DatabaseException
	{
		ResultSet results = runQuery("SELECT  object_name (parent_obj) ObjectName, name FROM sysobjects where xtype = 'PK'");

		if (results == null)
		{
			return null;
		}
		System.out.println(new StringBuilder()
				.append("Get the PK Constraint on the table ")
				.append("[Table: ")
				.append(tableName)
				.append("]")
				.toString());
		try
		{
			while (results.next())
			{
				String objectName = results.getString("ObjectName");
				String pk = results.getString("name");
				System.out.println(new StringBuilder()
						.append("\tCheck Table ")
						.append("[Table: ")
						.append(objectName)
						.append("] ")
						.append("[Pk: ")
						.append(pk)
						.append("]")
						.toString());

				// The match ignores case, and the finally block still closes the result set when
				// this early return happens.
				if (objectName.equalsIgnoreCase(tableName))
				{
					System.out.println("\t\rFound it!!!");
					return pk;
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new DatabaseException(sqle.toString());
		}
		finally
		{
			try
			{
				// Runs on every exit, including the early return and a thrown SQLException; a
				// failure while closing is ignored.
				results.close();
			}
			catch (SQLException sqle)
			{
				// Ignore
			}
		}
		return null;
	}

	/**
	 * Gets all the databases.
	 * 
	 * @return the databases
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getDatabases()
	 */
	@Override
	public String[] getDatabases() throws DatabaseException
	{
		// Use the master..sysdatabases table to get the
		// list of databases on the Server
		ResultSet results = runQuery("SELECT name FROM master..sysdatabases");
		// Did we get any results back from runQuery
		if (results == null)
		{
			// No, then bail out here.
			return null;
		}

		// Yes, time to continue to process the results into a String[].
		// Create an ArrayList to hold the results.
		ArrayList<String> databases = new ArrayList<String>();
		// Each row of master..sysdatabases adds one database name, null names included. A null
		// result from runQuery returns null rather than an empty array.
		try
		{
			while (results.next())
			{
				// add the database name to the array list.
				databases.add(results.getString("name"));
			}
		}
		catch (SQLException sqle)
		{
			// Rethrow a nice exception
			throw new DatabaseException(sqle.toString());
		}
		finally
		{
			try
			{
				results.close();
			}
			catch (SQLException sqle)
			{
				// Ignore
			}
		}
		// Convert the ArrayList to a String[] to return the
		// list of databases.
		String[] resultStrs = new String[databases.size()];
		// Copies the list into an array sized to the number of rows read.
		for (int i = 0; i < databases.size(); i++)
		{
			resultStrs[i] = databases.get(i);
		}
		return resultStrs;
	}

	/**
	 * Gets the users.
	 * 
	 * @return the users
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getUsers()
	 */
	@Override
	public String[] getUsers() throws DatabaseException
	{
		// SQL Server keeps track of the logins, which includes the user name,
		// in the sysxlogins table that live in the master database.
		ResultSet results = runQuery("SELECT name FROM master..sysxlogins");
		// Reads master..sysxlogins. Null result returns null, and rows whose name is null are
		// skipped.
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
		String[] resultStrs = new String[users.size()];
		for (int i = 0; i < users.size(); i++)
		{
			resultStrs[i] = users.get(i);
		}
		return resultStrs;
	}

	/**
	 * Creates the user with full privileges.
	 * 
	 * @param iUserName
	 *            the user name
	 * @param iPassword
	 *            the password
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#createUserWithFullPrivileges(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void createUserWithFullPrivileges(String iUserName, String iPassword)
			throws DatabaseException
	{
		// Without a database there is nowhere to add the user, so the method returns without doing
		// anything.
		if (databaseName == null)
		{
			return;
		}
		if (debug)
		{
			// The password is masked as **** in the debug line.
			printLine(new StringBuilder()
					.append("Creating user (")
					.append(iUserName)
					.append(", ")
					.append("****")
					.append(") on database: ")
					.append(databaseName)
					.toString());
		}
		// Drops any existing login first. Any failure, such as the login not existing, is ignored
		// except for a debug line, so creation can go on.
		try
		{
			// Here we try and drop any previous user to make sure that this
			// current creation works correctly.
			deleteUser(iUserName);
		}
		catch (Exception de)
		{
			if (debug)
			{
				printLine("Exception removing user: " + iUserName);
			}
		}
		// Order matters: the server login must exist before sp_adduser maps it to a database user,
		// and the user must exist before GRANT. The quotes inside the values are doubled by
		// escapeLiteral.
		runUpdate(new StringBuilder()
				.append("EXEC sp_addlogin '")
				.append(escapeLiteral(iUserName))
				.append("', '")
				.append(escapeLiteral(iPassword))
				.append("'")
				.toString());
		// USE and sp_adduser go in one batch separated by a newline, so the user is added in the
		// target database; the database user gets the same name as the login.
		runUpdate(new StringBuilder()
				.append("USE ")
				.append(databaseName)
				.append("\n")
				.append("EXEC sp_adduser '")
				.append(escapeLiteral(iUserName))
				.append("', '")
				.append(escapeLiteral(iUserName))
				.append("'")
				.toString());
		// The user name is bracket-quoted because it is an identifier here, not a string literal.
		runUpdate(new StringBuilder()
				.append("USE ")
				.append(databaseName)
				.append("\n")
				.append("GRANT ALL TO ")
				.append(quoteIdentifier(iUserName))
				.append("")
				.toString());
	}

	/**
	 * Doubles the single quotes of a value placed inside a string literal.
	 */
	private static String escapeLiteral(String value)
	{
		// Example: O'Neil becomes O''Neil. String.valueOf turns a null argument into the text
		// null.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Encloses a name in brackets, doubling any closing bracket it contains.
	 */
	private static String quoteIdentifier(String value)
	{
		// Example: a]b becomes [a]]b].
		return "[" + String.valueOf(value).replace("]", "]]") + "]";
	}

	/**
	 * Delete a user.
	 * 
	 * @param iUserName
	 *            the i user name
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#deleteUser(java.lang.String)
	 */
	@Override
	public void deleteUser(String iUserName) throws DatabaseException
	{
		// Removes the server-level login named by the escaped user name.
		runUpdate(new StringBuilder()
				.append("EXEC SP_DropLogin '")
				.append(escapeLiteral(iUserName))
				.append("'")
				.toString());
	}

	/**
	 * Grants full privileges to a user.
	 * 
	 * @param iUserName
	 *            the i user name
	 * @param iPassword
	 *            the i password
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#grantFullPrivileges(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void grantFullPrivileges(String iUserName, String iPassword)
			throws DatabaseException
	{
		// With no database the method returns without granting anything.
		if (databaseName == null)
		{
			return;
		}
		// Adds the database user in the target database; the grant below runs only if this
		// succeeds or fails in the tolerated way.
		try
		{
			// The most common reason that this might fail is because the
			// user name already is assigned to the database. So trap that
			// issue (we could get load the logins for the user name... that
			// most likely would tell us if the user name is already assigned to
			// this logins, just not if it is assigned to the database or not.
			// So this method is more appropriate.
			runUpdate(new StringBuilder()
					.append("USE ")
					.append(databaseName)
					.append("\n")
					.append("EXEC sp_adduser '")
					.append(escapeLiteral(iUserName))
					.append("', '")
					.append(escapeLiteral(iUserName))
					.append("'")
					.toString());
		}
		catch (DatabaseException de)
		{
			// 15023: the user already exists in the current database
			if ((de.getSQLException().getErrorCode() == 15023)
					|| (de
							.getMessage()
							.indexOf("already exists in the current database") >= 0))
			{
				// For the already-exists case, getConnection is called and the method continues to
				// the grant.
				getConnection();
			}
			else
			{
				// Any other failure is rethrown with the same message and SQLException, and the
				// grant is skipped.
				throw new DatabaseException(de.getMessage(), de
						.getSQLException());
			}
		}
		// Runs after sp_adduser succeeded or after the tolerated duplicate-user case.
		runUpdate(new StringBuilder()
				.append("USE ")
				.append(databaseName)
				.append("\n")
				.append("GRANT ALL TO ")
				.append(quoteIdentifier(iUserName))
				.append("")
				.toString());
	}

	/**
	 * Turn the attributes of storable types into valid SQL expressions.
	 * 
	 * @param iAttribute
	 *            The storable attribute, i.e. StorableObject.INT
	 * 
	 * @return The string representation of this attribute
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#storableAttributeToSQLString(int)
	 */
	@Override
	public String storableAttributeToSQLString(int iAttribute)
	{
		// Only unlimited strings and booleans get SQL Server-specific types; every other attribute
		// falls through to the parent mapping.
		switch (iAttribute)
		{
			case StorableAttribute.COLAttr_LongVarChar: // unlimited string
			{
				return "ntext";
			}
			case StorableAttribute.COLAttr_Boolean: // boolean
			{
				return "bit";
			}
			default:
			{
				return super.storableAttributeToSQLString(iAttribute);
			}
		}
	}

	/**
	 * Checks if is boolean number.
	 * 
	 * @return true, if is boolean number
	 */
	public boolean isBooleanNumber()
	{
		// True for this dialect, matching the numeric bit type chosen for booleans above.
		return true;
	}
}
