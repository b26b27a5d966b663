/*
 * Defines the contract each database dialect in this package implements, so callers can work with
 * a connection without knowing which database it targets. An implementation is configured through
 * its constructor and the server, port, user, password and timeout setters, then opened with
 * getConnection; the query, update, metadata and administration methods all work on the JDBC
 * Connection that getDataConnection exposes. Failures reach callers as DatabaseException, and some
 * implementations also keep a MessageDescriptor for the last error, readable through
 * getErrorStringMsgDesc. The dialect hooks report per-database SQL details: the SQL Server dialect
 * answers IDENTITY, ntext and bit, while the HSQL dialect answers an empty auto-increment string
 * and false for isBooleanNumber. The JNDI variants override only getConnection, so the rest of the
 * contract behaves as in their parent dialect.
 */
package com.rallarel.common.sql;

import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The Interface The interface for a DatabaseConnection.
 * 
 * <p>
 * 
 */
public interface DatabaseConnectionInterface
{

	/**
	 * Adds the colum to table.
	 * 
	 * @param iTableName
	 *            the i table name
	 * @param iColumnDesc
	 *            the i column desc
	 * 
	 * @return true, if successful
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	boolean addColumToTable(String iTableName, String iColumnDesc)
			throws DatabaseException;

	/**
	 * Whether to allow default values or not, dependent upon storable attribute.
	 * 
	 * @param iAttribute
	 *            the storable attribute constant
	 * 
	 * @return true, if default values are allowed or not
	 */
	boolean allowDefaultValue(final int iAttribute);

	/**
	 * Whether to allow null strings or not.
	 * 
	 * @return true, if successful
	 */
	boolean allowNullString();

	/**
	 * Closes the connection to the database and disposes of this connection's
	 * resources.
	 * 
	 * @throws DatabaseException
	 *             If there was an error specific to this database type
	 */
	void closeConnection() throws DatabaseException;

	/**
	 * Closes the connection to the database and disposes of this connection's
	 * resources.
	 * 
	 * @param shutdownDatabase
	 *            If the database should be shutdown or not, i.e. HSQL is a
	 *            local DB.
	 * 
	 * @throws DatabaseException
	 *             If there was an error specific to this database type
	 */
	void closeConnection(boolean shutdownDatabase) throws DatabaseException;

	/**
	 * Close ps.
	 * 
	 * @param ps
	 *            the ps
	 */
	void closePs(final PreparedStatement ps);

	/**
	 * Close ps.
	 * 
	 * @param ps
	 *            the ps
	 * @param rs
	 *            the rs
	 */
	void closePs(final PreparedStatement ps, final ResultSet rs);

	/**
	 * Creates the database.
	 * 
	 * @param databaseName
	 *            the database name
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	void createDatabase(String databaseName) throws DatabaseException;

	/**
	 * Creates the database and connect to it.
	 * 
	 * @param iDatabaseName
	 *            the i database name
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 */
	void createDatabaseAndConnectToIt(String iDatabaseName)
			throws DatabaseException;

	/**
	 * Creates the table, with the description and name supplied. Should not
	 * allow exceptions.
	 * 
	 * @param tableName
	 *            Table name
	 * @param tableDesc
	 *            Table description
	 * 
	 * @return true if the table was created
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	boolean createTable(String tableName, String tableDesc)
			throws DatabaseException;

	/**
	 * Creates the user with full privileges.
	 * 
	 * @param iUserName
	 *            the i user name
	 * @param iPassword
	 *            the i password
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */
	void createUserWithFullPrivileges(String iUserName, String iPassword)
			throws DatabaseException;

	/**
	 * Deletes a user.
	 * 
	 * @param iUserName
	 *            the i user name
	 * 
	 * @throws DatabaseException
	 *             the jdbc exception
	 */
	void deleteUser(String iUserName) throws DatabaseException;

