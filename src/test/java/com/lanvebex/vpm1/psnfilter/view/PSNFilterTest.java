/*
 * Runs the PSN filter dialog end to end through the portal. Each test opens the product's tree and
 * starts the VPM > PSN filter command on a node, then waits until the filter thread blocks for the
 * user. It fills the dialog's managers on the Swing event thread, presses a button and checks the
 * tree that comes out. The helpers reach the dialog's package-visible managers and items directly,
 * and find buttons, combo items and list elements by the text they show. The defaults file, named
 * through a system property, is shared by the whole class and deleted after each test, so saved
 * defaults reach only the dialogs of the test that saved them.
 */
package com.lanvebex.vpm1.psnfilter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.psnfilter.PSNFilter;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The PSN filter as the user runs it: VPM > PSN filter on a part of the VPM1 tree of the data set's product ENGINE_ASSY */
public class PSNFilterTest
{
   /**
    * Path the system property points the server's defaults at; the file exists only once a test
    * has pressed "Save as defaults".
    */
   private static File    defaults;
   /**
    * Set on the event thread by openTree; the second test reassigns tree to the filtered tree so
    * that psnFilter and closeAll act on it.
    */
   private CATwebPortal   portal;
   private VPM1TreeCATlet tree;

   /** Swing is driven from its event thread */
   private static void edt(OnEventThread.Step step) throws Exception
   {
      OnEventThread.run(step);
   }

   /** The server saves the defaults into a file of the test */
   @BeforeClass
   public static void defaultsFile() throws Exception
   {
      // createTempDirectory gives each run a fresh directory, so no defaults from an earlier run
      // sit at this path.
      defaults = new File(Files.createTempDirectory("psnfilter").toFile(), "defaults.xml");
      // Set once before any test, so every dialog of the run is given the same path.
      System.setProperty("vpm1.psnfilter.defaults", defaults.getPath());
   }

   @Before
   public void openTree() throws Exception
   {
      // Builds the PSN graph URL from the server's product and opens it; the CATlet that open
      // makes active is taken as the tree.
      edt(() -> {
         portal = CATwebPortal.getInstance();
         PELeaf product = portal.getServer().getProduct();
         portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
         tree = (VPM1TreeCATlet)portal.getActive();
      });
   }

   /** Closes the trees, and the dialog that a failed test left (its settings cleared first, not to be asked) */
   @After
   public void closeAll() throws Exception
   {
      // delete returns false when no test saved defaults; the result is not needed.
      defaults.delete();
      // getWindows also returns hidden windows of earlier tests, so only dialogs still showing are
      // closed here.
      for (Window w : Window.getWindows())
         if (w instanceof FilterDialog && w.isShowing()) {
            FilterDialog dialog = (FilterDialog)w;
            edt(() -> {
               dialog._queryManager.clear();
               dialog._volumeManager.clear();
               dialog._configManager.clear();
               dialog._userFilterManager.resetFilters();
            });
            // press runs its own steps on the event thread and sleeps between polls, so it is
            // called from the test thread and not from inside a step.
            press(dialog, "Cancel");
         }
      edt(() -> {
         // Each close makes another CATlet active until none is left, so filtered trees opened by
         // a test are closed too.
         while (portal.getActive() != null)
            portal.close(portal.getActive());
      });
   }

   private static PENode part(VPM1TreeCATlet tree)
   {
      // The root's first child is the product node, ENGINE_ASSY in these data; both casts require
      // the root and that child to be PENodes.
      return (PENode)((PENode)tree.getRootNode()).getChildren()[0];
   }

