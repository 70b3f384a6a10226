// Stand-in for the CATweb portal's browser services: the file dialog.
package com.lanvebex.catweb.tools.browser;

import java.awt.FileDialog;
import java.awt.Frame;

public class BrowserServices
{
   private static BrowserServices _instance = new BrowserServices();

   public static BrowserServices getBrowserServices()
   {
      return _instance;
   }

   public FileDialog newFileDialog(Frame parent, String title, int mode)
   {
      return new FileDialog(parent, title, mode);
   }
}
