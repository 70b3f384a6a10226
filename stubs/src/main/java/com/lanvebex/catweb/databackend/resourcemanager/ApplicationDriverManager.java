// Stand-in for the CATweb portal's registry of application drivers: the menu of commands on a selection.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.util.Vector;

public class ApplicationDriverManager
{
   private static ApplicationDriverManager _instance = new ApplicationDriverManager();

   private Vector _drivers = new Vector();

   public static ApplicationDriverManager getApplicationDriverManager()
   {
      return _instance;
   }

   public void register(ApplicationDriver driver)
   {
      _drivers.addElement(driver);
   }

   public elementPath askFor(PELeaf[] selection)
   {
      elementPath[] commands = new elementPath[_drivers.size()];
      for (int i = 0; i < commands.length; i++)
         commands[i] = ((ApplicationDriver)_drivers.elementAt(i)).askFor(selection);
      return new elementPath(elementPath.Node, "", null,
                             new elementPath[] {new elementPath(elementPath.Node, "Type", null, commands)});
   }
}
