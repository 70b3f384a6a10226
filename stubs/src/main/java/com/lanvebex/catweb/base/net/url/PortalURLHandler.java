// Stand-in for the CATweb portal's URL handler type.
package com.lanvebex.catweb.base.net.url;

public interface PortalURLHandler
{
   void handlePortalURL(PortalURL[] urls);
}
