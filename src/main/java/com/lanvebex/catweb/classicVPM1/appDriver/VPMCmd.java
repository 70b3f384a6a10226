package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * A VPM command: the portal URL of its performer.
 */
public class VPMCmd
{
   private String _performer;
   private String _commandName;

   public VPMCmd(String performer, String commandName)
   {
      _performer = performer;
      _commandName = commandName;
   }

   /** The URL that runs the command on the object stored under the key */
   public String getURL(String dataStoreKey, PELeaf leaf)
   {
      String url = _performer + ((_performer.indexOf('?') < 0) ? "?" : "&") + "_portalObject=" + dataStoreKey;
      return (_commandName == null) ? url : url + "&_portalCommandName=" + _commandName;
   }

   /** Runs the command on the selection from the driver's menu: its URL on the first selected object */
   public void perform(PELeaf[] selection)
   {
      String querykey = "temp" + System.currentTimeMillis();
      dataObjectStore.put(querykey, selection[0]);
      new ApplicationPortalURLHelper().firePortalURLEvent(getURL(querykey, selection[0]));
   }
}
