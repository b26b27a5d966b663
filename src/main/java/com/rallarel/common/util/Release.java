package com.rallarel.common.util;

/**
 * Object represents a Storage Center OS release version in the form major.minor.patch.build.  A part that is not
 * set is shown as X and acts as a wild card when comparing releases, so the comparison stops at that part and the
 * releases are treated as equal.
 */
public class Release
{
    private int major = -1;
    private int minor = -1;
    private int patch = -1;
    private int build = -1;
    /**
     * -1 in a part means it is not set and prints as X. anyRelease makes every comparison with
     * this release return 0.
     */
    private boolean anyRelease = false;

    /**
     * Used to represent any release version;
     */
    public Release()
    {
        anyRelease = true;
    }

    public Release(int iMajor, int iMinor)
    {
        this(iMajor, iMinor, -1, -1);
    }

    public Release(int iMajor, int iMinor, int iPatch, int iBuild)
    {
        major = iMajor;
        minor = iMinor;
        patch = iPatch;
        build = iBuild;
    }

    /**
     * This will parse the release str value similarly as if parsing an IP String.
     *
     * @param releaseStr
     */
    public Release(String releaseStr)
    {
        releaseStr = releaseStr.trim();

        // If empty then assume any release
        if (releaseStr.length() == 0)
        {
            anyRelease = true;
        }
        String[] splits = Util.splitString(releaseStr, '.');

        // Parts parse left to right and stop at the first bad one. For example, "7.3.bad.1" keeps
        // major 7 and minor 3 and leaves patch and build at -1.
        try
        {
            if (splits.length >= 1)
            {
                major = Integer.parseInt(splits[0]);
            }
            if (splits.length >= 2)
            {
                minor = Integer.parseInt(splits[1]);
            }
            if (splits.length >= 3)
            {
                patch = Integer.parseInt(splits[2]);
            }
            if (splits.length >= 4)
            {
                build = Integer.parseInt(splits[3]);
            }
        } catch (NumberFormatException nfe)
        {
            // If anything is wrong here then leave the remaining values as default Xs
        }
    }

    public static int compareRelease(Release iFirst, Release iLast)
    {
        return compareRelease(iFirst, iLast, true);
    }

    public static int compareRelease(Release iFirst, Release iLast, boolean includeBuild)
    {
        if (iLast.anyRelease || iFirst.anyRelease)
        {
            // Don't continue and do any comparison. We are assuming these are all equal
            return 0;
        }
        // Major is always compared, even when it is -1. From minor on, a -1 on either side ends
        // the comparison as equal, so 7.3 equals 7.3.2.100.
        if (iFirst.major > iLast.major)
        {
            return 1;
        } else if (iFirst.major < iLast.major)
        {
            return -1;
        }

        if (iLast.minor == -1 || iFirst.minor == -1)
        {
            return 0;
        }
        if (iFirst.minor > iLast.minor)
        {
            return 1;
        } else if (iFirst.minor < iLast.minor)
        {
            return -1;
        }
        if (iLast.patch == -1 || iFirst.patch == -1)
        {
            return 0;
        }
        if (iFirst.patch > iLast.patch)
        {
            return 1;
        } else if (iFirst.patch < iLast.patch)
        {
            return -1;
        }
        if (includeBuild)
        {
            if (iLast.build == -1 || iFirst.build == -1)
            {
                return 0;
            }
            if (iFirst.build > iLast.build)
            {
                return 1;
            } else if (iFirst.build < iLast.build)
            {
                return -1;
            }
        }

        // They are equal
        return 0;
    }

    public long getVersionLong()
    {
        if (anyRelease)
        {
            // If a wild card then return 0
            return 0L;
        }

        // Each part is weighted by its own power of ten so the parts combine into one comparable number.
        // Unset parts count as 0.
        return major * 10000000L
                + (minor == -1 ? 0L : minor * 100000L)
                + (patch == -1 ? 0L : patch * 1000L)
                + (build == -1 ? 0 : build);
    }

    @Override
    public String toString()
    {
        if (anyRelease)
        {
            return "X.X.X.X";
        }
        return major + "." + (minor == -1 ? "X" : Integer.toString(minor))
                + "." + (patch == -1 ? "X" : Integer.toString(patch))
                + "." + (build == -1 ? "X" : Integer.toString(build));
    }

    public int getMajor()
    {
        return major;
    }

    public int getMinor()
    {
        return minor;
    }

    public int getPatch()
    {
        return patch;
    }

    public int getBuild()
    {
        return build;
    }

    public boolean isAnyRelease()
    {
        return anyRelease;
    }
}
