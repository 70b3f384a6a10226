// Stand-in for the CATweb portal's page handler of casta URLs: performs a request and gives its page.
package com.lanvebex.catweb.casta;

public interface RequestPerform
{
   ResultObject perform(RequestObject request);
}
