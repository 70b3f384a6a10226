/*
 * Builds, once per run, an ordered list of command keys paired with VPMCmd objects, then serves
 * the driver's menu from it. askFor turns each key into a menu leaf labelled with the key's NLS
 * text. actionSelected matches the clicked label against those same texts and calls perform on the
 * selection. The first five commands open vpmProduct handler pages through the URL that VPMCmd
 * builds; the others are anonymous VPMCmd subclasses that override perform to act directly. keys
 * and cmds stay parallel, and expandUpTo persists between calls.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.selectobject.SelObjServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.index.IndexDlg;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.selectobject.ExpandUpToQuery;
import com.lanvebex.vpm1.tree.selectobject.SelectObject;
import com.lanvebex.vpm1.rulemgr.ConfigRuleManager;
import com.lanvebex.vpm1.psnfilter.PSNFilter;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * The commands of the Classic VPM1 application driver, by key; the label of a command is the NLS text of its key.
 */
public class VPMItemManager implements ApplicationDriver
{
   private static Trace vpmTrace = Trace.getInstance("VPM1-AppDriver");

   /**
    * Created by the first getInstance call and reused afterwards, so the info given to later calls
    * has no effect.
    */
   private static VPMItemManager instance = null;

   /**
    * Path of the vpmProduct page handlers, appended to the protocol setting; each page command
    * then appends its handler name, as in casta + "GetContext".
    */
   private static final String CASTA = "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.";

   /**
    * Parallel vectors: the key at index i names the command at index i of cmds, and add is the
    * only place that appends to them, so both always have the same length.
    */
   private Vector keys = new Vector();
   private Vector cmds = new Vector();

   // keeps its dialog, and so the last query, from one use to the next
   private ExpandUpToQuery expandUpTo = new ExpandUpToQuery();

