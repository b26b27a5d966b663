/*
 * Reads a text resource from the classpath and returns its lines joined without line breaks. A
 * missing resource gives an empty string. A read failure gives whatever was read before it, and
 * the failure is printed only when debug output is on.
 */
package com.rallarel.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class StyleManager
{
    /**
     * Static, so setDisplayDebug turns printing on or off for every caller.
     */
    private static boolean DEBUG = false;

    public static final String DEFAULT_WEB_RALLAREL_LOGO =
            "http://www.vendor.example/_images/homenav_logo.jpg";
    public static final String DEFAULT_CSS_FILE = "rallarel-tables.css";

    public static String loadFileContentsByName(String name)
    {
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        String line = null;
        InputStreamReader isr = null;

        // Class.getResource resolves a relative name against this class's package and a name
        // starting with "/" from the classpath root; it returns null when nothing is found.
        URL url = StyleManager.class.getResource(name);

        try
        {
            if (url != null)
            {
                isr = new InputStreamReader(url.openStream());
                in = new BufferedReader(isr);

                while ((line = in.readLine()) != null)
                {
                    // Line terminators are dropped, so "a{}" and "b{}" on two lines come back as
                    // "a{}b{}".
                    buf.append(line);
                }
            }
        } catch (Exception e)
        {
            String msg = "Failed to load external style file.";
            printDebug(msg, e);
        } finally
        {
            try
            {
                if (isr != null)
                {
                    isr.close();
                }
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e)
            {
                String msg = "Failed to load external style file.";
                printDebug(msg, e);
            }
        }

        return buf.toString();
    }

    private static void printDebug(String msg, Exception e)
    {
        if (DEBUG)
        {
            System.out.println(msg);
            e.printStackTrace();
        }
    }

    public static void setDisplayDebug(boolean debug)
    {
        DEBUG = debug;
    }
}
