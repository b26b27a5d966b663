/*
 * Checks the layout of a log line: fields joined by " | " with fixed-width level and subsystem
 * columns, the fallbacks for unknown codes, and that level NONE drops the message.
 */
package com.rallarel.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LoggerTest
{
    @Test
    public void lineHasPaddedLevelAndSubsystemColumns()
    {
        Logger logger = new Logger();
        // Column 0 comes before the level and is not checked. The level is padded to 7 characters
        // and the subsystem name to 20.
        String[] columns = logger.logMessage("disk added", Logger.ERROR, SubSystemsUtil.SUBSYSTEM_Syslog).split(" \\| ");
        assertEquals("ERROR  ", columns[1]);
        assertEquals("Syslog              ", columns[2]);
        assertEquals("disk added", columns[3]);
        // An unknown subsystem (99) still takes up 20 characters of blanks, and an unknown level
        // (9) is shown as INFORM.
        assertEquals("                    ", logger.logMessage("x", 9, 99).split(" \\| ")[2]);
        assertEquals("INFORM", Logger.levelToStr(9));
        // Logging at level NONE returns null instead of a line.
        assertNull(logger.logMessage("dropped", Logger.NONE, -1));
    }
}
