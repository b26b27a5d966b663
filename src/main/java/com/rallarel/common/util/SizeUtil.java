/*
 * Block-count constants with 2048 blocks per MB, each larger unit being 1024 times the one before;
 * volume limits span 4 MB to 10 PB.
 */
package com.rallarel.common.util;

public class SizeUtil
{
    public static final long MB_IN_BLOCKS = 2048L;
    public static final long GB_IN_BLOCKS = MB_IN_BLOCKS * 1024L;
    public static final long TB_IN_BLOCKS = GB_IN_BLOCKS * 1024L;
    public static final long PB_IN_BLOCKS = TB_IN_BLOCKS * 1024L;
    public static final long MAX_VOLUME_SIZE = 10L * PB_IN_BLOCKS;
    public static final long MIN_VOLUME_SIZE = 4L * MB_IN_BLOCKS;
}
