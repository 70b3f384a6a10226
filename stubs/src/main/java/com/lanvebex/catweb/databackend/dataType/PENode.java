// Stand-in for the CATweb portal's data object with children (null children: not expanded yet).
package com.lanvebex.catweb.databackend.dataType;

public class PENode extends PELeaf
{
   private PELeaf[] _children = null;

   public PENode(Uuid uuid, PEType type, String[] values)
   {
      super(uuid, type, values);
   }

   public PENode(Uuid uuid, PEType type, String[] values, Object from)
   {
      this(uuid, type, values);
   }

   /** A copy of the node's data, its children not read */
   public PENode PENodeClone()
   {
      PENode clone = new PENode(getUuid(), getType(), getAttributeValues());
      CopyInto(clone);
      return clone;
   }

   public PELeaf[] getChildren()
   {
      return _children;
   }

   public void setChildren(PELeaf[] children)
   {
      _children = children;
      for (int i = 0; children != null && i < children.length; i++)
         children[i].setFather(this);
   }
}
