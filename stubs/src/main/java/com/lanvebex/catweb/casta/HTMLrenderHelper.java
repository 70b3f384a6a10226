// Stand-in for the CATweb portal's renderer of a page handler's HTML page.
package com.lanvebex.catweb.casta;

import java.util.Hashtable;

public interface HTMLrenderHelper
{
   ResultObject render(Hashtable args, RequestObject request);
}
