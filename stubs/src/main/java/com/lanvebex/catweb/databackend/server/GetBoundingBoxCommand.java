// Part of the VPM1 server replacement: GetBoundingBox, the bounding boxes of parts (psnfilter_boxes.csv).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;

public class GetBoundingBoxCommand implements VPM1Command
{
   /** _Boxes: their number, then ";name;xmin;xmax;ymin;ymax;zmin;zmax" for each part of _VpmUuids; _SpaceMap "1" when
       all have a space map. An error when a part has no box. */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      Hashtable boxes = new Hashtable();
      for (String[] box : server.read("psnfilter_boxes.csv"))
         boxes.put(box[0], box);
      String[] uuids = (String[])((PAList)inputs.get("_VpmUuids")).getValues();
      String[] answers = new String[uuids.length + 1];
      answers[0] = String.valueOf(uuids.length);
      boolean spaceMap = true;
      for (int i = 0; i < uuids.length; i++) {
         String[] part = server.getPart(VPM1Server.coidOf(uuids[i]));
         String[] b = (part == null) ? null : (String[])boxes.get(part[1]);
         if (b == null)
            return new PAResult(1, "No bounding box for " + uuids[i], (String)inputs.get("_commandKey"));
         answers[i + 1] = ";" + part[3] + ";" + b[1] + ";" + b[4] + ";" + b[2] + ";" + b[5] + ";" + b[3] + ";" + b[6];
         spaceMap &= "1".equals(b[7]);
      }
      Hashtable answer = new Hashtable();
      answer.put("_Boxes", new PAList(0, answers));
      answer.put("_SpaceMap", spaceMap ? "1" : "0");
      return new PAResult(0, null, (String)inputs.get("_commandKey")).add(new PAAttribute("_BoundingBoxes", answer));
   }
}
