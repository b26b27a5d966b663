/*
 * Exercises MySQLConnection against a live server. A class-level setup creates a scratch database
 * and an application user through the admin connection, and the teardown removes both. The tests
 * in between connect as that user or as admin. They store and reload objects, check refused logins
 * and an update timeout, and check that a LogObject table without auto-increment is dropped. They
 * also check per-thread database selection and a JNDI-bound data source.
 */
package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.util.Util;

import java.sql.ResultSet;
import java.util.Arrays;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MySQLDataSource;

/**
 * Runs against the MariaDB server named by the system properties db.host, db.port, db.user and
 * db.password (127.0.0.1, 3306, root and an empty password by default).
 */
public class MySQLDatabaseTest
{
    /**
     * Each default can be overridden with -D on the test command line.
     */
    static final String HOST = System.getProperty("db.host", "127.0.0.1");
    static final int PORT = Integer.parseInt(System.getProperty("db.port", "3306"));
    static final String ADMIN = System.getProperty("db.user", "root");
    static final String ADMIN_PASSWORD = System.getProperty("db.password", "");
    static final String DATABASE = "cmljobs_test";
    static final String APP_USER = "cmljobs_user";
    /**
     * Contains an apostrophe, so creating the user and logging in with it both go through quoting
     * of the password.
     */
    static final String APP_PASSWORD = "it's-Secret1";

    /**
     * Opened once in the class setup and left connected until teardown; the deleted-user test also
     * uses it to manage users.
     */
    private static MySQLConnection admin;

    @BeforeClass
    public static void createDatabaseAndUser() throws Exception
    {
        admin = new MySQLConnection(HOST, PORT, ADMIN, ADMIN_PASSWORD);
        admin.getConnection();
        // A database of this name left on the server is dropped first, so the create below starts
        // from an empty database.
        if (Arrays.asList(admin.getDatabases()).contains(DATABASE))
            admin.dropDatabase(DATABASE);
        admin.createDatabaseAndConnectToIt(DATABASE);
        assertTrue(Arrays.asList(admin.getDatabases()).contains(DATABASE));
        admin.createUserWithFullPrivileges(APP_USER, APP_PASSWORD);
        admin.grantFullPrivileges(APP_USER, APP_PASSWORD);
        assertTrue(Arrays.asList(admin.getUsers()).contains(APP_USER));
    }

    @AfterClass
    public static void dropDatabaseAndUser() throws Exception
    {
        // Runs after all tests even when one failed, so the user and database are removed; the
        // admin connection is closed last because the user check still needs it.
        admin.dropDatabase(DATABASE);
        admin.deleteUser(APP_USER);
        assertFalse(Arrays.asList(admin.getUsers()).contains(APP_USER));
        admin.closeConnection();
    }

    @Test
    public void appUserStoresObjectsInItsDatabase() throws Exception
    {
        // The five-argument constructor names the database, so the connection opens straight into
        // it.
        MySQLConnection connection = new MySQLConnection(HOST, PORT, APP_USER, APP_PASSWORD, DATABASE);
        connection.getConnection();
        assertTrue("MySQL counts a duplicate key as stored", HsqlDatabaseTest.storeUpdateLoadDelete(connection));
        assertTrue(TestSQLConnections.checkAndUpdateDatabase(connection));
        assertTrue(TESTLogObject.CreateFakeData(connection, 2));
        connection.closeConnection();
    }

    @Test
    public void deletedUserCannotLogInAndCanBeCreatedAgain() throws Exception
    {
        admin.createUserWithFullPrivileges("cmljobs_gone", "p1");
        admin.deleteUser("cmljobs_gone");
        try
        {
            // Login must fail after deleteUser, and the server's own Access denied text is
            // expected in the DatabaseException.
            new MySQLConnection(HOST, PORT, "cmljobs_gone", "p1", DATABASE).getConnection();
            fail();
        }
        catch (DatabaseException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
        }
        // Creating the same name again must succeed and allow a login; the user is then removed so
        // none stays behind.
        admin.createUserWithFullPrivileges("cmljobs_gone", "p1");
        MySQLConnection again = new MySQLConnection(HOST, PORT, "cmljobs_gone", "p1", DATABASE);
        again.getConnection();
        again.closeConnection();
        admin.deleteUser("cmljobs_gone");
    }

