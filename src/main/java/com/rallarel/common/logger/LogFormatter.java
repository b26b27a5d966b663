/*
 * Fits a value to an exact column width: shorter values are padded on the right with spaces,
 * longer ones are cut, and null becomes all spaces.
 */
package com.rallarel.common.logger;

public class LogFormatter
{
    public static String sizeForLog(final String logVal, final int size)
    {
        if (logVal == null) return String.format("%-" + size + "s", " ");
        if (logVal.length() >= size) return logVal.substring(0, size);
        return String.format("%-" + size + "s", logVal);
    }
}
