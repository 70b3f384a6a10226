// Stand-in for the CATweb portal's record of a modification made on the client, replayed at commit.
package com.lanvebex.catweb.databackend.dataType;

public class RecordableDataAction
{
   private final byte   _type;
   private final PELeaf _father;
   private final PELeaf _child;

   public RecordableDataAction(byte type, PELeaf father, PELeaf child)
   {
      _type = type;
      _father = father;
      _child = child;
   }
}
