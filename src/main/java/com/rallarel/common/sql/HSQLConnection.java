package com.rallarel.common.sql;

import com.selnenia.dsm.services.localization.DsmLocalizationService;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A class for abstracting the information about opening a connection to a hsql
 * database.
 * 
 * <p>
 * 
 */
public class HSQLConnection extends DatabaseConnection implements
		DatabaseConnectionInterface
{
	/** The Constant DATETIME_STRING. */
	public static final String DATETIME_STRING = "yyyy-MM-dd HH:mm:ss";

	/** The source. */
	private static final String source = "jdbc:hsqldb:";

	/** The class name. */
	private static final String className = "org.hsqldb.jdbcDriver";

	/** The defines if created tables are cached or not. */
	private boolean createCachedTable = true;

	/**
	 * This is the relative path on the server.
	 */
	private String location = null;

	/**
	 * Constructor with all the database name only
	 * <p>
	 * REMARK: Used by the developer, saves having to use null map each time
	 * 
	 * @param iLocation
	 *            The location of the database file
	 * @param iDatabaseName
	 *            The name of the database to use
	 */
	public HSQLConnection(String iLocation, String iDatabaseName)
	{
		// Chains to the four-argument form, which turns cached tables on, so this constructor
		// yields user sa, an empty password and CACHED tables.
		this(iLocation, "sa", "", iDatabaseName);
	}

	/**
	 * Constructor Default values are:
	 * <ul>
	 * <li>username = "sa"</li>
	 * <li>password = ""</li>
	 * </ul>
	 * 
	 * @param iLocation
	 *            The location of the database file
	 * @param iDatabaseName
	 *            The name of the database to use
	 * @param iCachedTable
	 *            Boolean, true for Cached table, false for memory table
	 */
	public HSQLConnection(String iLocation, String iDatabaseName,
			boolean iCachedTable)
	{
		// Same default credentials as above, but the caller chooses between CACHED and memory
		// tables.
		this(iLocation, "sa", "", iDatabaseName, iCachedTable);
	}

	/**
	 * Constructor with all the values specified (except port)
	 * 
	 * @param iLocation
	 *            The location of the database file
	 * @param iUserName
	 *            the user name to use to access this database
	 * @param iPassword
	 *            the password to use
	 * @param iDatabaseName
	 *            the default database to use
	 */
	public HSQLConnection(String iLocation, String iUserName,
			String iPassword, String iDatabaseName)
	{
		// Cached tables default to true for every location-based constructor.
		this(iLocation, iUserName, iPassword, iDatabaseName, true);
	}

	/**
	 * Constructor with all the values specified (except port)
	 * 
	 * @param iLocation
	 *            The location of the database file
	 * @param iUserName
	 *            the user name to use to access this database
	 * @param iPassword
	 *            the password to use
	 * @param iDatabaseName
	 *            the default database to use
	 * @param iCachedTable
	 *            Whether to create cached tables, or just memory tables
	 */
	public HSQLConnection(String iLocation, String iUserName,
			String iPassword, String iDatabaseName, boolean iCachedTable)
	{
		// The host localhost and port 0 given to the parent matter only when location is null;
		// with a location, getConnectionStr builds a file URL and ignores them.
		super("localhost", 0, iDatabaseName, iUserName, iPassword);

		// A fixed US locale keeps the formatted dates independent of the JVM default locale.
		dateFormat = new SimpleDateFormat(DATETIME_STRING, Locale.US);

		createCachedTable = iCachedTable;

		location = iLocation;
	}

	/**
	 * The name is upper-cased because metadata lookups match the stored identifier, which is upper
	 * case for unquoted names; Locale.US avoids locale-specific case rules. Example: a table named
	 * orders is looked up as ORDERS, and each returned row adds its COLUMN_NAME to the list.
	 */
	@Override
	public List<String> getPrimaryKeys(String tableName)
			throws DatabaseException
	{
		ResultSet rs = null;

		// get the primary keys of the table
		try
		{
			// Requires an open dataConnection, so getConnection must have run first.
			DatabaseMetaData meta = dataConnection.getMetaData();

			rs = meta.getPrimaryKeys(null, null, tableName.toUpperCase(Locale.US));
			List<String> list = new ArrayList<String>();
			while (rs.next())
			{
				String columnName = rs.getString("COLUMN_NAME");
				list.add(columnName);
			}
			return list;
		}
		catch (SQLException sqle)
		{
			// Only the message text is kept, so getSQLException on this exception returns an empty
			// SQLException rather than the driver's.
			throw new DatabaseException(sqle.toString());
		}
		finally
		{
			// The result set is closed whether the read succeeded or failed. A failure while
			// closing is swallowed, so it cannot replace the returned list or the exception being
			// thrown.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException sqle)
				{

				}
			}
		}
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
	 * @param iDatabaseName
	 *            the default database to use
	 */
	public HSQLConnection(String iServer, int iPort, String iUserName,
			String iPassword, String iDatabaseName)
	{
		// Unlike the location constructors, this server form defaults to memory tables (caching
		// false).
		this(iServer, iPort, iUserName, iPassword, iDatabaseName, false);

		dateFormat = new SimpleDateFormat(DATETIME_STRING, Locale.US);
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
	 * @param iDatabaseName
	 *            the default database to use
	 * @param iCachedTable
	 *            Whether to create cached tables, or just memory tables
	 */
	public HSQLConnection(String iServer, int iPort, String iUserName,
			String iPassword, String iDatabaseName, boolean iCachedTable)
	{
		super(iServer, iPort, iDatabaseName, iUserName, iPassword);

		dateFormat = new SimpleDateFormat(DATETIME_STRING, Locale.US);

		createCachedTable = iCachedTable;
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
		if (location == null)
		{
			if (databaseName == null)
			{
				return new StringBuilder()
						.append("jdbc:hsqldb:hsql://")
						.append(server)
						.append(":")
						.append(port)
						.toString();
			}
			return new StringBuilder()
					.append("jdbc:hsqldb:hsql://")
					.append(server)
					.append(":")
					.append(port)
					.append("/")
					.append(databaseName)
					.toString();
		}
		else
		{
			// File branch. With location data and a null database name the result is
			// jdbc:hsqldb:file:data.
			if (databaseName == null)
			{
				return new StringBuilder()
						.append("jdbc:hsqldb:file:")
						.append(location)
						.toString();
			}

			// A blank location (for example three spaces) uses the database name alone, giving
			// jdbc:hsqldb:file:app. Otherwise location data with database app gives
			// jdbc:hsqldb:file:data/app.
			if (location.trim().length() == 0)
			{
				return new StringBuilder()
						.append("jdbc:hsqldb:file:")
						.append(databaseName)
						.toString();
			}
			
			return new StringBuilder()
					.append("jdbc:hsqldb:file:")
					.append(location)
					.append("/")
					.append(databaseName)
					.toString();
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
	 * Gets the auto increment str.
	 * 
	 * @return the auto increment str
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getAutoIncrementStr()
	 */
	@Override
	public String getAutoIncrementStr()
	{
		// Empty: this dialect supplies no auto-increment keyword.
		return "";
	}

	/**
	 * hSQL doesn't support getting users or databases, SO DON'T DO IT
	 * 
	 * @return the database names
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#getDatabases()
	 */
	@Override
	public String[] getDatabases() throws DatabaseException
	{
		// This is not possible, because on getting a connection we have to
		// specify
		// a database name. However, in hSQL there is only one database, which
		// is equal to the database connecting to
		if (debug)
		{
			printLine("Getting databases is not an option when using hSQL");
		}
		// Returns an empty array, never null, so callers can iterate over the result without a
		// null check.
		return new String[0];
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
		// This is not possible, because on getting a connection we have to
		// specify
		// a database name. However, in hSQL there is only one user, which is
		// equal which user connects to the database connecting to
		if (debug)
		{
			printLine("Getting users is not an option when using hSQL");
		}
		// Same as getDatabases: always an empty array, never null.
		return new String[0];
	}

	/**
	 * hSQL does not have users, but it has roles. This will make a user with a
	 * role, that you pass over it. This does not work with previous version of
	 * hSQL, because roles may not exist. In general, roles DO NOT exist for
	 * public schema objects, so we have to pass it to this function.
	 * 
	 * <p>
	 * TODO: We should loop through the objects we have and issue GRANT command
	 * on that object to the role.
	 * 
	 * @param iUserName
	 *            the i user name
	 * @param iPassword
	 *            the i password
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
		runQuery(new StringBuilder()
				.append("CREATE USER ")
				.append(iUserName)
				.append(" PASSWORD ")
				.append(iPassword)
				.append(" ADMIN")
				.toString());
	}

	/**
	 * Allow null strings.
	 * 
	 * @return true, if successful
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#allowNullString()
	 */
	@Override
	public boolean allowNullString()
	{
		// Null strings are not allowed for this dialect.
		return false;
	}

	/**
	 * Creates the table.
	 * 
	 * @param iTableName
	 *            the i table name
	 * @param iTableDesc
	 *            the i table desc
	 * 
	 * @return true, if successful
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#createTable(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public boolean createTable(String iTableName, String iTableDesc)
			throws DatabaseException
	{
		// Clears any earlier error, so getErrorStringMsgDesc does not report a stale failure after
		// this call.
		errorStringMsgDesc = null; // Reset errors

		// If we are using hSQL, add CACHED to flag that we need the
		// table to be cached
		String createStr = "CREATE TABLE ";
		// HSQLDB keeps CACHED table rows on disk rather than wholly in memory. Example: with the
		// flag true, table T and description ID INT produce CREATE CACHED TABLE T (ID INT).
		if (createCachedTable)
		{
			createStr = "CREATE CACHED TABLE ";
		}
		String sql = new StringBuilder()
				.append(createStr)
				.append(iTableName)
				.append(" (")
				.append(iTableDesc)
				.append(")")
				.toString();
		runUpdate(sql);

		// Always true when runUpdate returns; a failure reaches the caller only as the
		// DatabaseException that runUpdate throws.
		return true;
	}

	/**
	 * Load (from the DB) and store in memory each table in the database and
	 * each column for that table.
	 * 
	 * @param iLoadColumns
	 *            the i load columns
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#loadTables(boolean)
	 */
	@Override
	public void loadTables(boolean iLoadColumns) throws DatabaseException
	{
		// For now, we could be calling this on a non hsql database,
		// so lets authenticate this calling now
		// TODO remove this in the future, and load all the tables in the
		// database
		if (databaseName == null)
		{
			// The database-name check runs before the connection check. The descriptor is kept for
			// getErrorStringMsgDesc, while the exception text is the same message localized in
			// English.
			errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog",
					"DBConnect_NotConnectedToDB", null, server);
			throw new DatabaseException(DsmLocalizationService.get()
					.getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));
		}

		// Check if we are connected to the database
		if (!connected)
		{
			errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog",
					"DBConnect_NotConnected");
			throw new DatabaseException(DsmLocalizationService.get()
					.getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));
		}

		if (debug)
		{
			printLine(new StringBuilder()
					.append("Loading all the tables and columns for: ")
					.append(databaseName)
					.toString());
		}

		// The list is replaced before any metadata is read. A failure partway through therefore
		// leaves dbTables holding only the tables read up to that point.
		dbTables = new ArrayList<DataBaseTable>();

		try
		{
			// Get the database meta data
			DatabaseMetaData metadata = dataConnection.getMetaData();

			// Get all the tables in our active database, and store
			// them in our DataBaseTable object. Then get all the columns
			// from that table, and store them in our table object
			ResultSet tableNames = metadata.getTables(null, null, null, null);
			// The metadata call passes null for catalog, schema, name and type, so every table the
			// driver reports, of every type, becomes a DataBaseTable.
			while (tableNames.next())
			{
				DataBaseTable table = new DataBaseTable(tableNames
						.getString("TABLE_NAME"));

				// Columns are read only when asked, which saves one metadata query per table.
				if (iLoadColumns)
				{
					// Get all the columns from this table, and store them in
					// the table object
					ResultSet columns = metadata.getColumns(null, null, table
							.getTableName(), null);
					// NULLABLE equal to 1 is the JDBC columnNullable value. The values 0 (no
					// nulls) and 2 (unknown) both become false.
					while (columns.next())
					{
						// Load the columns
						DataBaseColumn column = new DataBaseColumn(columns
								.getString("COLUMN_NAME"), columns
								.getString("TYPE_NAME"), columns
								.getInt("COLUMN_SIZE"), columns
								.getInt("DECIMAL_DIGITS"), (columns
								.getInt("NULLABLE")) == 1);

						// Add the column to this table
						table.addDBColumn(column);
					}
					// Each table's column result set is closed before the next table is read.
					columns.close();
				}

				// Add the table to this database
				dbTables.add(table);
			}
			tableNames.close();
		}
		catch (SQLException sqle)
		{
			// Print a nice message if we are having troubles accessing the
			// database
			errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog",
					"DBConnect_NotAbleToAccess", null, sqle.toString());
			throw new DatabaseException(DsmLocalizationService.get()
					.getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));
		}
	}

	/**
	 * Checks if is creates the cached table.
	 * 
	 * @return true, if is creates the cached table
	 */
	public boolean isCreateCachedTable()
	{
		return createCachedTable;
	}

	/**
	 * Sets the creates the cached table.
	 * 
	 * @param createCachedTable
	 *            the new creates the cached table
	 */
	public void setCreateCachedTable(boolean createCachedTable)
	{
		// Affects only later createTable calls; tables that already exist keep their type.
		this.createCachedTable = createCachedTable;
	}

	/**
	 * Overrides closeConnection if we have to shutdown the database.
	 * 
	 * @param shutdownDatabase
	 *            If the database should be shutdown or not
	 * 
	 * @see com.rallarel.common.sql.DatabaseConnection#closeConnection(boolean)
	 */
	public void closeConnection(boolean shutdownDatabase)
			throws DatabaseException
	{
		// If we are shutting down the database, do it now
		if (shutdownDatabase)
		{
			// SHUTDOWN has to go through the still-open connection, so it runs before the parent
			// close, which is then called with false because the shutdown is already done. If
			// SHUTDOWN throws, the exception propagates and the parent close is not reached.
			runUpdate("SHUTDOWN");
		}

		// Connection shutdown, do the normal stuff now
		super.closeConnection(false);
	}

	/**
	 * Checks if is boolean number.
	 * 
	 * @return true, if is boolean number
	 */
	public boolean isBooleanNumber()
	{
		// Booleans are not treated as numbers for HSQL, unlike the SQL Server dialect.
		return false;
	}
}
