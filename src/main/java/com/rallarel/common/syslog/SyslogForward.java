/*
 * Persists a syslog forwarding target (host name, facility, system serial number, index and status
 * flag) and sends UDP syslog datagrams to it. The columns table fixes the stored layout, and the
 * getters read values by ATTRIndex position. sendMessage calls intialize itself whenever the
 * status flag is false or no socket exists, so callers need not initialize first. A failure in
 * either method clears the flag, which forces a fresh host lookup and socket on the next send.
 * Both methods are synchronized on the instance because they share boundAddress and socket.
 */
package com.rallarel.common.syslog;

import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@SuppressWarnings("serial")
public class SyslogForward extends StorableObject
{

   public static final String STRINGName = "syslogfor";
   private final static int SYSLOG_PORT = 514;
   /**
    * Shared by all instances and seeded with the load time in milliseconds; each constructor
    * pre-increments it, so instances created in one run get increasing Index values.
    */
   private static long gIndex = System.currentTimeMillis();
       
   public static final Integer ATTRIndex_HostName    = 0;
   public static final Integer ATTRIndex_SystemSN    = 1;
   public static final Integer ATTRIndex_Facility    = 2;
   public static final Integer ATTRIndex_Index       = 3;
   public static final Integer ATTRIndex_Status      = 4;
   
   public static final String  ATTRName_HostName   = "HostName";
   public static final String  ATTRName_SystemSN   = "SystemSN";
   public static final String  ATTRName_Facility   = "Facility";
   public static final String  ATTRName_Index      = "Index";
   public static final String  ATTRName_Status     = "Status";
   
   
   public static final int     METHOD_Remove  = 1;
   public static final int     METHOD_Test    = 2;
   

   /**
    * Each ATTRIndex constant equals the position of its column in this array.
    */
   private static final StorableAttribute columns[] =     {
      new StorableAttribute(ATTRIndex_HostName,    ATTRName_HostName,  StorableAttribute.COLAttr_VarChar32),
      new StorableAttribute(ATTRIndex_SystemSN,    ATTRName_SystemSN,  StorableAttribute.COLAttr_UnsInt),
      new StorableAttribute(ATTRIndex_Facility,    ATTRName_Facility,  StorableAttribute.COLAttr_UnsInt),

      new StorableAttribute(ATTRIndex_Index,       ATTRName_Index,     StorableAttribute.COLAttr_Long),
      new StorableAttribute(ATTRIndex_Status,      ATTRName_Status,    StorableAttribute.COLAttr_Boolean)};

   @Override
   public StorableAttribute[] getColumns() { return (columns.clone()); }
   
   @Override
   public String getTableName()    { return STRINGName; }
    
   @Override
   public String getSQLTableName() { return STRINGName; }
   
   @Override
   public String getUserName()     { return STRINGName; }
   
   public String     getHostName() { return getAttributeString(ATTRIndex_HostName); }
   public int        getFacility() { return getAttributeInt(ATTRIndex_Facility); }
   public long       getSystemSN() { return getAttributeLong(ATTRIndex_SystemSN); }
   public int        getIndex()    { return getAttributeInt(ATTRIndex_Index); }
   public boolean    getStatus()   { return getAttributeBoolean(ATTRIndex_Status); }

   private InetAddress boundAddress;            // internet address bound to targeted IP address
   private DatagramSocket	socket;
   
   public SyslogForward() { 
          
      super(STRINGName, "None"); 
      setAttribute(ATTRIndex_Index, ++gIndex);
   }
   
   public SyslogForward(String iString) {
      this();
      setAttributes(iString);
   }
   
   /**
    * Unlike the other two constructors this one does not chain to this(), so the implicit
    * no-argument superclass constructor runs. Status starts false, so the first sendMessage calls
    * intialize.
    */
   public SyslogForward(String iHost, int iFacility, long iSysSN)
   {
      setAttribute(ATTRIndex_HostName, iHost);
      setAttribute(ATTRIndex_Facility, iFacility);
      setAttribute(ATTRIndex_SystemSN, iSysSN);
      setAttribute(ATTRIndex_Index, ++gIndex);
      setAttribute(ATTRIndex_Status, false);
      
   }


   /**
    * Sets Status true only when both the host lookup and the socket creation succeed; either
    * failure sets it false and throws a SyslogException carrying the cause's message.
    */
   public synchronized void intialize() throws SyslogException
   {
      try { boundAddress = InetAddress.getByName(getHostName()); } 
      catch( java.net.UnknownHostException ex ) { 
         String message = "error locating host named '" + getHostName() + "': " + ex.getMessage();
         setAttribute(ATTRIndex_Status, false);
         throw( new SyslogException(message) );
      }
      
      // A socket left from an earlier failed send is closed before it is replaced.
      if( socket != null ) socket.close();
      try { socket = new DatagramSocket(); setAttribute(ATTRIndex_Status, true); }
      catch( java.net.SocketException ex ) { 
         ex.printStackTrace();
         String message = "error creating syslog udp socket: " + ex.getMessage();         
         setAttribute(ATTRIndex_Status, false);
         throw( new SyslogException(message) ); 
      }		
   }
   
   public synchronized void sendMessage(String iMessage, int iPriority) throws SyslogException
   {
      // Runs after construction or after any earlier failure, since both leave Status false.
      if( !getStatus() || socket == null) intialize();
      
      int pricode = SyslogDefs.computeCode(getFacility(),iPriority);
      
      // Compute the length of the send buffer from what is written: '<', the code digits, '>',
      // the message bytes and the NUL terminator.
      //
      int length = 3 + Integer.toString(pricode).length() + iMessage.getBytes().length;
      byte[] data = new byte[length];

      // Build the send message
      //
      int idx = 0;
      
      data[idx++] = (byte)'<';
      byte[] sBytes = Integer.toString(pricode).getBytes();
      
      System.arraycopy(sBytes, 0, data, idx, sBytes.length);
      idx += sBytes.length;
      
      data[idx++] = (byte)'>';
      sBytes = iMessage.getBytes();
      
      System.arraycopy(sBytes, 0, data, idx, sBytes.length);
      idx += sBytes.length;
      
      data[idx++] = (byte)0;
      
      // Build and send the packet.
      //
      
      try { 
         // Port 514 is the standard syslog UDP port. A failed send clears Status, so the next call
         // rebuilds the address and socket.
         DatagramPacket packet = new DatagramPacket(data, length, boundAddress, SYSLOG_PORT); 
         socket.send(packet);
      }
      catch( Exception ex )
      {
         ex.printStackTrace();
         errorStr = "error sending message: '" + ex.getMessage() + "'";
         setAttribute(ATTRIndex_Status, false);
         throw( new SyslogException(errorStr));
      }      
   }

}
