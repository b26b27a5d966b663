/*
 * Runs a console check of each configured database backend in turn: for each entry in testTypes
 * whose testNow flag is set, it connects with the administrator account, makes sure the test
 * database and an application user exist, then reconnects as that user. On that second connection
 * it brings the schema in line with the table definitions at the bottom of the class and writes
 * fake log rows. main drives the loop, stores a pass or fail on each shared TestType, and prints a
 * summary. The HSQL entry skips the administrator phase and opens its location path instead.
 */
package com.rallarel.common.sql;

import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;
import com.rallarel.common.util.Util;

import java.util.HashMap;
import java.util.Locale;

public class TestSQLConnections
{
   /**
    * Path given to the HSQL connection as its location; it is also the path deleted when
    * DROPDATABASE is set.
    */
   static final String HSQLDataSource = "C:\\Database\\hsqldb";

   /**
    * Type codes matched by the switch statements in runTestOnConnection; a code with no case
    * there, such as TESTTYPE_All, leaves the connection null and is reported as unsupported.
    */
   final static int TESTTYPE_All = 0;
   final static int TESTTYPE_MySQL_4_0 = 1;
   final static int TESTTYPE_SQLServer_2000 = 2;
   final static int TESTTYPE_HSQL = 3;
   final static int TESTTYPE_MySQL_4_1 = 6;
   final static int TESTTYPE_MySQL_5_0 = 7;
   final static int TESTTYPE_SQLServer_2005 = 8;
   
   /**
    * When true, an existing test database is dropped and recreated and the application user
    * deleted; for HSQL the location is deleted instead.
    */
   static boolean DROPDATABASE = false;
   /**
    * Number of fake rows passed to TESTLogObject.CreateFakeData once the schema check succeeds.
    */
   static int NUM_STORED = 10;
   /**
    * Backends main may test; only entries whose last constructor argument (testNow) is true are
    * run, so as listed only the SQL Server 2005 entry is exercised.
    */
   static final TestType[] testTypes = new TestType[] 
   {
      new TestType(TESTTYPE_MySQL_4_0, "My SQL 4.0", "db-host-1.example", null, 3306, "root", "<admin-password>", null, false),
      new TestType(TESTTYPE_MySQL_4_1, "My SQL 4.1", "db-host-2.example", null, 3306, "root", "<admin-password>", null, false),
      new TestType(TESTTYPE_MySQL_5_0, "My SQL 5.0", "db-host-3.example", null, 3306, "root", "<admin-password>", null, false),
      
      new TestType(TESTTYPE_SQLServer_2000, "SQL Server 2000", "db-host-4.example", null, 1433, "sa", "<admin-password>", null, false),
      new TestType(TESTTYPE_SQLServer_2005, "SQL Server 2005", "db-host-1.example", null, 1433, "sa", "<sa-password>", null,  true),
      new TestType(TESTTYPE_HSQL, "HSQL", null, null, 0, null, null, HSQLDataSource, false),
   };
   
    /**
     * Database each run creates or switches to on the administrator connection, and which the
     * second connection opens directly.
     */
    private static String databaseName = "comptest";
    /**
     * Account created when missing and always granted full privileges; the second connection logs
     * in with it and userPassword.
     */
    private static String userName = "appaccount";
    private static String userPassword = "<user-password>";
    
