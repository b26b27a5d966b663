/*
 * Exercises Util's static helpers and ExecutableUtil against real files in a fresh temporary
 * folder, real child processes and headless Swing objects. Calls are chained so one helper's
 * output feeds the next (write, copy, compare, checksum), and the process and environment checks
 * assume a Linux host with sh, true and sleep on the PATH.
 */
package com.rallarel.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest
{
    /**
     * JUnit gives each test method its own empty folder and deletes it afterwards, so path() names
     * never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path(String name)
    {
        return new File(folder.getRoot(), name).getPath();
    }

    @Test
    public void filesAreWrittenCopiedCheckedAndDeleted() throws Exception
    {
        assertTrue(Util.stringToFile("line one\nline two", path("a.txt")));
        assertTrue(Util.stringToUTF8File("gr\u00fc\u00dfe", path("u.txt")));
        Util.createDir(path("dir/sub"));
        Util.copyFile(path("a.txt"), path("dir/sub/b.txt"));
        // Copies the whole dir tree, so the file placed in dir/sub must reappear as
        // copy/sub/b.txt.
        Util.copyFiles(path("dir"), path("copy"), false);
        assertEquals(Util.fileToString(path("a.txt")), Util.fileToString(path("copy/sub/b.txt")));
        assertArrayEquals(Util.loadFile(new File(path("a.txt"))), Util.loadFile(new File(path("copy/sub/b.txt"))));

        final List<String> events = new ArrayList<String>();
        String sum = Util.getChecksumStringForFile(path("a.txt"), "MD5", new ChecksumComputationListener()
        {
            public void setFileSizeInBytes(long size) { events.add("size " + size); }
            public void setBytesProcessed(long bytes) { events.add("bytes " + bytes); }
            public void reportCompleted() { events.add("done"); }
        });
        assertEquals("a8e259530e140091d1fe5d0e1538a934", sum);
        assertEquals(Util.getChecksumStringForFile(path("copy/sub/b.txt"), "MD5"), sum);
        // The content "line one\nline two" is 8 + 1 + 8 = 17 bytes; the listener hears the size
        // and the completion, but no progress call for a file this small.
        assertEquals("[size 17, done]", events.toString());

        assertTrue(Util.deleteFile(path("copy")));
        assertFalse(new File(path("copy")).exists());
        // Each of ':', '/', '*' and '.' is expected to turn into '-'.
        assertEquals("report-2024-01-01-x-csv", Util.createGoodFileName("report:2024/01/01*x.csv"));
        // A bare relative name has no parent folder, so this checks copyFiles copes with that;
        // finally removes the file from the working directory even when an assertion fails.
        File relative = new File("UtilTest-copy.txt");
        try
        {
            Util.copyFiles(path("a.txt"), relative.getPath(), false);
            assertEquals(Util.fileToString(path("a.txt")), Util.fileToString(relative.getPath()));
        }
        finally
        {
            relative.delete();
        }
        try
        {
            Util.copyFile(path("missing.txt"), path("c.txt"));
            fail();
        }
        catch (CmlException e)
        {
            assertTrue(e.getMessage().contains("missing.txt"));
        }
    }

    @Test
    public void base64RoundTripsThroughFiles() throws Exception
    {
        Util.writeFile(new byte[] { 0, 1, (byte) 0xff, 'A' }, path("bin"));
        String encoded = Util.fileToBase64(path("bin"));
        // The four bytes 00 01 FF 41 fill one three-byte group plus one leftover byte, hence the
        // two '=' pad characters.
        assertEquals("AAH/QQ==", encoded);
        Util.base64ToFile(encoded, path("back"));
        assertArrayEquals(new byte[] { 0, 1, (byte) 0xff, 'A' }, Util.loadFile(new File(path("back"))));
        // Only the second argument is encoded; the prefix is put in front unchanged.
        assertEquals("Basic dXNlcjpww6Q=", Util.getBase64String("Basic ", "user:p\u00e4"));
    }

    @Test
    public void programsRunWithOutputExitCodeAndTimeout()
    {
        ExecutableUtil exe = new ExecutableUtil("sh", new String[] { "-c", "echo hello; echo oops >&2; exit 3" });
        assertEquals(3, exe.runCommand());
        assertTrue(exe.getOutputBuffer().contains("hello"));
        // The test expects stderr without echo's trailing newline, while stdout is only searched.
        assertEquals("oops", exe.getErrorStr());
        assertEquals(0, Util.runExeFromCommand("true", false));

        long start = System.currentTimeMillis();
        // A 300 ms limit on a 30-second sleep must stop the child and return -3; the 10-second
        // bound proves it did not run to the end, and -2 below marks a program that cannot be
        // started.
        assertEquals(-3, Util.runExeFromCommand("sleep", new String[] { "30" }, true, 300));
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(Util.getErrorMsgDesc().toString().contains("stopped after 300 ms"));
        assertEquals(-2, new ExecutableUtil("/no/such/program").runCommand());
    }

    @Test
    public void environmentFactsHoldOnLinux()
    {
        // The test expects a Linux host that is not a virtual appliance.
        assertEquals(Util.OS_UNIX_LINUX, Util.whichOS());
        assertEquals(System.getenv("PATH"), Util.getEnvVar("PATH"));
        assertEquals("/bin/sh", Util.getExePath("/bin/sh"));
        assertNull(Util.getExePath("/no/such/program"));
        assertFalse(Util.isVirtualAppliance());
    }

    @Test
    public void stringAndValidationRules() throws Exception
    {
        // Empty fields between separators are kept, but the trailing empty field after the last
        // ';' is dropped.
        assertArrayEquals(new String[] { "a", "", "b" }, Util.splitString("a;;b;", ';'));
        assertEquals("ab  ", Util.setStringToLength("ab", 4));
        assertEquals("abc", Util.setStringToLength("abcdef", 3));
        assertEquals("0042", Util.toLZ(42, 4));
        assertEquals("00ff", Util.toHEX(255, 4));
        assertTrue(Util.isNumeric("123"));
        assertFalse(Util.isNumeric("12a"));
        assertTrue(Util.validateEMail("ops@storage.example"));
        assertFalse(Util.validateEMail("ops@localhost"));
        // A domain without a dot is refused, while an empty address passes.
        assertTrue(Util.validateEMail(""));
        assertEquals("10.1.2.3", Util.validateIpAddress("10.1.2.3", true));
        // The octets are packed lowest first: 10 + 1*256 + 2*65536 + 1*16777216 = 16908554.
        assertEquals("16908554", Util.validateIpAddressLong("10.1.2.1", true));
        try
        {
            Util.validateIpAddress("10.1.2", true);
            fail();
        }
        catch (CmlException e)
        {
            assertEquals("The IP address format is not valid.", e.getMessage());
        }
        try
        {
            Util.validateIpAddressLong("10.1.2.300", true);
            fail();
        }
        catch (CmlException e)
        {
            assertEquals("The IP address is outside the allowed range.", e.getMessage());
        }
        assertTrue(Util.validateFcWwn("5000D31000ABCDEF"));
        assertFalse(Util.validateFcWwn("5000D31000ABCDEG"));
        assertFalse(Util.validateFcWwn("5000D31000ABCD"));
        assertTrue(Util.checkStringForBadXmlChars("plain text"));
        assertFalse(Util.checkStringForBadXmlChars("a<b"));
        // The stack string is the title, a blank CRLF line, then the exception's own text.
        assertTrue(Util.createExceptionStackString(new IllegalStateException("bad"), "Title").startsWith("Title\r\n\r\njava.lang.IllegalStateException: bad"));
    }

    @Test
    public void portCheckSeesAPortInUse() throws Exception
    {
        // Port 0 lets the system choose a free port; after close the same number must read as free
        // again.
        ServerSocket held = new ServerSocket(0);
        try
        {
            assertTrue(Util.isPortInUse(held.getLocalPort(), true));
        }
        finally
        {
            held.close();
        }
        assertFalse(Util.isPortInUse(held.getLocalPort(), true));
    }

    @Test
    public void swingHelpersWorkHeadless()
    {
        assertEquals(new Font("sansserif", Font.PLAIN, 10), Util.getFont());
        // Each channel is scaled by the factor: 100*0.5 = 50 and 200*0.5 = 100.
        assertEquals(new Color(50, 100, 0), Util.darker(new Color(100, 200, 0), 0.5));
        GridBagConstraints gbc = new GridBagConstraints();
        // The third number lands in gridwidth and the eighth in insets.bottom.
        Util.buildConstraints(gbc, 1, 2, 3, 4, 1, 0, 5, 6, 7, 8);
        assertEquals(3, gbc.gridwidth);
        assertEquals(6, gbc.insets.bottom);
        assertTrue(Util.getStringWidth("wide text", new Font("sansserif", Font.PLAIN, 12)) > Util.getStringWidth("w", new Font("sansserif", Font.PLAIN, 12)));

        JPanel parent = new JPanel();
        parent.setBounds(10, 20, 400, 300);
        JPanel child = new JPanel();
        child.setSize(100, 50);
        Util.centerWindow(child, parent);
        // Centered in the parent's bounds: x = 10 + (400 - 100) / 2 = 160, y = 20 + (300 - 50) / 2
        // = 145.
        assertEquals(new java.awt.Point(160, 145), child.getLocation());
    }

    @Test
    public void kerberosSpnStrings()
    {
        // Host and domain join into the service host, and the realm is the domain in upper case.
        assertEquals("HTTP/dc1.corp.example@CORP.EXAMPLE", Util.createFullyQualifiedSpn("dc1", "corp.example", "corp.example"));
        assertEquals("HTTP/dc1", Util.createSpnWithoutRealm("dc1", null));
        // A missing realm is appended in upper case; an SPN that already has one comes back
        // unchanged.
        assertEquals("HTTP/dc1@REALM", Util.updateFullyQualifiedSpn("HTTP/dc1", "realm"));
        assertEquals("HTTP/dc1@REALM", Util.updateFullyQualifiedSpn("HTTP/dc1@REALM", "realm"));
    }

    @Test
    public void httpsCertificatesAreTrusted() throws Exception
    {
        Util.trustHttpsCertificates();
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("any.host", null));
    }
}
