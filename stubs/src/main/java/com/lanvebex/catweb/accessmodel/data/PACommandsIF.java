// Stand-in for the CATweb portal's list of the commands of a server answer.
package com.lanvebex.catweb.accessmodel.data;

public interface PACommandsIF
{
   PACommandIF[] getCommands();
}
