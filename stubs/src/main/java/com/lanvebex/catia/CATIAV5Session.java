// Stand-in for the user's CATIA V5 session: it takes the objects to load and tells on the portal's message line which ones.
package com.lanvebex.catia;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class CATIAV5Session
{
   public static void load(PELeaf[] leaves)
   {
      StringBuffer names = new StringBuffer();
      for (int i = 0; i < leaves.length; i++)
         names.append((i == 0) ? "" : ", ").append(leaves[i].getName());
      CommonSupport.sendNonAckMessage(0, "CATIA V5 loads " + names);
   }
}