    /**
     * Runs one backend through both phases and returns true only if every step completes; any
     * DatabaseException is caught below and counts as a failure.
     */
    private static boolean runTestOnConnection(TestType iType)
    {
      try
      {
         DatabaseConnection.setDebug(true);

         DatabaseConnectionInterface connection = null;
         final String DBName = databaseName;
         boolean found = false;
         // HSQL has no server or administrator account, so database creation, user creation and
         // grants happen only for the server backends.
         if(iType.type != TESTTYPE_HSQL)
         {
            //Connect to the Database
            switch (iType.type)
            {
            case TESTTYPE_MySQL_4_0:
            case TESTTYPE_MySQL_4_1:
            case TESTTYPE_MySQL_5_0:
               connection = new MySQLConnection(iType.server, iType.portNum, iType.rootUser, iType.rootPassword);
               break;
            case TESTTYPE_SQLServer_2000:
               connection = new MsSQLServerConnection(iType.server, iType.portNum, iType.rootUser, iType.rootPassword);
               break;
            case TESTTYPE_SQLServer_2005:
               connection = new MsSQLServer2005Connection(iType.server, iType.portNum, iType.rootUser, iType.rootPassword, null, null);
               break;
            }
            if (connection == null)
            {
               print("Unknown or unsupported type: " + iType.type);
               return false;
            }
            connection.getConnection();
            print("Successfully connected to database!!");
            
            //Get a list of available databases.
            print("\n---------------------------------------------------------------");
            print("Database information: " + connection.getDatabaseInfromation());
            print("JDBC Driver information: " + connection.getDriverInfromation());
            print("---------------------------------------------------------------\n");
            // A null list signals failure here, and the detail is read back through
            // getErrorStringMsgDesc.
            String[] databases = connection.getDatabases();
            if (databases == null)
            {
               print("Error getting databases: " + connection.getErrorStringMsgDesc());
               return false;
            }
            print("-------------------------------------");
            print("Databases:");
            print("-------------------------------------");
            for (int i = 0; i < databases.length; i++)
            {print("\t" + databases[i]);}
            print("-------------------------------------");
            
            
            //Find the desired database.
            for (int i = 0; i < databases.length; i++)
            {
               // Matching ignores case, so a server that reports the name in other letter case
               // still counts as found.
               if (databases[i].equalsIgnoreCase(DBName))
               {
                  found = true;
                  break;
               }
            }
            // Three outcomes: a missing database is created and selected; with DROPDATABASE set an
            // existing one is dropped, recreated after a one-second pause, and the user deleted so
            // the user list fetched next lacks it and it is created again; otherwise the
            // connection just switches to it.
            if (!found)
            {
               print("Database not found must create it on: " + connection.getServer());
               connection.createDatabaseAndConnectToIt(DBName);
            }
            else if (DROPDATABASE)
            {
               print("Dropping database and then creating it again on: " + connection.getServer());
               connection.dropDatabase(DBName);
               Util.sleep(1000);
               connection.createDatabaseAndConnectToIt(DBName);
               connection.deleteUser(userName);
            }
            else
            { connection.switchConnectionToDatabase(DBName);}
            
            
            //Get a list of the users.
            String[] users = connection.getUsers();
            if (users == null)
            {
               print("Error getting databases: " + connection.getErrorStringMsgDesc());
               return false;
            }
            print("-------------------------------------");
            print("Users:");
            print("-------------------------------------");
            for (int i = 0; i < users.length; i++)
            {print("\t" + users[i]);}
            print("-------------------------------------");
            
            
            //Check if user is there if not make it.
            boolean userFound = false;
            // Same case-insensitive match as for the database name.
            for (int i = 0; i < users.length; i++)
            {
               if (users[i].equalsIgnoreCase(userName))
               {
                  userFound = true;
                  break;
               }
            }
            if (!userFound)
            {
               print("User not found must create it on: " + connection.getServer());
               connection.createUserWithFullPrivileges(userName, userPassword);
            }
            // Grants run whether the user was just created or already existed, so an existing
            // account also ends up with full privileges.
            print("User found grant Priviledges: " + connection.getServer());
            connection.grantFullPrivileges(userName, userPassword);
            print("Close the connections");
            // The administrator connection is closed before the second connection is opened as the
            // application user.
            connection.closeConnection();
         }
         // For HSQL a drop means deleting the files at the location; an exception there fails the
         // run.
         if(iType.type == TESTTYPE_HSQL && DROPDATABASE)
         {
            try
            { Util.deleteFile(iType.location);}
            catch(Exception e)
            {
               print("Got exception dropping database:\n\t" + e.toString());
               return false;
            }
         }
         
         
         // Second phase, for every backend including HSQL: connect as the application user, or to
         // the HSQL location, naming the test database.
         switch (iType.type)
         {
         case TESTTYPE_MySQL_4_0:
         case TESTTYPE_MySQL_4_1:
         case TESTTYPE_MySQL_5_0:
            connection = new MySQLConnection(iType.server, iType.portNum, userName, userPassword, databaseName);
            break;
         case TESTTYPE_SQLServer_2000:
            connection = new MsSQLServerConnection(iType.server, iType.portNum, userName, userPassword, databaseName);
            break;
         case TESTTYPE_HSQL:
            connection = new HSQLConnection(iType.location, databaseName);
            break;
         case TESTTYPE_SQLServer_2005:
            connection = new MsSQLServer2005Connection(iType.server, iType.portNum, userName, userPassword, databaseName, null);
            break;
         }
         if (connection == null)
         {
            print("Unknown or unsupported type: " + iType.type);
            return false;
         }
         connection.getConnection();
         // The schema step must succeed first, so the tables listed in tables exist before
         // CreateFakeData runs.
         if(!checkAndUpdateDatabase(connection))
         {return false;}
         
         if(TESTLogObject.CreateFakeData(connection,NUM_STORED) == false)
         {return false;}

         return true;
      }
      catch(DatabaseException dbe)
      {
         print("Got Database exception:\n\t"+dbe.getMessage());
         return false;
      }
    }

    
  /**
   * Brings the connected database up to the definitions in tables: each missing table is created
   * from its attributes and each missing column added, while extra tables and columns are left
   * alone. Returns false only when adding a column throws; a DatabaseException from loadTables or
   * createTable propagates to the caller.
   */
  public static boolean checkAndUpdateDatabase(DatabaseConnectionInterface iConnection) throws DatabaseException
  {

     print("Running checkAndUpdateDatabase");
     

     iConnection.loadTables();

     //Merge in Any new columns to tables that were in code but not in the database.
     //Add any tables in the code that are not in the database.
     // Note that Table Removal must be done manually.
     for (int j = 0; j < tables.length; j++)
     {
        boolean found;
        HashMap<String, String> columns;
        String column, column2;
        StorableAttribute[] columns2;
        found = false;
        // Maps each existing column name, lower-cased with Locale.US so the result does not depend
        // on the default locale, to its database spelling; the lookup below is therefore
        // case-insensitive, and the map is rebuilt for every table.
        columns = new HashMap<String, String>();

        for (DataBaseTable table : iConnection.getDbTables())
        {
           if (tables[j].getTableName().equalsIgnoreCase(table.getTableName()))
           {
              found = true;
              //Get all of the columns and put them in the map.
              for (int k = 0; k < table.getNumberColumns(); k++)
              {
                 column = table.getDBColumn(k).getColumnName();
                 columns.put(column.toLowerCase(Locale.US), column);
              }
              break;
           }
        }
        if (!found)
        {
            // The definition string is built with the fourth argument false for HSQL and true for
            // other backends; the same string is printed and then passed to createTable.
            if(iConnection instanceof HSQLConnection)
            {
                print("\tADD TABLE: " + StorableObject.makeAttributeSQLString(iConnection, tables[j].getAttributes(), true, false, iConnection.getAutoIncrementStr()));
                iConnection.createTable(tables[j].getTableName(), StorableObject.makeAttributeSQLString(iConnection, tables[j].getAttributes(), true, false, iConnection.getAutoIncrementStr()));
            }
            else
            {
            print("\tADD TABLE: " + StorableObject.makeAttributeSQLString(iConnection, tables[j].getAttributes(), true, true, iConnection.getAutoIncrementStr()));
            iConnection.createTable(tables[j].getTableName(), StorableObject.makeAttributeSQLString(iConnection, tables[j].getAttributes(), true, true, iConnection.getAutoIncrementStr()));
            }
            // A table created just now needs no column check.
            continue;
        }
        print("\tTABLE FOUND: " + tables[j].getTableName());
        //Need to see if we need to add a column to the table.
        columns2 = tables[j].getAttributes();
        for (int i = 0; i < columns2.length; i++)
        {
           // A column is added only when its Character_NoDatabase bit is clear and no existing
           // column has the same name ignoring case; e.g. characteristics 64 skip the attribute,
           // while 1024 (primary key) alone does not.
           if ((columns2[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
                 && columns.get(columns2[i].getName().toLowerCase(Locale.US)) == null)
           {
              // add the column.
              column2 = iConnection.storableAttributeToSQLString(columns2[i].getAttribute());
              try
              {
                  // HSQL columns are added without their null clause, while the default or
                  // auto-increment clause is kept everywhere; e.g. Message gives name, type,
                  // DEFAULT '0' on HSQL, with NOT NULL before the DEFAULT elsewhere.
                  if(iConnection instanceof HSQLConnection)
                  {
                      print("\t\tADD Column: " + tables[j].getTableName()+" -> "+ columns2[i].toDatabaseString(column2, false, true, iConnection.getAutoIncrementStr()));
                      iConnection.addColumToTable(tables[j].getTableName(),  columns2[i].toDatabaseString(column2, false, true, iConnection.getAutoIncrementStr()));
                  }
                  else
                  {
                      print("\t\tADD Column: " + tables[j].getTableName()+" -> "+ columns2[i].toDatabaseString(column2, true, true, iConnection.getAutoIncrementStr()));
                      iConnection.addColumToTable(tables[j].getTableName(), columns2[i].toDatabaseString(column2, true, true, iConnection.getAutoIncrementStr()));
                  }
              }
              catch (DatabaseException de)
              {
                 print("-----EXCEPTION: " + de.toString());
                 de.printStackTrace();
                 return false;
              }
           }
        }
        //Need to see if we need to delete a column from the table - not gonna do it.
     }
     return true;
  }
    
    /**
     * Runs each flagged backend in array order, records its result on the TestType, then lists
     * PASSED or FAILED for each flagged entry; the arguments are ignored.
     */
    static public void main(String[] iargs)
    {
       print("Testing JDBC Drivers....");
       
       for(int i = 0; i < testTypes.length; i++)
       {
          if(testTypes[i].testNow)
          {
             print("\n\n");
             print("***********************************************************************");
             print("Running Connection Test for: "+testTypes[i].name);
             print("***********************************************************************");
             if(runTestOnConnection(testTypes[i]))
             {
                testTypes[i].passConnect = true;
             }
             else
             {
                testTypes[i].passConnect = false;
             }
             print("***********************************************************************");
             print("***********************************************************************");
          }
       }
              
       print("\n\n");
       print("Results:");
       print("---------------------------------");
       for(int i = 0; i < testTypes.length; i++)
       {
          // Entries that were not run keep passConnect false but are left out of the summary.
          if(testTypes[i].testNow)
          {
             print(testTypes[i].name+" - "+(testTypes[i].passConnect?"PASSED":"FAILED"));
          }
       }
       print("----------------------------------");
    }
    
   private static void print(String iline)
   {System.out.println(iline);}
   
   /**
    * Column definitions for testAlertObject; SystemSN and TimeStmp form the primary key, and
    * attributes built with the short constructors are nullable, with numeric ones defaulting to 0
    * and text ones getting DEFAULT '' when written.
    */
   private static final StorableAttribute alertColumns[] =
   {
           
    //Column Name Setup
    new StorableAttribute(0,"SystemSN",StorableAttribute.COLAttr_UnsInt, StorableAttribute.COLNull_NotNull, "", StorableAttribute.Character_PrimaryKey),
    new StorableAttribute(1,"TimeStmp",StorableAttribute.COLAttr_DateTime, StorableAttribute.COLNull_NotNull, "", StorableAttribute.Character_PrimaryKey),
    new StorableAttribute(2,"Message",StorableAttribute.COLAttr_VarChar256, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultStr),
    new StorableAttribute(3, "Controller", StorableAttribute.COLAttr_VarChar64),
    new StorableAttribute(4, "Subsystem", StorableAttribute.COLAttr_VarChar128, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone),
    new StorableAttribute(5, "Func", StorableAttribute.COLAttr_VarChar16),
    new StorableAttribute(6, "LineNumber",StorableAttribute.COLAttr_VarChar256),
    new StorableAttribute(7, "Level",StorableAttribute.COLAttr_UnsInt),
    new StorableAttribute(8, "TestThing",StorableAttribute.COLAttr_Long)

   };
   

   /**
    * Tables checkAndUpdateDatabase compares with the database, in this order; each pairs a table
    * name with its attribute list.
    */
   private static DataSetupMap[] tables = new DataSetupMap[]
       {
      new DataSetupMap(TESTLogObject.DBTable, TESTLogObject.logColumns),
      new DataSetupMap("testAlertObject", alertColumns),
       };
}
