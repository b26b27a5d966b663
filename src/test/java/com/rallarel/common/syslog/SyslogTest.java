/*
 * Sends a syslog datagram with SyslogForward to a socket bound on the loopback address and parses
 * it back with SyslogMessage. It then parses hand-written messages: one with a timestamp and tag,
 * one with neither, one with a malformed tag and one with a bad priority.
 */
package com.rallarel.common.syslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

public class SyslogTest
{
    @Test
    public void forwardedMessageParsesBackToItsParts() throws Exception
    {
        // SyslogForward is given no port, so the receiver takes 514, the standard syslog port it
        // sends to.
        DatagramSocket receiver = new DatagramSocket(514, InetAddress.getByName("127.0.0.1"));
        try
        {
            // A lost datagram fails the test after 5 s instead of blocking it.
            receiver.setSoTimeout(5000);
            SyslogForward forward = new SyslogForward("127.0.0.1", 1, 12345L);
            forward.sendMessage("disk \u00e9chou\u00e9 \u2013 \u2603", 5);
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            receiver.receive(packet);
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            // Priority code = facility × 8 + priority, so 1 × 8 + 5 = 13. The datagram also ends
            // with a NUL byte.
            assertTrue(new String(data).startsWith("<13>"));
            assertEquals(0, data[data.length - 1]);

            SyslogMessage message = SyslogMessage.parseSyslogMessage(new String(data));
            assertEquals(1, message.getFacility());
            assertEquals(5, message.getPriority());
            assertEquals("disk \u00e9chou\u00e9 \u2013 \u2603", message.getMessage());
        }
        finally
        {
            receiver.close();
        }
    }

    @Test
    public void parsesTimestampsTagsAndRejectsBadPriorities() throws Exception
    {
        // 34 = 4 × 8 + 2; the bracketed 42 after sshd is the process id.
        SyslogMessage tagged = SyslogMessage.parseSyslogMessage("<34>Oct 11 22:14:15 sshd[42]: login failed\0");
        assertEquals(4, tagged.getFacility());
        assertEquals(2, tagged.getPriority());
        assertEquals("Oct 11 22:14:15", tagged.getTimestamp());
        assertEquals("sshd", tagged.getProcessName());
        assertEquals(42, tagged.getProcessId());
        assertEquals("login failed", tagged.getMessage());

        SyslogMessage plain = SyslogMessage.parseSyslogMessage("<13>cron: run\0");
        assertEquals("cron", plain.getProcessName());
        assertEquals("run", plain.getMessage());
        // With no timestamp in the message, one is filled in, space-padding a day below 10.
        assertTrue(plain.getTimestamp(), plain.getTimestamp().matches("[A-Z][a-z]{2} [ 123]\\d \\d\\d:\\d\\d:\\d\\d"));
        // done] has no opening bracket, so it is not taken as a tag and the whole text stays the
        // message.
        SyslogMessage untagged = SyslogMessage.parseSyslogMessage("<13>done]: y\0");
        assertEquals("", untagged.getProcessName());
        assertEquals("done]: y", untagged.getMessage());
        try
        {
            SyslogMessage.parseSyslogMessage("<x1>text\0");
            fail();
        }
        catch (SyslogException e)
        {
            assertTrue(e.getMessage().startsWith("ERROR Bad priority code"));
        }
    }
}
