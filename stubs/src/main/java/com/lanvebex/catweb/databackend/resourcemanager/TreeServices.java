// Stand-in for the CATweb portal's link edition on the client data.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.util.Arrays;
import java.util.Vector;

public class TreeServices
{
   public static PELeaf addLink(PELeaf father, PELeaf child, boolean update)
   {
      PENode node = (PENode)father;
      Vector children = new Vector();
      if (node.getChildren() != null)
         children.addAll(Arrays.asList(node.getChildren()));
      children.addElement(child);
      node.setChildren((PELeaf[])children.toArray(new PELeaf[0]));
      return child;
   }

   public static void removeLink(PELeaf link, boolean update)
   {
      PENode father = (PENode)link.getFather();
      Vector children = new Vector(Arrays.asList(father.getChildren()));
      children.removeElement(link);
      father.setChildren((PELeaf[])children.toArray(new PELeaf[0]));
   }

   public static PELeaf replaceLink(PELeaf link, PELeaf newChild, boolean setExternal, boolean inheritOccurrence, boolean createNewOccurrence)
   {
      PENode father = (PENode)link.getFather();
      PELeaf[] children = father.getChildren();
      children[Arrays.asList(children).indexOf(link)] = newChild;
      father.setChildren(children);
      return newChild;
   }

   /** Makes the child a child of the father (once) */
   public static void addPELeafToChildren(PENode father, PENode child)
   {
      if (father.getChildren() == null || !Arrays.asList(father.getChildren()).contains(child))
         addLink(father, child, false);
   }
}
