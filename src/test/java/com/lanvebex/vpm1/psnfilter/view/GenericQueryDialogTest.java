/*
 * Checks the generic query dialog as the PSN filter's query pane opens and uses it. Before each
 * test a product structure tree is opened in the portal, its first child selected and the PSN
 * filter command run; once the filter waits for the user, the showing FilterDialog is kept and any
 * query editor it holds is dropped, so each test starts from a new one. Tests press the pane's
 * buttons from a later event, poll for the editor, fill its simple, intermediate and advanced
 * panes and compare the query lines it builds. Afterwards open dialogs are cancelled, the filter
 * run is awaited and every portal catlet is closed.
 */
package com.lanvebex.vpm1.psnfilter.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.vpm1.psnfilter.PSNFilter;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generic query dialog as the PSN filter's query pane opens it (Custom query..., or the pen of a custom query, in
 * VPM > PSN filter on the part ENGINE_ASSY): a query on its parts (PART_LIST of VPMENV), with the All environments option
 */
public class GenericQueryDialogTest
{
   /**
    * The object line that starts every parts query on VPMENV
    */
   private static final String PARTS = "#CDMA.CATCON.VPMENV.PART";

   private CATwebPortal portal;
   /**
    * The filter dialog found showing after the command; its query manager holds the query pane's
    * buttons, item list and editor
    */
   private FilterDialog filter;

   /** The filter dialog once it waits for the user; the query pane creates its query dialog on its first use */
   @Before
   public void openFilter() throws Exception
   {
      OnEventThread.run(() -> {
         portal = CATwebPortal.getInstance();
         PELeaf product = portal.getServer().getProduct();
         portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
         VPM1TreeCATlet tree = (VPM1TreeCATlet)portal.getActive();
         // Selects the first child of the root, the part the filter runs on
         tree.setSelection(new PELeaf[] {((PENode)tree.getRootNode()).getChildren()[0]});
         VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", "PSN filter"}, tree.getSelection());
      });
      // Up to 200 polls of 50 ms (about 10 s) until the filter waits for the user
      for (int i = 0; i < 200 && !PSNFilterTest.waiting(); i++)
         Thread.sleep(50);
      // The last showing FilterDialog in the window list is kept; filter stays null if none shows
      for (Window w : Window.getWindows())
         if (w instanceof FilterDialog && w.isShowing())
            filter = (FilterDialog)w;
      // A query editor left by an earlier test is disposed and dropped, so the pane builds a new
      // one on its first use
      OnEventThread.run(() -> {
         if (filter._queryManager._queryEditor != null)
            filter._queryManager._queryEditor.dispose();
         filter._queryManager._queryEditor = null;
      });
   }

   @After
   public void closeAll() throws Exception
   {
      // An editor still showing is cancelled before the filter itself
      GenericQueryDialog editor = filter._queryManager._queryEditor;
      if (editor != null && editor.isShowing())
         OnEventThread.run(() -> click(editor, "Cancel"));
      if (filter.isShowing())
         OnEventThread.run(() -> {
            // The pane's queries are cleared before the filter's Cancel is pressed
            filter._queryManager.clear();
            click(filter, "Cancel");
         });
      // Waits up to 10 s for the filter run to end before the catlets are closed
      for (int i = 0; i < 200 && PSNFilter.isRunning(); i++)
         Thread.sleep(50);
      OnEventThread.run(() -> {
         // Closes the active catlet until none is left, the filtered tree included
         while (portal.getActive() != null)
            portal.close(portal.getActive());
      });
   }

   /** Presses the button of the query pane (Custom query..., or a custom query's pen); the query dialog once it is shown */
   private GenericQueryDialog edit(AbstractButton button) throws Exception
   {
      // The button opens a modal dialog, so it is pressed from a later event and the editor is
      // polled for, up to 10 s
      SwingUtilities.invokeLater(button::doClick);
      for (int i = 0; i < 200; i++) {
         GenericQueryDialog editor = filter._queryManager._queryEditor;
         if (editor != null && editor.isShowing())
            return editor;
         Thread.sleep(50);
      }
      throw new AssertionError("No query dialog");
   }

   private CustomQueryItem customQuery()
   {
      // The first item of the pane's list, which the tests take to be the custom query; the cast
      // goes through Object to ListItemView
      return (CustomQueryItem)((ListItemView)(Object)filter._queryManager._itemManager).getItems()[0];
   }

   /** The visible components of a type, in the order of the containers */
   private static <T extends Component> List<T> all(Container c, Class<T> type)
   {
      // Invisible components are skipped along with everything they contain, so hidden panes and
      // rows are not searched
      List<T> found = new ArrayList<>();
      for (Component child : c.getComponents()) {
         if (!child.isVisible())
            continue;
         if (type.isInstance(child))
            found.add(type.cast(child));
         if (child instanceof Container)
            found.addAll(all((Container)child, type));
      }
      return found;
   }

