/*
 * Brings a database and its tables in line with a list of table-name-to-attribute maps, and can
 * also drop or describe those tables. setupDatabase finds or creates the named database, a step
 * skipped for HSQLConnection, and then hands over to setupDatabaseTables. That method creates any
 * missing table and adds any missing column, rebuilding the primary key when a new column belongs
 * to it. Nothing is removed or retyped: existing columns, and tables outside the maps, are left
 * alone. All state is static, so the logger and debug flag are shared by every caller in the
 * process.
 */
package com.rallarel.common.sql;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SqlDatabaseSetup
{
    /**
     * Shared by every call in the process. While it is null, messages go only to standard output,
     * and only when displayDebug is on.
     */
    private static LoggerInterface logger = null;
    private static boolean displayDebug = false;
    
    public static void setLogger( LoggerInterface log )
    {
        logger = log;
    }
   
    /**
     * Gates the costlier log messages. displayDebug forces logging on; otherwise the logger
     * decides; with neither set, nothing is logged.
     */
    private static boolean doLog()
    {
        if ( displayDebug )
            return ( true );
        
        if ( logger != null )
            return ( logger.doLog() );
        
        return ( false );
    }
    
    /**
     * Unlike doLog, both outputs can fire for one message. Standard output gets it when
     * displayDebug is set, and the logger gets it whenever one is present, whatever its own doLog
     * says.
     */
    private static void printDebug( String iline )
    {
        if ( displayDebug )
            System.out.println( iline );
        
        if ( logger != null )
            logger.log( iline );
    }
    
    /**
     * Drops tables in list order, and a null list does nothing. The first failure is logged and
     * rethrown, which stops the loop: earlier tables are already dropped and later ones are
     * untouched.
     */
    public static void dropDatabaseTables( DatabaseConnectionInterface dbConnection, ArrayList<String> tables )
            throws Exception
    {
        if ( tables != null )
        {
            for( String table : tables )
            {
                try
                {
                    if (doLog())  printDebug( "============= DROP TABLE: " + table );

                    dbConnection.dropTable( table );
                }
                catch(Exception ex)
                {
                    // Not gated by doLog, so a drop failure always reaches the logger if one is
                    // set.
                    printDebug( "Exception dropping table (" + table + "): " + ex.toString() );
                    throw ex;
                }
            }                        
        }
    }
    
    /**
     * Collects only the table names from the maps and hands them to the list overload. tables must
     * not be null, because its length is read first.
     */
    public static void dropDatabaseTables( DatabaseConnectionInterface dbConnection, DataSetupMap[] tables )
            throws Exception
    {
        ArrayList<String> tableNames = new ArrayList<String>(tables.length);
        for (DataSetupMap map: tables)
            tableNames.add(map.tableName);
        dropDatabaseTables(dbConnection, tableNames);
    }
    
    public static void setupDatabase( DatabaseConnectionInterface dbConnection,
                                      String databaseName,
                                      DataSetupMap tables[] )
            throws Exception
    {
        // Make sure the database has been created
        boolean dbFound = false;
        String[] databases = null;
        // HSQLConnection is treated as a file store with no database list. The lookup, create and
        // switch steps are all skipped for it, and only the tables are checked.
        boolean isFileSystem = dbConnection instanceof HSQLConnection;

        if(!isFileSystem) {

            databases = dbConnection.getDatabases();
            // Error getting the databases
            if ( databases == null )
            {
                throw ( new Exception( "Error getting databases, they are null" ) );
            }
            for( String dbName : databases )
            {
                // The match ignores case, so asking for "Sales" finds an existing "sales" and
                // switches to it instead of creating the database.
                if ( dbName.equalsIgnoreCase( databaseName ) )
                {
                    dbFound = true;
                    break;
                }
            }
            if ( ! dbFound )
            {
                if (doLog()) printDebug(  "Database not found must create it on: " + dbConnection.getServer() );

                dbConnection.createDatabaseAndConnectToIt( databaseName );
            }
            else
            {
                dbConnection.switchConnectionToDatabase( databaseName );
            }
        }
        // Double check to make sure all the tables are in the database
        setupDatabaseTables( dbConnection, tables );
    }
    
    public static void setupDatabaseTables( DatabaseConnectionInterface dbConnection,
                                            DataSetupMap tables[] )
            throws Exception
    {
        // Double check to make sure all the tables are in the database
        dbConnection.loadTables();

        // Each map is handled on its own. The table list is scanned for a name match that ignores
        // case, and that table's columns are keyed by lower-case name so the attribute check below
        // ignores case too.
        for( DataSetupMap tableMap : tables )
        {
            if (doLog()) printDebug(  "=============" + tableMap.getTableName() );
            boolean found = false;
            HashMap<String, DataBaseColumn> columnHash = new HashMap<String, DataBaseColumn>();

            // Look through the list and make sure the table is there,
            //  collecting its columns on the way
            for( DataBaseTable table : dbConnection.getDbTables() )
            {

                if ( tableMap.getTableName().equalsIgnoreCase( table.getTableName() ) )
                {
                    found = true;
                    for( int k = 0; k < table.getNumberColumns(); k++ )
                    {
                        DataBaseColumn column = table.getDBColumn( k );
                        if (doLog()) printDebug(  "\t######### " + column.getColumnName() );
                        // Locale.US keeps the lowering independent of the default locale. A name
                        // such as "LineNumber" always keys as "linenumber" and so matches the
                        // lookup below.
                        columnHash.put( column.getColumnName().toLowerCase(Locale.US), column );
                    }
                    break;
                }
            }
            // TABLE NOT FOUND, ADD TABLE
            if ( ! found )
            {
                String sqlStr = "";
                // The two branches differ only in the fourth flag passed to
                // makeAttributeSQLString: false for HSQLConnection, true for every other
                // connection.
                if(dbConnection instanceof HSQLConnection) {
                    sqlStr = StorableObject.makeAttributeSQLString(
                            dbConnection,
                            tableMap.getAttributes(),
                            true,
                            false,
                            dbConnection.getAutoIncrementStr());
                }else{
                    sqlStr = StorableObject.makeAttributeSQLString(
                            dbConnection,
                            tableMap.getAttributes(),
                            true,
                            true,
                            dbConnection.getAutoIncrementStr() );
                }
                if (doLog()) printDebug( "\tADD TABLE [Table: " + tableMap.getTableName() +  "] [SQL: " + sqlStr + "]" );

                // A new table is built from the full attribute list in one statement, so no
                // per-column or primary key work follows for it.
                dbConnection.createTable( tableMap.getTableName(), sqlStr );
            }
            else
            {
                // loop through the list of Attributes to make sure that all of
                //  the items are there
                for( StorableAttribute attr : tableMap.getAttributes() )
                {
                    // Skip Character_NoDatabase attributes
                    if ( ( attr.getCharacteristics() & StorableAttribute.Character_NoDatabase ) != 0 )
                        continue;

                    // Only missing columns are added; a column that already exists with a
                    // different type is left as it is.
                    DataBaseColumn column = columnHash.get( attr.getName().toLowerCase(Locale.US) );

                    // COLUMN NOT FOUND, ADD COLUMN
                    if ( column == null )
                    {
                        String attributeStr = dbConnection.storableAttributeToSQLString( attr.getAttribute() );
                        try
                        {
                            // As with table creation, only the second flag to toDatabaseString
                            // differs: false for HSQLConnection, true otherwise.
                            if(dbConnection instanceof HSQLConnection) {
                                String sql = attr.toDatabaseString(attributeStr, false, true, dbConnection.getAutoIncrementStr());
                                if (doLog()) printDebug( "\tADD Column: [Table: " + tableMap.getTableName() + "] [SQL: " + sql + "]" );
                                 dbConnection.addColumToTable( tableMap.getTableName(), sql );
                            }else {
                                String sql = attr.toDatabaseString(attributeStr, true, true, dbConnection.getAutoIncrementStr());
                                if (doLog()) printDebug( "\tADD Column: [Table: " + tableMap.getTableName() + "] [SQL: " + sql + "]" );
                                dbConnection.addColumToTable( tableMap.getTableName(), sql );
                            }

                            // New column is part of the primary key
                            if ( ( attr.getCharacteristics() & StorableAttribute.Character_PrimaryKey ) != 0 )
                            {
                                // If this is a Microsoft SQL this must get drop need a lot more work here.
                                if ( dbConnection instanceof MsSQLServerConnection )
                                {
                                    // SQL Server drops a key by its constraint name, so the name
                                    // is looked up first. When the table has no key, pkName is
                                    // null and only the add statement runs.
                                    MsSQLServerConnection msConnection = (MsSQLServerConnection)dbConnection;
                                    String pkName = msConnection.getPkConstraint( tableMap.getTableName() );
                                    String sql1 = null;
                                    if ( pkName != null )
                                    {
                                        sql1 = "ALTER TABLE " + tableMap.getTableName() + " Drop CONSTRAINT " + pkName;
                                    }

                                    // The new constraint is named from the upper-cased table name,
                                    // so a table "logs" gives "PK_LOGS". Its key clause is built
                                    // from the map's whole attribute array, not only from the new
                                    // column.
                                    String sql2 = "ALTER TABLE " + tableMap.getTableName() + " ADD CONSTRAINT PK_" + tableMap.getTableName().toUpperCase() + " " + StorableObject.makePrimaryKeyAttributeSQLString( dbConnection, tableMap.getAttributes() );
                                    if (doLog()) printDebug( "\t\tSet New Column as Primary [Table: " + tableMap.getTableName() +  "] [SQL: " + sql1 + "] [SQL2: " + sql2 + "]" );
                                    if ( sql1 != null )
                                    {
                                        dbConnection.runUpdate( sql1 );
                                    }
                                    dbConnection.runUpdate( sql2 );
                                }
                                else
                                {
                                    // The drop runs only when the table has a primary key, as
                                    // there is none to drop otherwise.
                                    String sql1 = "ALTER TABLE " + tableMap.getTableName() + " Drop PRIMARY KEY";
                                    // Unlike the SQL Server path, the key is dropped without a
                                    // name and added back unnamed. sql1 is logged even when it is
                                    // not run.
                                    String sql2 = "ALTER TABLE " + tableMap.getTableName() + " ADD " + StorableObject.makePrimaryKeyAttributeSQLString( dbConnection, tableMap.getAttributes() );
                                    if (doLog()) printDebug( "\t\tSet New Column as Primary [Table: " + tableMap.getTableName() +  "] [SQL: " + sql1 + "] [SQL2: " + sql2 + "]" );
                                    if ( ! dbConnection.getPrimaryKeys( tableMap.getTableName() ).isEmpty() )
                                    {
                                        dbConnection.runUpdate( sql1 );
                                    }
                                    dbConnection.runUpdate( sql2 );
                                }
                            }
                        }
                        catch( DatabaseException de )
                        {
                            // Only DatabaseException is caught here; any other exception
                            // propagates without this printout.
                            System.err.println( "-----" + de.toString() );
                            de.printStackTrace();
                            // The table lacks the column or key, so setup fails.
                            throw de;
                        }
                    }
                }
            }
        }

    }
    
    /**
     * Builds a plain-text report with CRLF line ends. Each table gets its name, a dashed rule, one
     * tab-indented "name - type" line per attribute, and a blank line; for example "logs", the
     * rule, then "\tMessage - " plus that connection's type string. Attributes flagged
     * Character_NoDatabase are listed too, since no flag is checked here.
     */
    public static String exportDatabaseAttributes( DatabaseConnectionInterface connection, DataSetupMap[] tables )
    {
        StringBuilder retBuff = new StringBuilder();
        for( DataSetupMap dbTable : tables )
        {
            retBuff.append( dbTable.getTableName() ).append( "\r\n" );
            retBuff.append( "---------------------------------------------------------\r\n" );
            for( StorableAttribute attr : dbTable.getAttributes() )
            {
                retBuff.append( "\t" ).append( attr.getName() ).append( " - " ).append( connection.storableAttributeToSQLString( attr.getAttribute() ) ).append( "\r\n" );
            }
            retBuff.append( "\r\n" );
        }
        return( retBuff.toString() );
    }
    
    /**
     * This class is used to map table names with attribute tables.
     *  Call the constructor with a table name, and a StorableAttribute array
     */
    public static class DataSetupMap
    {
        private final String tableName;
        private final StorableAttribute[] attributes;

        /**
         * Copies the caller's array, so later changes to that array do not alter the map, though
         * the StorableAttribute objects themselves are shared. A null iCheckAttr throws
         * NullPointerException when its length is read.
         */
        public DataSetupMap( String iName, StorableAttribute[] iCheckAttr )
        {
            this.tableName = iName;
            this.attributes = new StorableAttribute[iCheckAttr.length];
            System.arraycopy(iCheckAttr, 0, this.attributes, 0, iCheckAttr.length);
        }

        public String getTableName()
        {
            return tableName;
        }

        /**
         * Returns the internal copy itself. A caller that writes into it changes what
         * setupDatabaseTables and the drop and export methods see for this map.
         */
        public StorableAttribute[] getAttributes()
        {
            return attributes;
        }
    }

    public static boolean isDisplayDebug() {
        return displayDebug;
    }

    /**
     * Static, so turning it on makes every later call in the process echo to standard output and
     * pass every doLog check.
     */
    public static void setDisplayDebug(boolean displayDebug) {
        SqlDatabaseSetup.displayDebug = displayDebug;
    }
}
