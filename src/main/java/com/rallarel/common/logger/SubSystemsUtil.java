/*
 * Integer ids that name subsystems. Logger uses ids 0 to 37 to index its label table, which
 * SUBSYSTEM_Deliminator sizes. Any id outside that range, including ids from
 * FIRST_EXTERNAL_SUBSYSTEM upward, falls outside the table and logs with a blank subsystem column.
 */
package com.rallarel.common.logger;

public class SubSystemsUtil
{
    /**
     * Values must stay contiguous from 0, because each one is a direct array index into
     * Logger.subStrings.
     */
    public static final int SUBSYSTEM_None = 0;
    public static final int SUBSYSTEM_System = 1;
    public static final int SUBSYSTEM_WebServer = 2;
    public static final int SUBSYSTEM_Startup = 3;
    public static final int SUBSYSTEM_Alert = 4;
    public static final int SUBSYSTEM_Log = 5;
    public static final int SUBSYSTEM_Config = 6;
    public static final int SUBSYSTEM_DataManager = 7;
    public static final int SUBSYSTEM_CompCom = 8;
    public static final int SUBSYSTEM_AlertCat = 9;
    public static final int SUBSYSTEM_AlertFilter = 10;
    public static final int SUBSYSTEM_Listener = 11;
    public static final int SUBSYSTEM_Informer = 12;
    public static final int SUBSYSTEM_User = 13;
    public static final int SUBSYSTEM_SLP = 14;
    public static final int SUBSYSTEM_Syslog = 15;
    public static final int SUBSYSTEM_LogObject = 16;
    public static final int SUBSYSTEM_ReportingManager = 17;
    public static final int SUBSYSTEM_Scheduler = 18;
    public static final int SUBSYSTEM_ReportGeneration = 19;
    public static final int SUBSYSTEM_RestoreManager = 20;
    public static final int SUBSYSTEM_UpgradeManager = 21;
    public static final int SUBSYSTEM_PhoneHomeManager = 22;
    public static final int SUBSYSTEM_MoveVolumesManager = 23;
    public static final int SUBSYSTEM_Chargeback = 24;
    public static final int SUBSYSTEM_ThresholdAlerting = 25;
    public static final int SUBSYSTEM_LoadVolumesManager = 26;
    public static final int SUBSYSTEM_EMEventManager = 27;
    public static final int SUBSYSTEM_ServerAgentManager = 28;
    /**
     * VmWareSrmManager is 29 and SmisManager 30; Logger assigns their labels in the other order,
     * which is harmless because each slot is addressed by its constant.
     */
    public static final int SUBSYSTEM_VmWareSrmManager = 29;
    public static final int SUBSYSTEM_SmisManager = 30;
    public static final int SUBSYSTEM_RemoteDataCollector = 31;
    public static final int SUBSYSTEM_RallarelApi = 32;
    public static final int SUBSYSTEM_EmServlet = 33;
    public static final int SUBSYSTEM_FluidFS = 34;
    public static final int SUBSYSTEM_DirectoryService = 35;
    public static final int SUBSYSTEM_Configuration = 36;
    public static final int SUBSYSTEM_FluidCache = 37;
    /**
     * One past the highest id; Logger sizes its table from it, so a new id must take this value
     * and this constant must move up by one.
     */
    public static final int SUBSYSTEM_Deliminator = 38;

    /**
     * Leaves a gap above 37. Ids from here up are outside Logger's table: for example, 100
     * produces a blank subsystem column rather than an exception.
     */
    public static final int FIRST_EXTERNAL_SUBSYSTEM = 100;

}
