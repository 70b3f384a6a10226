// Stand-in for the CATweb portal's error of a server request.
package com.lanvebex.catweb.accessmodel.exception;

public class PortalAccessException extends Exception
{
   public PortalAccessException(String message)
   {
      super(message);
   }
}
