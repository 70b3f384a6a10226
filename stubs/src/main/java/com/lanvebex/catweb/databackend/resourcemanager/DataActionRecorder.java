// Stand-in for the CATweb portal's recorder of the client modifications to replay at commit.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;

import java.util.Vector;

public class DataActionRecorder
{
   private Vector _actions = new Vector();

   public void record(RecordableDataAction action)
   {
      _actions.addElement(action);
   }
}
