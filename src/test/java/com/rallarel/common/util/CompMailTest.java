package com.rallarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;

import javax.mail.AuthenticationFailedException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompMailTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GreenMail server;
    private int port;

    @Before
    public void startServer() throws Exception
    {
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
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
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example;dba@db.example", "Alert \u00fc", "Volume full", false, null, null);
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Report", "<b>ok</b>", true, null, null);
        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(3, received.length);
        for (MimeMessage message : received)
        {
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
        CompMail.sendWithAttachments("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Logs", "See attached", log.getPath(), false, null, null);
        MimeMultipart parts = (MimeMultipart) server.getReceivedMessages()[0].getContent();
        assertEquals(2, parts.getCount());
        assertEquals("system.log", parts.getBodyPart(1).getFileName());
        assertEquals("Attached file: system.log", parts.getBodyPart(1).getDescription());
        assertEquals("log lines", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void loginIsUsedWhenTheServerRequiresIt() throws Exception
    {
        server.getManagers().getUserManager().setAuthRequired(true);
        server.setUser("em@storage.example", "emuser", "secret");
        CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Login", "body", false, "emuser", "secret");
        assertEquals(1, server.getReceivedMessages().length);
        try
        {
            CompMail.sendMail("127.0.0.1", port, "em@storage.example", "ops@storage.example", "Login", "body", false, "emuser", "wrong");
            fail();
        }
        catch (AuthenticationFailedException e)
        {
            assertEquals(1, server.getReceivedMessages().length);
        }
    }
}
