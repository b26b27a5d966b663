/*
 * Checks that copying a missing file throws a CmlException whose message gives the source's
 * absolute path, though a relative one was passed.
 */
package com.rallarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

/**
 * Runs in a JVM of its own (surefire does not reuse forks), before anything loads the common
 * catalog.
 */
public class CmlExceptionMessageTest
{
    @Test
    public void copyOfAMissingFileNamesIt() throws Exception
    {
        File missing = new File("target/no-such-file.txt");
        try
        {
            Util.copyFile(missing.getPath(), "target/copy.txt");
            fail();
        }
        catch (CmlException e)
        {
            assertEquals("The source file " + missing.getAbsolutePath() + " does not exist.", e.getMessage());
        }
    }
}
