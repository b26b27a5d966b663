/*
 * Shared constants and two WWN helpers: a Release value, three fixed feature flags, and groups of
 * int codes whose name prefix marks the group and whose values mostly sit in separate ranges (500s
 * storage, 600s reporting, 700s chargeback and so on). The class is abstract and every member is
 * static, so callers reach everything through the class name. The helpers read fixed character
 * positions of a WWN string: one tests a fixed prefix pattern, the other extracts a masked system
 * ID from six hex digits.
 */
package com.rallarel.emutil;

import com.rallarel.common.util.Release;

public abstract class EMConstants
{
  public static final Release VERSION = new Release(15, 1, 2, 45);

  /**
   * These flags and the int codes are compile-time constants, so javac copies their values into
   * every class that reads them; after changing one, recompile its users. VERSION and Release_51
   * are objects and are read at run time.
   */
  public static final boolean IS_NOT_FLUIDFS_BETA = true;
  public static final boolean ALLOW_SC8000_INITIAL_CONFIG = false;
  public static final boolean IS_L10N_SUPPORTED = false;

  
  public static final int CMMType_COPY = 1;
  public static final int CMMType_MIRROR = 2;
  public static final int CMMType_SWAP = 3;

  public static final int CMMPriority_LOW = 1;
  public static final int CMMPriority_MEDIUM = 2;
  public static final int CMMPriority_HIGH = 3;
  
  public static final int REPL_TYPE_SYNC = 1;
  public static final int REPL_TYPE_ASYNC = 2;
  public static final int REPL_TYPE_FC = 2;
  public static final int REPL_TYPE_ISCSI = 3;
  
  /**
   * This group is not in numeric order (405, 407-409, 419, 436-438), so scan all of it before
   * choosing a new value.
   */
  public static final int OBJECTType_Servers = 405;
  public static final int OBJECTType_RsCopyProfiles = 436;
  public static final int OBJECTType_RsCopyReplays = 437;
  public static final int OBJECTType_RsGlobal = 438;
  public static final int OBJECTType_QoSNodes = 407;
  public static final int OBJECTType_Controllers = 408;
  public static final int OBJECTType_Replications = 409;
  public static final int OBJECTType_SCAlert = 419;
  
  /**
   * Storage codes run from 501 to 517, with 510, 511 and 515 not declared here.
   */
  public static final int STORAGEType_DiskFolderClass = 501;
  public static final int STORAGEType_Volume = 502;
  public static final int STORAGEType_Disk = 503;
  public static final int STORAGEType_PPClass = 504;
  public static final int STORAGEType_Server = 505;
  public static final int STORAGEType_SysSummary = 506;
  public static final int STORAGEType_DiskFolder = 507;
  public static final int STORAGEType_ServerFolder = 508;
  public static final int STORAGEType_VolumeFolder = 509;
  public static final int STORAGEType_Pagepool = 512;
  public static final int STORAGEType_ReplayProfile = 513;
  public static final int STORAGEType_RsCopyProfiles = 514;
  public static final int STORAGEType_PPTier = 516;
  public static final int STORAGEType_DiskFolderTier = 517;
  

  public static final int GROWTHType_Volume = 550;
  public static final int GROWTHType_PPClass = 551;
  public static final int GROWTHType_DiskTier = 552;
  public static final int GROWTHType_System = 553;

  public static final int REPORTINGType_System = 601;
  public static final int REPORTINGType_Volume = 602;
  public static final int REPORTINGType_Disk = 603;
  public static final int REPORTINGType_Server = 604;
  public static final int REPORTINGType_LPort = 605;
  public static final int REPORTINGType_Pagepool = 606;
  public static final int REPORTINGType_WWName = 607;
  public static final int REPORTINGType_DiskTier = 608;
  public static final int REPORTINGType_Controller = 609;
  public static final int REPORTINGType_LPortType = 610;
  public static final int REPORTINGType_ServerFolder = 611;
  public static final int REPORTINGType_VolumeFolder = 612;
  public static final int REPORTINGType_StorageProfile = 613;
  public static final int REPORTINGType_FaultDomain = 614;
  
  public static final int CHARGEBACKType_Global = 701;
  public static final int CHARGEBACKType_Tier = 702;
  public static final int CHARGEBACKType_Run = 703;
  public static final int CHARGEBACKType_Department = 704;
  public static final int CHARGEBACKType_Volume = 705;
  public static final int CHARGEBACKType_DepartmentStats = 706;
  public static final int CHARGEBACKType_VolumeStats = 707;
  public static final int CHARGEBACKType_SystemStats = 708;
  public static final int CHARGEBACKType_DiskClassStats = 709;
  public static final int CHARGEBACKType_VolumeFolder =710;
  public static final int CHARGEBACKType_VolumeFolderStats =711;
  public static final int CHARGEBACKType_DiskClass = 712;
  public static final int CHARGEBACKType_LineItem = 713;
  public static final int CHARGEBACKType_LineItemStats = 714;
  
