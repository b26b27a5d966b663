package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MySQLConnectionUrlTest
{
    @Test
    public void ipv6HostIsBracketedInTheConnectionString()
    {
        assertEquals("jdbc:mysql://[::1]:3306/inventory?allowMultiQueries=true",
                new MySQLConnection("::1", "root", "", "inventory").getConnectionStr());
        assertEquals("jdbc:mysql://db.example:3307/", new MySQLConnection("db.example", 3307, "root", "").getConnectionStr());
    }
}
