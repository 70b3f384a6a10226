/*
 * Drives the rule manager dialog through its Swing components, opening it afresh from the VPM1
 * tree's menu on the server's product. Each modal dialog that an action shows is handled by an
 * Expected posted to the event queue before the action runs, because the action blocks inside that
 * dialog's own event loop until it closes; check afterwards rethrows whatever failed inside it.
 * Components are found by type and depth-first position and buttons by their text, and tables are
 * read back as lists of strings. Tests that reopen the manager show that a change outlasts the
 * dialog that made it.
 */
package com.lanvebex.vpm1.rulemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.view.CfgMatrixEditDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgMessageDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgObjectDeleteDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgObjectImportDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgObjectRenameDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgOptionEditDialog;
import com.lanvebex.vpm1.rulemgr.view.CfgOptionSetEditDialog;
import com.lanvebex.vpm1.rulemgr.view.RuleMgrDialog;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The rule manager as the VPM1 tree's "Rule manager" command opens it on the product ENGINE_ASSY */
public class ConfigRuleManagerTest
{
   @Rule
   public OnEventThread onEventThread = new OnEventThread();
   /**
    * Opened before each test; every test reaches the rule manager through it.
    */
   private VPM1TreeCATlet tree;

   @Before
   public void openTree()
   {
      // Pending is static, so a handler left over from an earlier failed test would keep
      // re-posting itself and could take a dialog meant for this one; once cleared, its next run
      // returns at once.
      Expected.pending.clear();
      PELeaf product = CATwebPortal.getInstance().getServer().getProduct();
      // Opening the product's Classic VPM1 graph makes the tree the portal's active catlet, which
      // the cast relies on.
      CATwebPortal.getInstance().open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
      tree = (VPM1TreeCATlet)CATwebPortal.getInstance().getActive();
   }

   @After
   public void closeTree()
   {
      tree.closeVPM1Tree();
   }

   /** The handling of a modal dialog that an action will show: posted first, it runs in the dialog's own event loop,
       on the dialog of its type that shows, the one posted last first; it closes the dialog after its steps */
   private static class Expected<T extends Window> implements Runnable
   {
      /**
       * Shared by all handlers in posting order; an entry leaves only when it stops searching or
       * is checked, so this order decides which of two same-type handlers goes first.
       */
      private static List<Expected> pending = new ArrayList<Expected>();
      private final Class<T> type;
      private final Consumer<T> steps;
      /**
       * handled is set once the search ends; failure keeps what the steps threw, or the "did not
       * show" error; tries counts runs that found no dialog.
       */
      private boolean handled = false;
      private Throwable failure = null;
      private int tries = 0;

      Expected(Class<T> type, Consumer<T> steps)
      {
         this.type = type;
         this.steps = steps;
         // Added before posting so that the first run finds itself pending; it will run inside the
         // nested loop of the dialog the action is about to show.
         pending.add(this);
         SwingUtilities.invokeLater(this);
      }

      public void run()
      {
         // Already handled or checked: a queued run ends here without re-posting.
         if (!pending.contains(this))
            return;
         T dialog = null;
         // Keeps the last visible window of the type in the order Window.getWindows returns them.
         for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isVisible())
               dialog = type.cast(w);
         // A same-type handler posted later wins; for nested dialogs of one type the inner one's
         // handler is posted last, so this one waits and retries.
         for (int i = pending.indexOf(this) + 1; dialog != null && i < pending.size(); i++)
            if (pending.get(i).type == type)
               dialog = null;
         // As tries is raised before the test, there are 100000 runs in all, 99999 of them
         // re-posts, before it gives up and reports the dialog missing.
         if (dialog == null && ++tries < 100000) {
            SwingUtilities.invokeLater(this);
            return;
         }
         // Searching is over, found or not, so the handler leaves pending before its steps run.
         pending.remove(this);
         handled = true;
         try {
            // A missing dialog is reported through failure like a failing step, so check throws it
            // on the test's side.
            if (dialog == null)
               throw new AssertionError(type.getSimpleName() + " did not show");
            steps.accept(dialog);
         } catch (Throwable t) {
            failure = t;
         } finally {
            // Hiding the dialog ends its modal loop so the action returns; with no dialog found,
            // every modal dialog is hidden to free whatever loop this run was in.
            closeModalDialogs(dialog);
         }
      }

