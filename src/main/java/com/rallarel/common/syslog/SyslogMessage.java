/*
 * Parses one received syslog datagram string into a facility, priority, timestamp, optional
 * process name and id, and message text. parseSyslogMessage is the only way to build an instance,
 * because the constructor is private. It strips the <code> prefix, then an optional fixed-layout
 * timestamp, then an optional process tag, and each step works on the text the previous step left.
 * Instances are read-only through their getters.
 */
package com.rallarel.common.syslog;

import java.util.Date;

public class SyslogMessage
{
		private int facility = 0;
		private int priority = 0;

		private String message = "";
        private String timestamp = null;
        private int processId = 0;
        private String processName = "";
        private String processIdStr = "";
		
		private SyslogMessage( int iFac, int iPri, String iMes, String iTS, int iPID, String iProN, String iProcIdStr )
		{
			facility = iFac;
			priority = iPri;
			message = iMes;
            timestamp = iTS;
            processId = iPID;
            processName = iProN;
            processIdStr = iProcIdStr;
		}
		
		public static SyslogMessage parseSyslogMessage( String scMessage )
			throws SyslogException
		{
            int         lbIdx, rbIdx;
            
			// Strip off the priority...
			//
			lbIdx = scMessage.indexOf('<');
			rbIdx = scMessage.indexOf('>');
			
			// Uses the first '<' and the first '>'. It rejects a missing bracket, a '>' before the
			// '<', and an empty "<>".
			if( lbIdx < 0 || rbIdx < 0 || lbIdx >= rbIdx - 1)
			{
				throw( new SyslogException("Bad Message received: {" + scMessage + "}") );
			}
			else
			{
				int priCode = 0;
				String priStr = scMessage.substring(lbIdx+1, rbIdx);
				
				try { priCode = Integer.parseInt(priStr); }
				catch( NumberFormatException e ) {
					throw( new SyslogException("ERROR Bad priority code '" + priStr) ); 
				}				
				
				int facility = SyslogDefs.extractFacility(priCode);
				int priority = SyslogDefs.extractPriority(priCode);
				String  timestamp = null;
                
				// Now that we've got a code, strip it off and create the message.
				//
				scMessage = scMessage.substring(rbIdx + 1, scMessage.length() - 1);					
                
				// Check for a syslog timestamp....
				//
				boolean stdMsg = true;
				
				// By this point the code prefix and the final character are gone; for a datagram
				// built by SyslogForward.sendMessage, that final character is the trailing zero
				// byte. The timestamp test checks fixed positions for the "Mmm dd hh:mm:ss "
				// layout: in "Oct 11 22:14:15 host msg" there are spaces at 3, 6 and 15 and colons
				// at 9 and 12. Nothing else in the text is validated.
				if( scMessage.length() < 16 )
				  stdMsg = false;
				else
				  if( scMessage.charAt(3) != ' ' || scMessage.charAt(6) !=' ' || 
						scMessage.charAt(9) !=':' || scMessage.charAt(12)!=':'||
						scMessage.charAt(15)!=' ')
						stdMsg = false;
				
				if( !stdMsg )
				{
					// When the text has no timestamp, the current time formatted by
					// SyslogTimestampFormat is used, or an empty string if formatting throws.
					try { timestamp = SyslogTimestampFormat.getInstance().format(new Date()); }
					catch( IllegalArgumentException ex ) 
                    {
						System.out.println( "ERROR INTERNAL DATE ERROR!");
                        timestamp = "";
                    }
				}
				else
				{
					// The timestamp is the first pice of the message
					//
					timestamp = scMessage.substring(0, 15);
					scMessage = scMessage.substring(16);
				}


                // Extract the process name and id, if present...
				//
				lbIdx = scMessage.indexOf('[');
				rbIdx = scMessage.indexOf(']');
                int colonIdx = scMessage.indexOf(':');
                int spaceIdx = scMessage.indexOf(' ');

                int processId = 0;
                String processName = "";
                String processIdStr = "";

                // Worked example: "sshd[123]: up" gives process name "sshd", id string "123", id
                // 123 and message "up". A non-numeric id keeps its text in processIdStr while
                // processId stays 0.
                if( lbIdx >= 0 &&                   // Left Bracket must be there
                    lbIdx < (rbIdx - 1) &&          // Left Bracket must preceede right bracket
                    colonIdx == (rbIdx + 1) &&      // Colon must follow Right Bracket with nothing intervening
                    spaceIdx == (colonIdx + 1) )    // Space must immediatly follow colon.
                {
                    processName = scMessage.substring(0, lbIdx);
                    
                    processIdStr = scMessage.substring(lbIdx + 1, rbIdx);
                    
                    scMessage = scMessage.substring(colonIdx + 2);
                                
                    try { processId = Integer.parseInt(processIdStr); }
                        catch( NumberFormatException e ) { processId = 0; }
                }
                else if( lbIdx < 0 && rbIdx < 0 &&      // No []'s
                         colonIdx > 0 &&                // Must have a colon
                         spaceIdx == colonIdx + 1)      // Space must follow colon.
                {
                    // Worked example: "su: denied" gives process name "su" and message "denied".
                    // The colonIdx > 0 test rules out an empty name.
                    processName = scMessage.substring(0, colonIdx);
                    scMessage = scMessage.substring(colonIdx + 2);
                }

                // When neither tag form matches, the message is kept whole, with an empty name and
                // id 0.
                return( new SyslogMessage(facility, priority, scMessage, timestamp, processId, processName, processIdStr) );
			}
		}

		public int getFacility() { return( facility ); }
		public String getMessage() { return( message ); }
		public int getPriority() { return( priority ); }
        public int getProcessId() { return( processId ); }
        public String getProcessIdStr() { return( processIdStr ); }
        public String getProcessName() { return( processName ); }
        public String getTimestamp() { return( timestamp ); }        
}
