package com.rallarel.common.util;

/**
 * Generic enum for return values from ok to fail to var type stuff.
 */
public enum RetValEnum
{
    /**
     * Declaration order sets each constant's ordinal() and compareTo() order.
     */
    Passed,
    Failed,
    Pending,
    Question,
    Success,
    NoFile,
    Canceled
}
