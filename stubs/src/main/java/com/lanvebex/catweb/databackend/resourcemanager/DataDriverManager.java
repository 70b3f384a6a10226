// Stand-in for the CATweb portal's data requests: it hands them to the in-process VPM1 server replacement.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.server.VPM1Server;

public class DataDriverManager
{
   private final VPM1Server _server;

   public DataDriverManager(VPM1Server server)
   {
      _server = server;
   }

   public returnValue queryObjectbyUuid(Uuid uuid, String type, String driverID, Context ctx)
   {
      return new returnValue(_server.query(uuid.toFullString(), type), 0);
   }

   public returnValue navigateObject2(PELeaf leaf, Object filter, int level, boolean fromServer)
   {
      _server.navigate(leaf, level, fromServer);
      return new returnValue(new PELeaf[] {leaf}, 0);
   }

   public returnValue closePSN(PENode root)
   {
      return new returnValue(null, _server.closePSN(root));
   }

   /** The types of the driver's type dictionary */
   public PEType[] getTypes(String driverID)
   {
      return _server.getDictionary().getTypes();
   }

   /** The environments of the driver's server, or only those it loads at the start (the default one first) */
   public String[] getEnvironments(String driverID, boolean loadedOnly)
   {
      return _server.getDictionary().getEnvironments(loadedOnly);
   }

   public String getServerLevel(String driverID)
   {
      return VPM1Server.LEVEL;
   }
}