  public static final int THRESHOLDType_Definition = 801;
  public static final int THRESHOLDType_Object = 802;
  public static final int THRESHOLDType_Alert = 803;
  public static final int THRESHOLDType_Query = 804;
  public static final int THRESHOLDType_QueryObject = 805;

  public static final int SERVERAgent_Server = 901;
  public static final int SERVERAgent_Volume = 902;
  public static final int SERVERAgent_ServerCompMap = 903;
  public static final int SERVERAgent_VolumeCompMap = 904;
  public static final int SERVERAgent_VolumeStats = 905;
  public static final int SERVERAgent_Global = 906;
  public static final int SERVERAgent_SpaceRecoveryProcess = 907;
  public static final int SERVERAgent_SpaceRecoveryRun = 908;
  public static final int SERVERAgent_OptOut = 909;
  public static final int SERVERAgent_VmManagementServer = 910;
  public static final int SERVERAgent_VmCluster = 911;
  public static final int SERVERAgent_VmHostServer = 912;
  public static final int SERVERAgent_VmVirtualMachine = 913;
  public static final int SERVERAgent_VmVolume = 914;
  public static final int SERVERAgent_ServerHba = 915;
  public static final int SERVERAgent_Folder = 916;
  public static final int SERVERAgent_Cluster = 917;
  public static final int SERVERAgent_NasStats = 918;
  public static final int SERVERAgent_NasHistoricalStats = 919;
  public static final int SERVERAgent_NasServer = 920;
  public static final int SERVERAgent_ClusterVolume = 921;
  public static final int SERVERAgent_ClusterVolumeStats = 922;
  
  public static final int RESTORETYPE_Replication = 1001;
  public static final int RESTORETYPE_Target = 1002;
  public static final int RESTORETYPE_QosNode = 1003;
  
  public static final int CONFIGTYPE_User = 2001;
  public static final int CONFIGTYPE_System = 2002;
  public static final int CONFIGTYPE_Folder = 2003;
  public static final int CONFIGTYPE_BaseProcess = 2004;
  public static final int CONFIGTYPE_UserMap = 2005;
  public static final int CONFIGTYPE_UserGroup = 2006;
  
  public static final int AUTOMATEDType_SaveReport = 3001;
  
  /**
   * Method codes restart at 1, reusing values of the CMMType, CMMPriority and REPL_TYPE groups, so
   * a bare int only names a method where the caller knows it holds a method code.
   */
  public static final int METHOD_ReplRestoreDeleteMaps = 1;
  public static final int METHOD_ReplRestoreBreakMirror = 2;
  public static final int METHOD_ReplRestoreDeleteVol = 3;
  public static final int METHOD_RunServerAgentSpaceRecovery = 4;
  public static final int METHOD_StartServerAgentSpaceRecovery = 5;
  public static final int METHOD_RunGetServerAgentInfo = 6;
  
  public static final int FLUIDCACHE_MinimumNumberDevices = 0;
  public static final int FLUIDCACHE_MinimumNumberServers = 1;
  public static final int FLUIDCACHE_MaximumNumberServers = 9;
  
  public static final Release Release_51 = new Release(5, 1, 1, 0);
    
  /**
   * Null input throws NullPointerException; once wwn starts with 5000 it needs at least 7
   * characters, and 8 if the first test fails, or substring throws
   * StringIndexOutOfBoundsException. For example 5000d31... passes the first, case-insensitive
   * test, while 50000D31... fails it (positions 4-6 read 0D3) but passes the second.
   */
  public static boolean isRallarelWWN(String wwn)
  {
    if (wwn.startsWith("5000") && (
      (wwn.substring(4,7).equalsIgnoreCase("D31")) || (wwn.substring(4,8).equalsIgnoreCase("0D31"))) ) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Null or any wwn of 13 or fewer characters gives 0, the same as a parsed ID of 0. Otherwise
   * characters 8-13 are read as hex and only the low 21 bits kept: FFFFFF gives 0xFFFFFF &
   * 0x1FFFFF = 2097151, while 001234 gives 4660 unchanged. A non-hex character there throws
   * NumberFormatException.
   */
  public static long getSystemIDFromWWN(String wwn)
  {
    long result = 0L;
    if ((wwn != null) && (wwn.length() > 13))
      
      result = Long.parseLong(wwn.substring(8, 14), 16) & 0x1FFFFF;
    return result;
  }
}