	/**
	 * Drops the database.
	 * 
	 * @param iDatabaseName
	 *            the i database name
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	void dropDatabase(String iDatabaseName) throws DatabaseException;

	/**
	 * Drops the table, if the table exists. Should not allow exceptions.
	 * 
	 * @param iTableName
	 *            the i table name
	 * 
	 * @return true, if successful
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	boolean dropTable(String iTableName) throws DatabaseException;

	/**
	 * Gets the auto increment string.
	 * 
	 * @return the auto increment str
	 */
	String getAutoIncrementStr();

	/**
	 * The fully qualified class name of the JDBC driver that this database
	 * requires to work.
	 * 
	 * @return The fully qualified class name of the database driver, i.e.
	 *         org.hsqldb.jdbc.driver.
	 */
	String getClassName();

	/**
	 * Open a connection to the database. Doesn't do anything if a connection is
	 * already open.
	 * 
	 * Note: This is an abstract method because some databases handle connection
	 * string differently, i.e. MySQL
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	void getConnection() throws DatabaseException;

	/**
	 * The connection string that is needed to open the connection to the
	 * database.
	 * 
	 * @return The JDBC connection string of the database, i.e.
	 *         jdbc:hsqldb://server/database
	 */
	String getConnectionStr();

	/**
	 * Get the database information in a formatted string.
	 * 
	 * @return the database information
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	String getDatabaseInfromation() throws DatabaseException;

	/**
	 * Get an array of all the databases on the server.
	 * 
	 * @return the databases
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	String[] getDatabases() throws DatabaseException;

	/**
	 * Gets the data connection to the database.
	 * 
	 * @return the data connection
	 */
	Connection getDataConnection();

	/**
	 * Gets the date format used on this connection.
	 * 
	 * @return the date format
	 */
	SimpleDateFormat getDateFormat();

	/**
	 * Reports a per-dialect flag for boolean columns. HSQLConnection returns false.
	 * MsSQLServerConnection returns true and also maps the boolean storable attribute to the
	 * numeric bit type, so the flag and the column type agree for that dialect.
	 */
	boolean isBooleanNumber();

	/**
	 * Gets a list of all the DataBaseTables for this Database. Note: Run
	 * loadTables() before using this function.
	 * 
	 * @return The list of DataBaseTables.
	 * 
	 * @see DataBaseTable
	 */
	ArrayList<DataBaseTable> getDbTables();

	/**
	 * Get the driver information in a formatted string.
	 * 
	 * @return the driver information
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	String getDriverInfromation() throws DatabaseException;

	/**
	 * Gets the last error in string format.
	 * 
	 * @return the last error in a string format
	 */
	MessageDescriptor getErrorStringMsgDesc();

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	String getPassword();

	/**
	 * Gets the port.
	 * 
	 * @return the port
	 */
	int getPort();

	/**
	 * Gets the server.
	 * 
	 * @return the server
	 */
	String getServer();

	/**
	 * Gets the timeout.
	 * 
	 * @return the timeout
	 */
	long getTimeout();

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	String getUserName();

	/**
	 * Get an array of all the users for the currently connected user.
	 * 
	 * @return the users
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	String[] getUsers() throws DatabaseException;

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
	 */
	void grantFullPrivileges(String iUserName, String iPassword)
			throws DatabaseException;

	/**
	 * Gets whether the user is connected or not.
	 * 
	 * @return the connected
	 */
	boolean isConnected();

	/**
	 * Load (from the DB) and store in memory each table in the database and
	 * each column for that table. Generally used when programmer only wants
	 * tables and not columns.
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 * @see DataBaseTable
	 * @see DataBaseColumn
	 */
	void loadTables() throws DatabaseException;

	/**
	 * Load (from the DB) and store in memory each table in the database and
	 * each column for that table.
	 * 
	 * @param loadColumns
	 *            Signals if we need to load the columns, or just the tables.
	 *            The latter is faster.
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with a connection to the
	 *             database, or an error with database access
	 * @see DataBaseTable
	 * @see DataBaseColumn
	 */
	void loadTables(final boolean loadColumns) throws DatabaseException;

	/**
	 * Modify colum in table.
	 * 
	 * @param iColumnName
	 *            the i column name
	 * @param iColumnDesc
	 *            the i column desc
	 * 
	 * @return true, if successful
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	boolean modifyColumInTable(String iColumnName, String iColumnDesc)
			throws DatabaseException;

	/**
	 * Prints a String representation of all the tables and columns in the
	 * database.
	 * 
	 * @return A string representation of the database.
	 */
	String printTables();

