// Stand-in for the CATweb portal's data requests: it hands them to the in-process VPM1 server replacement.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.server.VPM1Server;

import java.util.Arrays;
import java.util.Vector;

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

   /** From a bookmark: a configuration node gets the root its URI (NONE%db%env%table%coid%compid) names; a bookmarked
       part keeps its configuration nodes as children */
   public returnValue navigateObject2(PELeaf leaf, Object filter, int level, boolean fromServer, Object ctx)
   {
      if ("TEMP_CONFIG_HANDLER".equals(leaf.getType().getName())) {
         String[] uri = leaf.getUuid().toFullString().split("%");
         ((PENode)leaf).setChildren(_server.query(String.format("%-8s%-8s%-18s%s%s", uri[1], uri[2], uri[3], uri[4], uri[5]), uri[3]));
      }
      return new returnValue(new PELeaf[] {leaf}, 0);
   }

   /** The driver's type dictionary is read (error code 0) */
   public returnValue getAllTypeFor(String driverID, Context ctx)
   {
      return new returnValue(null, 0);
   }

   public returnValue closePSN(PENode root)
   {
      return new returnValue(null, _server.closePSN(root));
   }

   /** The types of the driver's type dictionary, and the type of the configuration nodes the driver makes */
   public PEType[] getTypes(String driverID)
   {
      Vector types = new Vector(Arrays.asList(_server.getDictionary().getTypes()));
      types.addElement(_server.getType("TEMP_CONFIG_HANDLER"));
      return (PEType[])types.toArray(new PEType[0]);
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
