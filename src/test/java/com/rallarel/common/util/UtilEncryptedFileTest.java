/*
 * Saves text through Util's encrypted-file writer, then checks that the raw file differs from that
 * text, that the same key restores it exactly, and that another key does not.
 */
package com.rallarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilEncryptedFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedTextLoadsBackOnlyUnderItsKey() throws Exception
    {
        String file = new File(folder.getRoot(), "secret.crpt").getPath();
        String text = "user=admin\npassword=s3cret! twenty-three";
        Util.saveStringInEncryptedFile("storage-key", file, text);

        assertNotEquals(text, Util.fileToString(file));
        assertEquals(text, Util.loadStringFromEncryptedFile("storage-key", file));
        // A wrong key must give other text rather than throw, since any exception fails the test.
        assertNotEquals(text, Util.loadStringFromEncryptedFile("other-key", file));
    }
}