   private static String text(Component c)
   {
      // The label of an AWT button, the text of a Swing button or label, and null for any other
      // component, which named() then cannot match
      return (c instanceof Button) ? ((Button)c).getLabel() : (c instanceof AbstractButton) ? ((AbstractButton)c).getText()
             : (c instanceof JLabel) ? ((JLabel)c).getText() : null;
   }

   /**
    * The first visible component of the type with that text; none fails the test
    */
   private static <T extends Component> T named(Container c, Class<T> type, String text)
   {
      for (T t : all(c, type))
         if (text.equals(text(t)))
            return t;
      throw new AssertionError("No " + text);
   }

   /** Presses a button as the user does (the query dialog's are oval AWT buttons) */
   private static void click(Container c, String label)
   {
      // Swing buttons are clicked with doClick; an AWT button has no doClick, so its action
      // listeners are called directly
      Component b = named(c, Component.class, label);
      if (b instanceof AbstractButton)
         ((AbstractButton)b).doClick();
      else
         for (ActionListener l : ((Button)b).getActionListeners())
            l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ((Button)b).getActionCommand()));
   }

   private static Container pane(GenericQueryDialog dialog, int index)
   {
      JTabbedPane panes = all(dialog.getContentPane(), JTabbedPane.class).get(0);
      // Selecting the tab makes its pane visible, which all() needs in order to search it
      panes.setSelectedIndex(index);
      return (Container)panes.getComponentAt(index);
   }

   /**
    * The operator goes in the simple pane's first combo and the value in its first text field
    */
   private static void simpleQuery(GenericQueryDialog dialog, String operator, String value)
   {
      Container simple = pane(dialog, 0);
      choose(all(simple, JComboBox.class).get(0), operator);
      all(simple, JTextField.class).get(0).setText(value);
   }

   /** Chooses the item shown with that text (operators are objects) */
   private static void choose(JComboBox combo, String text)
   {
      // If no item matches, the assertion fails naming the text that was expected
      for (int i = 0; i < combo.getItemCount(); i++)
         if (text.equals(String.valueOf(combo.getItemAt(i))))
            combo.setSelectedIndex(i);
      assertEquals(text, String.valueOf(combo.getSelectedItem()));
   }

   /** Fills the row of an attribute in the intermediate pane */
   private static void row(Container table, String attribute, String operator, String value)
   {
      JLabel label = named(table, JLabel.class, attribute);
      // Each row of the intermediate pane is a label followed by its operator combo and a holder
      // whose first child is the value, either a combo of values or a text field
      List<Component> row = Arrays.asList(label.getParent().getComponents());
      int at = row.indexOf(label);
      choose((JComboBox)row.get(at + 1), operator);
      Component value1 = ((Container)row.get(at + 2)).getComponent(0);
      if (value1 instanceof JComboBox)
         choose((JComboBox)value1, value);
      else
         ((JTextField)value1).setText(value);
   }

   /** Adds a criterion in the advanced pane */
   private static void criterion(Container advanced, String attribute, String operator, String value)
   {
      // The first combo picks the attribute and the second the operator; a null value leaves the
      // text field untouched, for operators such as IS NOT NULL
      List<JComboBox> combos = all(advanced, JComboBox.class);
      choose(combos.get(0), attribute);
      choose(combos.get(1), operator);
      if (value != null)
         all(advanced, JTextField.class).get(0).setText(value);
      click(advanced, "Add");
   }

   @Test
   public void aCustomQueryOfTheQueryPaneFiltersThePartsStructure() throws Exception
   {
      GenericQueryDialog dialog = edit(filter._queryManager._customButton);
      OnEventThread.run(() -> {
         assertEquals("Custom query", dialog.getTitle());
         // A value on any attribute, stored as *;* in the query line
         simpleQuery(dialog, "START WITH", "CRANK");
         named(dialog, JCheckBox.class, "All environments").setSelected(true);
         click(dialog, "OK");
      });
      OnEventThread.run(() -> {
         // getQuery gives the line as typed, while _vpmQLines spreads it over four attributes in
         // postfix order: PART_NUMBER REVISION OR, then DESCRIPTION OR, then LOCK_USER OR
         assertArrayEquals(new String[] {PARTS, "*;*;START WITH;CRANK;;", "ALLENVIRONMENTS=TRUE"}, customQuery().getQuery());
         // expanded on the attributes of the parts table only
         assertArrayEquals(new String[] {PARTS, "PART_LIST;PART_NUMBER;START WITH;CRANK;;", "PART_LIST;REVISION;START WITH;CRANK;;", "OR",
                                         "PART_LIST;DESCRIPTION;START WITH;CRANK;;", "OR", "PART_LIST;LOCK_USER;START WITH;CRANK;;", "OR",
                                         "ALLENVIRONMENTS=TRUE"}, customQuery()._vpmQLines);
         assertFalse("one custom query only", filter._queryManager._customButton.isEnabled());
         click(filter, "OK");
      });
      // OK starts the filter; the filtered tree is read once the run has ended, after up to 10 s
      for (int i = 0; i < 200 && PSNFilter.isRunning(); i++)
         Thread.sleep(50);
      OnEventThread.run(() -> {
         VPM1TreeCATlet filtered = (VPM1TreeCATlet)portal.getActive();
         // Only the branch down to the part starting with CRANK is left
         assertEquals("ENGINE_ASSY[CRANKSHAFT_ASSY[CRANKSHAFT]]", PSNFilterTest.structure(((PENode)filtered.getRootNode()).getChildren()[0]));
      });
   }

   @Test
   public void aCustomQueryEditedShowsAgainCancelKeepsItAndOKChangesIt() throws Exception
   {
      String[] stored = {PARTS, "PART_LIST;REVISION;=;B;;", "PART_LIST;LOCK_USER;=;jdoe;;", "AND", "ALLENVIRONMENTS=TRUE"};
      // A custom query is put in the pane from filter settings XML, its lines joined by new lines
      // in Body1
      OnEventThread.run(() -> filter._filterDispatcher.setSettings("<FilterSettings><AttributeFilter><QueryItem type=\"custom\"><Body1>"
                                                                   + String.join("\n", stored) + "</Body1></QueryItem></AttributeFilter></FilterSettings>"));
      GenericQueryDialog dialog = edit(customQuery()._editButton);
      OnEventThread.run(() -> {
         assertEquals("the intermediate pane", 1, all(dialog.getContentPane(), JTabbedPane.class).get(0).getSelectedIndex());
         assertTrue(named(dialog, JCheckBox.class, "All environments").isSelected());
         assertArrayEquals(stored, dialog.getQuery(false));
         simpleQuery(dialog, "=", "PISTON");
         named(dialog, JCheckBox.class, "All environments").setSelected(false);
         // Cancel drops both the new value and the unticked option: the item and the dialog give
         // back the stored lines
         click(dialog, "Cancel");
      });
      OnEventThread.run(() -> {
         assertArrayEquals(stored, customQuery().getQuery());
         assertArrayEquals("the dialog's query is back", stored, dialog.getQuery(false));
      });

      // The editor is not dropped between edits, so dialog still refers to the one shown again
      edit(customQuery()._editButton);
      OnEventThread.run(() -> {
         simpleQuery(dialog, "=", "PISTON");
         click(dialog, "OK");
      });
      // The option was never changed in this edit, so it stays TRUE as the cancel restored it
      OnEventThread.run(() -> assertArrayEquals(new String[] {PARTS, "*;*;=;PISTON;;", "ALLENVIRONMENTS=TRUE"}, customQuery().getQuery()));
   }

   @Test
   public void buildsIntermediateAndAdvancedCriteriaOnThePartsTableOfTheEnvironment() throws Exception
   {
      GenericQueryDialog dialog = edit(filter._queryManager._customButton);
      OnEventThread.run(() -> {
         Container intermediate = pane(dialog, 1);
         assertFalse("the status table is not the parts table", all(intermediate, JLabel.class).stream().anyMatch(l -> "Status".equals(l.getText())));
         row(intermediate, "Revision", "=", "A");
         row(intermediate, "Description", "WITH", "shaft");
         all(intermediate, JComboBox.class).get(0).setSelectedItem("OR");   // criteria joined by
         // Two rows give two lines joined by one OR, and the option left unticked gives FALSE
         assertArrayEquals(new String[] {PARTS, "PART_LIST;REVISION;=;A;;", "PART_LIST;DESCRIPTION;WITH;shaft;;", "OR", "ALLENVIRONMENTS=FALSE"},
                           dialog.getQuery(false));

         Container advanced = pane(dialog, 2);
         criterion(advanced, "Part.Locked by", "IS NOT NULL", null);
         assertFalse("no operator on one criterion", named(advanced, Button.class, "AND").isEnabled());
         criterion(advanced, "Part.Part number", "LIKE", "PIST%");
         click(advanced, "AND");
         // AND combines the two criteria into one bracketed entry of the list
         assertEquals("(Part.Locked by IS NOT NULL AND Part.Part number LIKE PIST%)", all(advanced, JList.class).get(0).getModel().getElementAt(0));
         assertArrayEquals(new String[] {PARTS, "PART_LIST;LOCK_USER;IS NOT NULL;;;", "PART_LIST;PART_NUMBER;LIKE;PIST%;;", "AND", "ALLENVIRONMENTS=FALSE"},
                           dialog.getQuery(false));

         all(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("VPMLIB");   // the environment
         simpleQuery(dialog, "=", "SCREW");
         // On VPMLIB the object line changes and the simple query spreads over two attributes
         // only; with true the lines come back spread, as _vpmQLines were
         assertArrayEquals(new String[] {"#CDMA.CATCON.VPMLIB.STDPART", "PART_LIST;PART_NUMBER;=;SCREW;;", "PART_LIST;DESCRIPTION;=;SCREW;;", "OR",
                                         "ALLENVIRONMENTS=FALSE"}, dialog.getQuery(true));
      });
   }

   @Test
   public void aDialogThatIsNotModalAnswersWhatItsUserPressedEvenBeforeItIsAsked() throws Exception
   {
      GenericQueryDialog[] dialog = new GenericQueryDialog[1];
      OnEventThread.run(() -> {
         dialog[0] = new GenericQueryDialog("Custom query", CommonSupport.getMainFrame(), true, true, false);
         dialog[0].init("Classic VPM1", "VPMENV", "PART_LIST");
         dialog[0].setVisible(true);
         // OK is pressed in the same event that showed the dialog, before anyone asks for its
         // result
         click(dialog[0], "OK");
      });
      // getResult is asked on another thread after OK was already pressed and must still give OK
      FutureTask<Integer> answer = new FutureTask<>(dialog[0]::getResult);
      new Thread(answer).start();
      assertEquals(GenericQueryDialog.OK, (int)answer.get(10, TimeUnit.SECONDS));

      // a caller interrupted while the user has not answered yet
      OnEventThread.run(() -> dialog[0].setVisible(true));
      // The interrupt is set before asking: getResult gives CANCEL at once and leaves the flag
      // set, which Thread.interrupted() then reads and clears so it does not reach later tests
      Thread.currentThread().interrupt();
      assertEquals(GenericQueryDialog.CANCEL, dialog[0].getResult());
      assertTrue("still interrupted", Thread.interrupted());
      OnEventThread.run(() -> dialog[0].dispose());
   }

   @Test
   public void savesAndLoadsAQueryFileAndRefusesOneOfAnotherObjectEnvironmentOrOption() throws Exception
   {
      File folder = Files.createTempDirectory("query").toFile();
      File saved = new File(folder, "saved.qry");
      File read = new File(folder, "read.qry");
      String[] query = {PARTS, "PART_LIST;PART_NUMBER;LIKE;%BOLT;;", "PART_LIST;REVISION;=;A;;", "OR", "ALLENVIRONMENTS=TRUE"};
      // Each refused file is paired by index with the message the portal must show for it: another
      // object, an unknown environment, and an option this dialog does not have
      String[][] refused = {{"#CDMA.CATCON.VPMENV.DOC", "*;*;=;ENGINE_SPEC;;"}, {"#CDMA.CATCON.NOENV.PART", "*;*;=;X;;"},
                            {PARTS, "*;*;=;X;;", "CONFIGURABLE=TRUE"}};
      String[] messages = {SelObjLang.getMsgString("INVALID_QRY_OBJ") + "DOC (0)", SelObjLang.getMsgString("INVALID_QRY_ENV") + "NOENV (0)",
                           SelObjLang.getMsgString("INVALID_QRY_FILE") + " (3)"};
      GenericQueryDialog dialog = edit(filter._queryManager._customButton);
      OnEventThread.run(() -> {
         // An empty value leaves no query, so saving writes no file
         simpleQuery(dialog, "WITH", "");
         dialog.saveQuery(saved);
         assertFalse("no query, no file", saved.exists());

         Files.write(read.toPath(), Arrays.asList(query));
         // A file loaded and saved again gives the same lines, and the file name field then shows
         // the saved path
         dialog.loadQuery(read);
         dialog.saveQuery(saved);
         assertEquals(Arrays.asList(query), Files.readAllLines(saved.toPath()));
         assertEquals(saved.getPath(), all(dialog.getContentPane(), JTextField.class).get(0).getText());

         for (int i = 0; i < refused.length; i++) {
            Files.write(read.toPath(), Arrays.asList(refused[i]));
            dialog.loadQuery(read);
            assertEquals(messages[i], portal.getMessage());
         }
         assertArrayEquals("the query is left", query, dialog.getQuery(false));
      });
   }
}