   /** The structure below a node: name[children...] */
   static String structure(PELeaf leaf)
   {
      // A leaf, or a node whose children are null (not read) or empty, prints as its bare name;
      // e.g. CRANKSHAFT_ASSY with one child CRANKSHAFT gives "CRANKSHAFT_ASSY[CRANKSHAFT]".
      PELeaf[] children = (leaf instanceof PENode) ? ((PENode)leaf).getChildren() : null;
      if (children == null || children.length == 0)
         return leaf.getName();
      List names = new ArrayList();
      for (PELeaf child : children)
         names.add(structure(child));
      // Concatenation calls the list's toString, which adds the brackets and the ", " between
      // children.
      return leaf.getName() + names;
   }

   /**
    * Keeps the order of the array, so "[CYLINDER_BLOCK]" checks the selection's content and order
    * at once.
    */
   private static List names(PELeaf[] leaves)
   {
      List names = new ArrayList();
      for (PELeaf leaf : leaves)
         names.add(leaf.getName());
      return names;
   }

   /** VPM > PSN filter on the node; the dialog once it waits for the user */
   private FilterDialog psnFilter(PELeaf node) throws Exception
   {
      // Selecting the node first matters: the menu action is handed the tree's current selection.
      edt(() -> {
         tree.setSelection(new PELeaf[] {node});
         VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", "PSN filter"}, tree.getSelection());
      });
      // Up to 200 polls of 50 ms, about ten seconds; a dialog counts only once the filter thread
      // waits, so fields set afterwards are not lost to the dialog's own setup.
      for (int i = 0; i < 200; i++) {
         for (Window w : Window.getWindows())
            if (w instanceof FilterDialog && w.isShowing() && waiting())
               return (FilterDialog)w;
         Thread.sleep(50);
      }
      throw new AssertionError("No PSN filter dialog");
   }

   static boolean waiting()
   {
      // Only a thread named "PSNFilter", in state WAITING, with a waitForResult frame on its stack
      // counts; a wait of that thread elsewhere returns false.
      for (Thread t : Thread.getAllStackTraces().keySet())
         if (t.getName().equals("PSNFilter") && t.getState() == Thread.State.WAITING)
            for (StackTraceElement e : t.getStackTrace())
               if (e.getMethodName().equals("waitForResult"))
                  return true;
      return false;
   }

   /** Presses a button of the dialog, then waits for the filter to finish when the dialog closes */
   private static void press(FilterDialog dialog, String label) throws Exception
   {
      edt(() -> button(dialog, label).doClick());
      // Polls only while the dialog is hidden and the filter still runs; when the dialog stays up,
      // as for a refused query, the loop ends at once.
      for (int i = 0; i < 200 && !dialog.isShowing() && PSNFilter.isRunning(); i++)
         Thread.sleep(50);
      // An empty step, queued behind the events already on the queue, such as updates to the new
      // tree, before the test reads the tree.
      edt(() -> { });
   }

