// Stand-in for the CATweb portal's record of a modification made on the client (the server replacement logs the modifications itself).
package com.lanvebex.catweb.databackend.dataType;

public class RecordableDataAction
{
   public RecordableDataAction(byte type, PELeaf father, PELeaf child)
   {
   }
}
