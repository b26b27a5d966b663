package com.rallarel.common.logger;

/**
 * Contract for logging clients. The log variants take no level, and doLog lets callers skip costly
 * diagnostics.
 */
public interface LoggerInterface
{
    public void logMessage(String message, int logLevel);


    public void log(String message);


    /*
     * Logs a message with the subsystem label replaced by the testSubsystem param.
     */
    public void log(String message, String testSubsystem);


    /*
     * Tells whether the registered logger currently wants to record logs;
     * if false is returned the client may skip calculating diagnostic information.
     */
    boolean doLog();


    /*
     * Logs a message at the given logLevel together with the provided throwable.
     */
    public void logMessage(String message, int logLevel, Throwable throwable);
}
