/*
 * Drives the index administration dialog end to end. Each test opens it through the driver's menu
 * action, works its AWT buttons, key list and environment tables on the event thread, and checks
 * what it shows, what Save writes to the file named by the vpm1.index property, and the message
 * boxes it raises. A temporary folder gives each test its own index file, set before the portal is
 * used and cleared after. Modal windows are opened from a later event, so the test thread stays
 * free to poll for them with showing() and answer them.
 */
package com.lanvebex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The index administration dialog as the Classic VPM1 driver's command opens it, on the data set's environments VPMENV
 * (Part, CATIA model, Document) and VPMLIB (Part, Document) and its stored keys NUMBER (Part: Part number, Document:
 * Document number) and TITLE. The dialog and its message boxes are modal: the test thread drives them through the
 * event thread and opens them with invokeLater.
 */
public class IndexDlgTest
{
   /**
    * A fresh folder per test, deleted by JUnit afterwards, so a saved index does not carry over
    * into the next test
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * The index file the dialog saves to; tests check whether it exists to tell whether Save wrote
    * anything
    */
   private File stored;

   @Before
   public void startPortal() throws Exception
   {
      // The file is not created here: tests expect it to exist only after a Save that closed the
      // dialog
      stored = new File(folder.getRoot(), "index.csv");
      System.setProperty("vpm1.index", stored.getPath());
      // Creates the portal singleton on the event thread before any dialog is opened through it
      OnEventThread.run(() -> CATwebPortal.getInstance());
   }

   @After
   public void closeDialogs() throws Exception
   {
      // Disposes any index dialog or message box a test left open, whether it passed or failed, so
      // showing() in the next test cannot pick up a stale window
      OnEventThread.run(() -> {
         for (Window w : Window.getWindows())
            if (w instanceof IndexDlg || w instanceof VPMMessageManager)
               w.dispose();
      });
      // Some tests point the property at a path that cannot be written or at a folder; clearing it
      // keeps that from reaching later tests
      System.clearProperty("vpm1.index");
   }

   /**
    * Polls every 25 ms, up to 200 times (about 5 s), for a showing window of the type; the first
    * match in Window.getWindows() is returned. It is called from the test thread, since the window
    * it waits for is opened by an event still to run
    */
   private static <T extends Window> T showing(Class<T> type) throws Exception
   {
      for (int i = 0; i < 200; i++) {
         for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
               return type.cast(w);
         Thread.sleep(25);
      }
      throw new AssertionError("no " + type.getSimpleName() + " shown");
   }

   /** Whether the window shows once the events before are done */
   private static boolean shows(Window w) throws Exception
   {
      // A one-element array lets the lambda, run on the event thread, hand its answer back to the
      // test thread
      boolean[] shows = new boolean[1];
      OnEventThread.run(() -> shows[0] = w.isShowing());
      return shows[0];
   }