      /** After the action: fails when the dialog did not show or its steps failed */
      void check()
      {
         // If the action returned before the dialog was found, removing the handler makes its
         // queued retry stop at the pending check.
         pending.remove(this);
         // The steps' own exception or assertion is rethrown as it was, so the test reports it as
         // if thrown there.
         if (failure instanceof RuntimeException)
            throw (RuntimeException)failure;
         if (failure != null)
            throw (Error)failure;
         assertTrue(type.getSimpleName() + " did not show", handled);
      }
   }

   /** Closes that dialog, or every modal one, the owned ones first (closing an owner only hides them until it shows) */
   private static void closeModalDialogs(Window dialog)
   {
      Window[] windows = Window.getWindows();
      // Runs backwards through the window list, hiding later-listed dialogs before earlier ones;
      // hiding a modal dialog ends its nested event loop.
      for (int i = windows.length - 1; i >= 0; i--)
         if (windows[i] instanceof Dialog && ((Dialog)windows[i]).isModal() && (dialog == null || windows[i] == dialog))
            windows[i].setVisible(false);
   }

   /** Runs the steps on the modal dialog of that type that the action shows, then closes it */
   private static <T extends Window> void onModal(Class<T> type, Consumer<T> steps, Runnable action)
   {
      // Posted before the action, since the action does not return until the dialog it shows has
      // closed.
      Expected<T> expected = new Expected<T>(type, steps);
      action.run();
      expected.check();
   }

   /** Opens the rule manager from the VPM menu of the tree on the product, runs the steps, closes it */
   private void inManager(Consumer<RuleMgrDialog> steps)
   {
      // The product is the first child of the tree's root node.
      PELeaf product = ((PENode)tree.getRootNode()).getChildren()[0];
      // Chooses the localized rule manager entry under VPM for that one product, as the menu
      // would.
      onModal(RuleMgrDialog.class, steps, () -> VPMItemManager.getInstance(null).actionSelected(
         0, new String[] {"VPM", ClassicVPM1Language.getWidgetsString("RuleManager_Str")}, new PELeaf[] {product}));
   }

   /** The message the action shows */
   private static String message(Runnable action)
   {
      // A one-element array lets the lambda store the label text.
      String[] text = new String[1];
      // The message dialog's text is in the second JLabel found depth-first.
      onModal(CfgMessageDialog.class, d -> text[0] = find(d, JLabel.class, 1).getText(), action);
      return text[0];
   }

   private static <C extends Component> C find(Container c, Class<C> type, int index)
   {
      // Parents come before their children in the list, so index counts components in depth-first
      // order; an index past the last one found throws IndexOutOfBoundsException.
      List<C> found = new ArrayList<C>();
      collect(c, type, found);
      return found.get(index);
   }

   private static <C extends Component> void collect(Container c, Class<C> type, List<C> found)
   {
      // Every Swing component is a Container, so the walk also descends into tables, combo boxes
      // and the like.
      for (Component child : c.getComponents()) {
         if (type.isInstance(child))
            found.add(type.cast(child));
         if (child instanceof Container)
            collect((Container)child, type, found);
      }
   }

   /** The button of that text beside a list, or in a dialog */
   private static AbstractButton button(Container c, String text)
   {
      // For a table in a scroll pane, its parents are the viewport and then the scroll pane; one
      // level further up is the panel that holds the list's buttons.
      if (c instanceof JTable)
         c = c.getParent().getParent().getParent();
      List<AbstractButton> buttons = new ArrayList<AbstractButton>();
      collect(c, AbstractButton.class, buttons);
      // The first button in depth-first order whose text matches exactly wins.
      for (AbstractButton b : buttons)
         if (text.equals(b.getText()))
            return b;
      throw new AssertionError("no button " + text);
   }

   private static List<String> column(JTable table, int col)
   {
      List<String> values = new ArrayList<String>();
      for (int row = 0; row < table.getRowCount(); row++)
         values.add(table.getValueAt(row, col).toString());
      return values;
   }

   private static List<String> rows(JTable table)
   {
      List<String> rows = new ArrayList<String>();
      // The two columns are joined by a bare comma, as in "W16,Small wheels"; a list of such rows
      // prints as "[E16,RED, E20,BLUE]".
      for (int row = 0; row < table.getRowCount(); row++)
         rows.add(table.getValueAt(row, 0) + "," + table.getValueAt(row, 1));
      return rows;
   }

   private static void select(JTable table, String name)
   {
      // Matches the first column, so the first row with that name is chosen.
      int row = column(table, 0).indexOf(name);
      assertTrue(name + " not listed", row >= 0);
      table.setRowSelectionInterval(row, row);
   }

   /**
    * The manager's three tables, in depth-first order: options, matrices, option sets.
    */
   private static JTable options(RuleMgrDialog m)       { return find(m, JTable.class, 0); }
   private static JTable matrices(RuleMgrDialog m)      { return find(m, JTable.class, 1); }
   private static JTable optionSets(RuleMgrDialog m)    { return find(m, JTable.class, 2); }

   @Test
   public void opensOnTheProductDictionaryBesideTheCorporateOne()
   {
      inManager(m -> {
         // The product's own dictionary is preselected, and Import is enabled in it.
         JComboBox dictionaries = find(m, JComboBox.class, 0);
         assertEquals("ENGINE_ASSY", dictionaries.getSelectedItem().toString());
         assertTrue(column(options(m), 0).containsAll(Arrays.asList("E16", "E20", "RED", "BLUE", "W16")));
         assertTrue(column(matrices(m), 0).contains("M_ENGINE_COLOR"));
         assertTrue(button(options(m), "Import...").isEnabled());

         // Index 0 is the corporate dictionary: exactly its six options show, and Import is
         // disabled there.
         dictionaries.setSelectedIndex(0);
         assertEquals("Corporate", dictionaries.getSelectedItem().toString());
         assertEquals("[E16, E20, RED, BLUE, STD, LUX]", column(options(m), 0).toString());
         assertFalse(button(options(m), "Import...").isEnabled());
      });
   }

   @Test
   public void createsAnOptionThatTheManagerShowsAgain()
   {
      // Text fields 0 and 1 are the name and the description; OK stays disabled until a category
      // row is selected.
      inManager(m -> onModal(CfgOptionEditDialog.class, e -> {
         find(e, JTextField.class, 0).setText("W20");
         find(e, JTextField.class, 1).setText("20 inch wheels");
         assertFalse(button(e, "OK").isEnabled());
         select(find(e, JTable.class, 0), "WHEELS");
         button(e, "OK").doClick();
      }, () -> button(options(m), "New...").doClick()));

      // A second opening shows that the option and its WHEELS category were kept.
      inManager(m -> {
         JTable options = options(m);
         assertTrue(rows(options).contains("W20,20 inch wheels"));
         // The list model's entry at the option's row is the option object itself.
         VPM1CfgOption created = (VPM1CfgOption)((CfgObjectListModel)options.getModel()).get(column(options, 0).indexOf("W20"));
         assertEquals("WHEELS", created.getCategory());
      });
   }

   @Test
   public void editsAnOptionAndItsDefinition()
   {
      inManager(m -> {
         select(options(m), "W16");
         onModal(CfgOptionEditDialog.class, e -> {
            // The name cannot be edited in this dialog; renaming has its own dialog.
            assertFalse(find(e, JTextField.class, 0).isEditable());
            find(e, JTextField.class, 1).setText("Small wheels");
            find(e, JTextArea.class, 0).setText("E16 .and. .not. RED");
            button(e, "OK").doClick();
         }, () -> button(options(m), "Edit...").doClick());
         assertTrue(rows(options(m)).contains("W16,Small wheels"));
         // The new definition is read back from the list model, not from the table.
         assertEquals("E16 .and. .not. RED", ((CfgObjectListModel)options(m).getModel()).get(column(options(m), 0).indexOf("W16")).getDefinition());
      });
   }

   /** The server checks a definition; another option's definition is refused (006) */
   @Test
   public void checksOptionDefinitions()
   {
      inManager(m -> onModal(CfgOptionEditDialog.class, e -> {
         JTextArea rule = find(e, JTextArea.class, 0);
         rule.setText("E16 .or. NOPE");
         // Check writes the result to the third text field and leaves the dialog open.
         button(e, "Check").doClick();
         assertEquals("Unknown option NOPE", find(e, JTextField.class, 2).getText());
         find(e, JTextField.class, 0).setText("W21");
         select(find(e, JTable.class, 0), "WHEELS");
         rule.setText("E20");
         // E20 matches another object's definition, so OK shows a message and the edit dialog
         // stays open.
         assertEquals("This definition is already used by another object.", message(() -> button(e, "OK").doClick()));
         rule.setText("");
         // An empty definition is accepted, and OK closes the dialog before its handler would.
         button(e, "OK").doClick();
         assertFalse(e.isVisible());
      }, () -> button(options(m), "New...").doClick()));
   }

   @Test
   public void renamesAnOptionAndTheOptionSetsNamingIt()
   {
      inManager(m -> {
         select(options(m), "W18");
         onModal(CfgObjectRenameDialog.class, r -> {
            // Field 0 is the new name; the description carries over unchanged.
            find(r, JTextField.class, 0).setText("W19");
            button(r, "OK").doClick();
         }, () -> button(options(m), "Rename...").doClick());
         assertTrue(rows(options(m)).contains("W19,18 inch wheels"));

         select(options(m), "W19");
         onModal(CfgObjectRenameDialog.class, r -> {
            // Field 1 changes the description alone.
            find(r, JTextField.class, 1).setText("19 inch wheels");
            button(r, "OK").doClick();
         }, () -> button(options(m), "Rename...").doClick());
         assertTrue(rows(options(m)).contains("W19,19 inch wheels"));

         select(matrices(m), "M_WHEELS_ENGINE");
         // The option set of M_WHEELS_ENGINE that named W18 now shows W19.
         assertEquals("[W19,E20]", rows(optionSets(m)).toString());
      });
   }

   @Test
   public void deletesAnOptionNoOptionSetNames()
   {
      inManager(m -> {
         select(options(m), "W17");
         // Delete asks for confirmation, which that dialog's own Delete gives.
         onModal(CfgObjectDeleteDialog.class, d -> button(d, "Delete").doClick(), () -> button(options(m), "Delete").doClick());
         assertFalse(column(options(m), 0).contains("W17"));
      });
      // Reopened to show that the deletion was kept.
      inManager(m -> assertFalse(column(options(m), 0).contains("W17")));
   }

   @Test
   public void importsACorporateMatrixOnce()
   {
      inManager(m -> {
         onModal(CfgObjectImportDialog.class, i -> {
            select(find(i, JTable.class, 0), "M_ENGINE_TRIM");
            button(i, "OK").doClick();
         }, () -> button(matrices(m), "Import...").doClick());
         assertTrue(column(matrices(m), 0).contains("M_ENGINE_TRIM"));
         // The message's handler is posted before the import dialog's; it keeps retrying while
         // only the import dialog shows and takes the message that the second OK brings up.
         assertEquals("M_ENGINE_TRIM is already in the dictionary.", message(() ->
            onModal(CfgObjectImportDialog.class, i -> {
               select(find(i, JTable.class, 0), "M_ENGINE_TRIM");
               button(i, "OK").doClick();
            }, () -> button(matrices(m), "Import...").doClick())));
      });
   }

   private static void newOptionSet(RuleMgrDialog m, String... options)
   {
      onModal(CfgOptionSetEditDialog.class, s -> {
         // Combo box i gets the item whose text is options[i]; a null leaves that combo box as it
         // opened.
         for (int i = 0; i < options.length; i++)
            if (options[i] != null)
               for (int o = 0; o < find(s, JComboBox.class, i).getItemCount(); o++)
                  if (options[i].equals(find(s, JComboBox.class, i).getItemAt(o).toString()))
                     find(s, JComboBox.class, i).setSelectedIndex(o);
         button(s, "OK").doClick();
      }, () -> button(optionSets(m), "New...").doClick());
   }

   /** A partial option set stands for every option of the missing categories, less the sets already there */
   @Test
   public void addsExpandedOptionSetsAndDeletesOne()
   {
      inManager(m -> {
         select(matrices(m), "M_ENGINE_COLOR");
         assertEquals("[E16,RED]", rows(optionSets(m)).toString());
         // E20 alone expands over every colour to E20,RED and E20,BLUE, and both are new.
         newOptionSet(m, "E20", null);
         assertEquals("[E16,RED, E20,RED, E20,BLUE]", rows(optionSets(m)).toString());
         // RED alone expands to E16,RED and E20,RED, both present already, so nothing is added and
         // a message shows.
         assertEquals("These option sets are already in the matrix M_ENGINE_COLOR.", message(() -> newOptionSet(m, null, "RED")));
         // E16 alone expands to E16,RED, present already, and E16,BLUE, which is the only one
         // added.
         newOptionSet(m, "E16", null);
         assertEquals("[E16,RED, E20,RED, E20,BLUE, E16,BLUE]", rows(optionSets(m)).toString());

         // Of the two E20 rows the first is selected, so E20,RED is deleted.
         select(optionSets(m), "E20");
         onModal(CfgObjectDeleteDialog.class, d -> button(d, "Delete").doClick(), () -> button(optionSets(m), "Delete").doClick());
         assertEquals("[E16,RED, E20,BLUE, E16,BLUE]", rows(optionSets(m)).toString());
      });
      // Reopening shows the deletion was kept.
      inManager(m -> {
         select(matrices(m), "M_ENGINE_COLOR");
         assertEquals("[E16,RED, E20,BLUE, E16,BLUE]", rows(optionSets(m)).toString());
      });
   }

   /** A name is not used by another object of its class */
   @Test
   public void refusesUsedNames()
   {
      inManager(m -> {
         onModal(CfgOptionEditDialog.class, e -> {
            select(find(e, JTable.class, 0), "COLOR");
            // With a category selected but no name, OK stays disabled.
            assertFalse(button(e, "OK").isEnabled());
            find(e, JTextField.class, 0).setText("RED");
            // The name clash is reported only on OK; the edit dialog stays open until its handler
            // closes it.
            assertEquals("This name is already used by another object.", message(() -> button(e, "OK").doClick()));
         }, () -> button(options(m), "New...").doClick());

         // A new matrix with an existing matrix's name is refused in the same way.
         onModal(CfgMatrixEditDialog.class, e -> {
            find(e, JTextField.class, 0).setText("M_ENGINE_COLOR");
            select(find(e, JTable.class, 0), "ENGINE");
            assertEquals("This name is already used by another object.", message(() -> button(e, "OK").doClick()));
         }, () -> button(matrices(m), "New...").doClick());

         select(options(m), "BLUE");
         onModal(CfgObjectRenameDialog.class, r -> {
            find(r, JTextField.class, 0).setText("RED");
            assertEquals("This name is already used by another object.", message(() -> button(r, "OK").doClick()));
         }, () -> button(options(m), "Rename...").doClick());
         // The refused rename leaves BLUE in place.
         assertTrue(column(options(m), 0).contains("BLUE"));
      });
   }
}
