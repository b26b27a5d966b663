/*
 * Checks how connection settings become driver settings: MySQL connection strings for the IPv6 and
 * host-and-port forms, and the SQL Server data source that a named instance produces.
 */
package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class MySQLConnectionUrlTest
{
    @Test
    public void ipv6HostIsBracketedInTheConnectionString()
    {
        // An IPv6 literal is wrapped in brackets so its colons are not read as the port separator;
        // with no port given, 3306 is used.
        assertEquals("jdbc:mysql://[::1]:3306/inventory?allowMultiQueries=true",
                new MySQLConnection("::1", "root", "", "inventory").getConnectionStr());
        assertEquals("jdbc:mysql://db.example:3307/", new MySQLConnection("db.example", 3307, "root", "").getConnectionStr());
    }

    @Test
    public void sqlServerNamedInstanceGoesToThePoolInsteadOfThePort() throws Exception
    {
        // setupConnectionPool is private and static and connectionPool is a static field, hence
        // the reflection and the null receiver.
        Method setup = MsSQLServer2005Connection.class.getDeclaredMethod("setupConnectionPool", MsSQLServer2005Connection.class);
        setup.setAccessible(true);
        Field pool = MsSQLServer2005Connection.class.getDeclaredField("connectionPool");
        pool.setAccessible(true);
        setup.invoke(null, new MsSQLServer2005Connection("db.example", 1500, "sa", "pw", "inventory", ""));
        SQLServerDataSource plain = (SQLServerDataSource) pool.get(null);
        assertEquals(1500, plain.getPortNumber());
        // With an instance name, the given port 1500 is dropped for 1433, and a new data source
        // replaces the first.
        setup.invoke(null, new MsSQLServer2005Connection("db.example", 1500, "sa", "pw", "inventory", "SQLEXPRESS"));
        SQLServerDataSource named = (SQLServerDataSource) pool.get(null);
        assertNotSame(plain, named);
        assertEquals("SQLEXPRESS", named.getInstanceName());
        assertEquals(1433, named.getPortNumber());
    }
}
