/*
 * Builds one formatted log line per call and returns it, optionally echoing it to standard output.
 * A message below the fixed minimum level is dropped and yields null. Otherwise the line joins the
 * current time, a level column of 7 characters and a subsystem column of 20 characters, each
 * padded or cut by LogFormatter.sizeForLog, then the text, separated by " | ". The shortcut
 * overloads fill in INFORM and the index -1, and the int-subsystem overload turns an index from
 * SubSystemsUtil into a label through the static subStrings table, which a static block fills when
 * the class loads.
 */
package com.rallarel.common.logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Logger {
    /**
     * Levels rise with severity, and logMessage filters by numeric comparison, so new levels must
     * keep that order.
     */
    public static final int NONE = 0;
    public static final int DEBUG = 1;
    public static final int INFORM = 2;
    public static final int WARNING = 3;
    public static final int ERROR = 4;
    public static final int PANIC = 5;

    /**
     * Indexed directly by the level constants, so its entries must stay in the order 0 through 5.
     */
    private static final String levelStrs[] = {"NONE", "DEBUG", "INFORM",
            "WARNING", "ERROR", "PANIC"};

    /**
     * Fixed at DEBUG and final, so only NONE (0) and negative levels are dropped: level 0 returns
     * null, while level 1 and above are formatted.
     */
    private final int currentLevel = DEBUG;

    /**
     * Shared by every Logger instance; the static block below sets it to the default time zone
     * when the class loads.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "MM/dd/yyyy HH:mm:ss", Locale.US);

    /**
     * Replaced on every formatted call and read only to get the current time for that call.
     */
    private Calendar cal;

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Width of the level column; "WARNING" is exactly 7 characters, so no level name is cut.
     */
    public static final int LEVEL_STRING_LENGTH = 7;

    /**
     * Width of the subsystem column; the longest label, "RemoteDataCollector", is 19 characters,
     * so no label in subStrings is cut.
     */
    public static final int SUBSYSTEM_STRING_LENGTH = 20;

    /**
     * Defaults to false, so lines are only returned to the caller until this is switched on.
     */
    private boolean printToConsole = false;

    public Logger() {
    }

    public void logMessage(String text) {
        // Uses INFORM and index -1, so the subsystem column comes out as 20 spaces.
        logMessage(text, INFORM, -1);
    }

    public void logMessage(String text, int level) {
        logMessage(text, level, -1);
    }

    /**
     * Any level outside 0 to 5 is labelled INFORM; for example, level 9 passes the filter and
     * prints as "INFORM ".
     */
    public static String levelToStr(int level) {
        String out;
        if ((level >= 0) && (level < levelStrs.length)) {
            out = levelStrs[level];
        } else {
            out = levelStrs[INFORM];
        }
        return out;
    }

    public String logMessage(String text, int level, int subsystem) {
        // an index outside the table (such as -1) logs without a subsystem label
        String subsystemName = (subsystem >= 0 && subsystem < subStrings.length)
                ? subStrings[subsystem] : null;
        return logMessage(text, level, subsystemName);
    }

    /**
     * Returns null when the message is filtered. For ERROR with a null subsystem name, the line
     * reads time, " | ", "ERROR  ", " | ", 20 spaces, " | ", then the text.
     */
    public String logMessage(String text, int level, String subsystemName) {
        if (level < currentLevel) {
            return null;
        }

        cal = Calendar.getInstance(TimeZone.getDefault());
        final String time;
        // The shared formatter is not thread-safe, so every Logger formats under its lock.
        synchronized (DATE_FORMAT) {
            time = DATE_FORMAT.format(cal.getTime());
        }
        final StringBuilder logMessage = new StringBuilder(time);

        logMessage.append(" | ");
        logMessage.append(LogFormatter.sizeForLog(levelToStr(level),
                LEVEL_STRING_LENGTH));
        logMessage.append(" | ");
        logMessage.append(LogFormatter.sizeForLog(subsystemName,
                SUBSYSTEM_STRING_LENGTH));
        logMessage.append(" | ");
        logMessage.append(text);
        // The same text that is returned is printed, so console output and the returned string
        // never differ.
        if (printToConsole)
            System.out.println(logMessage);
        return logMessage.toString();
    }

    public boolean isPrintToConsole() {
        return printToConsole;
    }

    public void setPrintToConsole(boolean printToConsole) {
        this.printToConsole = printToConsole;
    }

    /**
     * Indexed by the SubSystemsUtil ids; the label printed for an id can differ from its constant
     * name, as SUBSYSTEM_System prints as "StorageCenter".
     */
    public static final String subStrings[];

    static {
        // SubSystemsUtil.SUBSYSTEM_Deliminator is one past the last index. Adding a subsystem means
        // growing it.
        subStrings = new String[SubSystemsUtil.SUBSYSTEM_Deliminator];

        // Each of the 38 slots from 0 to 37 gets a label, so an in-range index never yields null.
        // Assignment order is irrelevant because every slot is addressed by its constant.
        subStrings[SubSystemsUtil.SUBSYSTEM_None] = "Unknown";
        subStrings[SubSystemsUtil.SUBSYSTEM_System] = "StorageCenter";
        subStrings[SubSystemsUtil.SUBSYSTEM_WebServer] = "WebServer";
        subStrings[SubSystemsUtil.SUBSYSTEM_Startup] = "Startup";
        subStrings[SubSystemsUtil.SUBSYSTEM_Alert] = "Alert";
        subStrings[SubSystemsUtil.SUBSYSTEM_Log] = "Log";
        subStrings[SubSystemsUtil.SUBSYSTEM_Config] = "Config";
        subStrings[SubSystemsUtil.SUBSYSTEM_DataManager] = "DManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_CompCom] = "CompCom";
        subStrings[SubSystemsUtil.SUBSYSTEM_AlertCat] = "AlertCat";
        subStrings[SubSystemsUtil.SUBSYSTEM_AlertFilter] = "AlertFilt";
        subStrings[SubSystemsUtil.SUBSYSTEM_Listener] = "Listener";
        subStrings[SubSystemsUtil.SUBSYSTEM_Informer] = "Informer";
        subStrings[SubSystemsUtil.SUBSYSTEM_User] = "User";
        subStrings[SubSystemsUtil.SUBSYSTEM_SLP] = "SLP";
        subStrings[SubSystemsUtil.SUBSYSTEM_Syslog] = "Syslog";
        subStrings[SubSystemsUtil.SUBSYSTEM_LogObject] = "LogObject";
        subStrings[SubSystemsUtil.SUBSYSTEM_ReportingManager] = "ReportingManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_Scheduler] = "Scheduler";
        subStrings[SubSystemsUtil.SUBSYSTEM_ReportGeneration] = "ReportGen";
        subStrings[SubSystemsUtil.SUBSYSTEM_RestoreManager] = "RestoreManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_UpgradeManager] = "UpgradeManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_PhoneHomeManager] = "PhoneHomeManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_MoveVolumesManager] = "MoveVolumes";
        subStrings[SubSystemsUtil.SUBSYSTEM_Chargeback] = "Chargeback";
        subStrings[SubSystemsUtil.SUBSYSTEM_ThresholdAlerting] = "ThresholdAlerting";
        subStrings[SubSystemsUtil.SUBSYSTEM_LoadVolumesManager] = "LoadVolumes";
        subStrings[SubSystemsUtil.SUBSYSTEM_EMEventManager] = "EMEventManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_ServerAgentManager] = "ServerAgentManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_SmisManager] = "SmisManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_VmWareSrmManager] = "VmWareSrmManager";
        subStrings[SubSystemsUtil.SUBSYSTEM_RemoteDataCollector] = "RemoteDataCollector";
        subStrings[SubSystemsUtil.SUBSYSTEM_RallarelApi] = "RallarelApi";
        subStrings[SubSystemsUtil.SUBSYSTEM_EmServlet] = "EmServlet";
        subStrings[SubSystemsUtil.SUBSYSTEM_FluidFS] = "FluidFS";
        subStrings[SubSystemsUtil.SUBSYSTEM_DirectoryService] = "DirectoryService";
        subStrings[SubSystemsUtil.SUBSYSTEM_Configuration] = "Configuration";
        subStrings[SubSystemsUtil.SUBSYSTEM_FluidCache] = "FluidCache";

    }
}
