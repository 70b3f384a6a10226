// Stand-in for the CATweb portal's recorder of the client modifications: it keeps none, the server replacement logs them itself.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;

public class DataActionRecorder
{
   public void record(RecordableDataAction action)
   {
   }
}
