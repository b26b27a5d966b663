package com.rallarel.common.sql;

import com.rallarel.common.storable.StorableAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.mariadb.jdbc.MySQLDataSource;

/**
 * Connects to MySQL through the MariaDB driver. Every instance shares one static data source,
 * which is rebuilt whenever an instance asks for a different server, port, user or database.
 */
public class MySQLConnection extends DatabaseConnection implements DatabaseConnectionInterface
{
    public static final int DEFAULT_PORT = 3306;
    public static final String DATETIME_STRING = "yyyyMMddHHmmss";

    private static final String source = "jdbc:mysql://";
    private static final String className = "org.mariadb.jdbc.Driver";
    private static MySQLDataSource connectionPool      = null;
    private static String poolServer      = null;
    private static String poolDatabase    = null;
    private static String poolUser        = null;
    private static int    poolPort        = 0;

    public MySQLConnection( String iServer, int iPort, String iUserName, String iPassword, String iDatabaseName )
    {
        super( iServer, iPort, iDatabaseName, iUserName, iPassword );
        // The fixed 14-digit pattern with no separators and Locale.US keeps the output independent
        // of the default locale.
        dateFormat = new SimpleDateFormat( DATETIME_STRING, Locale.US );
    }

    public MySQLConnection( String iServer, String iUserName, String iPassword, String iDatabaseName )
    {
        this( iServer, DEFAULT_PORT, iUserName, iPassword, iDatabaseName );
    }

    public MySQLConnection( String iServer, int iPort, String iUserName, String iPassword )
    {
        this( iServer, iPort, iUserName, iPassword, null );
    }

    public MySQLConnection( String iServer, String iUserName, String iPassword )
    {
        this( iServer, DEFAULT_PORT, iUserName, iPassword, null );
    }

    public boolean allowLimits()
    {
        return true;
    }

    /**
     * getConnectionStr
     * Builds the database connection string to the specific database for
     *  the current MySQLConnection object
     * @return String - The URL to the database
     */
    public String getConnectionStr()
    {
        if ( databaseName == null )
            return ( source + server + ":" + port + "/" );

        return ( source + server + ":" + port + "/" + databaseName + "?allowMultiQueries=true" );
    }

    public void getConnection()
        throws DatabaseException
    {
        try
        {
            // Any exception from building the pool or taking a connection is printed and handed to
            // the base class path. connected is set here only when the pool connection succeeds.
            // The pool is shared, so no other instance may swap it before the connection is taken.
            synchronized ( MySQLConnection.class )
            {
                setupConnectionPool(this);
                dataConnection = connectionPool.getConnection();
            }
            this.connected = true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            super.getConnection();
        }
    }
    
    private static void setupConnectionPool(MySQLConnection connection)
        throws DatabaseException
    {
        // The pool is reused only when server, user and database match ignoring case and the port
        // matches exactly. A connection with a null database name never matches, because
        // equalsIgnoreCase(null) is false, so each such call builds a new data source.
        if ( connectionPool != null && poolServer != null && poolUser != null && poolDatabase != null &&
            poolServer.equalsIgnoreCase( connection.server ) && poolUser.equalsIgnoreCase( connection.userName ) &&
            poolDatabase.equalsIgnoreCase( connection.databaseName ) && poolPort == connection.port )
            return;

        connectionPool      = new MySQLDataSource();
        connectionPool.setServerName(connection.server);
        connectionPool.setPortNumber(connection.port);
        connectionPool.setDatabaseName(connection.databaseName);
        connectionPool.setUser(connection.userName);
        connectionPool.setPassword(connection.password);
        poolPort            = connection.port;
        // Nulls are stored as "" so the null guards above pass on the next call. The data source
        // itself was still given the original null values.
        poolServer          = ( connection.server       == null ) ? "" : connection.server;
        poolUser            = ( connection.userName     == null ) ? "" : connection.userName;
        poolDatabase        = ( connection.databaseName == null ) ? "" : connection.databaseName;
        if (doDbLog())
            logDb("SetupConnectionPool for MySQL Server [Pool: " + connectionPool.toString() + "] [Server: " + poolServer + "] [User: " + poolUser + "] [Port: " + poolPort + "] [Database: " + poolDatabase + "]" );
    }
    
    public String getClassName()
    {
        return ( className );
    }

    /**
     * getAutoIncrementStr
     * Returns the string to use in the create table statement for an
     *  auto incrementing field for the specific Database type.
     * @return String - The string to use in the create table statement
     *  to create an auto incrementing field
     */
    public String getAutoIncrementStr()
    {
        return ( "AUTO_INCREMENT" );
    }

    /**
     * getDatabases
     * Gets all of the databases on this server
     * @return String[] - Array of strings of all of the datbases
     *              Null on error
     * @throws DatabaseException
     */
    public String[] getDatabases()
        throws DatabaseException
    {
        // Get all of the databases now
        ResultSet results = runQuery( "SHOW DATABASES" );
        ArrayList<String> databases = new ArrayList<String>();
        String[] resultStrs;

        // A null result set gives null rather than an exception. A server with no rows gives an
        // empty array.
        if ( results == null )
            return ( null );

        try
        {
            while( results.next() )
                databases.add( results.getString( "Database" ) );
        }
        catch( SQLException sqle )
        {
            // Only the SQLException text is kept in the new exception.
            throw new DatabaseException( sqle.toString() );
        }
        
        resultStrs = new String[ databases.size() ];
        for( int i = 0; i < databases.size(); i++ ) resultStrs[ i ] = databases.get( i );
        
        return ( resultStrs );
    }

