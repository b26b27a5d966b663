/*
 * Builds syslog header timestamps through one shared instance.
 */
package com.rallarel.common.syslog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the 15-character syslog timestamp "Mmm dd HH:mm:ss", with English month names and the
 * day padded with a space.
 */
public class SyslogTimestampFormat
{
   private static final SyslogTimestampFormat instance = new SyslogTimestampFormat();

   public static SyslogTimestampFormat getInstance()
   {
      return instance;
   }

   public String format(Date date)
   {
      // New formatters are made on every call, so the shared instance keeps no formatter between
      // calls. A one-digit day gets two spaces, which keeps the width at 15: "Mar  5 14:03:09".
      String day = new SimpleDateFormat("d", Locale.ENGLISH).format(date);
      return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date) + (day.length() < 2 ? "  " : " ") + day
            + new SimpleDateFormat(" HH:mm:ss", Locale.ENGLISH).format(date);
   }
}
