/*
 * A serializable holder for a subsystem id, logger name, guid and numeric debug logger id, set and
 * read through plain accessors with no checks. Unset fields stay 0 or null.
 */
package com.rallarel.common.logger;

import java.io.Serializable;

public class LoggerDescription implements Serializable
{
    /**
     * Fixed at 1, so serialized forms stay matched to this class when its fields change.
     */
    private static final long serialVersionUID = 1L;
    private int subsystem;
    private String loggerName;
    private String guid;
    private long debugLoggerId;

    public int getSubsystem()
    {
        return subsystem;
    }

    public void setSubsystem(final int subsystem)
    {
        this.subsystem = subsystem;
    }

    public String getLoggerName()
    {
        return loggerName;
    }

    public void setLoggerName(final String loggerName)
    {
        this.loggerName = loggerName;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(final String guid)
    {
        this.guid = guid;
    }

    public long getDebugLoggerId()
    {
        return debugLoggerId;
    }

    public void setDebugLoggerId(long debugLoggerId)
    {
        this.debugLoggerId = debugLoggerId;
    }

}
