/*
 * Packs a syslog facility and priority into one code and takes them apart again.
 */
package com.rallarel.common.syslog;

/**
 * The BSD syslog priority code: the facility times 8 plus the priority (severity), so facility 1
 * with priority 5 gives 13, sent as "&lt;13&gt;".
 */
public class SyslogDefs
{
   public static int computeCode(int facility, int priority)
   {
      // The shift and OR equal facility*8+priority only for a priority of 0 to 7. For example,
      // facility 16 with priority 3 gives 131.
      return (facility << 3) | priority;
   }

   public static int extractFacility(int code)
   {
      return code >> 3;
   }

   public static int extractPriority(int code)
   {
      // The low three bits give the priority: 131 & 7 is 3, and 131 >> 3 is 16.
      return code & 0x07;
   }
}
