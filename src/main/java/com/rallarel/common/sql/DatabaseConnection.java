/*
 * Wraps one JDBC Connection and runs plain SQL strings against it. Each query or update runs on
 * its own thread, and the caller waits at most timeout milliseconds for it. A connection is opened
 * either through DriverManager, using getConnectionStr and getClassName (which throw
 * NotImplementedException here), or through a JNDI DataSource. The connected flag and
 * dataConnection are the shared state that the other methods check. Most operations first clear
 * errorStringMsgDesc, then set it to a message descriptor before throwing DatabaseException.
 * loadTables reads table and column metadata into dbTables, and printTables formats that list.
 */
package com.rallarel.common.sql;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.messagecatalog.CommonMessageCatalog;
import com.rallarel.common.net.InetAddressHelper;
import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.util.RetValEnum;
import com.selnenia.dsm.services.localization.DsmLocalizationService;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DatabaseConnection
{
    /**
     * Thrown by getConnectionStr and getClassName as shown. It is unchecked, so callers need not
     * declare it.
     */
    public static class NotImplementedException extends RuntimeException
    {
        private static final long serialVersionUID = -956617672880675988L;
    }

    /**
     * Static and true by default, so printLine tracing is on for every instance until
     * setDebug(false) is called.
     */
    protected static boolean debug = true;
    /**
     * Set only after a connection opens successfully, and cleared in the finally block of
     * closeConnection. getConnection returns early while it is true.
     */
    protected boolean connected = false;
    protected Connection dataConnection = null;
    /**
     * Cleared at the start of most operations and set to a localizable descriptor when one fails,
     * so getErrorStringMsgDesc reports only the latest operation's problem.
     */
    protected MessageDescriptor errorStringMsgDesc = null;
    /**
     * Set by the constructor, setDatabaseName or switchConnectionToDatabase. loadTables refuses to
     * run while it is null.
     */
    protected String databaseName = null;
    /**
     * Null until loadTables runs. Each call to loadTables replaces it with a new list.
     */
    protected ArrayList<DataBaseTable> dbTables = null;
    protected String userName = null;
    protected String password = null;
    protected String server = null;
    protected int port = -1;
    protected SimpleDateFormat dateFormat = null;
    protected long timeout = 10 * 60 * 1000;// 10 minutes in milliseconds

    /**
     * The constructor is protected, so instances come from extending classes. The server name goes
     * through setServer, so the same conversion applies here as for later changes.
     */
    protected DatabaseConnection(String serverName, int portNumber, String databaseName, String user,
            String userPassword)
    {
        this.databaseName = databaseName;
        setServer(serverName);
        this.port = portNumber;
        userName = user;
        password = userPassword;
    }

    public boolean allowNullString()
    {
        return true;
    }

    /**
     * This method and getClassName both throw here, so getConnection can only succeed where they
     * are overridden.
     */
    public String getConnectionStr() throws NotImplementedException
    {
        throw new NotImplementedException();
    }

    public String getClassName()
    {
        throw new NotImplementedException();
    }

    public void getConnection() throws DatabaseException
    {
        // The previous error is cleared first, even when the early return below keeps the open
        // connection.
        errorStringMsgDesc = null;
        if (this.connected)
            return;

        this.connected = false;
        // This call sits outside the try block, so a NotImplementedException from it reaches the
        // caller unwrapped. The same exception from getClassName is caught below and turned into a
        // DatabaseException.
        String connectionStr = getConnectionStr();

        try
        {
            // Loading and instantiating the driver class lets DriverManager find a driver for
            // connectionStr.
            Class.forName(getClassName()).newInstance();
            this.dataConnection = DriverManager.getConnection(connectionStr, this.userName, this.password);
            // Auto-commit is on, so every statement run by the worker threads commits by itself.
            this.dataConnection.setAutoCommit(true);
        }
        catch (Exception e)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_ConnectionError", null,
                    e.toString());
            if (debug)
                printLine(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));

            throw new DatabaseException(e.toString());
        }
        // Reached only when nothing was thrown, so connected never becomes true for a connection
        // that failed to open.
        connected = true;

        if (debug)
            printLine("Connection to database complete: " + (databaseName == null ? "[None]" : databaseName));

    }

    /**
     * Looks up a JNDI data source and sets its connection as the dataConnection.
     * 
     * @param jndiName
     * @throws DatabaseException
     */
    public void getJndiConnection(String jndiName) throws DatabaseException
    {
        try
        {
            // Unlike getConnection, this does not return early when connected is already true; it
            // replaces dataConnection every time.
            Context initialContext = new InitialContext();
            DataSource datasource = (DataSource) initialContext.lookup(jndiName);

            if (datasource != null)
            {
                this.dataConnection = datasource.getConnection();
                this.dataConnection.setAutoCommit(true);
            }
            else
            {
                // The DatabaseException thrown here for a null lookup is caught by the catch below
                // and wrapped again, so callers see its text inside a new DatabaseException.
                throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_UnableToLookup", jndiName));
            }
        }
        catch (Exception e)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_ConnectionError", null,
                    e.toString());
            if (debug)
                printLine(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));

            throw new DatabaseException(e.toString());
        }
        connected = true;

        if (debug)
            printLine("Connection to database complete: " + (databaseName == null ? "[None]" : databaseName));
    }

    /**
     * Used on the failure and timeout paths. A close error is only printed, so the caller's own
     * DatabaseException is the one that propagates.
     */
    private void closeConnectionPrivate()
    {
        try
        {
            closeConnection();
        }
        catch (Exception ex)
        {
            if (debug)
                printLine("Execption closing the connection from a private: " + ex.getMessage());
        }
    }

    /**
     * closeConnection This will close the connection to the database.
     */
    public void closeConnection() throws DatabaseException
    {
        closeConnection(false);
    }

    public void closeConnection(boolean force) throws DatabaseException
    {
        if (debug)
            printLine("Closing the connection");

        try
        {
            // The connection is closed only while connected is true. The finally block resets
            // connected whether the close succeeds, throws, or takes the early return below.
            if (this.dataConnection != null && this.connected)
                this.dataConnection.close();
        }
        catch (SQLException sqle)
        {
            // A session that is already closed is not treated as an error.
            if (sqle.toString().indexOf("Session is closed") >= 0)
                return;

            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_CloseConnectionError", null,
                    sqle.toString());
            if (debug)
                printLine(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));

            throw new DatabaseException(sqle.toString());
        }
        finally
        {
            this.connected = false;
        }
    }

    /**
     * A limit of 0 means no row limit, because RunQueryThread calls setMaxRows only for positive
     * limits.
     */
    public ResultSet runQuery(String sqlStr) throws DatabaseException
    {
        return runQuery(sqlStr, 0);
    }

    /**
     * This is an inner class, so its subclasses read the enclosing instance's dataConnection and
     * the debug flag. retVal starts as Success, so a thread that is still running when its caller
     * stops waiting still reports Success.
     */
    abstract class RunStatementThread extends Thread
    {
        protected String threadErrorString = "";
        protected RetValEnum retVal = RetValEnum.Success;
        protected String sqlString = "";

        public RunStatementThread(String sqlStr)
        {
            sqlString = sqlStr;
        }

        public String getErrorString()
        {
            return threadErrorString;
        }

        public RetValEnum getRetVal()
        {
            return retVal;
        }

        public String getSqlString()
        {
            return sqlString;
        }
    }

    class RunQueryThread extends RunStatementThread
    {
        private int limit = 0;
        private ResultSet results = null;
        /**
         * Left open after run returns, since closing a JDBC Statement also closes the ResultSet it
         * produced.
         */
        @SuppressWarnings("unused")
		private Statement statement = null;

        public RunQueryThread(String sqlStr, int iLimit)
        {
            super(sqlStr);

            limit = iLimit;
        }

        @Override
        public void run()
        {
            try
            {
                // With no connection, the failure is recorded and runQuery throws the catalog
                // message instead of a NullPointerException.
                if (dataConnection == null)
                {
                    threadErrorString = CommonMessageCatalog.getMessage("DBConnect_ConnectionNotSet");
                    retVal = RetValEnum.Failed;
                }
                else
                {
                    statement = dataConnection.createStatement();
                    // Example: a limit of 100 caps the ResultSet at 100 rows, while 0 or a
                    // negative limit leaves the driver's default.
                    if (limit > 0)
                        statement.setMaxRows(limit);

                    results = statement.executeQuery(sqlString);
                    retVal = RetValEnum.Success;
                }
            }
            catch (SQLException sqle)
            {
                threadErrorString = sqle.toString();
                if (debug)
                    printLine(threadErrorString);

                retVal = RetValEnum.Failed;
            }
        }

        public int getLimit()
        {
            return limit;
        }

        public ResultSet getResults()
        {
            return results;
        }
    }

    class RunUpdateThread extends RunStatementThread
    {
        /**
         * Holds the update count from executeUpdate. It stays 0 if run never reaches the
         * statement.
         */
        private int row = 0;
        // Kept so that runUpdateThread can cancel a statement that runs past the timeout.
        private volatile Statement statement = null;

        public RunUpdateThread(String sqlStr)
        {
            super(sqlStr);
        }

        @Override
        public void run()
        {
            // When dataConnection is null nothing runs: retVal keeps its default Success and row
            // stays 0, so runUpdateThread returns 0 without an error.
            if (dataConnection != null)
            {
                try
                {
                    statement = dataConnection.createStatement();
                    row = statement.executeUpdate(sqlString);
                    retVal = RetValEnum.Success;
                }
                catch (SQLException sqle)
                {
                    threadErrorString = sqle.toString();

                    if (debug)
                        printLine(threadErrorString);

                    retVal = RetValEnum.Failed;
                }
                finally
                {
                    // The statement is closed whatever the outcome, since the update count has
                    // already been read into row.
                    if (statement != null)
                    {
                        try
                        {
                            statement.close();
                        }
                        catch (SQLException sqle)
                        {
                            // nothing to do here.
                        }
                    }
                }
            }
        }

        public int getRow()
        {
            return row;
        }
    }

    /**
     * runQuery This method will run the query string given and will return a ResultSet of the results of the query. This method will throw an exception if there is an error. An example query String
     * could be "Select * from LogEvent where LogEventIndex = 7". If this is successfully run it will return a ResultSet. If not then it will throw an exception.
     * 
     * @param sqlStr The query string to run.
     * @param iLimit The number of rows maximum that can be returned.
     * @return ResultSet A query set that came back from the query.
     */
    public ResultSet runQuery(String sqlStr, int iLimit) throws DatabaseException
    {
        // The query runs on its own thread so the caller can stop waiting after timeout
        // milliseconds. Waiting ends there, but the thread itself is not stopped.
        errorStringMsgDesc = null;

        if (debug)
            printLine("RunQuery (Limit " + iLimit + "): " + sqlStr);

        RunQueryThread thread = new RunQueryThread(sqlStr, iLimit);

        thread.start();

        try
        {
            // join returns either when the thread ends or when timeout elapses, and it does not
            // say which happened.
            thread.join(timeout);
        }
        catch (InterruptedException ie)
        {
            // If the calling thread is interrupted while waiting, the connection is closed before
            // a timeout is reported.
            closeConnectionPrivate();

            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_DBQueryTimeout", timeout));
        }

        // A thread still running after the wait keeps its initial Success, so this check only
        // catches SQL failures and a missing connection.
        if (thread.getRetVal() != RetValEnum.Success)
        {
            closeConnectionPrivate();

            throw new DatabaseException(thread.getErrorString());
        }

        ResultSet results = thread.getResults();
        // A timeout shows up here as Success with null results, because the thread has not
        // assigned results yet. With the default timeout, the catalog message is formatted with
        // 600000.
        if (results == null)
        {
            closeConnectionPrivate();

            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_DBQueryTimeout", timeout));
        }

        return results;
    }

    /**
     * Shared by runInsert, runUpdate, runDelete and the DDL helpers. It returns the update count
     * from executeUpdate, for example 3 when an UPDATE changes three rows.
     */
    public int runUpdateThread(String sqlStr) throws DatabaseException
    {
        errorStringMsgDesc = null;

        RunUpdateThread thread = new RunUpdateThread(sqlStr);

        thread.start();

        try
        {
            thread.join(timeout);
        }
        catch (InterruptedException ie)
        {
            closeConnectionPrivate();

            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_DBQueryTimeout", timeout));
        }

        // Still running after the timeout: the statement is cancelled and the connection closed,
        // as runQuery closes it.
        if (thread.isAlive())
        {
            try
            {
                if (thread.statement != null)
                    thread.statement.cancel();
            }
            catch (SQLException sqle)
            {
                // Closing the connection below still ends it.
            }
            closeConnectionPrivate();

            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_DBQueryTimeout", timeout));
        }

        // An SQL failure throws without closing the connection, so connected stays true.
        if (thread.getRetVal() != RetValEnum.Success)
        {
            throw new DatabaseException(thread.getErrorString());
        }

        return thread.getRow();
    }

    /**
     * runInsert, runUpdate and runDelete differ only in their debug output. runDelete discards the
     * update count.
     */
    public void runInsert(String sqlStr) throws DatabaseException
    {
        errorStringMsgDesc = null;

        if (debug)
            printLine("RunInsert: " + sqlStr);

        int row = runUpdateThread(sqlStr);

        if (debug)
            printLine("RunInsert Row: " + row);
    }

    public void runUpdate(String sqlStr) throws DatabaseException
    {
        errorStringMsgDesc = null;

        if (debug)
            printLine("RunUpdate: " + sqlStr);

        int row = runUpdateThread(sqlStr);

        if (debug)
            printLine("RunUpdate Row: " + row);
    }

    public void runDelete(String sqlStr) throws DatabaseException
    {
        errorStringMsgDesc = null;

        if (debug)
            printLine("RunDelete: " + sqlStr);

        runUpdateThread(sqlStr);
    }

    /**
     * createDatabase This method will create a database with the name of 'database'.
     * 
     * @param database The name of the database to create.
     */
    public void createDatabase(String database) throws DatabaseException
    {
        errorStringMsgDesc = null;

        // The name is appended exactly as given, so it must already be valid SQL for the target
        // database.
        runUpdate("CREATE DATABASE " + database);
    }

    /**
     * dropDatabase This method will drop a database with the name of 'database'.
     * 
     * @param database The name of the database to drop.
     */
    public void dropDatabase(String database) throws DatabaseException
    {
        errorStringMsgDesc = null;

        runUpdate("Drop DATABASE " + database);
    }

    /**
     * createDatabaseAndConnectToIt This method will create a database with the name of 'database'. If successfully created then the connection will be switched to this new database.
     * 
     * @param database The name of the database to be created and to connect to.
     */
    public void createDatabaseAndConnectToIt(String database) throws DatabaseException
    {
        // If createDatabase throws, the switch is never tried and databaseName keeps its old
        // value.
        createDatabase(database);
        switchConnectionToDatabase(database);
    }

    public void deleteUser(String user) throws DatabaseException
    {

    }

    public void grantFullPrivileges(String user, String userPassword) throws DatabaseException
    {

    }

    /**
     * databaseName changes only after USE succeeds, because runUpdate throws on failure before the
     * assignment is reached.
     */
    public void switchConnectionToDatabase(String databaseName) throws DatabaseException
    {
        errorStringMsgDesc = null;

        runUpdate("USE " + databaseName); // Take us to this database with the use command.
        this.databaseName = databaseName; // This will be the new current database.
    }

    /**
     * createTable This will create a table in the database to which it is connected.
     * 
     * @param tableName The name of the table to create.
     * @param tableDescription The column definitions placed in the parentheses of the CREATE TABLE statement.
     * @return boolean True if the table was successfully created.
     */
    public boolean createTable(String tableName, String tableDescription) throws DatabaseException
    {
        errorStringMsgDesc = null;

        // Example: createTable("Log", "id int, msg varchar(64)") runs CREATE TABLE Log (id int,
        // msg varchar(64)). The result is always true; a failure is reported only by the
        // exception.
        String sql = "CREATE TABLE " + tableName + " (" + tableDescription + ")";
        runUpdate(sql);
        return true;
    }

    public boolean dropTable(String tableName) throws DatabaseException
    {
        errorStringMsgDesc = null;

        String sql = "DROP TABLE " + tableName;
        runUpdate(sql);
        return true;
    }

    public boolean addColumToTable(String tableName, String tableDescription) throws DatabaseException
    {
        errorStringMsgDesc = null;

        // Example: tableDescription "note varchar(32)" on table Log gives ALTER TABLE Log ADD note
        // varchar(32).
        String sql = "ALTER TABLE " + tableName + " ADD " + tableDescription + "";
        runUpdate(sql);
        return true;
    }

    /**
     * Modifies a Table Column
     */
    public boolean modifyColumInTable(String tableName, String tableDescription) throws DatabaseException
    {
        errorStringMsgDesc = null;

        // MODIFY is appended directly, so tableDescription must give the column name and its new
        // definition in the target database's syntax.
        String sql = "ALTER TABLE " + tableName + " MODIFY " + tableDescription + "";
        runUpdate(sql);
        return true;
    }

    /**
     * Returns a list of the primary key column names
     */
    public List<String> getPrimaryKeys(String tableName) throws DatabaseException
    {
        ResultSet rs = null;
        try
        {
            DatabaseMetaData meta = this.dataConnection.getMetaData();
            // A null catalog and schema leave those out of the metadata search, so only the table
            // name narrows it. An empty list means no primary key was reported.
            rs = meta.getPrimaryKeys(null, null, tableName);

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
            throw new DatabaseException(sqle.toString());
        }
        finally
        {
            // The result set is closed in every case. A failure while closing it is ignored, so it
            // cannot replace the returned list or the first exception.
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
     * printLine This will print the 'iLine' to the console with the default delimeter when debugging is on.
     * 
     * @param iLine
     */
    protected static void printLine(String iLine)
    {
        // debug is checked again here, so callers that skip their own check still print nothing
        // when debugging is off.
        if (debug)
            System.out.println("---- DATABASE DEBUG ----- " + iLine);
    }

    /**
     * getDataConnection This will return the dataConnection
     */
    public Connection getDataConnection()
    {
        return this.dataConnection;
    }

    /**
     * getDbTables This will return the list of tables with their column mappings.
     */
    public ArrayList<DataBaseTable> getDbTables()
    {
        return this.dbTables;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @return the port
     */
    public int getPort()
    {
        return this.port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * @return the server
     */
    public String getServer()
    {
        return this.server;
    }

    /**
     * @param server the server to set
     */
    public void setServer(String server)
    {
        // Every server value goes through this conversion, including the one passed to the
        // constructor.
        this.server = InetAddressHelper.convertIpv6ToUrl(server);
    }

    /**
     * @return the userName
     */
    public String getUserName()
    {
        return this.userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * isConnected This will tell if the connection is connected to the Database.
     * 
     * @return boolean True if connected, false otherwise.
     */
    public boolean isConnected()
    {
        return this.connected;
    }

    public MessageDescriptor getErrorStringMsgDesc()
    {
        return this.errorStringMsgDesc;
    }

    /**
     * This will set the name of the database that is currently in use.
     * 
     * @param databaseName
     */
    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    /**
     * getDriverInfromation. - Gets the driver information
     * 
     * @throws DatabaseException
     */
    public String getDriverInfromation() throws DatabaseException
    {
        StringBuilder retBuff = new StringBuilder();
        // This tests dataConnection rather than connected, and returns the marker text
        // "NotConnected" instead of throwing. getDatabaseInfromation tests connected instead and
        // returns null.
        if (dataConnection == null)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotConnected");
            return "NotConnected";
        }

        try
        {
            DatabaseMetaData metadata = dataConnection.getMetaData();

            // The result has the form driver name, " -> ", driver version.
            retBuff.append(metadata.getDriverName()).append(" -> ").append(metadata.getDriverVersion());
        }
        catch (SQLException sqle)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotAbleToAccess", null,
                    sqle.toString());

            throw new DatabaseException(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc,
                    Locale.ENGLISH));
        }

        return retBuff.toString();
    }

    /**
     * getDatabaseInfromation. - Gets the database product name and version
     * 
     * @throws DatabaseException
     */
    public String getDatabaseInfromation() throws DatabaseException
    {
        StringBuilder retBuff = new StringBuilder();
        if (this.connected == false)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotConnected");

            return null;
        }

        try
        {
            DatabaseMetaData metadata = dataConnection.getMetaData();

            retBuff.append(metadata.getDatabaseProductName()).append(" -> ").append(metadata.getDatabaseProductVersion());
        }
        catch (SQLException sqle)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotAbleToAccess", null,
                    sqle.toString());

            throw new DatabaseException(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc,
                    Locale.ENGLISH));
        }

        return retBuff.toString();
    }

    /**
     * loadTables Loads all the tables together with their columns.
     */
    public void loadTables() throws DatabaseException
    {
        loadTables(true);
    }

    /**
     * loadTables Loads all the tables of the current database.
     * 
     * @param iLoadColumns True to also load the columns of each table.
     */
    public void loadTables(boolean iLoadColumns) throws DatabaseException
    {
        // Both checks come before dbTables is replaced, so a refused call keeps the list loaded
        // earlier.
        if (databaseName == null)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotConnectedToDB", null,
                    this.server);
            throw new DatabaseException(DsmLocalizationService.get()
                    .getLocalizedString(errorStringMsgDesc, Locale.ENGLISH));
        }

        if (this.connected == false)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotConnected");

            throw new DatabaseException(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc,
                    Locale.ENGLISH));
        }

        if (debug)
            printLine("Loading all the tables and columns for: " + databaseName);

        // The list is replaced before reading starts, so a metadata failure part-way leaves
        // dbTables holding only the tables read so far.
        dbTables = new ArrayList<DataBaseTable>();

        try
        {

            DatabaseMetaData metadata = dataConnection.getMetaData();

            String[] names = { "TABLE" };
            // "%" matches any schema and table name, and the "TABLE" type filter leaves out views
            // and system tables.
            ResultSet tableNames = metadata.getTables(null, "%", "%", names);

            while (tableNames.next())
            {
                boolean dropLogObjectTable = false;
                DataBaseTable table = new DataBaseTable(tableNames.getString("TABLE_NAME"));

                if (iLoadColumns == true)
                {
                    ResultSet columns = metadata.getColumns(null, "%", table.getTableName(), "%");

                    while (columns.next())
                    {
                        // COLUMN_NAME, TYPE_NAME, COLUMN_SIZE, DECIMAL_DIGITS and NULLABLE are the
                        // standard JDBC column-metadata fields. NULLABLE is 1 for columnNullable,
                        // so columnNoNulls (0) and columnNullableUnknown (2) both give false.
                        DataBaseColumn column = new DataBaseColumn(columns.getString("COLUMN_NAME"),
                                columns.getString("TYPE_NAME"), columns.getInt("COLUMN_SIZE"), columns
                                        .getInt("DECIMAL_DIGITS"), columns.getInt("NULLABLE") == 1);

                        table.addDBColumn(column);

                        // Only a LogObject table whose LogIndex column reports IS_AUTOINCREMENT as
                        // NO is marked. A value of YES or an empty string leaves the table alone.
                        if (table.getTableName().equalsIgnoreCase("LogObject")
                                && column.getColumnName().equalsIgnoreCase("LogIndex"))
                        {
                            // The column's own description tells whether it is auto-increment.
                            if ("NO".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT")))
                            {
                                dropLogObjectTable = true;
                            }
                        }

                    }
                    // Columns are read only when iLoadColumns is true. loadTables(false) therefore
                    // never marks LogObject for dropping and yields tables with no columns.
                    columns.close();
                }

                // A dropped LogObject table is left out of dbTables. Every other table is added
                // after its columns are read.
                if (dropLogObjectTable == true)
                {
                    try
                    {
                        printLine("Dropping LogObject table.");
                        Statement stmt = this.dataConnection.createStatement();
                        // The drop runs while the outer tableNames result set is still open on the
                        // same connection.
                        stmt.execute("DROP TABLE LogObject");

                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                        errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_UnableToDrop");
                        // Unlike the outer catch, this message does not carry the SQLException
                        // detail.
                        throw new DatabaseException(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc,
                                Locale.ENGLISH));

                    }
                }
                else
                {
                    dbTables.add(table);
                }
            }
            tableNames.close();
        }
        catch (SQLException sqle)
        {
            errorStringMsgDesc = new MessageDescriptor("CommonMessageCatalog", "DBConnect_NotAbleToAccess", null,
                    sqle.toString());

            throw new DatabaseException(DsmLocalizationService.get().getLocalizedString(errorStringMsgDesc,
                    Locale.ENGLISH));
        }
    }

    /**
     * printTables Returns a text listing of the loaded tables and their columns.
     */
    public String printTables()
    {
        // dbTables is null until loadTables runs, so this text is returned before any load.
        if (dbTables == null)
            return "No Tables loaded";

        StringBuilder strBuff = new StringBuilder("Tables and columns for " + databaseName + ": ").append("\n");
        for (DataBaseTable table : dbTables)
        {
            // Each table gets a line with a tab and its name, followed by one line per column
            // indented by two tabs and formatted by DataBaseColumn.toString.
            strBuff.append("\t").append(table.getTableName()).append("\n");
            for (int j = 0; j < table.getNumberColumns(); j++)
                strBuff.append("\t\t").append(table.getDBColumn(j)).append("\n");
        }
        return strBuff.toString();
    }

    /**
     * allowDefaultValue - This will check to see if a default value is allowed. This is done because some databases will complain of a longvarchar with a default ('') for example.
     * 
     * @param attribute
     */
    public boolean allowDefaultValue(int attribute)
    {
        // This will just be positive if not over-ridden.
        return true;
    }

    /**
     * storableAttributeToSQLString This will translate the attribute type code to an SQL type string. You can over-write this for the specific data base you are looking at.
     * 
     * @param attribute
     */
    public String storableAttributeToSQLString(int attribute)
    {
        // Int and UnsInt share "int". Any code not listed falls to varchar(50), so an unknown code
        // still yields a type string.
        switch (attribute)
        {
        case StorableAttribute.COLAttr_Int:
        case StorableAttribute.COLAttr_UnsInt:
            return "int";

        case StorableAttribute.COLAttr_Short:
            return "shortint";

        case StorableAttribute.COLAttr_Long:
            return "bigint";

        case StorableAttribute.COLAttr_VarChar8:
            return "varchar(8)";

        case StorableAttribute.COLAttr_VarChar16:
            return "varchar(16)";

        case StorableAttribute.COLAttr_VarChar32:
            return "varchar(32)";

        case StorableAttribute.COLAttr_VarChar64:
            return "varchar(64)";

        case StorableAttribute.COLAttr_VarChar128:
            return "varchar(128)";

        case StorableAttribute.COLAttr_VarChar256:
            return "varchar(255)";

        case StorableAttribute.COLAttr_LongVarChar:
            return "longvarchar";

        case StorableAttribute.COLAttr_LongByte:
            return "longbyte";

        case StorableAttribute.COLAttr_DateTime:
            return "DateTime";

        case StorableAttribute.COLAttr_Boolean:
            return "Boolean";

        case StorableAttribute.COLAttr_Double:
            return "float";

        default:
            return "varchar(50)";
        }
    }

    public SimpleDateFormat getDateFormat()
    {
        return dateFormat;
    }

    public static boolean isDebug()
    {
        return debug;
    }

    public static void setDebug(boolean debug)
    {
        DatabaseConnection.debug = debug;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long timeout)
    {
        // Applies to later runQuery and runUpdateThread calls. A value of 0 makes join wait with
        // no limit.
        this.timeout = timeout;
    }

    /**
     * Either argument may be null, and close failures are ignored.
     */
    public void closePs(PreparedStatement ps, ResultSet results)
    {
        try
        {
            if (ps != null)
                ps.close();
            if (results != null)
                results.close();
        }
        catch (SQLException sqle)
        {
            // ok to do nothing.
        }
    }

    public void closePs(PreparedStatement ps)
    {
        closePs(ps, null);
    }

    /**
     * reconnect Reconnects the dataConnection by performing a closeConnection followed by a getConnection.
     * 
     * @throws DatabaseException
     */
    public void reconnectDataconnection() throws DatabaseException
    {
        // closeConnection clears connected even when it throws. So after a successful close,
        // getConnection opens a new connection instead of returning early. Each failure is wrapped
        // again under its own catalog key, with the original message.
        try
        {
            this.closeConnection();
        }
        catch (DatabaseException de)
        {
            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_CloseConnectionError", de
                    .getMessage()));
        }

        try
        {
            this.getConnection();
        }
        catch (DatabaseException de)
        {
            throw new DatabaseException(CommonMessageCatalog.getMessage("DBConnect_ConnectionError", de.getMessage()));
        }
    }

    /**
     * Static, so one logger serves all instances, and null turns logging off.
     */
    protected static LoggerInterface dbLogger = null;

    public static void logDb(String message)
    {
        // With no logger the message is dropped. With one, it is prefixed with
        // <StorableObjectDbMessage>.
        if (dbLogger != null)
            dbLogger.log("<StorableObjectDbMessage> " + message);
    }

    public static boolean doDbLog()
    {
        // Lets callers skip building a log message when no logger is set or the logger reports
        // that it is not logging.
        return (dbLogger != null && dbLogger.doLog());
    }

    /**
     * setDbLogger Lets the application set a logger for storable objects so that they can log activity.
     * 
     * @param logger
     */
    public static void setDbLogger(LoggerInterface logger)
    {
        dbLogger = logger;
    }
}
