package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * A VPM command: the portal URL of its performer.
 */
public class VPMCmd
{
   private String _label;
   private String _performer;
   private String _commandName;

   public VPMCmd(String label, String performer, String commandName)
   {
      _label = label;
      _performer = performer;
      _commandName = commandName;
   }

   public String getLabel()
   {
      return _label;
   }

   /** The URL that runs the command on the object stored under the key */
   public String getURL(String dataStoreKey, PELeaf leaf)
   {
      String url = _performer + "?_portalObject=" + dataStoreKey;
      return (_commandName == null) ? url : url + "&_portalCommandName=" + _commandName;
   }
}