   /**
    * Depth first through nested containers, first exact text match; null when none, and the
    * doClick in press then throws a NullPointerException.
    */
   private static AbstractButton button(Container c, String label)
   {
      for (Component k : c.getComponents()) {
         if (k instanceof AbstractButton && label.equals(((AbstractButton)k).getText()))
            return (AbstractButton)k;
         AbstractButton found = (k instanceof Container) ? button((Container)k, label) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   /** Chooses the item shown with that text, as the user does */
   private static void choose(JComboBox combo, String text)
   {
      // Matches on String.valueOf of each item, so an item only needs a toString equal to the
      // text; the first match wins.
      for (int i = 0; i < combo.getItemCount(); i++)
         if (text.equals(String.valueOf(combo.getItemAt(i)))) {
            combo.setSelectedIndex(i);
            return;
         }
      fail("No " + text + " in the combo");
   }

   /**
    * Returns the model's own element rather than the text, since setSelectedValue selects by
    * equality with the list's elements.
    */
   private static Object element(ListModel model, String text)
   {
      for (int i = 0; i < model.getSize(); i++)
         if (text.equals(String.valueOf(model.getElementAt(i))))
            return model.getElementAt(i);
      throw new AssertionError("No " + text);
   }

   private static ListItemView queryItems(FilterDialog dialog)
   {
      // The cast through Object gets past types the compiler sees as unrelated; it holds only when
      // the item manager really is a ListItemView.
      return (ListItemView)(Object)dialog._queryManager._itemManager;
   }

   /** A predefined query with its value */
   private static void query(FilterDialog dialog, String name, String value)
   {
      // Choosing a predefined query appends its item, so the last item is the new one; only its
      // first argument field is filled.
      choose(dialog._queryManager._predefCombo, name);
      Object[] items = queryItems(dialog).getItems();
      ((PredefQueryItem)items[items.length - 1])._argValues[0].setText(value);
   }

   /** A configuration with its units */
   private static void configuration(FilterDialog dialog, String name, String units)
   {
      // As for queries, the chosen configuration's item is the last one; units such as "100-200"
      // go into its ranges field.
      choose(dialog._configManager._configCombo, name);
      Object[] items = dialog._configManager._itemManager.getItems();
      ((PredefConfigItem)items[items.length - 1])._rangesText.setText(units);
   }

   private static void zone(FilterDialog dialog, String name)
   {
      // The true scrolls the list to the selected zone.
      dialog._volumeManager._zoneList.setSelectedValue(element(dialog._volumeManager._zoneList.getModel(), name), true);
   }

   /** Chooses the filter of a custom filter group (radio buttons: the filter's index) */
   private static void customFilter(FilterDialog dialog, int group, int filter)
   {
      // doClick fires the button's listeners as a user click does; in these tests group 0 is the
      // status group and group 1 the lock group.
      dialog._userFilterManager._items[group]._buttons[filter].doClick();
   }

   @Test
   public void filtersThePartsStructureIntoANewTreeOfThePartsThatPass() throws Exception
   {
      FilterDialog dialog = psnFilter(part(tree));
      edt(() -> {
         assertEquals("PSN filter - ENGINE_ASSY", dialog.getTitle());
         // The first entry is the combo's prompt, listed with the queries.
         assertEquals("[Add a predefined query..., Description holds, Part number starts with, Revision is]",
                      items(dialog._queryManager._predefCombo).toString());
         query(dialog, "Part number starts with", "C");
         configuration(dialog, "Production", "100-200");
         zone(dialog, "Top, above the crankshaft");
         customFilter(dialog, 0, 0);   // Status: Released
      });
      // OK closes the dialog; press waits for the filter, after which a new tree CATlet is the
      // active one.
      press(dialog, "OK");
      VPM1TreeCATlet filtered = (VPM1TreeCATlet)portal.getActive();
      assertNotSame(tree, filtered);
      edt(() -> {
         assertEquals("Filtered PSN", filtered.getRootNode().getName());
         // the piston's link is valid up to unit 99, the crankshaft assembly is in work, the crankshaft below the volume
         assertEquals("ENGINE_ASSY[CYLINDER_BLOCK]", structure(part(filtered)));
         // The new tree's selection holds the parts that passed.
         assertEquals("[CYLINDER_BLOCK]", names(filtered.getSelection()).toString());
         assertEquals("the part's own tree is left", "ENGINE_ASSY", part(tree).getName());
         filtered.setSelection(new PELeaf[] {part(filtered).getChildren()[0]});
         // Cuts CYLINDER_BLOCK, the only child left.
         filtered.cut();
      });
      // the server's answer keeps the filter (the crankshaft assembly stays out) and the cut, not committed
      edt(() -> assertEquals("ENGINE_ASSY", structure(part(filtered))));
      assertFalse(filtered.askStop());
   }

   @Test
   public void filtersANodeOfAFilteredTreeAgainInPlaceWithTheSettingsOfTheTree() throws Exception
   {
      FilterDialog dialog = psnFilter(part(tree));
      edt(() -> {
         query(dialog, "Part number starts with", "C");
         configuration(dialog, "Production", "1-40");
         customFilter(dialog, 0, 0);   // Status: Released
      });
      press(dialog, "OK");
      VPM1TreeCATlet filtered = (VPM1TreeCATlet)portal.getActive();
      edt(() -> assertEquals("ENGINE_ASSY[CYLINDER_BLOCK, CRANKSHAFT_ASSY[CRANKSHAFT]]", structure(part(filtered))));
      // From here psnFilter selects in the filtered tree.
      tree = filtered;

      // Index 1 is CRANKSHAFT_ASSY in the structure just checked.
      PELeaf crank = part(filtered).getChildren()[1];
      FilterDialog again = psnFilter(crank);
      edt(() -> {
         // The dialog opens with the tree's settings: the first query still holds "C".
         assertEquals("the settings the tree was filtered with", "C", ((PredefQueryItem)queryItems(again).getItems()[0])._argValues[0].getText());
         assertTrue("the filter applied on the server's graph", again._userFilterManager._items[0]._buttons[0].getFont().isBold());
         assertTrue("the configurations of the tree's product", again._configManager.isEnabled());
         ((PredefQueryItem)queryItems(again).getItems()[0])._argValues[0].setText("M");
      });
      press(again, "OK");
      // The same CATlet stays active: the node is filtered inside the tree, not in a new one.
      assertSame(filtered, portal.getActive());
      // the bearing of the link valid from unit 50 on stays out
      edt(() -> {
         assertEquals("ENGINE_ASSY[CYLINDER_BLOCK, CRANKSHAFT_ASSY[MAIN_BEARING]]", structure(part(filtered)));
         assertEquals("[MAIN_BEARING]", names(filtered.getSelection()).toString());
      });
   }

   @Test
   public void aQueryWithoutItsValueGetsTheCodesMessageAndTheDialogStays() throws Exception
   {
      FilterDialog dialog = psnFilter(part(tree));
      // a wake-up that no button gave leaves the filter waiting for the user
      synchronized (dialog._lock) {
         dialog._lock.notifyAll();
      }
      Thread.sleep(200);
      assertTrue(waiting());
      // "Revision is" with an empty value, which OK must refuse.
      edt(() -> query(dialog, "Revision is", ""));
      press(dialog, "OK");
      // The dialog is still up, so press's loop ended at once and no new tree was opened.
      assertTrue(dialog.isShowing());
      assertEquals("Fill in the values of the queries.\n", portal.getMessage());
      assertSame(tree, portal.getActive());

      // The query is cleared before Cancel so that closing has nothing to ask about.
      edt(() -> dialog._queryManager.clear());
      press(dialog, "Cancel");
      assertFalse(dialog.isShowing());
      assertFalse(PSNFilter.isRunning());
   }

   @Test
   public void savesTheSettingsToAFileAndLoadsThemBack() throws Exception
   {
      File file = File.createTempFile("settings", ".xml");
      file.deleteOnExit();
      FilterDialog dialog = psnFilter(part(tree));
      // A one-element array, because the lambda may only capture effectively final locals but must
      // hand the settings to later asserts.
      String[] saved = new String[1];
      edt(() -> {
         // a filter turned off on the graph of a filtered tree stays turned off
         Files.write(file.toPath(), "<FilterSettings><CustomFilter><FilterGroupItem id=\"g_status\" deselected=\"f_released\"/></CustomFilter></FilterSettings>".getBytes("UTF-8"));
         dialog.loadSettings(file);
         assertTrue(dialog.getSettings().contains("deselected=\"f_released\""));

         // Explodes to every depth, so the nodes crankshaftOf walks to are read.
         tree.explode(part(tree), Integer.MAX_VALUE);   // the crankshaft is copied from the tree
         query(dialog, "Description holds", "a");
         // A custom query item added beside the predefined one; the "or" chosen next joins the
         // two.
         queryItems(dialog).addItem(new CustomQueryItem(new String[] {"#CDMA.CATCON.VPMENV.PART", "*;*;START WITH;MAIN;;", "ALLENVIRONMENTS=FALSE"},
                                                        new String[] {"PART"},
                                                        new String[] {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;PART_NUMBER;START WITH;MAIN;;",
                                                                      "ALLENVIRONMENTS=FALSE"}), dialog._queryManager);
         choose(dialog._queryManager._queryOperCombo, "or");
         zone(dialog, "CRANKCASE");
         configuration(dialog, "Production", "60-70");
         customFilter(dialog, 1, 0);   // Unlocked parts only
         ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).put(new PELeaf[] {crankshaftOf(tree)});
         dialog._operationManager._searchButton.doClick();
         dialog._operationManager._searchPasteButton.doClick();

         saved[0] = dialog.getSettings();
         dialog.saveSettings(file);
         // The file holds exactly the getSettings string, encoded in UTF-8.
         assertEquals(saved[0], new String(Files.readAllBytes(file.toPath()), "UTF-8"));
         // The dialog's read-only field shows the canonical path of the file just saved.
         assertEquals(file.getCanonicalPath(), fileText(dialog).getText());

         // Every manager is cleared and the mode changed, so the settings differ; equality after
         // the load then shows the load restored all of them.
         dialog._queryManager.clear();
         dialog._volumeManager.clear();
         dialog._configManager.clear();
         dialog._userFilterManager.resetFilters();
         dialog._operationManager.setMode(OperationMgr.EXPAND_MODE);
         assertNotEquals(saved[0], dialog.getSettings());

         dialog.loadSettings(file);
         assertEquals(saved[0], dialog.getSettings());
         assertEquals("the zone is selected again", "CRANKCASE", String.valueOf(dialog._volumeManager._zoneList.getSelectedValue()));
         assertTrue("the loaded custom filter is a modification", dialog._userFilterManager.isModified());
      });
      // OK runs the filter with the loaded settings.
      press(dialog, "OK");
      // the loaded settings filter: the cylinder block and the bearings are locked, the head bolts above the crankcase,
      // the piston's description has no "a", the turbocharger is not in production
      edt(() -> {
         VPM1TreeCATlet filtered = (VPM1TreeCATlet)portal.getActive();
         assertEquals("ENGINE_ASSY[CRANKSHAFT_ASSY[CRANKSHAFT]]", structure(part(filtered)));
         assertEquals("the part searched", "[CRANKSHAFT]", names(filtered.getSelection()).toString());
      });
   }

   private static PELeaf crankshaftOf(VPM1TreeCATlet tree)
   {
      // children[1] is CRANKSHAFT_ASSY and its first child CRANKSHAFT, as the structures above
      // show.
      return ((PENode)part(tree).getChildren()[1]).getChildren()[0];
   }

   /**
    * The first text field that is not editable, depth first; the tests take it to be the field of
    * the settings file.
    */
   private static JTextField fileText(Container c)
   {
      for (Component k : c.getComponents()) {
         if (k instanceof JTextField && !((JTextField)k).isEditable())
            return (JTextField)k;
         JTextField found = (k instanceof Container) ? fileText((Container)k) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   @Test
   public void settingsOfUnknownDefinitionsAreRefusedWithTheCodesMessage() throws Exception
   {
      FilterDialog dialog = psnFilter(part(tree));
      // Each pair is a settings fragment and the ParseException message it must give.
      String[][] wrong = {{"<AttributeFilter><QueryItem type=\"predefined\" id=\"q_weight\" values=\"5\"/></AttributeFilter>", "No such predefined query: q_weight"},
                          {"<AttributeFilter><QueryItem type=\"predefined\" id=\"q_number\" values=\"A;B\"/></AttributeFilter>", "Wrong number of query values: 2"},
                          {"<ConfigFilter><ConfigItem id=\"CH_TEST\" ranges=\"1\"/></ConfigFilter>", "No such configuration: CH_TEST"},
                          {"<CustomFilter><FilterGroupItem id=\"g_color\"/></CustomFilter>", "No such filter group: g_color"},
                          {"<CustomFilter><FilterGroupItem id=\"g_status\" selected=\"f_scrapped\"/></CustomFilter>", "No such filter: f_scrapped"},
                          {"<VolumeFilter><Volume min=\"0;0;0\" max=\"1;1;1\" mode=\"outside\"/></VolumeFilter>", "Invalid volume mode: outside"},
                          {"<Operation><Search/><Expand value=\"1\"/></Operation>", "No operation selected, expand level 1"}};
      File file = File.createTempFile("settings", ".xml");
      file.deleteOnExit();
      edt(() -> {
         for (String[] settings : wrong) {
            try {
               // Wrapped in FilterSettings; setSettings must throw, and fail marks a fragment that
               // was accepted.
               dialog._filterDispatcher.setSettings("<FilterSettings>" + settings[0] + "</FilterSettings>");
               fail(settings[0]);
            } catch (ParseException e) {
               assertEquals(settings[1], e.getMessage());
            }
         }
         // The first fragment again, through loadSettings: the message goes to the portal instead
         // of an exception, and the file field stays empty.
         Files.write(file.toPath(), ("<FilterSettings>" + wrong[0][0] + "</FilterSettings>").getBytes("UTF-8"));
         dialog.loadSettings(file);
         assertEquals("The filter settings cannot be loaded: No such predefined query: q_weight", portal.getMessage());
         assertEquals("", fileText(dialog).getText());
         // Queries, configurations and volume are cleared before Cancel, so closing asks nothing.
         dialog._queryManager.clear();
         dialog._configManager.clear();
         dialog._volumeManager.clear();
      });
      press(dialog, "Cancel");
      assertFalse(PSNFilter.isRunning());
   }

   @Test
   public void savesTheSettingsAsTheServersDefaults() throws Exception
   {
      FilterDialog dialog = psnFilter(part(tree));
      edt(() -> {
         choose(dialog._operationManager._expandCombo, "2 levels");
         zone(dialog, "CRANKCASE");
      });
      // This button writes the settings to the defaults file and leaves the dialog up.
      press(dialog, "Save as defaults");
      String saved = new String(Files.readAllBytes(defaults.toPath()), "UTF-8");
      // The chosen depth is saved as the Expand element with value 2.
      assertTrue(saved.contains("<Expand selected=\"true\" value=\"2\"/>"));
      edt(() -> dialog._volumeManager.clear());
      press(dialog, "Cancel");

      // A second dialog on the same node opens with the saved defaults.
      FilterDialog again = psnFilter(part(tree));
      edt(() -> {
         assertEquals("2 levels", String.valueOf(again._operationManager._expandCombo.getSelectedItem()));
         assertEquals("the product's zone", "CRANKCASE", String.valueOf(again._volumeManager._zoneList.getSelectedValue()));
         assertEquals(saved, again.getSettings());
      });
      press(again, "OK");
      // the piston, the head bolts and the turbocharger are above the crankcase
      edt(() -> {
         VPM1TreeCATlet filtered = (VPM1TreeCATlet)portal.getActive();
         assertEquals("ENGINE_ASSY[CYLINDER_BLOCK, CRANKSHAFT_ASSY[CRANKSHAFT, MAIN_BEARING, MAIN_BEARING], ENGINE_SPEC]", structure(part(filtered)));
         // Null children: the filter did not read below the second level.
         assertEquals("not read below the second level", null, ((PENode)crankshaftOf(filtered)).getChildren());
      });
   }

   /**
    * The text of every item, the prompt included, for comparing as one list.
    */
   private static List items(JComboBox combo)
   {
      List items = new ArrayList();
      for (int i = 0; i < combo.getItemCount(); i++)
         items.add(String.valueOf(combo.getItemAt(i)));
      return items;
   }
}
