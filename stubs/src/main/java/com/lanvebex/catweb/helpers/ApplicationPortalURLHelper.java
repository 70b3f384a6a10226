// Stand-in for the CATweb portal's URL launcher: the portal opens the URL.
package com.lanvebex.catweb.helpers;

import com.lanvebex.catweb.base.portal.CATwebPortal;

public class ApplicationPortalURLHelper
{
   public void firePortalURLEvent(String url)
   {
      CATwebPortal.getInstance().open(url);
   }
}
