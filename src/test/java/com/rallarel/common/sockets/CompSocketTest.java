/*
 * Runs a CompSocketServer with an echo listener on a free local port and talks to it through
 * CompSocket, in plain and encrypted mode. It also checks the errors reported for a port with
 * nothing listening and for a null host. The server runs until the finally block stops it.
 */
package com.rallarel.common.sockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class CompSocketTest
{
    /**
     * Binding port 0 lets the system pick an unused port. It is released at once so that the test
     * can bind it or leave it empty.
     */
    private static int freePort() throws Exception
    {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        return port;
    }

    /**
     * Makes one full request and answer with a new client, then closes it.
     */
    private static String exchange(int port, boolean encrypt, String message)
    {
        CompSocket socket = new CompSocket("127.0.0.1", port);
        socket.setEncryptData(encrypt);
        assertTrue(socket.sendToSocket(message));
        String answer = socket.recieveFromSocket();
        socket.closeSocket();
        return answer;
    }

    @Test
    public void listenerAnswersPlainAndEncryptedMessages() throws Exception
    {
        int port = freePort();
        CompSocketServer server = new CompSocketServer(port, new CompSocketListener()
        {
            public String handleInputFromSocket(String inputString, String requestedSite)
            {
                return "echo from " + requestedSite + ": " + inputString;
            }
        });
        server.startServer();
        try
        {
            assertEquals("echo from localhost: status?", exchange(port, false, "status?"));
            // One client sends two messages in a row, and each gets its own answer.
            CompSocket socket = new CompSocket("127.0.0.1", port);
            assertTrue(socket.sendToSocket("one"));
            assertEquals("echo from localhost: one", socket.recieveFromSocket());
            assertTrue(socket.sendToSocket("two"));
            assertEquals("echo from localhost: two", socket.recieveFromSocket());
            socket.closeSocket();
            // Encryption is turned on at both ends for the next exchange. The non-ASCII "sécret"
            // comes back intact.
            server.setEncryptData(true);
            assertEquals("echo from localhost: s\u00e9cret", exchange(port, true, "s\u00e9cret"));
        }
        finally
        {
            server.stopServer();
        }
    }

    @Test
    public void closedPortGivesFalseAndAnError() throws Exception
    {
        // Nothing listens on this port, so the connection fails.
        int port = freePort();
        CompSocket socket = new CompSocket("127.0.0.1", port);
        assertFalse(socket.connectToSocket());
        assertTrue(socket.getErrorString().toString(), socket.getErrorString().toString().startsWith("I/O error on host 127.0.0.1 port " + port));
        // With no connection made, receiving gives null.
        assertNull(socket.recieveFromSocket());
        // A null host fails before any connection is tried, with an error string of its own.
        CompSocket noHost = new CompSocket(null, port);
        assertFalse(noHost.sendToSocket("x"));
        assertEquals("Invalid host null or port " + port + ".", noHost.getErrorString().toString());
    }
}
