/*
 * Holds one backend's test settings: type code, display name, connection details, HSQL location,
 * whether main runs it, and the pass flag main writes afterwards.
 */
package com.rallarel.common.sql;

class TestType
{
   int type = 0;
   String name = null;
   String server = null;
   String database = null;
   int portNum = 0;
   String rootUser = null;
   String rootPassword = null;
   String location = null;
   boolean testNow = false;
   boolean passConnect = false;
   
   
   public TestType(int type, String iName, String server, String database, int num, String user, String password, String loc, boolean test)
   {
      this.database = database;
      this.portNum = num;
      this.rootPassword = password;
      this.rootUser = user;
      this.server = server;
      this.type = type;
      this.location = loc;
      this.name = iName;
      this.testNow = test;
   }
   
}
