/*
 * Drives Select children and Expand up to on the VPM1 tree as a user does: a command of the VPM
 * driver's menu on a node, then the query dialog it shows, with its panes filled and its buttons
 * pressed. The dialogs appear after the command returns, and the tests wait for the work behind
 * them on any thread named SelectObject. So each test switches between blocks run on the event
 * thread and waits run off it: shown and message poll the open windows, and waitForSelectObject
 * joins that thread before results are checked. Queries are also read from temporary .qry files.
 * In such a file a # line gives the object type, and each criterion has five semicolons between
 * table, attribute, operator and value. AND or OR lines join the criteria, and KEY=VALUE lines
 * give the options. Teardown disposes every query dialog, waits for that thread, then closes every
 * VPM1 tree.
 */
package com.lanvebex.vpm1.tree.selectobject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Select children by query and expand up to a query, on the VPM1 tree of ENGINE_ASSY, through the VPM driver's commands */
public class SelectObjectTest
{
   /**
    * Written inside the setup block on the event thread and read by every later block.
    */
   private VPM1TreeCATlet tree;

   @Before
   public void openTree() throws Exception
   {
      // With no rule in this class, each block that touches Swing goes through OnEventThread.run,
      // and the polling between blocks stays on the test thread.
      OnEventThread.run(() -> {
         CATwebPortal portal = CATwebPortal.getInstance();
         PELeaf product = portal.getServer().getProduct();
         portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
         tree = (VPM1TreeCATlet)portal.getActive();
      });
   }

   @After
   public void closeTree() throws Exception
   {
      OnEventThread.run(() -> {
         // Any query dialog still open is disposed, so a test that failed midway leaves none for
         // the next test's shown to find.
         for (Window w : Window.getWindows())
            if (w instanceof ObjectQueryDialog)
               w.dispose();
      });
      // Any SelectObject thread still running is joined before the trees are closed.
      waitForSelectObject();
      OnEventThread.run(() -> {
         // Closing one tree may make another VPM1 tree active, so the loop runs until the active
         // CATlet is of another type.
         while (CATwebPortal.getInstance().getActive() instanceof VPM1TreeCATlet)
            ((VPM1TreeCATlet)CATwebPortal.getInstance().getActive()).closeVPM1Tree();
      });
   }

   private PENode product()
   {
      return (PENode)((PENode)tree.getRootNode()).getChildren()[0];
   }

   private static PELeaf child(PELeaf father, String name)
   {
      for (PELeaf c : ((PENode)father).getChildren())
         if (c.getName().equals(name))
            return c;
      throw new AssertionError(name + " not under " + father.getName());
   }

   private static String names(PELeaf[] leaves)
   {
      List names = new ArrayList();
      for (int i = 0; leaves != null && i < leaves.length; i++)
         names.add(leaves[i].getName());
      // Sorting makes the assertions independent of the order of the selection; duplicates stay,
      // as with the two HEAD_BOLT nodes.
      Collections.sort(names);
      return names.toString();
   }

   /** Runs a command of the VPM driver's menu on the node, as the tree's context menu does */
   private void command(String key, PELeaf node)
   {
      // The node becomes the tree's selection, and the selection read back is what the item
      // manager acts on; the menu path is VPM, then the command's label in the current language
      // for the key.
      tree.setSelection(new PELeaf[] {node});
      VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", ClassicVPM1Language.getWidgetsString(key)}, tree.getSelection());
   }

   private static <T extends Window> T shown(Class<T> type) throws Exception
   {
      // Polls every 50 ms, up to 200 times (about ten seconds), for a showing window of the type,
      // and returns the first found in the window list.
      for (int i = 0; i < 200; i++) {
         for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
               return type.cast(w);
         Thread.sleep(50);
      }
      throw new AssertionError("No " + type.getSimpleName() + " shown");
   }

   private static void waitForSelectObject() throws InterruptedException
   {
      // Joins each thread named SelectObject for up to ten seconds; with none it returns at once,
      // and a thread started after the snapshot is not waited for.
      for (Thread t : Thread.getAllStackTraces().keySet())
         if (t.getName().equals("SelectObject"))
            t.join(10000);
   }

   /** Presses an oval button as the user does */
   private static void click(Button b)
   {
      // Calls each listener of the AWT button in turn with the button's own action command,
      // without putting an event on the queue.
      for (ActionListener l : b.getActionListeners())
         l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
   }