    /**
     * getUsers
     * Gets all of the users on this server
     * @return String[] - Array of strings of all of the users
     *              Null on error
     * @throws DatabaseException
     */
    public String[] getUsers()
        throws DatabaseException
    {
        // Get all of the user now
        ResultSet results = runQuery( "SELECT User FROM mysql.user;" );
        ArrayList<String> users = new ArrayList<String>();
        String[] resultStrs;

        if ( results == null )
            return ( null );

        try
        {
            while( results.next() )
                users.add( results.getString( "User" ) );
        }
        catch( SQLException sqle )
        {
            throw new DatabaseException( sqle.toString() );
        }

        resultStrs = new String[ users.size() ];
        for( int i = 0; i < users.size(); i++ ) resultStrs[ i ] = users.get( i );

        return ( resultStrs );
    }
    
    /**
     * Deletes a user from the server
     * @param iUserName - The user to delete
     * @throws DatabaseException
     */
    public void deleteUser( String iUserName )
        throws DatabaseException
    {
        if ( debug ) printLine( "Deleting user (" + iUserName + ")" );
        errorStringMsgDesc = null;
        // Removes every host entry for that user name. The name is escaped before it goes into the
        // quoted literal. FLUSH PRIVILEGES makes the server drop the account it still holds.
        runUpdate( "DELETE FROM mysql.user WHERE User='" + escapeSqlLiteral( iUserName ) + "';" );
        runQuery( "FLUSH PRIVILEGES" );
    }

    /**
     * createUserWithFullPrivileges
     * Creates the user with the specified password and grants full
     *  prividges to the databse set in this object.
     * @param iUserName - The user to actually create
     * @param iPassword - The password for the new user
     * @throws DatabaseException - Any error that happens calling the query
     */
    public void createUserWithFullPrivileges( String iUserName, String iPassword )
        throws DatabaseException
    {
        if ( debug ) printLine( "Creating user (" + iUserName + ")" );
        errorStringMsgDesc = null;

        grantFullPrivileges( iUserName, iPassword );
    }

    /**
     * This will grant full priveleges to the database set in this object
     * to the provided user and password
     * @param iUserName - The name of the user to grant full rights to
     * @param iPassword - The password of the specified user
     * @throws DatabaseException - Any error thrown from calling query
     */
    public void grantFullPrivileges( String iUserName, String iPassword )
        throws DatabaseException
    {
        // With no database set, nothing is granted and no error is raised.
        if ( databaseName == null )
            return;
        
        if ( debug ) printLine( "Grant grant Full Priviledges(" + iUserName + ")" );
        errorStringMsgDesc = null;
        // GRANT ... IDENTIFIED BY also creates the account if it is missing, which
        // createUserWithFullPrivileges relies on. The grant is made for both the any-host '%'
        // entry and the 'localhost' entry, and FLUSH PRIVILEGES reloads the grant tables
        // afterwards.
        runQuery( "GRANT ALL PRIVILEGES ON " + databaseName + ".* TO '" + escapeSqlLiteral( iUserName ) + "'@'%' IDENTIFIED BY \'" + escapeSqlLiteral( iPassword ) + "\'" );
        runQuery( "GRANT ALL PRIVILEGES ON " + databaseName + ".* TO '" + escapeSqlLiteral( iUserName ) + "'@'localhost' IDENTIFIED BY \'" + escapeSqlLiteral( iPassword ) + "\'" );
        runQuery( "FLUSH PRIVILEGES" );
    }

    /**
     * Escapes a value for use inside a single quoted MySQL string literal.
     * A null value is returned as null.
     */
    private static String escapeSqlLiteral( String iValue )
    {
        if ( iValue == null )
            return ( null );

        // Backslashes are doubled and single quotes are doubled, so it's\ becomes it''s\\. A null
        // value stays null.
        return ( iValue.replace( "\\", "\\\\" ).replace( "'", "''" ) );
    }

    /**
     * allowDefaultValue
     * This tests to see if the database allows the use of a default
     *  value when the field is created.
     *
     * @param iAttribute - The attribute to test
     * @return boolean  True if it does allow it
     *                  False otherwise
     */
    public boolean allowDefaultValue( int iAttribute )
    {
        // COLAttr_LongVarChar maps to MEDIUMTEXT below, and MySQL rejects a DEFAULT clause on TEXT
        // columns.
        switch( iAttribute )
        {
            case StorableAttribute.COLAttr_LongVarChar :
                return( false );
            default :
                return( super.allowDefaultValue( iAttribute ) );
        }
    }

    public String storableAttributeToSQLString( int iAttribute )
    {
        switch( iAttribute )
        {
            case StorableAttribute.COLAttr_LongVarChar :
                return( "MEDIUMTEXT" );
            case StorableAttribute.COLAttr_Boolean:
                return ("tinyint");
            default :
                return( super.storableAttributeToSQLString( iAttribute ) );
        }
    }
    
    public boolean isBooleanNumber()
    {
        return( true );
    }
}
