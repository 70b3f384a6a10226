// Part of the VPM1 server replacement: ServerLevel, the ENOVIA VPM1 level this replacement answers as.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;

public class ServerLevelCommand implements VPM1Command
{
   public static final String LEVEL = "01.06.19";

   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      Hashtable level = new Hashtable();
      level.put("_Level", LEVEL);
      return new PAResult(0, null, null).add(new PAAttribute("_ServerLevel", level));
   }
}
