// Part of the VPM1 server replacement: UpdateGraph, the ids of the new links of a paste (ids not in use nor given before), logged on the PSN.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;

public class UpdateGraphCommand implements VPM1Command
{
   private long _lastId = 0;   // the greatest link id in use or given

   /** _ComputedClink: one new 16-hex link id for each of the _quantity links; with _insertLog=1 the paste is logged on its PSN */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      for (String[] link : server.getLinks())
         _lastId = Math.max(_lastId, Long.parseLong(link[2], 16));
      int quantity = ((Integer)inputs.get("_quantity")).intValue();
      String[] id = new String[quantity];
      StringBuffer ids = new StringBuffer();
      for (int i = 0; i < quantity; i++)
         ids.append(id[i] = String.format("%016X", ++_lastId));
      String error = "1".equals(inputs.get("_insertLog")) ? server.getModifications().paste(server, inputs, id) : null;
      if (error != null)
         return new PAResult(1, error, null);
      Hashtable clinks = new Hashtable();
      clinks.put("_ComputedClink", ids.toString());
      return new PAResult(0, null, null).add(new PAAttribute("_ClinkInstance", clinks));
   }
}
