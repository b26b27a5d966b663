/*
 * Contract for passing a message, a guid and a numeric level to another logger, with or without a
 * throwable.
 */
package com.rallarel.common.logger;

public interface ExternalLoggerInterface
{
    void logMessage(String message, String guid, int level);
    void logMessage(String message, String guid, int level, Throwable t);
}
