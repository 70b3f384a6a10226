// Stand-in for the CATweb portal's identifier of virtual nodes, given as a URI string.
package com.lanvebex.catweb.databackend.dataType;

public class UriUuid extends Uuid
{
   public UriUuid(String uri)
   {
      super(uri);
   }
}
