// Stand-in for the CATweb portal's URL type.
package com.lanvebex.catweb.base.net.url;

public class PortalURL
{
}
