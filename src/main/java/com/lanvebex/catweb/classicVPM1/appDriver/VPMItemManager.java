package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Vector;

/**
 * The commands of the Classic VPM1 application driver, by key.
 */
public class VPMItemManager implements ApplicationDriver
{
   private static Trace vpmTrace = Trace.getInstance("VPM1-AppDriver");

   private static VPMItemManager instance = null;

   private static final String CASTA = "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.";

   private String[] keys = {"LinkWith_Str", "ReplaceFromClipboard_Str", "CutLink_Str", "ComMo_Str"};
   private Vector   cmds = new Vector();

   private VPMItemManager(InformationObject info)
   {
      cmds.addElement(new VPMCmd(ClassicVPM1Language.getWidgetsString(keys[0]), CASTA + "LinkWithVpmProduct", null));
      cmds.addElement(new VPMCmd(ClassicVPM1Language.getWidgetsString(keys[1]), CASTA + "GetContext", "ReplaceFromClipboard"));
      cmds.addElement(new VPMCmd(ClassicVPM1Language.getWidgetsString(keys[2]), CASTA + "GetContext", "CutLink"));
      cmds.addElement(new VPMCmd(ClassicVPM1Language.getWidgetsString(keys[3]), CASTA + "GetContext", "CommitModifications"));
   }

   public static VPMItemManager getInstance(InformationObject info)
   {
      if (instance == null)
         instance = new VPMItemManager(info);
      return instance;
   }

   public VPMCmd get(String key)
   {
      for (int i = 0; i < keys.length; i++)
         if (keys[i].equals(key))
            return (VPMCmd)cmds.elementAt(i);
      return null;
   }

   public elementPath askFor(PELeaf[] selection)
   {
      elementPath[] items = new elementPath[cmds.size()];
      for (int i = 0; i < items.length; i++)
         items[i] = new elementPath(elementPath.Leaf, ((VPMCmd)cmds.elementAt(i)).getLabel(), this, null);
      return new elementPath(elementPath.Node, "VPM", this, items);
   }

   public void actionSelected(int mode, String[] menuPath, PELeaf[] selection)
   {
      vpmTrace.println("VPMItemManager::actionSelected [" + menuPath[menuPath.length - 1] + "]");
      for (int i = 0; i < cmds.size(); i++) {
         VPMCmd cmd = (VPMCmd)cmds.elementAt(i);
         if (cmd.getLabel().equals(menuPath[menuPath.length - 1]) && selection != null && selection.length > 0) {
            String querykey = "temp" + System.currentTimeMillis();
            dataObjectStore.put(querykey, selection[0]);
            new ApplicationPortalURLHelper().firePortalURLEvent(cmd.getURL(querykey, selection[0]));
         }
      }
   }
}
