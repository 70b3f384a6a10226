// Stand-in for the CATweb portal's list of the server commands on a type or object.
package com.lanvebex.catweb.accessmodel.data;

public interface PACommandsIF
{
   PACommandIF[] getCommands();
}
