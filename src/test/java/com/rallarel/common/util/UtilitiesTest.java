/*
 * Covers the date, zip, password, release, timer, stylesheet, file-filter, WWN and licence helpers
 * with fixed inputs. DateUtil keeps a static time zone, so each date test sets UTC first to make
 * its expected strings host-independent; zip tests work in the per-test temporary folder and read
 * ZipUtil's last error message after a failing call.
 */
package com.rallarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallarel.common.util.filefilters.CompFileFilter;
import com.rallarel.emutil.EMConstants;
import com.rallarel.emutil.LicenseXmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void datesFormatAndScheduleStringsRoundTrip()
    {
        DateUtil.setTimeZone("UTC");
        Date date = new Date(1700000000000L);
        // The schedule string runs month, day, four-digit year, hour and minute together; passing
        // false keeps only the date part.
        assertEquals("111420232213", DateUtil.dateToSchedule(date));
        assertEquals("11142023", DateUtil.dateToSchedule(date, false));
        // Parsing a schedule string loses the seconds: 1700000000000 - 20000 = 1699999980000.
        assertEquals(1699999980000L, DateUtil.scheduleToDate("111420232213").getTime());
        assertEquals("2213", DateUtil.timeToSchedule(date));
        assertEquals("2213", DateUtil.timeToSchedule(DateUtil.scheduleToTime("2213")));
        assertEquals("Nov 14, 2023 10:13:20 PM", DateUtil.formatDate(date.getTime()));
        // The string is read as seconds since the epoch, not milliseconds, or the year would not
        // match.
        assertEquals("2023-11-14", DateUtil.formatDate("1700000000", "yyyy-MM-dd", null));
        assertEquals(date, DateUtil.parseDate("11/14/2023 10:13:20 PM"));
        assertNull(DateUtil.parseDate("not a date"));
        assertNull(DateUtil.scheduleToDate(""));
        // Minutes since midnight become hours and minutes: 545 = 9*60 + 5, so 0905.
        assertEquals("0905", DateUtil.mmmmToHHmm("545"));
        // Same locale and pattern return the very same cached formatter instance.
        assertTrue(DateUtil.getFormatter(null, "yyyy") == DateUtil.getFormatter(null, "yyyy"));
        // The zone argument overrides the UTC default: epoch 0 is 09:00 on day 01 in a UTC+9 zone.
        assertEquals("01 09:00", DateUtil.getFormatter(Locale.US, "dd HH:mm", "Asia/Tokyo").format(new Date(0)));
    }

    @Test
    public void datesFormatApartOnTwoThreadsAtOnce() throws Exception
    {
        DateUtil.setTimeZone("UTC");
        final String[] failure = new String[1];
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++)
        {
            final Date date = new Date(1000000000000L * (t + 1));
            final String local = DateUtil.dateToLocalStr(date);
            final String formatted = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss", null);
            threads[t] = new Thread()
            {
                public void run()
                {
                    for (int i = 0; i < 20000 && failure[0] == null; i++)
                    {
                        if (!local.equals(DateUtil.dateToLocalStr(date)) || !formatted.equals(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss", null)))
                            failure[0] = "garbled on iteration " + i;
                    }
                }
            };
        }
        for (Thread thread : threads)
            thread.start();
        for (Thread thread : threads)
            thread.join();
        assertNull(failure[0]);
    }

    @Test
    public void folderZipsAndUnzipsElsewhere() throws Exception
    {
        File source = folder.newFolder("reports");
        Util.stringToFile("alpha", new File(source, "a.txt").getPath());
        new File(source, "sub").mkdir();
        Util.stringToFile("beta", new File(source, "sub/b.txt").getPath());
        String zip = new File(folder.getRoot(), "reports.zip").getPath();
        assertTrue(ZipUtil.zipDirectory(source.getPath(), zip));

        File restore = folder.newFolder("restore");
        // The archive is unpacked under a new folder named by the second argument inside the
        // target.
        assertTrue(ZipUtil.unzipToDirectory(zip, "reports", restore.getPath()));
        assertEquals("beta", Util.fileToString(new File(restore, "reports/sub/b.txt").getPath()));
        assertEquals("alpha", Util.fileToString(new File(restore, "reports/a.txt").getPath()));
        // Unpacking again fails because restore/reports already exists, and ZipUtil keeps the
        // reason in its error message.
        assertFalse(ZipUtil.unzipToDirectory(zip, "reports", restore.getPath()));
        assertTrue(ZipUtil.getErrorMessage().toString().startsWith("The directory"));
        assertFalse(ZipUtil.zipDirectory(new File(folder.getRoot(), "none").getPath(), zip));

        assertTrue(ZipUtil.zipDirectory(new File(source, "a.txt").getPath(), zip));
        assertTrue(ZipUtil.unzipToDirectory(zip, "single", restore.getPath()));
        assertEquals("alpha", Util.fileToString(new File(restore, "single/a.txt").getPath()));
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheTarget() throws Exception
    {
        String zip = new File(folder.getRoot(), "evil.zip").getPath();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("../escaped.txt"));
        out.write("x".getBytes());
        out.closeEntry();
        out.close();
        File base = folder.newFolder("base");
        // An entry name that climbs with .. must make the whole unzip fail and leave nothing above
        // the base folder.
        assertFalse(ZipUtil.unzipToDirectory(zip, "out", base.getPath()));
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
        assertTrue(ZipUtil.getErrorMessage().toString().contains("outside of the target directory"));
    }

    @Test
    public void passwordRules()
    {
        // Arguments are user name, full name, password, maximum and minimum length and a flag;
        // null means the password is accepted.
        assertNull(CmlPasswordUtils.verifyPassword("jsmith", "John Smith", "Blue-Sky42", 20, 8, true));
        assertEquals("The password must be at least 8 characters long.", CmlPasswordUtils.verifyPassword("jsmith", null, "Ab1!", 20, 8, true).getMessage());
        // Ten characters exceed the maximum of 6, so the length check reports PwTooLong.
        assertEquals("PwTooLong", CmlPasswordUtils.verifyPassword("jsmith", null, "Abcdefgh1!", 6, 2, false).getMessageId());
        assertEquals("PwNotComplex", CmlPasswordUtils.checkWinLikeComplexity("jsmith", null, "alllowercase").getMessageId());
        // A part of the user name found in the password, ignoring case, fails the check even with
        // an empty full name.
        assertEquals("PwContainsUsername", CmlPasswordUtils.checkWinLikeComplexity("j.smith", "", "xSmith-99").getMessageId());
        assertEquals("The password expires in 5 days.", CmlPasswordUtils.generatePasswordWarningMessage(5));
    }

    @Test
    public void releasesCompareByPartsWithWildcards()
    {
        Release release = new Release("7.3.2.100");
        // Parts are packed as 7*10000000 + 3*100000 + 2*1000 + 100 = 70302100.
        assertEquals(70302100L, release.getVersionLong());
        // Parts compare as numbers, so 10 beats 2 where text order would not.
        assertEquals(1, Release.compareRelease(new Release("7.3.10.1"), release));
        assertEquals(-1, Release.compareRelease(new Release("7.3.2.99"), release));
        // With false the last part is ignored, so 99 against 100 no longer counts.
        assertEquals(0, Release.compareRelease(new Release("7.3.2.99"), release, false));
        // Missing parts act as wildcards, and an empty release matches anything.
        assertEquals(0, Release.compareRelease(new Release("7.3"), release));
        assertEquals(0, Release.compareRelease(new Release(""), release));
        // A part that is not a number, and every part after it, shows as X.
        assertEquals("7.3.X.X", new Release("7.3.bad.1").toString());
        assertEquals(1, Release.compareRelease(EMConstants.VERSION, EMConstants.Release_51));
    }

    @Test
    public void timerMarksAreListed()
    {
        TimerStats stats = new TimerStats("Load volumes");
        stats.markPoint("read");
        stats.markPoint("sorted");
        String times = stats.getDebugTimes();
        assertTrue(times.contains("Load volumes"));
        assertTrue(times.indexOf("read") < times.indexOf("sorted"));
    }

    @Test
    public void defaultStylesheetLoads()
    {
        assertTrue(StyleManager.loadFileContentsByName(StyleManager.DEFAULT_CSS_FILE).contains("table"));
        // An unknown name gives an empty string, not null or an exception.
        assertEquals("", StyleManager.loadFileContentsByName("missing.css"));
    }

    @Test
    public void fileFiltersAcceptByExtension()
    {
        CompFileFilter csv = CompFileFilter.createFileFilter(CompFileFilter.CSV);
        assertEquals("Comma Separated Values (*.csv)", csv.getDescription());
        // Only the last extension counts, matched without regard to case.
        assertTrue(csv.accept(new File("report.CSV")));
        assertFalse(csv.accept(new File("report.csv.bak")));
        // The temporary folder, a directory, is accepted despite having no .csv extension.
        assertTrue(csv.accept(folder.getRoot()));
        CompFileFilter web = CompFileFilter.createFileFilter(new String[] { "htm", "html" }, "Pages");
        assertTrue(web.accept(new File("index.HTML")));
        // A name that is only an extension does not match.
        assertFalse(web.accept(new File(".html")));
        assertEquals("HTML Files (*.htm)", CompFileFilter.createFileFilter(CompFileFilter.HTML).getDescription());
        assertNull(CompFileFilter.createFileFilter(99));
    }

    @Test
    public void wwnChecksAndLicenceHeader()
    {
        assertTrue(EMConstants.isRallarelWWN("5000D31000ABCDEF"));
        assertFalse(EMConstants.isRallarelWWN("2100001B32ABCDEF"));
        // This 14-digit name yields 0xABCD, and a name too short gives 0 rather than an exception.
        assertEquals(0xABCDL, EMConstants.getSystemIDFromWWN("5000D31000ABCD"));
        assertEquals(0L, EMConstants.getSystemIDFromWWN("5000D31"));

        String licence = "<license><header><Customer>Acme Storage</Customer><Serial>12345</Serial></header><body/></license>";
        // Each header child becomes a "name: value" line in document order; the body adds nothing,
        // and unparseable XML gives an empty string.
        assertEquals("Customer: Acme Storage\nSerial: 12345\n", LicenseXmlUtil.getLicenseDetailsForDisplay(licence));
        assertEquals("", LicenseXmlUtil.getLicenseDetailsForDisplay("<broken"));
    }
}
