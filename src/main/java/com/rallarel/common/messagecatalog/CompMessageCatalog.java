/*
 * Looks up and formats message text in two independent ways, chosen by which initCatalog overload
 * a concrete catalog calls. The (base name, Locale) form loads a ResourceBundle and serves String
 * ids through getMessageById(Locale, String, ...), caching one bundle per locale display name. The
 * (location, name) form reads a numeric-keyed properties file from disk or the classpath into
 * catalogHash and serves Integer ids. Both lookups end in MessageFormat and return a marker or
 * empty string instead of throwing on a missing id. Static debug switches, shared by every
 * instance, add logging, key cross-checks against the subclass's static fields, and padded output
 * for layout testing.
 */
package com.rallarel.common.messagecatalog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class CompMessageCatalog
{
    protected static final char PATHSEP = File.separatorChar;

    /**
     * Prefix used by initCatalog(String, String) to retry loading from the parent directory, e.g.
     * ../ on a slash-separated file system.
     */
    protected static final String upOneDirectory = ".." + PATHSEP;

    /**
     * Static, so setDisplayDebug switches logging, missing-id markers and key cross-checks for
     * every catalog instance at once; it must be set before initCatalog for the cross-checks to
     * run.
     */
    private static boolean debug = false;

    /**
     * When true, getMessageById(Locale, ...) pads each result and prefixes it with the default
     * locale.
     */
    private static boolean i18ndebug = false;

    /**
     * When true, initCatalog(String, Locale) writes five padded properties files, one per
     * hard-coded locale.
     */
    private static boolean fakeT9N = false;

    /**
     * Static, so it is shared by all instances; reset only at the start of initCatalog(String,
     * String) and overwritten by each failed read.
     */
    private static String errorStr = "";

    /**
     * Maps a numeric id to its raw pattern; filled only by loadMessage and read only by
     * getMessageById(Integer, ...), and the first value stored for an id is kept.
     */
    private final HashMap<Integer, String> catalogHash = new HashMap<Integer, String>(100);

    /**
     * Captured once at construction; its language decides the file name tried first.
     */
    private final Locale currentLocale = Locale.getDefault();

    /**
     * Fallback language for the file-based loader; with Locale.US the fallback file ends in
     * _en.properties.
     */
    protected Locale defaultLocale = Locale.US;

    /**
     * Directory prefix for file reads; loadMessages clears it while trying the classpath and
     * restores it from originalLocation before a later file attempt.
     */
    private String dirLocation;

    private String originalLocation;

    private String fileName;

    private String defaultFileName;

    private String currentFileName;

    /**
     * Records whether the latest attempt read from the classpath; also printed in debug messages.
     */
    private boolean useJar = false;

    /**
     * Passed as the locale to make getMessageById use catalogBundle instead of a per-locale
     * bundle.
     */
    public static final Locale nullLocale = null;

    /**
     * Reused by getResourceBundle to load bundles for other locales.
     */
    private String bundleBaseName;

    /**
     * Bundle for the locale given to initCatalog(String, Locale); used when getMessageById
     * receives a null locale, and stays null if only the (location, name) overload ran.
     */
    public ResourceBundle catalogBundle;

    /**
     * Bundles keyed by Locale.getDisplayName(), so each locale's bundle is loaded once and then
     * reused.
     */
    private final HashMap<String, ResourceBundle> bundleHash = new HashMap<>();

    protected CompMessageCatalog()
    {}

    /**
     * The primary initialization of this <code>CompMessageCatalog</code>
     * instance. In debug mode the message keys are validated against the bundle.
     * 
     * @param baseName
     *            the base name of the bundle that should correspond to keys
     *            defined on this <code>CompMessageCatalog</code>
     * @param locale
     *            the {@link Locale} in which the bundle will be initialized
     */
    protected void initCatalog(String baseName, Locale locale)
    {
        this.bundleBaseName = baseName;
        // When that system property is set, the bundle is resolved through the thread's context
        // class loader; otherwise ResourceBundle uses the caller's class loader.
        if (System.getProperty("jboss.server.name") != null)
        {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            this.catalogBundle = ResourceBundle.getBundle(baseName, locale, classLoader);
        }
        else
        {
            this.catalogBundle = ResourceBundle.getBundle(baseName, locale);
        }
        // Seeds the cache so a later lookup with the same locale reuses this bundle instead of
        // loading it again.
        this.bundleHash.put(locale.getDisplayName(), this.catalogBundle);
        if (debug)
        {
            compareCatalogKeyWithResourceBundleKeySet();
        }

        // --- Capability to generate Fake T9N PROPERTY FILES
        if (fakeT9N)
        {
            // Keeps the part after the last dot, e.g. config.messagecatalog.ScAlertMessageCatalog
            // gives ScAlertMessageCatalog; with no dot lastIndexOf is -1 and the whole name is
            // kept.
            int pos = baseName.lastIndexOf(".");
            String fakeName = baseName.substring(pos + 1);
            // Each call writes one file for one locale, growing values by 30 percent and writing
            // the given escape text before them.
            genFakePropsFile(new Locale("ja", "JP"), fakeName, 30, "\\u8a9e");
            genFakePropsFile(new Locale("zh", "CN"), fakeName, 30, "\\u4f49");
            genFakePropsFile(new Locale("de", "DE"), fakeName, 30, "\\u00e4");
            genFakePropsFile(new Locale("fr", "FR"), fakeName, 30, "\\u00e9");
            genFakePropsFile(new Locale("es", "ES"), fakeName, 30, "\\u00f3");
        }
    }


    /**
     * This is used to auto generate some message props files for testing
     * T9N localization (i.e. - testing dialog sizes post T9N)
     * 
     * @param fakeLoc
     * @param fakeName
     * @param percent
     * @param prefix
     */
    private void genFakePropsFile(Locale fakeLoc, String fakeName, int percent, String prefix)
    {
        // Language and country joined by an underscore, e.g. ja_JP, used both in the file name and
        // in the marker appended to each value.
        String locExt = fakeLoc.getLanguage() + "_" + fakeLoc.getCountry();
        String valExt = " Z[" + locExt + "]";
        BufferedWriter writer = null;
        try
        {
            // Opening fails with an IOException, handled below, if the fixed directory does not
            // exist.
            writer = new BufferedWriter(new FileWriter("C:/I18N/FakeT9N3/" + fakeName + "_" + locExt + "_fake.properties"));
            Set<String> keys = this.catalogBundle.keySet();
            for (String key : keys)
            {
                String val = this.catalogBundle.getString(key);

                boolean normalText = false;
                // Keys containing DATATIME_ keep their value unchanged and get no prefix.
                if (key.contains("DATATIME_"))
                    normalText = true;
                else
                {
                    // Example with percent 30: a 50-character value gives increase 15, so the loop
                    // adds 7 characters (a space, then Zs with a space at every tenth position)
                    // before the marker such as " Z[ja_JP]"; values under 30 characters give 8 or
                    // less and get only the marker.
                    int increase = (val.length() * percent) / 100; // grow by the given percentage
                    if (increase > 8)
                    {
                        for (int i = 0; i < (increase - 8); i++)
                        {
                            if (i > 0)
                            {
                                if ((i % 10) != 0)
                                    val += "Z";
                                else
                                    val += " ";
                            }
                            else
                                val += " ";
                        }
                    }

                    val += valExt;
                }

                writer.write(key + " = ");
                // The prefix is written as literal text, so the properties loader later reads it
                // as a Unicode escape.
                if (prefix != null && !normalText)
                    writer.write(prefix);

                // Handle newlines and carriage returns
                boolean doneWithVal = false;
                // Rewrites each carriage return or line feed as a backslash escape, earliest
                // first, so every entry stays on one line; e.g. the characters a, CR, LF, b are
                // written as a\r\nb with literal backslashes.
                while (!doneWithVal)
                {
                    if (val.contains("\n") || val.contains("\r"))
                    {
                        int npos = val.indexOf("\n");
                        int rpos = val.indexOf("\r");
                        if (rpos > -1 && npos > -1)
                        {
                            int cpos = rpos < npos ? rpos : npos;
                            writer.write(val.substring(0, cpos));
                            writer.write("\\");
                            if (cpos == rpos)
                                writer.write("r");
                            else
                                writer.write("n");
                            val = val.substring(cpos + 1);
                        }
                        else if (npos > -1)
                        {
                            writer.write(val.substring(0, npos));
                            writer.write("\\");
                            writer.write("n");
                            val = val.substring(npos + 1);
                        }
                        else if (rpos > -1)
                        {
                            writer.write(val.substring(0, rpos));
                            writer.write("\\");
                            writer.write("r");
                            val = val.substring(rpos + 1);
                        }
                    }
                    else
                    {
                        writer.write(val);
                        doneWithVal = true;
                    }
                }

                writer.write("\n");
            }
        }
        catch (IOException e)
        {
            // A write failure is only printed; the finally block still closes whatever writer was
            // opened.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (writer != null)
                    writer.close();
            }
            catch (IOException e)
            {}
        }
    }

    /**
     * The older form of the initialization of a
     * <code>CompMessageCatalog</code> instance, without bundle/key validation.
     * 
     * @param location
     * @param name
     */
    protected void initCatalog(String location, String name)
    {
        // Cleared first so getErrorStr reflects only failures since this call.
        errorStr = "";

        log("Current Locale: " + this.currentLocale.getLanguage() + ",  " + this.currentLocale.getDisplayCountry() + ", " + this.currentLocale.getCountry() + ",  " + this.currentLocale.getDisplayLanguage());
        log("Default Locale: " + this.defaultLocale.getLanguage() + ",  " + this.defaultLocale.getDisplayCountry() + ", " + this.defaultLocale.getCountry() + ",  " + this.defaultLocale.getDisplayLanguage());

        // originalLocation keeps the directory while dirLocation may be cleared during classpath
        // attempts.
        this.originalLocation = location + PATHSEP;
        this.dirLocation = location + PATHSEP;
        this.fileName = name;
        // Example: name Foo with a French default locale gives currentFileName Foo_fr.properties
        // and defaultFileName Foo_en.properties.
        this.defaultFileName = name + "_" + this.defaultLocale.getLanguage() + ".properties";
        this.currentFileName = name + "_" + this.currentLocale.getLanguage() + ".properties";

        // On failure the same names are retried relative to the parent directory; the second
        // result is ignored, so if it also fails, Integer lookups return the missing-id text.
        if (!loadMessages())
        {
            // Retry with the location relative to the parent directory
            this.originalLocation = upOneDirectory + location + PATHSEP;
            this.dirLocation = upOneDirectory + location + PATHSEP;
            this.fileName = name;
            this.defaultFileName = name + "_" + this.defaultLocale.getLanguage() + ".properties";
            this.currentFileName = name + "_" + this.currentLocale.getLanguage() + ".properties";

            loadMessages();
        }

        if (debug)
        {
            // Runs after loading so the comparison sees the filled catalogHash.
            compareCatalogMapWithClassFile();
        }
    }

    /**
     * Tries sources in a fixed order and stops at the first that loads: the current-language file
     * under originalLocation (only if that directory exists), the current-language classpath
     * resource, then, only when the default file name differs ignoring case, the default-language
     * file and classpath resource, and finally loadAnyMessage. Returns whether any source loaded.
     */
    private boolean loadMessages()
    {
        log("Load Messages [dirLocation: " + this.dirLocation + "] [fileName: " + this.fileName + "] [useJar: " + this.useJar + "] [defaultFileName: " + this.defaultFileName + "] [currentFileName: " + this.currentFileName + "]");
        // Checked once; a missing directory skips both file attempts but not the classpath ones.
        File locationDir = new File(this.originalLocation);

        boolean retVal = false;
        if (locationDir.exists())
        {
            // First try to load the local language catalog
            log("Load from input file: " + this.fileName);
            this.useJar = false;
            retVal = loadMessage(this.currentFileName);
        }

        if (!retVal)
        {
            // Now try the jar for the local language
            log("Load from input jar: " + this.fileName);
            // Classpath reads in loadMessage do not use dirLocation.
            this.dirLocation = "";
            this.useJar = true;
            retVal = loadMessage(this.currentFileName);

            // Now try to get the default language if not already
            if (!retVal && !this.defaultFileName.equalsIgnoreCase(this.currentFileName))
            {
                // First look in the file
                if (locationDir.exists())
                {
                    // Restores the directory cleared for the classpath attempt, since file reads
                    // prepend dirLocation.
                    this.dirLocation = this.originalLocation;
                    this.useJar = false;
                    log("Try to get from default file: " + this.defaultFileName);
                    retVal = loadMessage(this.defaultFileName);
                }

                // Still need the default language, try the jar
                if (!retVal)
                {
                    this.dirLocation = "";
                    this.useJar = true;
                    log("Try to get from default jar: " + this.defaultFileName);
                    retVal = loadMessage(this.defaultFileName);
                }
            }
        }

        if (!retVal)
        {
            // Having trouble, get the first message string we can find to do something
            retVal = loadAnyMessage();
        }

        return retVal;
    }

    /**
     * This is called if everything fails and we need to find any message.
     * 
     * @return false - no local messages are defined
     */
    private boolean loadAnyMessage()
    {
        return false;
    }

    /**
     * Reads one properties file, from the classpath when useJar is set and otherwise from
     * dirLocation plus the name, then copies each entry whose key parses as an int into
     * catalogHash. Returns false on a missing resource or any IOException, storing the exception
     * text in errorStr, and true once reading succeeds even if no key was numeric.
     */
    private boolean loadMessage(String iMessageCatalog)
    {
        if (debug)
        {
            log("loadMessage => " + iMessageCatalog);
        }
        Properties messageProp = new Properties();

        try
        {
            if (this.useJar)
            {
                if (debug)
                    log("Looking in jar for path [" + iMessageCatalog + "]");

                // A name without a leading slash resolves relative to this class's package
                // directory.
                InputStream catalogStream = CompMessageCatalog.class.getResourceAsStream(iMessageCatalog);

                if (catalogStream == null)
                {
                    if (debug)
                        log("Unable to find resource [" + iMessageCatalog + "] in jar");

                    // If we couldn't find it before, try searching again with a qualified path
                    iMessageCatalog = "/config/messagecatalog/" + iMessageCatalog;
                    if (debug)
                        log("Looking in jar for path [" + iMessageCatalog + "]");

                    catalogStream = getClass().getResourceAsStream(iMessageCatalog);
                    if (catalogStream == null)
                    {
                        if (debug)
                            log("Unable to find resource [" + iMessageCatalog + "] in jar");

                        return false;
                    }
                }

                try
                {
                    messageProp.load(catalogStream);
                }
                finally
                {
                    // Closed in finally so the stream is released whether or not load throws.
                    catalogStream.close();
                }

                if (debug)
                    log("Loaded from Jar");
            }
            else
            {
                // A relative dirLocation resolves against the working directory; a missing file
                // raises FileNotFoundException, handled below.
                FileInputStream is = new FileInputStream(new File(this.dirLocation + iMessageCatalog));
                try
                {
                    messageProp.load(is);
                }
                finally
                {
                    is.close();
                }

                if (debug)
                    log("Loaded from File");
            }
        }
        catch (FileNotFoundException e)
        {
            log("FileNotFoundException: " + e.toString());
            errorStr = e.toString();
            return false;
        }
        catch (IOException e)
        {
            if (debug)
                log("IOException: " + e.toString());
            errorStr = e.toString();
            return false;
        }

        Enumeration<Object> props = messageProp.elements();
        Enumeration<Object> keys = messageProp.keys();
        while (props.hasMoreElements() && keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String prop = (String) props.nextElement();

            if (debug)
                log("\t" + key + " - " + prop);

            try
            {
                // Keys that do not parse as an integer, e.g. title, are skipped silently, and an
                // id already in catalogHash keeps its earlier value.
                Integer id = Integer.valueOf(key);
                if (!this.catalogHash.containsKey(id))
                    this.catalogHash.put(id, prop);      // Do not override something already existing
            }
            catch (Exception ex)
            {}
        }

        return true;
    }

    public String getMessageById(Locale locale, String messageId)
    {
        // The null array is replaced with an empty one before formatting.
        return getMessageById(locale, messageId, (Object[]) null);
    }

    public String getMessageById(Locale locale, String messageId, String attr0)
    {
        return getMessageById(locale, messageId, new Object[] { attr0 });
    }

    public String getMessageById(Locale locale, String messageId, String attr0, String attr1)
    {
        return getMessageById(locale, messageId, new Object[] { attr0, attr1 });
    }

    public String getMessageById(Locale locale, String messageId, String attr0, String attr1, String attr2)
    {
        return getMessageById(locale, messageId, new Object[] { attr0, attr1, attr2 });
    }

    public String getMessageById(Locale locale, String messageId, String... attrList)
    {
        return getMessageById(locale, messageId, (Object[]) attrList);
    }

    /**
     * Arguments become strings first, so MessageFormat inserts them without number formatting:
     * 12345 stays 12345 rather than a grouped form such as 12,345.
     */
    public String getMessageById(Locale locale, String messageId, long... attrList)
    {
        String[] list = new String[attrList.length];
        for (int i = 0; i < attrList.length; i++)
        {
            list[i] = Long.toString(attrList[i]);
        }
        return getMessageById(locale, messageId, list);
    }

    /**
     * Takes the pattern from catalogBundle for a null locale, or from the cached bundle for that
     * locale, doubles lone apostrophes, and formats it with attrList. A missing key returns [NOT
     * IN CATALOG] in debug mode and an empty string otherwise; a NullPointerException, e.g. from a
     * null messageId or an unset catalogBundle, returns [KEY NOT FOUND IN CATALOG] or an empty
     * string the same way.
     */
    public String getMessageById(Locale locale, String messageId, Object... attrList)
    {
        String retVal = null;
        try
        {
            if (locale == null)
                retVal = this.catalogBundle.getString(messageId);
            else
            {
                ResourceBundle locBundle = getResourceBundle(locale);
                retVal = locBundle.getString(messageId);
            }
        }
        catch (MissingResourceException mre)
        {
            if (debug)
            {
                log("String Not Found [NOT IN CATALOG]: " + messageId + " [dirLocation: " + this.dirLocation + "] [fileName: " + this.fileName + "] [useJar: " + this.useJar + "] [defaultFileName: " + this.defaultFileName + "] [currentFileName: " + this.currentFileName + "]");
            }
            retVal = debug ? "[NOT IN CATALOG]" : "";
            return retVal;
        }
        catch (NullPointerException e)
        {
            if (debug)
            {
                log("String Not Found [KEY NOT FOUND IN CATALOG]: " + messageId + " [dirLocation: " + this.dirLocation + "] [fileName: " + this.fileName + "] [useJar: " + this.useJar + "] [defaultFileName: " + this.defaultFileName + "] [currentFileName: " + this.currentFileName + "]");
            }
            retVal = debug ? "[KEY NOT FOUND IN CATALOG]" : "";
            return retVal;
        }

        if (attrList == null)
            attrList = new Object[] {};

        // MSG formater requires that single quotes get doubled with an escape
        retVal = retVal.replaceAll("(?<!\\{\\}|')'(?!\\{\\}|')", "''");

        String endValue = MessageFormat.format(retVal, attrList);
        if (debug)
        {
            log("Start String: " + retVal);
            log("\tDO A MESSAGE FORMAT: " + attrList.length);
            for (Object obj : attrList)
            {
                log("\t\tAttr: " + obj);
            }
            log("\tEnd String: " + endValue);
        }

        // --- Pad strings at runtime to simulate translation growth
        if (i18ndebug)
        {
            // Example: a 20-character result gains 7 Zs and, with an en_US default locale, is
            // prefixed with en_US: and a space.
            int increase = (endValue.length() * 35) / 100; // 35% growth
            for (int i = 0; i < increase; i++)
                endValue += "Z";

            endValue = Locale.getDefault().toString() + ": " + endValue;
        }

        return endValue;
    }

    /**
     * Returns the cached bundle for the locale's display name, loading and caching it with
     * bundleBaseName on first use. Without a prior initCatalog(String, Locale) the base name is
     * null and ResourceBundle.getBundle throws NullPointerException, which getMessageById turns
     * into its missing-key result.
     */
    private ResourceBundle getResourceBundle(Locale locale)
    {
        String locDisplayName = locale.getDisplayName();
        ResourceBundle locBundle = this.bundleHash.get(locDisplayName);
        if (locBundle == null)
        {
            if (System.getProperty("jboss.server.name") != null)
            {
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                locBundle = ResourceBundle.getBundle(this.bundleBaseName, locale, classLoader);
            }
            else
                locBundle = ResourceBundle.getBundle(this.bundleBaseName, locale);
            this.bundleHash.put(locDisplayName, locBundle);
        }
        return locBundle;
    }

    /**
     * Copies every key of the locale's bundle, including keys inherited from parent bundles, into
     * a new map with the raw, unformatted patterns; a null locale is not mapped to catalogBundle
     * here.
     */
    public Map<String, String> getAllMessages(Locale locale)
    {
        Map<String, String> allMessages = new HashMap<String, String>();
        ResourceBundle locBundle = getResourceBundle(locale);
        for (Enumeration<String> keys = locBundle.getKeys(); keys.hasMoreElements();)
        {
            String key = keys.nextElement();
            allMessages.put(key, locBundle.getString(key));
        }
        return allMessages;
    }

    public String getMessageById(Integer messageId)
    {
        return getMessageById(messageId, (Object[]) null);
    }

    public String getMessageById(Integer messageId, String attr0)
    {
        return getMessageById(messageId, new Object[] { attr0 });
    }

    public String getMessageById(Integer messageId, String attr0, String attr1)
    {
        return getMessageById(messageId, new Object[] { attr0, attr1 });
    }

    public String getMessageById(Integer messageId, String attr0, String attr1, String attr2)
    {
        return getMessageById(messageId, new Object[] { attr0, attr1, attr2 });
    }

    public String getMessageById(Integer messageId, String... attrList)
    {
        return getMessageById(messageId, (Object[]) attrList);
    }

    public String getMessageById(Integer messageId, long... attrList)
    {
        String[] list = new String[attrList.length];
        for (int i = 0; i < attrList.length; i++)
        {
            list[i] = Long.toString(attrList[i]);
        }
        return getMessageById(messageId, list);
    }

    /**
     * Looks up the raw pattern loaded by initCatalog(String, String) and formats it directly;
     * unlike the String-id path, apostrophes are not doubled, so a lone ' in the file starts
     * MessageFormat quoting. A missing id returns [NOT IN CATALOG] in debug mode and an empty
     * string otherwise.
     */
    public String getMessageById(Integer messageId, Object... attrList)
    {
        String retVal = this.catalogHash.get(messageId);
        if (retVal == null)
        {
            if (debug)
            {
                log("String Not Found [NOT IN CATALOG]: " + messageId + " [dirLocation: " + this.dirLocation + "] [fileName: " + this.fileName + "] [useJar: " + this.useJar + "] [defaultFileName: " + this.defaultFileName + "] [currentFileName: " + this.currentFileName + "]");
            }
            retVal = debug ? "[NOT IN CATALOG]" : "";
            return retVal;
        }

        if (attrList == null)
            attrList = new Object[] {};

        String endValue = MessageFormat.format(retVal, attrList);
        if (debug)
        {
            log("Start String: " + retVal);
            log("\tDO A MESSAGE FORMAT: " + attrList.length);
            for (Object obj : attrList)
            {
                log("\t\tAttr: " + obj);
            }
            log("\tEnd String: " + endValue);
        }

        return endValue;
    }

    /**
     * Affects all instances; enabling it after initCatalog does not rerun the key cross-checks.
     */
    public static void setDisplayDebug(boolean iDebug)
    {
        debug = iDebug;
    }

    /**
     * Prints only in debug mode, so callers may log unconditionally.
     */
    public static void log(String line)
    {
        if (debug)
            System.out.println("-- MESSAGE DEBUG -- " + line);
    }

    /**
     * Empty unless a read has failed in any instance since the last initCatalog(String, String),
     * even if a later source then loaded.
     */
    public static String getErrorStr()
    {
        return errorStr;
    }

    /**
     * Compares the static integer ids declared in the concrete subclass with
     * the ids loaded from the catalog file and prints the entries missing on
     * either side.
     */
    protected void compareCatalogMapWithClassFile()
    {
        // Value 1 is a placeholder; only the key set is used.
        HashMap<Integer, Integer> catalogHashFromClass = new HashMap<Integer, Integer>(100);

        // COPY MAP FROM CLASS INTO CatalogHashFromClass
        for (Field f : this.getClass().getDeclaredFields())
        {
            // Only static fields declared on the runtime class itself count, and only those of
            // type Integer, not int.
            if (Modifier.isStatic(f.getModifiers()) && f.getType().equals(Integer.class))
            {
                f.setAccessible(true);
                Integer key;
                try
                {
                    key = (Integer) f.get(null);

                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                    System.out.println("Not able to convert the key");
                    // The first unreadable field stops the whole check.
                    return;
                }
                if (!catalogHashFromClass.containsKey(key))
                    catalogHashFromClass.put(key, 1);       // Do not override something already existing
            }
        }

        System.out.println("Following entries are not found in " + this.getClass().getName());
        // Ids present in both are removed, so what remains afterwards exists only in the class.
        for (Integer i : this.catalogHash.keySet())
        {
            if (catalogHashFromClass.containsKey(i))
                catalogHashFromClass.remove(i);

            else
            {
                System.out.println(i);
            }
        }

        if (!catalogHashFromClass.isEmpty())
        {
            System.out.println("Following entries are not found in " + this.currentFileName);
            for (Integer i : catalogHashFromClass.keySet())
            {
                System.out.println(i);
            }
        }
    }

    /**
     * Compares the set of keys defined in the concrete subclass with the keys
     * defined in the properties file supporting the given
     * {@link ResourceBundle}. Any keys present in the one keyset but not
     * present in the other are output to <code>System.err</code>.
     */
    protected void compareCatalogKeyWithResourceBundleKeySet()
    {
        List<String> keyList = new ArrayList<>();

        // Collects the values of every static String field declared on the runtime class, not
        // inherited ones.
        for (Field f : this.getClass().getDeclaredFields())
        {
            if (Modifier.isStatic(f.getModifiers()) && f.getType().equals(String.class))
            {
                f.setAccessible(true);

                try
                {
                    keyList.add((String) f.get(null));
                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        }

        System.err.println("Following entries are not found in the catalog class file: " + this.getClass().getSimpleName());
        // keySet includes keys from parent bundles, so the comparison covers the whole lookup
        // chain.
        Set<String> keys = this.catalogBundle.keySet();
        for (String key : keys)
        {
            // Matched keys are removed one occurrence at a time; a key held by two fields leaves
            // one copy, which is then listed as missing from the property file.
            if (keyList.contains(key))
                keyList.remove(key);
            else
            {
                System.err.println("\t" + key);
            }
        }

        if (!keyList.isEmpty())
        {
            System.err.println("Following entries are not found in the property file: " + this.bundleBaseName);
            for (String str : keyList)
            {
                System.err.println("\t" + str);
            }
        }
    }
}
