/*
 * Holds a message, level and subsystem id captured once at construction; no setters exist, so an
 * entry keeps those values for its lifetime.
 */
package com.rallarel.common.logger;

public class LoggerEntry
{
    private String message;
    private int level;
    private int subsystem;

    public LoggerEntry(final String iMessage, final int iLevel, final int iSubsystem)
    {
        this.message = iMessage;
        this.level = iLevel;
        this.subsystem = iSubsystem;
    }

    public int getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }

    public int getSubsystem()
    {
        return subsystem;
    }

}
