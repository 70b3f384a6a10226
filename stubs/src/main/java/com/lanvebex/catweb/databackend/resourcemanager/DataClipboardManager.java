// Stand-in for the CATweb portal's data clipboard.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class DataClipboardManager
{
   private PELeaf[] _last = null;

   public void put(PELeaf[] selection)
   {
      _last = selection;
   }

   public PELeaf[] getLastSelection()
   {
      return _last;
   }
}
