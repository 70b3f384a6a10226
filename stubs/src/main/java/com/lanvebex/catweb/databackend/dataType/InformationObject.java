// Stand-in for the CATweb portal's information object (the connected user's session).
package com.lanvebex.catweb.databackend.dataType;

public class InformationObject
{
   /** The login of the connected user: the one the portal logs in with (-Dcatweb.user), by default the system's user */
   public String getUserName()
   {
      return System.getProperty("catweb.user", System.getProperty("user.name"));
   }
}
