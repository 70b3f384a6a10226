package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.util.Arrays;
import java.util.Comparator;

public class ClassicVPM1Sorter {

    // sorts the children of the node and of every node below it by name (iKey "": the name, the key the callers give)
    public static void SortRecursive(PENode iNode, final boolean iAscending, String iKey){
        PELeaf[] children=iNode.getChildren();
        if(children==null)
            return;
        Arrays.sort(children,new Comparator(){
            public int compare(Object iLeaf1, Object iLeaf2){
                int order=((PELeaf)iLeaf1).getName().compareTo(((PELeaf)iLeaf2).getName());
                return iAscending?order:-order;
            }
        });
        iNode.setChildren(children);
        for(int i=0;i<children.length;i++)
            if(children[i] instanceof PENode)
                SortRecursive((PENode)children[i],iAscending,iKey);
    }
}
