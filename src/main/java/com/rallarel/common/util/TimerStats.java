package com.rallarel.common.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This class can be used to for timing execution times through a program. This program will print out timer markers
 * as they are created throughout a program.  Use this class as follows:<br>
 * <p/>
 * <code>
 * TimerStats timerStats = new TimerStats("My Log Description");<br>
 * <br>
 * timerStats.markPoint("Built DisplayInfo"); // This takes a marker after creating<br>
 * <br>
 * timerStats.printDebugTimes(); // Print out the log of all markers <br>
 * </code>
 */
public class TimerStats
{
    private long startTime = 0;
    private long lastTime = 0;
    private String description = "";

    private ArrayList<TimerPoint> timerPoints = new ArrayList<TimerPoint>();

    /**
     * Both times start at construction, so the first mark's Last and Total are equal.
     */
    public TimerStats(String desc)
    {
        description = desc;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
    }

    public void markPoint(String desc)
    {
        long currentTime = System.currentTimeMillis();
        timerPoints.add(new TimerPoint(startTime, lastTime, currentTime, desc));
        // Advancing lastTime after recording makes each point's Last the time since the previous
        // mark.
        lastTime = currentTime;
    }

    public String getDebugTimes()
    {
        StringBuilder builder = new StringBuilder("\r\n");

        builder
                .append("===========================================================")
                .append("\r\n");
        builder
                .append(description)
                .append("\r\n");
        for (TimerPoint point : timerPoints)
        {
            builder
                    .append("\t")
                    .append(point.toDebugString())
                    .append("\r\n");
        }
        builder
                .append("===========================================================");

        return builder.toString();
    }

    public void printDebugTimes()
    {
        System.out.println(getDebugTimes());
    }

    private static class TimerPoint
    {
        /**
         * Shared by every point. SimpleDateFormat is not thread-safe, so formatting must run on
         * one thread at a time. hh with aa gives a 12-hour clock.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss:SSS aa", Locale.US);
        private long currentTime = 0;
        private long fromStart = 0;
        private long fromLast = 0;
        private String description = "";

        public TimerPoint(long start, long last, long current, String desc)
        {
            currentTime = current;

            // These are wall-clock millisecond differences, so a system clock change between marks
            // can make them negative.
            fromStart = current - start;
            fromLast = current - last;
            description = desc;
        }

        public String toDebugString()
        {
            String timeStr = dateFormat.format(new Date(currentTime));

            return "[Time: " + Util.setStringToLength(timeStr, 27) + "]"
                    + " [Last: " + Util.setStringToLength(Long.toString(fromLast), 10) + "]"
                    + " [Total: " + Util.setStringToLength(Long.toString(fromStart), 10) + "]"
                    + " - " + description;
        }
    }
}