    @Test
    public void updatePastTheTimeoutFailsAndIsStopped() throws Exception
    {
        MySQLConnection connection = new MySQLConnection(HOST, PORT, APP_USER, APP_PASSWORD, DATABASE);
        connection.getConnection();
        // DO SLEEP(5) would take five seconds; the update must instead fail with a message naming
        // the 300 limit and return within three seconds.
        connection.setTimeout(300);
        long start = System.currentTimeMillis();
        try
        {
            connection.runUpdate("DO SLEEP(5)");
            fail();
        }
        catch (DatabaseException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("300"));
        }
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void logObjectTableWithoutAutoIncrementIsDropped() throws Exception
    {
        MySQLConnection connection = new MySQLConnection(HOST, PORT, APP_USER, APP_PASSWORD, DATABASE);
        connection.getConnection();
        // Without AUTO_INCREMENT on its key, loadTables drops the LogObject table, so printTables
        // no longer lists it; the same table with AUTO_INCREMENT is kept.
        connection.createTable("LogObject", "LogIndex int NOT NULL, PRIMARY KEY (LogIndex)");
        connection.loadTables();
        // The tab and newline pin the match to a whole listed name.
        assertFalse(connection.printTables(), connection.printTables().contains("\tLogObject\n"));
        connection.createTable("LogObject", "LogIndex int NOT NULL AUTO_INCREMENT, PRIMARY KEY (LogIndex)");
        connection.loadTables();
        assertTrue(connection.printTables(), connection.printTables().contains("\tLogObject\n"));
        connection.closeConnection();
    }

    @Test
    public void connectionsOnTwoThreadsReachTheirOwnDatabases() throws Exception
    {
        // A slow database logger, which the pool set-up calls, leaves the other thread time to run.
        DatabaseConnection.setDbLogger(new LoggerInterface()
        {
            public void logMessage(String message, int logLevel) { }
            public void log(String message) { Util.sleep(5); }
            public void log(String message, String testSubsystem) { }
            public boolean doLog() { return true; }
            public void logMessage(String message, int logLevel, Throwable throwable) { }
        });
        // Shared slot for the first failure; each loop stops once either thread has set it.
        final String[] failure = new String[1];
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++)
        {
            // Thread 0 asks for the test database and thread 1 for information_schema, so a
            // connection that picks up the other thread's database shows as a mismatch from SELECT
            // DATABASE().
            final String database = t == 0 ? DATABASE : "information_schema";
            threads[t] = new Thread()
            {
                public void run()
                {
                    try
                    {
                        for (int i = 0; i < 20 && failure[0] == null; i++)
                        {
                            MySQLConnection connection = new MySQLConnection(HOST, PORT, ADMIN, ADMIN_PASSWORD, database);
                            connection.getConnection();
                            ResultSet current = connection.runQuery("SELECT DATABASE()");
                            current.next();
                            if (!database.equals(current.getString(1)))
                                failure[0] = "asked for " + database + ", got " + current.getString(1);
                            connection.closeConnection();
                        }
                    }
                    catch (Exception e)
                    {
                        failure[0] = e.toString();
                    }
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads)
            thread.join();
        // The slow logger is removed before the assertion so it is not left in place for later
        // tests.
        DatabaseConnection.setDbLogger(null);
        assertEquals(null, failure[0]);
    }

    @Test
    public void wrongPasswordIsRefused()
    {
        try
        {
            // Appending to the admin password makes it wrong even when the default is empty.
            new MySQLConnection(HOST, PORT, ADMIN, ADMIN_PASSWORD + "-wrong").getConnection();
            fail();
        }
        catch (DatabaseException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
        }
    }

    @Test
    public void jndiDataSourceServesTheConnection() throws Exception
    {
        MySQLDataSource source = new MySQLDataSource();
        source.setServerName(HOST);
        source.setPortNumber(PORT);
        source.setDatabaseName(DATABASE);
        source.setUser(APP_USER);
        source.setPassword(APP_PASSWORD);
        new InitialContext().rebind("MySQLJobs", source);

        // The host, port and credentials are passed as well as the JNDI name, and getUserName
        // answers from them before any connection is made.
        JndiMySQLConnection connection = new JndiMySQLConnection("MySQLJobs", HOST, PORT, APP_USER, APP_PASSWORD, DATABASE);
        assertEquals(APP_USER, connection.getUserName());
        connection.getConnection();
        connection.createTable("JndiTable", "Id int");
        connection.loadTables();
        assertTrue(connection.printTables(), connection.printTables().contains("JndiTable"));
        connection.closeConnection();
    }
}