	/**
	 * This should never be called. Sometimes a connection will be broken for no
	 * reason, so we really need to reconnect to the database.
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */
	void reconnectDataconnection() throws DatabaseException;

	/**
	 * Runs a query that is a DELETE operation.
	 * 
	 * <p>
	 * If an error occurs, handle (log), and throw an exception.
	 * </p>
	 * 
	 * @param iQuery
	 *            the i query
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	void runDelete(String iQuery) throws DatabaseException;

	/**
	 * Runs a query that is an INSERT operation.
	 * 
	 * <p>
	 * If an error occurs, handle (log), and throw an exception.
	 * </p>
	 * 
	 * @param iQuery
	 *            the i query
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */
	void runInsert(String iQuery) throws DatabaseException;

	/**
	 * Run a (SELECT) query, assuming that the database is open and ready for
	 * access. Only use with queries, <i>not</i> updates or inserts. If durring
	 * the run a SQL error occurs (and is not caught by this method) the error
	 * is logged and an exception is thrown.
	 * 
	 * @param iQuery
	 *            The query that we are going to run
	 * 
	 * @return The ResultSet
	 * 
	 * @throws DatabaseException
	 *             the database exception
	 */
	ResultSet runQuery(String iQuery) throws DatabaseException;

	/**
	 * Run a (SELECT) query that returns the number of rows specified.
	 * 
	 * @param iQuery
	 *            The query that we are going to run
	 * @param iMaxRows
	 *            the i max rows
	 * 
	 * @return The ResultSet
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */
	ResultSet runQuery(String iQuery, final int iMaxRows)
			throws DatabaseException;

	/**
	 * Runs an UPDATE SQL query, and then closes the connection. Actually calls
	 * the statement executeUpdate().
	 * 
	 * @param iQuery
	 *            the query string
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */

	void runUpdate(String iQuery) throws DatabaseException;

	/**
	 * Threaded version of runUpdate.
	 * 
	 * @param iQuery
	 *            the query string
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */

	int runUpdateThread(String iQuery) throws DatabaseException;

	/**
	 * Sets the activeDb object to the database name provided.
	 * 
	 * @param iDatabaseName
	 *            the database name to use
	 */
	void setDatabaseName(String iDatabaseName);

	/**
	 * Sets the password.
	 * 
	 * @param iPassword
	 *            the new password
	 */
	void setPassword(String iPassword);

	/**
	 * Sets the port.
	 * 
	 * @param iPort
	 *            the new port
	 */
	void setPort(int iPort);

	/**
	 * Sets the server.
	 * 
	 * @param iServer
	 *            the new server
	 */
	void setServer(String iServer);

	/**
	 * Sets the timeout.
	 * 
	 * @param iTimeout
	 *            the new timeout
	 */
	void setTimeout(long iTimeout);

	/**
	 * Sets the user name.
	 * 
	 * @param iUserName
	 *            the new user name
	 */
	void setUserName(String iUserName);

	/**
	 * Turn the attributes of storable types into valid SQL expressions.
	 * 
	 * @param iAttribute
	 *            The storable attribute, i.e. StorableObject.INT
	 * 
	 * @return The string representation of this attribute
	 */
	String storableAttributeToSQLString(int iAttribute);

	/**
	 * Switch the connection to another database.
	 * 
	 * @param iDatabaseName
	 *            the i database name
	 * 
	 * @throws DatabaseException
	 *             Thrown if there was an error with database access
	 */
	void switchConnectionToDatabase(String iDatabaseName)
			throws DatabaseException;

	/**
	 * In HSQLConnection this reads the JDBC primary-key metadata for the table name upper-cased
	 * with Locale.US and returns the key column names. A table with no primary key, or no such
	 * table, gives an empty list rather than null. The connection must already be open, because
	 * the metadata comes from the current data connection.
	 */
	public List<String> getPrimaryKeys(String tableName)
			throws DatabaseException;
}
