package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Vector;

/**
 * The commands of the Classic VPM1 application driver, by key; the label of a command is the NLS text of its key.
 */
public class VPMItemManager implements ApplicationDriver
{
   private static Trace vpmTrace = Trace.getInstance("VPM1-AppDriver");

   private static VPMItemManager instance = null;

   private static final String CASTA = "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.";

   private Vector keys = new Vector();
   private Vector cmds = new Vector();

   private VPMItemManager(InformationObject info)
   {
      String casta = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol") + CASTA;
      add("LinkWith_Str", new VPMCmd(casta + "LinkWithVpmProduct?_portalQuantity=true", null));
      add("ReplaceFromClipboard_Str", new VPMCmd(casta + "GetContext", "ReplaceFromClipboard"));
      add("CutLink_Str", new VPMCmd(casta + "GetContext", "CutLink"));
      add("ComMo_Str", new VPMCmd(casta + "GetContext", "CommitModifications"));
      add("GetContext_Str", new VPMCmd(casta + "GetContext", "GetContext"));
   }

   private void add(String key, VPMCmd cmd)
   {
      keys.addElement(key);
      cmds.addElement(cmd);
   }

   public static VPMItemManager getInstance(InformationObject info)
   {
      if (instance == null)
         instance = new VPMItemManager(info);
      return instance;
   }

   public VPMCmd get(String key)
   {
      int i = keys.indexOf(key);
      return (i < 0) ? null : (VPMCmd)cmds.elementAt(i);
   }

   public elementPath askFor(PELeaf[] selection)
   {
      elementPath[] items = new elementPath[keys.size()];
      for (int i = 0; i < items.length; i++)
         items[i] = new elementPath(elementPath.Leaf, ClassicVPM1Language.getWidgetsString((String)keys.elementAt(i)), this, null);
      return new elementPath(elementPath.Node, "VPM", this, items);
   }

   public void actionSelected(int mode, String[] menuPath, PELeaf[] selection)
   {
      vpmTrace.println("VPMItemManager::actionSelected [" + menuPath[menuPath.length - 1] + "]");
      for (int i = 0; i < keys.size(); i++)
         if (ClassicVPM1Language.getWidgetsString((String)keys.elementAt(i)).equals(menuPath[menuPath.length - 1])
             && selection != null && selection.length > 0)
            ((VPMCmd)cmds.elementAt(i)).perform(selection);
   }
}
