// Stand-in for the CATweb portal's mask of a server answer: its attributes and the commands of the next step.
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;

public interface PAMaskIF
{
   int getNumberOfAttributes();
   PAAttribute getAttribute(int index) throws PortalAccessException;
   PACommandsIF getCommands();
}
