/*
 * Starts an HSQLDB network server on a free loopback port with an in-memory database, writes a row
 * through HSQLConnection and reads it back over a separate plain JDBC connection. A second test
 * binds an HSQLDB data source under a JNDI name and checks that JndiHSQLConnection connects
 * through it and can create and list a table.
 */
package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.naming.InitialContext;

import org.hsqldb.Server;
import org.hsqldb.ServerConstants;
import org.hsqldb.jdbc.jdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HsqlServerAndJndiTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void connectionReachesAnHsqldbServer() throws Exception
    {
        // Binding port 0 makes the system pick a free port; closing the socket hands that number
        // to the server.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Server server = new Server();
        server.setAddress("127.0.0.1");
        server.setPort(port);
        server.setDatabaseName(0, "jobs");
        server.setDatabasePath(0, "mem:jobs");
        server.setSilent(true);
        // Keeps stopping the server from ending the test JVM.
        server.setNoSystemExit(true);
        server.start();
        try
        {
            // start() returns before the server is online, so this polls for at most 100 × 50 ms =
            // 5 s before connecting.
            for (int i = 0; i < 100 && server.getState() != ServerConstants.SERVER_STATE_ONLINE; i++)
                Thread.sleep(50);
            HSQLConnection connection = new HSQLConnection("127.0.0.1", port, "sa", "", "jobs");
            connection.getConnection();
            connection.createTable("Served", "Id int");
            connection.runInsert("INSERT INTO Served VALUES (5)");
            connection.closeConnection();

            Connection direct = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1:" + port + "/jobs", "sa", "");
            ResultSet rows = direct.createStatement().executeQuery("SELECT Id FROM Served");
            assertTrue(rows.next());
            assertEquals(5, rows.getInt(1));
            direct.close();
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void jndiDataSourceServesTheConnection() throws Exception
    {
        jdbcDataSource source = new jdbcDataSource();
        source.setDatabase("jdbc:hsqldb:file:" + folder.getRoot().getPath() + "/jndi");
        source.setUser("sa");
        source.setPassword("");
        new InitialContext().rebind("HsqlJobs", source);

        JndiHSQLConnection connection = new JndiHSQLConnection("HsqlJobs", folder.getRoot().getPath(), "jndi");
        connection.getConnection();
        assertTrue(connection.isConnected());
        connection.createTable("Looked", "Id int");
        connection.loadTables();
        // HSQLDB stores unquoted names in upper case, hence the upper-cased comparison.
        assertTrue(connection.printTables().toUpperCase().contains("LOOKED"));
        connection.closeConnection(true);
    }
}
