/*
 * Sends mail through CompMail to an in-process GreenMail server on a free loopback port and
 * inspects what arrived. It covers plain and HTML bodies, multiple recipients, attachments on the
 * plain and Gmail paths, SMTPS with login, and refused logins. The class setup picks the port and
 * prepares the shared session before any test. Each test gets a fresh plain SMTP server, which the
 * Gmail test swaps for an SMTPS one on the same port.
 */
package com.rallarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.security.Security;
import java.util.Properties;
import java.util.Vector;

import javax.mail.AuthenticationFailedException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompMailTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced per test, and once more within the Gmail test; the after-method stops whichever one
     * is current.
     */
    private GreenMail server;
    /**
     * Chosen once per class because the shared session already holds it as its SMTPS port.
     */
    private static int port;

    /**
     * GreenMail parses what it receives in the JVM's default mail session, which the Gmail path
     * asks for too, and the first caller fixes its settings; it is made here with the SMTPS ones and
     * the servers' port, which a Gmail call given port 0 falls back to.
     */
    @BeforeClass
    public static void prepareTheSharedSmtpsSession() throws Exception
    {
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        // Makes the JVM's SSL sockets come from GreenMail's DummySSLSocketFactory so the client
        // accepts the SMTPS server's certificate; it has to be set before the first SSL socket
        // factory is made.
        Security.setProperty("ssl.SocketFactory.provider", "com.icegreen.greenmail.util.DummySSLSocketFactory");
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtps");
        props.put("mail.smtps.auth", "true");
        props.put("mail.smtps.port", Integer.toString(port));
        Session.getDefaultInstance(props);
    }

    @Before
    public void startServer() throws Exception
    {
        server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.start();
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    @Test
    public void plainAndHtmlMailArrive() throws Exception
    {
        // The recipient string holds two addresses separated by a semicolon, each delivered as its
        // own message, so the two calls yield three.
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example;dba@db.example", "Alert \u00fc", "Volume full", false, null, null);
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Report", "<b>ok</b>", true, null, null);
        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(3, received.length);
        for (MimeMessage message : received)
        {
            // The order of arrival is not relied on; messages are told apart by subject.
            if (message.getSubject().equals("Report"))
                assertTrue(message.isMimeType("text/html"));
            else
                assertEquals("Volume full", GreenMailUtil.getBody(message));
        }
    }

    @Test
    public void attachmentIsSentAfterTheBody() throws Exception
    {
        File log = folder.newFile("system.log");
        Util.stringToFile("log lines", log.getPath());
        // A single attachment path: the file becomes the second part, after the body, with its
        // name and an Attached file: description.
        CompMail.sendWithAttachments("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Logs", "See attached", log.getPath(), false, null, null);
        MimeMultipart parts = (MimeMultipart) server.getReceivedMessages()[0].getContent();
        assertEquals(2, parts.getCount());
        assertEquals("system.log", parts.getBodyPart(1).getFileName());
        assertEquals("Attached file: system.log", parts.getBodyPart(1).getDescription());
        assertEquals("log lines", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void gmailPathSendsTheBodyBeforeTheAttachment() throws Exception
    {
        // The Gmail methods use SMTPS with a login, so the plain server is replaced by an SMTPS
        // one with that user on the same port.
        server.stop();
        server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        server.setUser("em@storage.example", "secret");
        server.start();
        File log = folder.newFile("system.log");
        Util.stringToFile("log lines", log.getPath());
        Vector<String> attach = new Vector<String>();
        attach.add(log.getPath());
        // These methods take recipients as an array and attachments as a Vector of paths.
        CompMail.sendGmailWithAttachments("127.0.0.1", port, "em@storage.example", new String[] { "ops@storage.example" }, "Logs", "See attached", attach, false, "em@storage.example", "secret");
        MimeMultipart parts = (MimeMultipart) server.getReceivedMessages()[0].getContent();
        assertEquals(2, parts.getCount());
        assertEquals("See attached", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals("system.log", parts.getBodyPart(1).getFileName());
        CompMail.sendGmailMail("127.0.0.1", 0, "em@storage.example", new String[] { "ops@storage.example" }, "Default port", "body", false, "em@storage.example", "secret");
        assertEquals("body", GreenMailUtil.getBody(server.getReceivedMessages()[1]));
    }

    @Test
    public void loginIsUsedWhenTheServerRequiresIt() throws Exception
    {
        // From here on every send must log in; setUser takes the address, login name and password.
        server.getManagers().getUserManager().setAuthRequired(true);
        server.setUser("em@storage.example", "emuser", "secret");
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Login", "body", false, "emuser", "secret");
        assertEquals(1, server.getReceivedMessages().length);
        try
        {
            // A wrong password throws AuthenticationFailedException, and no second message is
            // stored.
            CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Login", "body", false, "emuser", "wrong");
            fail();
        }
        catch (AuthenticationFailedException e)
        {
            assertEquals(1, server.getReceivedMessages().length);
        }
    }
}
