// Part of the VPM1 server replacement: GetPredefinedZone, the zones predefined on a product (psnfilter_zones.csv).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;
import java.util.Vector;

public class GetPredefinedZoneCommand implements VPM1Command
{
   /** _Zones: their number, then ";name;xmin;xmax;ymin;ymax;zmin;zmax" for each zone of the product of _VpmUuid */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String coid = VPM1Server.coidOf((String)inputs.get("_VpmUuid"));
      Vector zones = new Vector();
      for (String[] z : server.read("psnfilter_zones.csv"))
         if (z[0].equals(coid))
            zones.addElement(";" + z[1] + ";" + z[2] + ";" + z[5] + ";" + z[3] + ";" + z[6] + ";" + z[4] + ";" + z[7]);
      zones.insertElementAt(String.valueOf(zones.size()), 0);
      Hashtable answer = new Hashtable();
      answer.put("_Zones", new PAList(0, (String[])zones.toArray(new String[0])));
      return new PAResult(0, null, (String)inputs.get("_commandKey")).add(new PAAttribute("_PredefinedZones", answer));
   }
}
