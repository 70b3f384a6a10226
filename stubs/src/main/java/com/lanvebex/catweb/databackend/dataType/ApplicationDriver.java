// Stand-in for the CATweb portal's application driver: gives the commands on a selection and runs the one chosen.
package com.lanvebex.catweb.databackend.dataType;

public interface ApplicationDriver
{
   elementPath askFor(PELeaf[] selection);
   void actionSelected(int mode, String[] menuPath, PELeaf[] selection);
}
