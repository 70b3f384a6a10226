// Stand-in for the CATweb portal's interface of a tree that commands drive.
package com.lanvebex.catweb.databackend.dataType;

public interface TreeIF
{
   void updateLeaf(PELeaf leaf);
   void update();
   PELeaf addLink(PELeaf father, PELeaf child, boolean update);
   void removeLink(PELeaf link, boolean update);
   PELeaf replaceLink(PELeaf link, PELeaf newChild, boolean setExternal, boolean inheritOccurrence, boolean createNewOccurrence);
   void openNode(PELeaf leaf);
   void openNode(PELeaf leaf, boolean explodeServer);
   void closeNode(PELeaf leaf, boolean clearCache);
   void closeNodes(PELeaf[] leaves, boolean clearCache);
   boolean isOpen(PELeaf leaf);
   void addMessage(String message);
   void explode(PELeaf leaf, int level);
   String getTreeName();
   void setSelection(PELeaf[] leaves);
   PELeaf[] getSelection();
}
