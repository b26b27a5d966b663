/*
 * Checks message lookup in three kinds of catalog: the built-in common catalog, the ScAlert
 * catalog and an integer-id catalog read from properties files. For the last, it also checks the
 * retry in the parent directory. The files are written to a temporary folder, or under target/ for
 * the relative-path case.
 */
package com.rallarel.common.messagecatalog;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MessageCatalogTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An integer-id catalog as the subclasses define one. */
    static class NumberedCatalog extends CompMessageCatalog
    {
        /**
         * Loads the catalog named name from the directory location when the object is built.
         */
        NumberedCatalog(String location, String name)
        {
            initCatalog(location, name);
        }
    }

    @Test
    public void commonCatalogFormatsArgumentsInEnglish()
    {
        assertEquals("Error creating the file a.txt: disk full",
                CommonMessageCatalog.getMessage(Locale.ENGLISH, CommonMessageCatalog.Util_ExCreatingFile, "a.txt", "disk full"));
        assertEquals("The password must be at least 8 characters long.",
                CommonMessageCatalog.getCmlMessage(CommonMessageCatalog.PwTooShort, 8).getMessage());
        // An unknown key gives an empty string, not an exception.
        assertEquals("", CommonMessageCatalog.getMessage("NoSuchKey"));
    }

    @Test
    public void scAlertCatalogReadsItsBundle()
    {
        // The French bundle fills {0} in and keeps the accented characters.
        assertEquals("Le volume v7 est arr\u00eat\u00e9.",
                ScAlertMessageCatalog.getMessage(Locale.FRENCH, "ScAlert_VolumeDown", "v7"));
    }

    @Test
    public void integerCatalogReadsItsFileAndRetriesOneDirectoryUp() throws IOException
    {
        writeCatalog(folder.getRoot(), "Disk");
        // Key 101 is read from Msgs_<language>.properties in the folder, and "d1" fills {0}. The
        // line "not-a-number=skipped" does not stop that lookup.
        assertEquals("Disk d1 is full", new NumberedCatalog(folder.getRoot().getPath(), "Msgs").getMessageById(101, "d1"));

        // Relative to the working directory, "<its own name>/target/..." only exists one level up.
        File up = new File("target/catalog-retry");
        writeCatalog(up, "Array");
        // The working directory's own name plus "/target/catalog-retry" does not exist from the
        // working directory itself. It resolves only from the parent, so this value passes only if
        // the catalog retries there.
        String relative = new File("").getAbsoluteFile().getName() + "/target/catalog-retry";
        assertEquals("Array a2 is full", new NumberedCatalog(relative, "Msgs").getMessageById(101, "a2"));
        // A catalog name with no file gives an empty message.
        assertEquals("", new NumberedCatalog(relative, "Missing").getMessageById(101));
    }

    private static void writeCatalog(File dir, String what) throws IOException
    {
        dir.mkdirs();
        // Writes both English and the default language, so the lookup finds a file whatever the
        // JVM locale. When the default language is English, the same file is simply written twice.
        for (String lang : new String[] { "en", Locale.getDefault().getLanguage() })
        {
            FileWriter writer = new FileWriter(new File(dir, "Msgs_" + lang + ".properties"));
            // Adds one line under a numeric key and one line under a non-numeric key.
            writer.write("101=" + what + " {0} is full\nnot-a-number=skipped\n");
            writer.close();
        }
    }
}