   private static <T extends Component> T find(Container c, Class<T> type, String text)
   {
      for (Component child : c.getComponents()) {
         // A null text matches any component of the type; otherwise it must equal the label of an
         // AWT Button or the text of a Swing button, the only two kinds this compares.
         if (type.isInstance(child) && (text == null || text.equals(child instanceof Button ? ((Button)child).getLabel() : ((AbstractButton)child).getText())))
            return type.cast(child);
         // Depth first: a container's subtree is searched before its later siblings.
         T found = (child instanceof Container) ? find((Container)child, type, text) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   /** Types a simple query in the pane of the object type */
   private static void simpleQuery(ObjectQuery3 query, String operator, String value)
   {
      // Tab 0 of the object query's view is the simple pane (1 is intermediate and 2 advanced, as
      // checked below); its first combo box gets the operator and its first text field the value.
      Container simple = (Container)((JTabbedPane)query.getView()).getComponentAt(0);
      find(simple, JComboBox.class, null).setSelectedItem(operator);
      find(simple, JTextField.class, null).setText(value);
   }

   /** VPM > Select children on the node; the dialog once it is shown */
   private SelectObjectDialog selectChildren(PELeaf node) throws Exception
   {
      // The command is run and returns on the event thread; the dialog is then waited for here,
      // off it.
      OnEventThread.run(() -> command("SelectChildren_Str", node));
      return shown(SelectObjectDialog.class);
   }

   /** The text of the message the user acknowledges, once it is shown; the message is closed */
   private static String message() throws Exception
   {
      for (int i = 0; i < 200; i++) {
         for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane) {
               w.dispose();
               return String.valueOf(((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).getMessage());
            }
         Thread.sleep(50);
      }
      throw new AssertionError("No message");
   }

   private static File file(String... lines) throws Exception
   {
      // Each call makes a new temporary file, deleted when the JVM exits; Files.write puts each
      // line in UTF-8, one per line.
      File file = File.createTempFile("query", ".qry");
      file.deleteOnExit();
      Files.write(file.toPath(), Arrays.asList(lines));
      return file;
   }

   @Test
   public void selectsTheChildrenMatchingASimpleQuery() throws Exception
   {
      SelectObjectDialog dialog = selectChildren(product());
      OnEventThread.run(() -> {
         // Chooses the PART type of the VPMENV environment, whose query pane is then taken from
         // _objMap by that type.
         dialog.setObjType("VPMENV", "PART");
         simpleQuery((ObjectQuery3)dialog._objMap.get("PART"), "START WITH", "CRANK");
         click(find(dialog, Button.class, "OK"));
      });
      // OK hands the search to the SelectObject thread, so its result can only be read after the
      // join.
      waitForSelectObject();
      OnEventThread.run(() -> {
         // START WITH CRANK finds CRANKSHAFT_ASSY and the CRANKSHAFT one level below it, and opens
         // the assembly to show the match it holds.
         assertEquals("[CRANKSHAFT, CRANKSHAFT_ASSY]", names(tree.getSelection()));
         assertTrue(tree.isOpen(child(product(), "CRANKSHAFT_ASSY")));
      });
   }

   @Test
   public void aQueryWithAnEmptyValueLeavesTheSelection() throws Exception
   {
      SelectObjectDialog dialog = selectChildren(product());
      OnEventThread.run(() -> {
         dialog.setObjType("VPMENV", "PART");
         simpleQuery((ObjectQuery3)dialog._objMap.get("PART"), "START WITH", "");
         // An empty value gives no query at all, so getQuery(true) is null, and OK leaves the
         // product as the selection.
         assertNull(dialog.getQuery(true));
         click(find(dialog, Button.class, "OK"));
      });
      waitForSelectObject();
      OnEventThread.run(() -> assertEquals("[ENGINE_ASSY]", names(tree.getSelection())));
   }

   @Test
   public void appliesLoadedIntermediateAndAdvancedQueriesAndCancelGivesTheSelectionBack() throws Exception
   {
      SelectObjectDialog dialog = selectChildren(product());
      OnEventThread.run(() -> {
         // Two criteria joined by one AND are loaded into the intermediate pane, index 1; Apply
         // runs the query and keeps the dialog open.
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND"));
         assertEquals(1, ((JTabbedPane)((ObjectQuery3)dialog._objMap.get("PART")).getView()).getSelectedIndex());
         click(find(dialog, Button.class, "Apply"));
         assertEquals("[HEAD_BOLT, HEAD_BOLT, MAIN_BEARING, MAIN_BEARING]", names(tree.getSelection()));

         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_LIST;DESCRIPTION;WITH;shaft;;", "PART_LIST;REVISION;=;A;;", "AND",
                               "PART_LIST;LOCK_USER;IS NOT NULL;;;", "OR"));
         // Three criteria with an AND and then an OR need the advanced pane, index 2.
         assertEquals(2, ((JTabbedPane)((ObjectQuery3)dialog._objMap.get("PART")).getView()).getSelectedIndex());
         click(find(dialog, Button.class, "Apply"));
         assertEquals("[CRANKSHAFT_ASSY, CYLINDER_BLOCK, MAIN_BEARING, MAIN_BEARING]", names(tree.getSelection()));

         // a simple query read is in the intermediate and advanced panes too, on the attributes of both tables
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "*;*;=;RELEASED;;"));
         JTabbedPane panes = (JTabbedPane)((ObjectQuery3)dialog._objMap.get("PART")).getView();
         panes.setSelectedIndex(1);
         // The search starts below the current selection, which the last Apply replaced; the
         // results hold the children of those nodes, such as PISTON.
         click(find(dialog, Button.class, "Apply"));
         assertEquals("[CRANKSHAFT, CYLINDER_BLOCK, HEAD_BOLT, HEAD_BOLT, MAIN_BEARING, MAIN_BEARING, PISTON]", names(tree.getSelection()));
         // The selection is set back to the product so that the advanced pane searches from the
         // same start and gives the same seven nodes.
         tree.setSelection(new PELeaf[] {product()});
         panes.setSelectedIndex(2);
         click(find(dialog, Button.class, "Apply"));
         assertEquals("[CRANKSHAFT, CYLINDER_BLOCK, HEAD_BOLT, HEAD_BOLT, MAIN_BEARING, MAIN_BEARING, PISTON]", names(tree.getSelection()));

         // two criteria still without their operator are read in the advanced pane only
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_LIST;PART_NUMBER;=;PISTON;;"));
         assertEquals(2, ((JTabbedPane)((ObjectQuery3)dialog._objMap.get("PART")).getView()).getSelectedIndex());
         // Cancel puts back the selection the command started from, the product, even though each
         // Apply had replaced it.
         click(find(dialog, Button.class, "Cancel"));
      });
      waitForSelectObject();
      OnEventThread.run(() -> assertEquals("[ENGINE_ASSY]", names(tree.getSelection())));
   }

   @Test
   public void aSavedQueryLoadsBackTheSameAndAFileOfAnotherObjectTypeEndsWithItsMessage() throws Exception
   {
      SelectObjectDialog dialog = selectChildren(product());
      OnEventThread.run(() -> {
         dialog.setObjType("VPMENV", "PART");
         simpleQuery((ObjectQuery3)dialog._objMap.get("PART"), "WITH", "BOLT");
         // The All environments check box becomes the option line ALLENVIRONMENTS=TRUE in the
         // saved file.
         find(dialog, AbstractButton.class, "All environments").setSelected(true);
         File saved = file();
         dialog.saveQuery(saved, dialog.getQuery(false));   // what Save does in the file chosen
         String[] lines = Files.readAllLines(saved.toPath()).toArray(new String[0]);
         assertEquals("*;*;WITH;BOLT;;", lines[1]);
         assertTrue(Arrays.asList(lines).contains("ALLENVIRONMENTS=TRUE"));

         // the last query of a file without option lines is read too
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_LIST;PART_NUMBER;LIKE;PIST%;;", "#CDMA.CATCON.VPMENV.DOC", "*;*;START WITH;ENGINE;;"));
         // Two # headers give two object types, each with its own query in the map.
         assertEquals(2, dialog._objMap.size());
         click(find(dialog, Button.class, "Apply"));
         // Each type's query applies to its own objects: PIST% on parts finds PISTON, and START
         // WITH ENGINE on documents finds ENGINE_SPEC.
         assertEquals("[ENGINE_SPEC, PISTON]", names(tree.getSelection()));

         dialog.loadQuery(saved);
         // Loading the saved file gives back the same lines, options included.
         assertArrayEquals(lines, dialog.getQuery(false));
         click(find(dialog, Button.class, "Apply"));
         assertEquals("[HEAD_BOLT, HEAD_BOLT]", names(tree.getSelection()));

         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.MODEL", "*;*;=;X;;"));
         // A file for MODEL, a type this dialog does not take, closes the dialog; its message is
         // read after this block, off the event thread.
         assertFalse(dialog.isShowing());
      });
      assertEquals(SelObjLang.getMsgString("INVALID_QRY_OBJ") + "MODEL", message());
   }

   @Test
   public void expandsTheTreeDownToTheMatchingNodes() throws Exception
   {
      // The command is only queued, so this thread goes on to poll for the dialog while the event
      // thread shows it.
      SwingUtilities.invokeLater(() -> command("ExpandUpTo_Str", product()));
      ExpandUpToDialog dialog = shown(ExpandUpToDialog.class);
      OnEventThread.run(() -> {
         simpleQuery(dialog._q3pane, "START WITH", "HEAD");
         click(find(dialog, Button.class, "OK"));
      });
      OnEventThread.run(() -> {
         PELeaf block = child(product(), "CYLINDER_BLOCK");
         PELeaf shaft = child(child(product(), "CRANKSHAFT_ASSY"), "CRANKSHAFT");
         // Both branches that hold a HEAD_BOLT are opened down to the match, while PISTON, which
         // leads to no match, stays closed.
         assertTrue(tree.isOpen(block));
         assertTrue(tree.isOpen(shaft));
         assertFalse(tree.isOpen(child(block, "PISTON")));
      });
   }

   @Test
   public void aSecondUseShowsTheLastQueryAndExpandsNothingWhenRefusedOrClosed() throws Exception
   {
      SwingUtilities.invokeLater(() -> command("ExpandUpTo_Str", product()));
      ExpandUpToDialog dialog = shown(ExpandUpToDialog.class);
      OnEventThread.run(() -> {
         simpleQuery(dialog._q3pane, "START WITH", "PISTON");
         click(find(dialog, Button.class, "OK"));
      });
      OnEventThread.run(() -> {
         assertTrue(tree.isOpen(child(product(), "CYLINDER_BLOCK")));
         // Closed again so that the later uses can show that nothing new was expanded.
         tree.closeNode(child(product(), "CYLINDER_BLOCK"), false);
      });

      SwingUtilities.invokeLater(() -> command("ExpandUpTo_Str", product()));
      // The command shows the same dialog object again, so the reference taken at the first use is
      // still the right one.
      shown(ExpandUpToDialog.class);
      OnEventThread.run(() -> {
         // a query read again leaves one intermediate form
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;"));
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.PART", "PART_STATUS;STATUS;=;RELEASED;;"));
         JTabbedPane panes = (JTabbedPane)dialog._q3pane.getView();
         assertEquals(1, panes.getSelectedIndex());
         Container form = (Container)find((Container)panes.getComponentAt(1), JScrollPane.class, null).getViewport().getView();
         // A second file read into the intermediate pane replaces the first form and does not add
         // a second one beside it.
         assertEquals("label, AND/OR, label and a form per table", 5, form.getComponentCount());
         // Only the criterion of the last file loaded is in the query.
         assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV.PART", "PART_STATUS;STATUS;=;RELEASED;;"}, dialog.getQuery(true));

         // DOC is not a type that Expand up to takes, so this load ends in a message naming it.
         dialog.loadQuery(file("#CDMA.CATCON.VPMENV.DOC", "*;*;=;ENGINE_SPEC;;"));
      });
      assertEquals(SelObjLang.getMsgString("INVALID_QRY_OBJ") + "DOC", message());
      OnEventThread.run(() -> {
         // The dialog goes back to the query last run with OK, not the ones loaded after it, and
         // nothing was expanded.
         assertArrayEquals("the last query is back", new String[] {"#CDMA.CATCON.VPMENV.PART", "*;*;START WITH;PISTON;;"}, dialog.getQuery(false));
         assertFalse(tree.isOpen(child(product(), "CYLINDER_BLOCK")));
      });

      SwingUtilities.invokeLater(() -> command("ExpandUpTo_Str", product()));
      shown(ExpandUpToDialog.class);
      // A window-closing event stands for the user closing the window, as the assertion's message
      // says.
      OnEventThread.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
      OnEventThread.run(() -> {
         assertEquals("closing the window cancels, even after an OK", ObjectQueryDialog.CANCEL, dialog.getResult());
         assertFalse(tree.isOpen(child(product(), "CYLINDER_BLOCK")));
      });
   }
}
