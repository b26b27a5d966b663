package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
    static final String HOST = System.getProperty("db.host", "127.0.0.1");
    static final int PORT = Integer.parseInt(System.getProperty("db.port", "3306"));
    static final String ADMIN = System.getProperty("db.user", "root");
    static final String ADMIN_PASSWORD = System.getProperty("db.password", "");
    static final String DATABASE = "cmljobs_test";
    static final String APP_USER = "cmljobs_user";
    static final String APP_PASSWORD = "it's-Secret1";

    private static MySQLConnection admin;

    @BeforeClass
    public static void createDatabaseAndUser() throws Exception
    {
        admin = new MySQLConnection(HOST, PORT, ADMIN, ADMIN_PASSWORD);
        admin.getConnection();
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
        admin.dropDatabase(DATABASE);
        admin.deleteUser(APP_USER);
        assertFalse(Arrays.asList(admin.getUsers()).contains(APP_USER));
        admin.closeConnection();
    }

    @Test
    public void appUserStoresObjectsInItsDatabase() throws Exception
    {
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
            new MySQLConnection(HOST, PORT, "cmljobs_gone", "p1", DATABASE).getConnection();
            fail();
        }
        catch (DatabaseException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
        }
        admin.createUserWithFullPrivileges("cmljobs_gone", "p1");
        MySQLConnection again = new MySQLConnection(HOST, PORT, "cmljobs_gone", "p1", DATABASE);
        again.getConnection();
        again.closeConnection();
        admin.deleteUser("cmljobs_gone");
    }

    @Test
    public void wrongPasswordIsRefused()
    {
        try
        {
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

        JndiMySQLConnection connection = new JndiMySQLConnection("MySQLJobs", HOST, PORT, APP_USER, APP_PASSWORD, DATABASE);
        assertEquals(APP_USER, connection.getUserName());
        connection.getConnection();
        connection.createTable("JndiTable", "Id int");
        connection.loadTables();
        assertTrue(connection.printTables(), connection.printTables().contains("JndiTable"));
        connection.closeConnection();
    }
}
