// Stand-in for the CATweb portal's trace: writes to java.util.logging at FINE level.
package com.lanvebex.catweb.base.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace
{
   private final Logger _logger;

   private Trace(String name)
   {
      _logger = Logger.getLogger(name);
   }

   public static Trace getInstance(String name)
   {
      return new Trace(name);
   }

   public void println(String text)
   {
      _logger.fine(text);
   }

   public boolean getActive()
   {
      return _logger.isLoggable(Level.FINE);
   }
}