   private VPMItemManager(InformationObject info)
   {
      String casta = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol") + CASTA;
      // No command name is given, so getURL appends only "&_portalObject=key", using '&' because
      // this URL already contains '?'.
      add("LinkWith_Str", new VPMCmd(casta + "LinkWithVpmProduct?_portalQuantity=true", null));
      // These four commands share the GetContext handler and differ only in the _portalCommandName
      // that getURL appends after _portalObject.
      add("ReplaceFromClipboard_Str", new VPMCmd(casta + "GetContext", "ReplaceFromClipboard"));
      add("CutLink_Str", new VPMCmd(casta + "GetContext", "CutLink"));
      add("ComMo_Str", new VPMCmd(casta + "GetContext", "CommitModifications"));
      add("GetContext_Str", new VPMCmd(casta + "GetContext", "GetContext"));
      // A command with a null performer must override perform, because the inherited perform
      // builds a URL from the performer.
      add("StepExport_Str", new VPMCmd(null, null) {
         /** Exports the part to <name>.stp with the first label and export action */
         public void perform(PELeaf[] selection)
         {
            String[] labels = vpmSTEPServices.getExportLabels();
            String[] actions = vpmSTEPServices.getUsableActions("EXPORT");
            // Uses the first export label and the first usable export action, so both arrays must
            // hold at least one entry; a return code of 0 counts as success.
            int rc = vpmSTEPServices.doExport(labels[0], selection[0].getName() + ".stp", actions[0], false, selection[0], null);
            // Level 0 on success and 1 otherwise; the message shows the written STEP file on
            // success or the part name on failure, with the return code in both cases.
            CommonSupport.sendNonAckMessage(rc == 0 ? 0 : 1, MessageFormat.format(ClassicVPM1Language.getWidgetsString(rc == 0 ? "StepExport.Done" : "StepExport.Failed"),
                                            new Object[] {rc == 0 ? vpmSTEPServices.getExportStepFile() : selection[0].getName(), new Integer(rc)}));
         }
      });
      add("StepImport_Str", new VPMCmd(null, null) {
         /** Imports <name>.stp with the first label and import action: start, checks, import, clean */
         public void perform(PELeaf[] selection)
         {
            String[] labels = vpmSTEPServices.getImportLabels();
            String[] actions = vpmSTEPServices.getUsableActions("IMPORT");
            String file = selection[0].getName() + ".stp";
            // Each later step runs only while rc stays 0: a non-zero rc from startImport skips the
            // checks and the import, yet cleanImport below still runs.
            int rc = vpmSTEPServices.startImport(labels[0], actions[0], "", file, false);
            if (rc == 0) {
               vpmSTEPServices.checkModificationState(1);
               rc = vpmSTEPServices.lastCheckBeforeImport(0, actions[0]);
            }
            if (rc == 0)
               rc = vpmSTEPServices.doImport(0, null, actions[0], null, false, false);
            vpmSTEPServices.cleanImport();
            // A failure reports the file and the code; a success reports the file, the imported
            // type, the warning count and the result entries joined with ", ".
            CommonSupport.sendNonAckMessage(rc == 0 ? 0 : 1, (rc != 0)
               ? MessageFormat.format(ClassicVPM1Language.getWidgetsString("StepImport.Failed"), new Object[] {file, new Integer(rc)})
               : MessageFormat.format(ClassicVPM1Language.getWidgetsString("StepImport.Done"), new Object[] {file, vpmSTEPServices.getImportType(),
                                      new Integer(vpmSTEPServices.getImportWarning()), String.join(", ", vpmSTEPServices.getImportResult())}));
         }
      });
      add("IndexAdmin_Str", new VPMCmd(null, null) {
         public void perform(PELeaf[] selection)
         {
            new IndexDlg();
         }
      });
      add("SelectChildren_Str", new VPMCmd(null, null) {
         public void perform(PELeaf[] selection) {
            // The cast requires the tree showing the first selected object to be a VPM1TreeCATlet.
            new SelectObject().defineQueryAndSelect((VPM1TreeCATlet)BookmarkTreeManager.getInstance().getCurrentTreeIF(selection[0]));
         }
      });
      add("ExpandUpTo_Str", new VPMCmd(null, null) {
         public void perform(PELeaf[] selection) {
            VPM1TreeCATlet tree = (VPM1TreeCATlet)BookmarkTreeManager.getInstance().getCurrentTreeIF(selection[0]);
            String[] query = expandUpTo.defineQuery(tree);
            // A null query leaves found null, so the loop below opens nothing.
            PELeaf[] found = (query == null) ? null : SelObjServices.collectChildren(tree.getDriverID(), selection, query);
            // Opening the father of each child that matched the query makes that child visible in
            // the tree.
            for (int i = 0; found != null && i < found.length; i++)
               tree.openNode(found[i].getFather(), false);
         }
      });
      add("PSNFilter_Str", new VPMCmd(null, null) {
         /** Filters the structure below the part: in a filtered PSN the node is filtered again in place, else the part's
             filtered structure opens in a new tree */
         public void perform(PELeaf[] selection)
         {
            PELeaf part = selection[0];
            // When the root of the part's structure carries no Filtered property, the filter gets
            // a clone; PENodeClone is used for a node so that the clone is still a node.
            if (vpmTreeServices.getRootNode(part).getSystemProperty("Filtered") == null)
               part = (part instanceof PENode) ? ((PENode)part).PENodeClone() : part.PELeafClone();   // the part, outside this PSN
            PSNFilter.open(part);
         }
      });
      add("RuleManager_Str", new VPMCmd(null, null) {
         public void perform(PELeaf[] selection)
         {
            ConfigRuleManager.editRulesOf(selection[0]);
         }
      });
      add("GetParent_Str", new VPMCmd(null, null) {
         /** Opens the query CATlet on the fathers of the objects, one per object type and environment */
         public void perform(PELeaf[] selection) {
            // Each type name is handled once: for A(PART), B(DOC), C(PART) the first pass queries
            // {A, C}, the second {B}, and C is skipped later.
            Vector types = new Vector();   // the object types, each queried on its own
            for (int t = 0; t < selection.length; t++) {
               String type = selection[t].getType().getName();
               if (types.contains(type))
                  continue;
               types.addElement(type);
               Vector ofType = new Vector();
               // Starting at t is enough, because every object before t has a type already in
               // types.
               for (int i = t; i < selection.length; i++)
                  if (selection[i].getType().getName().equals(type))
                     ofType.addElement(selection[i]);
               String[] urls = vpmQueryServices.getURLForGetParent((PELeaf[])ofType.toArray(new PELeaf[0]));
               // A null URL array is accepted, and each URL opens its own portal page.
               for (int i = 0; urls != null && i < urls.length; i++)
                  new ApplicationPortalURLHelper().firePortalURLEvent(urls[i]);
            }
         }
      });
      add("QueryFeature_Str", new VPMCmd(null, null) {
         /** Opens the query CATlet on the features of each object */
         public void perform(PELeaf[] selection) {
            // Fires one portal event for each selected object.
            for (int i = 0; i < selection.length; i++)
               new ApplicationPortalURLHelper().firePortalURLEvent(vpmQueryServices.getURLForQueryFeature(selection[i]));
         }
      });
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

   /**
    * Finds the first matching key by linear search and returns null for an unknown key.
    */
   public VPMCmd get(String key)
   {
      int i = keys.indexOf(key);
      return (i < 0) ? null : (VPMCmd)cmds.elementAt(i);
   }

   public elementPath askFor(PELeaf[] selection)
   {
      // One leaf per key, in the order the keys were added, each labelled by the key's NLS text
      // and carrying this manager as its driver.
      elementPath[] items = new elementPath[keys.size()];
      for (int i = 0; i < items.length; i++)
         items[i] = new elementPath(elementPath.Leaf, ClassicVPM1Language.getWidgetsString((String)keys.elementAt(i)), this, null);
      return new elementPath(elementPath.Node, "VPM", this, items);
   }

   public void actionSelected(int mode, String[] menuPath, PELeaf[] selection)
   {
      // Only the last element of the menu path, the clicked label, is used.
      vpmTrace.println("VPMItemManager::actionSelected [" + menuPath[menuPath.length - 1] + "]");
      // Every key whose NLS text equals the label runs its command; nothing runs for a null or
      // empty selection, since each perform reads selection[0].
      for (int i = 0; i < keys.size(); i++)
         if (ClassicVPM1Language.getWidgetsString((String)keys.elementAt(i)).equals(menuPath[menuPath.length - 1])
             && selection != null && selection.length > 0)
            ((VPMCmd)cmds.elementAt(i)).perform(selection);
   }
}
