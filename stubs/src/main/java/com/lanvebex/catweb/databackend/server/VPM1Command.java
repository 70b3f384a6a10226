// Part of the VPM1 server replacement: a command that the server runs for PortalAccessModel.executeCommand.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;

import java.util.Hashtable;

public interface VPM1Command
{
   PAResult execute(VPM1Server server, Hashtable inputs) throws PortalAccessException;
}