   /**
    * Opens the dialog as the driver's command does: the index administration entry, looked up by
    * its localized label, is selected on the server's product. invokeLater is needed because the
    * modal dialog would block its caller until closed; the test thread waits for it with showing()
    * instead
    */
   private static IndexDlg open() throws Exception
   {
      PELeaf product = CATwebPortal.getInstance().getServer().getProduct();
      String label = ClassicVPM1Language.getWidgetsString("IndexAdmin_Str");
      SwingUtilities.invokeLater(() -> VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", label}, new PELeaf[] {product}));
      return showing(IndexDlg.class);
   }

   /**
    * Depth-first search of the component tree, returning matches in container order; a match that
    * is itself a container is searched too, so its nested matches follow it
    */
   private static List<Component> all(Container c, Class type)
   {
      List<Component> found = new ArrayList<Component>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child))
            found.add(child);
         if (child instanceof Container)
            found.addAll(all((Container)child, type));
      }
      return found;
   }

   /**
    * Calls each action listener of every AWT button with that label directly, without a mouse
    * press; nothing happens if no button has the label
    */
   private static void click(Container c, String label)
   {
      for (Component b : all(c, Button.class))
         if (((Button)b).getLabel().equals(label))
            for (ActionListener l : ((Button)b).getActionListeners())
               l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ((Button)b).getActionCommand()));
   }

   /**
    * Reports the first button with that label; an absent label fails the test rather than
    * returning false
    */
   private static boolean enabled(Container c, String label)
   {
      for (Component b : all(c, Button.class))
         if (((Button)b).getLabel().equals(label))
            return b.isEnabled();
      throw new AssertionError(label);
   }

   /** The text of a message box (its lines joined by new lines) */
   private static String text(VPMMessageManager box)
   {
      StringBuilder text = new StringBuilder();
      for (Component l : all(box, Label.class))
         text.append(text.length() == 0 ? "" : "\n").append(((Label)l).getText());
      return text.toString();
   }

   /**
    * The tables of IndexDlgClosure type in container order; 0 is VPMENV and 1 is VPMLIB, as the
    * first test checks by their border titles
    */
   private static JTable table(IndexDlg dlg, int env)
   {
      return (JTable)all(dlg, IndexDlgClosure.class).get(env);
   }

   /**
    * The key list is told apart from the environment tables by its model being an
    * IndexDlg.DicoIndexModel
    */
   private static JTable keys(IndexDlg dlg)
   {
      for (Component t : all(dlg, JTable.class))
         if (((JTable)t).getModel() instanceof IndexDlg.DicoIndexModel)
            return (JTable)t;
      throw new AssertionError("no key list");
   }

   /**
    * Selects a tab of the first tabbed pane; the tests use 1 to reach the key list and 0 to reach
    * the environment tables
    */
   private static void tab(IndexDlg dlg, int index)
   {
      ((JTabbedPane)all(dlg, JTabbedPane.class).get(0)).setSelectedIndex(index);
   }

   /**
    * Types the name in the first text field and presses Add
    */
   private static void addKey(IndexDlg dlg, String name)
   {
      ((TextField)all(dlg, TextField.class).get(0)).setText(name);
      click(dlg, "Add");
   }

   /**
    * Selects the row whose first column equals the name; with duplicates the last one ends
    * selected, since each changeSelection replaces the selection, and with none nothing changes
    */
   private static void selectKey(IndexDlg dlg, String name)
   {
      JTable keys = keys(dlg);
      for (int i = 0; i < keys.getRowCount(); i++)
         if (keys.getValueAt(i, 0).equals(name))
            keys.changeSelection(i, 0, false, false);
   }

   /**
    * Columns 0 and 1 are not keys (column 1 holds the object names that row() matches), so key k
    * sits at column k + 2
    */
   private static List<String> columns(JTable table)
   {
      List<String> names = new ArrayList<String>();
      for (int i = 2; i < table.getColumnCount(); i++)
         names.add(table.getColumnName(i));
      return names;
   }

   /**
    * Uses the same offset of 2: with key columns NUMBER, TITLE, indexOf("NUMBER") is 0 and the
    * cell is read from column 2. A mapped cell may hold a JMenuItem, whose text is the attribute
    * name; anything else is read by its string form
    */
   private static String cell(JTable table, String object, String key)
   {
      Object value = table.getValueAt(row(table, object), columns(table).indexOf(key) + 2);
      return (value instanceof JMenuItem) ? ((JMenuItem)value).getText() : value.toString();
   }

   /**
    * First row whose column 1 equals the object name; a missing object fails the test
    */
   private static int row(JTable table, String object)
   {
      for (int i = 0; i < table.getRowCount(); i++)
         if (table.getValueAt(i, 1).equals(object))
            return i;
      throw new AssertionError(object);
   }

   /** Presses button 1 on the cell of that object and key: the popup of the cell */
   private static JPopupMenu popup(JTable table, String object, String key)
   {
      // The centre of the cell, so the press and release land inside it
      Rectangle r = table.getCellRect(row(table, object), columns(table).indexOf(key) + 2, true);
      // A press then a release with button 1 are dispatched straight to the table; the popup they
      // open is the first element of the menu selection path, which is read back as the result
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
         table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, (int)r.getCenterX(), (int)r.getCenterY(), 1, false, MouseEvent.BUTTON1));
      return (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
   }

   /**
    * Collects the texts of the popup's menu items, then clears the selection path to dismiss the
    * popup before another one is opened
    */
   private static List<String> items(JPopupMenu popup)
   {
      List<String> texts = new ArrayList<String>();
      for (Component item : popup.getComponents())
         if (item instanceof JMenuItem)
            texts.add(((JMenuItem)item).getText());
      MenuSelectionManager.defaultManager().clearSelectedPath();
      return texts;
   }

   /**
    * Opens the cell's popup and clicks each item with the attribute's text, with no press delay;
    * the selection path is cleared afterwards whether or not an item matched
    */
   private static void map(JTable table, String object, String key, String attribute)
   {
      for (Component item : popup(table, object, key).getComponents())
         if (item instanceof JMenuItem && ((JMenuItem)item).getText().equals(attribute))
            ((JMenuItem)item).doClick(0);
      MenuSelectionManager.defaultManager().clearSelectedPath();
   }

   /** Save, answered Yes: null when the dialog closed, else the message box that came next */
   private static VPMMessageManager save(IndexDlg dlg) throws Exception
   {
      // Save opens a modal confirmation, so it is pressed from a later event while the test thread
      // waits for the box and answers Yes on the event thread
      SwingUtilities.invokeLater(() -> click(dlg, "Save"));
      VPMMessageManager confirm = showing(VPMMessageManager.class);
      OnEventThread.run(() -> {
         assertEquals("Save the index definition on the server?", text(confirm));
         click(confirm, "Yes");
      });
      // If the dialog still shows once those events are done, Save did not close it, and the
      // message box that followed is awaited for the caller to check
      return shows(dlg) ? showing(VPMMessageManager.class) : null;
   }

   @Test
   public void opensWithTheDataSetsEnvironmentsAndStoredKeys() throws Exception
   {
      IndexDlg dlg = open();
      OnEventThread.run(() -> {
         JTable env = table(dlg, 0);
         JTable lib = table(dlg, 1);
         // The table's third ancestor carries the titled border that names its environment
         assertEquals("VPMENV", ((TitledBorder)((JComponent)env.getParent().getParent().getParent()).getBorder()).getTitle());
         assertEquals("VPMLIB", ((TitledBorder)((JComponent)lib.getParent().getParent().getParent()).getBorder()).getTitle());
         assertEquals(Arrays.asList("NUMBER", "TITLE"), columns(env));
         assertEquals(3, env.getRowCount());
         assertEquals("Part number", cell(env, "Part", "NUMBER"));
         // An unmapped cell reads as an empty string
         assertEquals("", cell(env, "CATIA model", "NUMBER"));
         assertEquals("Document number", cell(env, "Document", "NUMBER"));
         assertEquals(2, lib.getRowCount());
         // Nothing has changed yet, so Save starts disabled
         assertFalse(enabled(dlg, "Save"));
      });
   }

   @Test
   public void keysAndMappingComeBackAsSaved() throws Exception
   {
      IndexDlg dlg = open();
      OnEventThread.run(() -> {
         tab(dlg, 1);
         // New keys go at the end, giving NUMBER, TITLE, AUTHOR, DATE, so row 3 is DATE, which is
         // renamed CREATED
         addKey(dlg, "AUTHOR");
         addKey(dlg, "DATE");
         keys(dlg).setValueAt("CREATED", 3, 0);
         selectKey(dlg, "CREATED");
         // Two Up presses move CREATED from row 3 to row 1: NUMBER, CREATED, TITLE, AUTHOR, the
         // order the reopened dialog must show
         click(dlg, "Up");
         click(dlg, "Up");
         tab(dlg, 0);
         map(table(dlg, 0), "CATIA model", "NUMBER", "Model name");
         map(table(dlg, 0), "CATIA model", "CREATED", "Model revision");
         map(table(dlg, 0), "Document", "TITLE", "Part number");   // a document's key on its part's attribute
         map(table(dlg, 1), "Part", "NUMBER", "Part number");
         map(table(dlg, 1), "Part", "AUTHOR", "Locked by");
      });
      // null means the dialog closed after Yes with no error box
      assertEquals(null, save(dlg));

      // A second dialog opened through the driver must read the definition just written back
      IndexDlg again = open();
      OnEventThread.run(() -> {
         assertEquals(Arrays.asList("NUMBER", "CREATED", "TITLE", "AUTHOR"), columns(table(again, 0)));
         assertEquals("Model name", cell(table(again, 0), "CATIA model", "NUMBER"));
         assertEquals("Model revision", cell(table(again, 0), "CATIA model", "CREATED"));
         assertEquals("Part number", cell(table(again, 0), "Document", "TITLE"));
         assertEquals("Part number", cell(table(again, 1), "Part", "NUMBER"));
         assertEquals("Locked by", cell(table(again, 1), "Part", "AUTHOR"));
         // A mapping made on VPMLIB's Part does not spread to its Document
         assertEquals("", cell(table(again, 1), "Document", "NUMBER"));
      });
   }

   @Test
   public void savesOnlyWhenOneKeyIsMappedOnEveryMappedObjectType() throws Exception
   {
      IndexDlg dlg = open();
      // The model row gets TITLE while its NUMBER stays unmapped
      OnEventThread.run(() -> map(table(dlg, 0), "CATIA model", "TITLE", "Model name"));
      VPMMessageManager error = save(dlg);
      OnEventThread.run(() -> {
         assertEquals(VPM1IndexLanguage.getMessagesString("msgErrIndex"), text(error));
         // The error box is answered; the dialog stays open and no file is written
         click(error, "Yes");
      });
      assertTrue(shows(dlg));
      assertFalse(stored.exists());

      // Mapping NUMBER on the same row too lets Save close the dialog and write the file
      OnEventThread.run(() -> map(table(dlg, 0), "CATIA model", "NUMBER", "Model format"));
      assertEquals(null, save(dlg));
      assertTrue(stored.exists());
   }

   @Test
   public void deletingAMappedKeyFreesItsAttributes() throws Exception
   {
      IndexDlg dlg = open();
      OnEventThread.run(() -> {
         tab(dlg, 1);
         selectKey(dlg, "NUMBER");
         // Deleting NUMBER removes its column from the environment tables
         click(dlg, "Delete");
         tab(dlg, 0);
         assertEquals(Arrays.asList("TITLE"), columns(table(dlg, 0)));
         // The attributes NUMBER held are offered again in the popups of the remaining key
         assertTrue(items(popup(table(dlg, 0), "Part", "TITLE")).contains("Part number"));
         assertTrue(items(popup(table(dlg, 0), "Document", "TITLE")).contains("Document number"));
      });
   }

   @Test
   public void cancelClosesAtOnceUnlessSomethingChangedEvenARename() throws Exception
   {
      IndexDlg unchanged = open();
      // With nothing changed, Cancel closes the dialog without asking
      OnEventThread.run(() -> click(unchanged, "Cancel"));
      assertFalse(shows(unchanged));

      IndexDlg dlg = open();
      OnEventThread.run(() -> {
         tab(dlg, 1);
         // Renaming TITLE (row 1) is by itself a change: the tables' column follows the new name
         // and Save becomes enabled
         keys(dlg).setValueAt("SUBJECT", 1, 0);
         tab(dlg, 0);
         assertEquals(Arrays.asList("NUMBER", "SUBJECT"), columns(table(dlg, 0)));
         assertTrue(enabled(dlg, "Save"));
      });
      // Cancel now raises a modal question, so it is pressed from a later event and the box is
      // awaited
      SwingUtilities.invokeLater(() -> click(dlg, "Cancel"));
      VPMMessageManager ask = showing(VPMMessageManager.class);
      OnEventThread.run(() -> {
         assertEquals(VPM1IndexLanguage.getMessagesString("msgSaveN"), text(ask));
         // Closing the box from its window, without an answer, leaves the dialog open
         ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING));
      });
      assertTrue(shows(dlg));

      SwingUtilities.invokeLater(() -> click(dlg, "Cancel"));
      VPMMessageManager again = showing(VPMMessageManager.class);
      // Answering Yes closes the dialog without writing the index file
      OnEventThread.run(() -> click(again, "Yes"));
      assertFalse(shows(dlg));
      assertFalse(stored.exists());
   }

   @Test
   public void saveTheServerCannotWriteNamesTheFile() throws Exception
   {
      // The folder missing is not created, so a file cannot be written at this path
      File unwritable = new File(new File(folder.getRoot(), "missing"), "index.csv");
      System.setProperty("vpm1.index", unwritable.getPath());
      IndexDlg dlg = open();
      OnEventThread.run(() -> map(table(dlg, 0), "CATIA model", "NUMBER", "Model name"));
      VPMMessageManager error = save(dlg);
      OnEventThread.run(() -> {
         // The error names the full path that could not be written
         assertEquals("The server cannot write the file " + unwritable.getPath() + ".", text(error));
         click(error, "Yes");
      });
      assertTrue(shows(dlg));
   }

   @Test
   public void aDefinitionTheServerCannotReadIsReportedAndNothingOpens() throws Exception
   {
      // A folder stands where the definition file is expected, so it cannot be read as one
      System.setProperty("vpm1.index", folder.getRoot().getPath());
      // The constructor is run on the event thread through a FutureTask, which hands the instance
      // back to the test thread
      FutureTask<IndexDlg> task = new FutureTask<IndexDlg>(IndexDlg::new);
      SwingUtilities.invokeLater(task);
      assertFalse(shows(task.get(10, TimeUnit.SECONDS)));
      // The dialog is built but does not show, and the reason is left as the portal's message
      assertEquals("The server cannot read the index definition " + folder.getRoot().getPath() + ".", CATwebPortal.getInstance().getMessage());
   }

   @Test
   public void nothingOpensWithoutEnvironments() throws Exception
   {
      // A data folder whose parts table holds only a comment line, next to the bundled table list
      // and an index file
      File data = folder.newFolder("data");
      Files.write(new File(data, "parts.csv").toPath(), Arrays.asList("# no object"));
      Files.copy(IndexDlgTest.class.getResourceAsStream("/vpm1data/tables.csv"), new File(data, "tables.csv").toPath());
      Files.write(new File(data, "index.csv").toPath(), Arrays.asList("0", "NUMBER", "0"));
      // The finally block clears this property, since the @After clears only vpm1.index
      System.setProperty("vpm1.data", data.getPath());
      try {
         FutureTask<IndexDlg> task = new FutureTask<IndexDlg>(IndexDlg::new);
         SwingUtilities.invokeLater(task);
         IndexDlg dlg = task.get(10, TimeUnit.SECONDS);
         // With no environment to show, the constructed dialog stays hidden
         assertFalse(shows(dlg));
      } finally {
         System.clearProperty("vpm1.data");
      }
   }
}
