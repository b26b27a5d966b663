/*
 * Checked exception for failed syslog host lookups, socket creation, sends and message parsing.
 */
package com.rallarel.common.syslog;

public class SyslogException extends Exception
{

   private static final long serialVersionUID = 411268338229131726L;

public SyslogException()
   {
      super();
   }

   public SyslogException(String msg)
   {
      super(msg);
   }
}
