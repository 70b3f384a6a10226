package com.lanvebex.vpm1.tree.selectobject.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The generic query dialog as the PSN filter's query pane opens it: on the parts (PART_LIST) of VPMENV, with the All environments option */
public class GenericQueryDialogTest
{
   private static final String PARTS = "#CDMA.CATCON.VPMENV.PART";

   private GenericQueryDialog dialog;

   private static void onEventThread(OnEventThread.Step step) throws Exception
   {
      OnEventThread.run(step);
   }

   /** Built as the query pane builds it */
   private static GenericQueryDialog queryEditor()
   {
      QueryOptionTable optionTable = new QueryOptionTable();
      JCheckBox checkBox_allenvs = new JCheckBox();
      optionTable.addOption(checkBox_allenvs, "ALLENVIRONMENTS");
      GenericQueryDialog editor = new GenericQueryDialog("Custom query", CommonSupport.getMainFrame(), true, true, true, optionTable);
      editor.init("Classic VPM1", "VPMENV", "PART_LIST");
      return editor;
   }

   @Before
   public void openEditor() throws Exception
   {
      onEventThread(() -> dialog = queryEditor());
   }

   @After
   public void closeEditor() throws Exception
   {
      onEventThread(() -> dialog.dispose());
   }

   /** The query pane's job: shows the modal dialog on the event thread, then reads its result and query */
   private CompletableFuture<Object[]> edited() throws Exception
   {
      CompletableFuture<Object[]> done = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
         dialog.setVisible(true);
         done.complete(new Object[] {dialog.getResult(), dialog.getQuery(false), dialog.getQuery(true)});
      });
      for (int i = 0; i < 200 && !dialog.isShowing(); i++)
         Thread.sleep(50);
      assertTrue(dialog.isShowing());
      return done;
   }

   private static Object[] closed(CompletableFuture<Object[]> done) throws Exception
   {
      return done.get(10, TimeUnit.SECONDS);
   }

   /** The visible components of a type, in the order of the containers */
   private static <T extends Component> List<T> all(Container c, Class<T> type)
   {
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
      return (c instanceof Button) ? ((Button)c).getLabel() : (c instanceof AbstractButton) ? ((AbstractButton)c).getText() : ((JLabel)c).getText();
   }

   private static <T extends Component> T named(Container c, Class<T> type, String text)
   {
      for (T t : all(c, type))
         if (text.equals(text(t)))
            return t;
      throw new AssertionError("No " + text);
   }

   /** Presses an oval button as the user does */
   private static void click(Container c, String label)
   {
      Button b = named(c, Button.class, label);
      for (ActionListener l : b.getActionListeners())
         l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
   }

   private Container pane(int index)
   {
      JTabbedPane panes = (JTabbedPane)dialog._q3pane.getView();
      panes.setSelectedIndex(index);
      return (Container)panes.getComponentAt(index);
   }

   private void simpleQuery(String operator, String value)
   {
      Container simple = pane(0);
      choose(all(simple, JComboBox.class).get(0), operator);
      all(simple, JTextField.class).get(0).setText(value);
   }

   /** Chooses the item shown with that text (operators are objects) */
   private static void choose(JComboBox combo, String text)
   {
      for (int i = 0; i < combo.getItemCount(); i++)
         if (text.equals(String.valueOf(combo.getItemAt(i))))
            combo.setSelectedIndex(i);
      assertEquals(text, String.valueOf(combo.getSelectedItem()));
   }

   /** Fills the row of an attribute in the intermediate pane */
   private static void row(Container table, String attribute, String operator, String value)
   {
      JLabel label = named(table, JLabel.class, attribute);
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
      List<JComboBox> combos = all(advanced, JComboBox.class);
      choose(combos.get(0), attribute);
      choose(combos.get(1), operator);
      if (value != null)
         all(advanced, JTextField.class).get(0).setText(value);
      click(advanced, "Add");
   }

   /** The query file path shown at the top */
   private static String path(GenericQueryDialog d)
   {
      return all(d.getContentPane(), JTextField.class).get(0).getText();
   }

   private static String portalMessage()
   {
      JFrame frame = (JFrame)CATwebPortal.getInstance().getFrame();
      return ((JLabel)((BorderLayout)frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
   }

   @Test
   public void returnsTheQueryWithItsOptionAndItsExpandedForm() throws Exception
   {
      CompletableFuture<Object[]> done = edited();
      onEventThread(() -> {
         simpleQuery("START WITH", "CRANK");
         named(dialog, JCheckBox.class, "All environments").setSelected(true);
         click(dialog, "OK");
      });
      Object[] read = closed(done);
      assertEquals(GenericQueryDialog.OK, read[0]);
      assertArrayEquals(new String[] {PARTS, "*;*;START WITH;CRANK;;", "ALLENVIRONMENTS=TRUE"}, (String[])read[1]);
      // expanded on the attributes of the parts table only
      assertArrayEquals(new String[] {PARTS, "PART_LIST;PART_NUMBER;START WITH;CRANK;;", "PART_LIST;REVISION;START WITH;CRANK;;", "OR",
                                      "PART_LIST;DESCRIPTION;START WITH;CRANK;;", "OR", "PART_LIST;LOCK_USER;START WITH;CRANK;;", "OR",
                                      "ALLENVIRONMENTS=TRUE"}, (String[])read[2]);
   }

   @Test
   public void buildsIntermediateAndAdvancedCriteria() throws Exception
   {
      onEventThread(() -> {
         Container intermediate = pane(1);
         assertFalse("the status table is not the parts table", all(intermediate, JLabel.class).stream().anyMatch(l -> "Status".equals(l.getText())));
         row(intermediate, "Revision", "=", "A");
         row(intermediate, "Description", "WITH", "shaft");
         all(intermediate, JComboBox.class).get(0).setSelectedItem("OR");   // criteria joined by
         assertArrayEquals(new String[] {PARTS, "PART_LIST;REVISION;=;A;;", "PART_LIST;DESCRIPTION;WITH;shaft;;", "OR", "ALLENVIRONMENTS=FALSE"},
                           dialog.getQuery(false));

         Container advanced = pane(2);
         criterion(advanced, "Part.Locked by", "IS NOT NULL", null);
         criterion(advanced, "Part.Part number", "LIKE", "PIST%");
         assertEquals("no operator before two criteria", 2, all(advanced, JList.class).get(0).getModel().getSize());
         click(advanced, "AND");
         assertArrayEquals(new String[] {PARTS, "PART_LIST;LOCK_USER;IS NOT NULL;;;", "PART_LIST;PART_NUMBER;LIKE;PIST%;;", "AND", "ALLENVIRONMENTS=FALSE"},
                           dialog.getQuery(false));
      });
   }

   @Test
   public void showsAStoredQueryAgainAndCancelKeepsIt() throws Exception
   {
      String[] stored = {PARTS, "PART_LIST;REVISION;=;B;;", "PART_LIST;LOCK_USER;=;jdoe;;", "AND", "ALLENVIRONMENTS=TRUE"};
      onEventThread(() -> {
         dialog.setQuery(stored);
         assertEquals(1, ((JTabbedPane)dialog._q3pane.getView()).getSelectedIndex());
         assertTrue(named(dialog, JCheckBox.class, "All environments").isSelected());
         assertArrayEquals(stored, dialog.getQuery(false));
      });

      CompletableFuture<Object[]> done = edited();
      onEventThread(() -> {
         simpleQuery("=", "PISTON");
         named(dialog, JCheckBox.class, "All environments").setSelected(false);
         click(dialog, "Cancel");
      });
      Object[] read = closed(done);
      assertEquals(GenericQueryDialog.CANCEL, read[0]);
      assertArrayEquals(stored, (String[])read[1]);
   }

   @Test
   public void refusesAQueryOnAnotherObjectOrEnvironment() throws Exception
   {
      onEventThread(() -> {
         String[][] refused = {{"#CDMA.CATCON.VPMENV.DOC", SelObjLang.getMsgString("INVALID_QRY_OBJ") + "DOC"},
                               {"#CDMA.CATCON.NOENV.PART", SelObjLang.getMsgString("INVALID_QRY_ENV") + "NOENV"}};
         for (String[] context : refused) {
            try {
               dialog.setQuery(new String[] {context[0], "*;*;=;X;;"});
               fail(context[0]);
            } catch (ParseException e) {
               assertEquals(context[1], e.getMessage());
            }
         }
         try {
            dialog.setQuery(new String[] {PARTS, "*;*;=;X;;", "CONFIGURABLE=TRUE"});
            fail("not an option of the dialog");
         } catch (ParseException e) {
            assertEquals(SelObjLang.getMsgString("INVALID_QRY_FILE"), e.getMessage());
         }
      });
   }

   @Test
   public void savesAndLoadsAQueryFile() throws Exception
   {
      File file = File.createTempFile("query", ".qry");
      file.deleteOnExit();
      String[] query = {PARTS, "PART_LIST;PART_NUMBER;LIKE;%BOLT;;", "PART_LIST;REVISION;=;A;;", "OR", "ALLENVIRONMENTS=TRUE"};
      onEventThread(() -> {
         dialog.setQuery(query);
         dialog.saveQuery(file);
         assertEquals(file.getPath(), path(dialog));
         assertEquals(Arrays.asList(query), Files.readAllLines(file.toPath()));

         GenericQueryDialog other = queryEditor();
         other.loadQuery(file);
         assertArrayEquals(query, other.getQuery(false));
         assertEquals(file.getPath(), path(other));

         Files.write(file.toPath(), Arrays.asList("#CDMA.CATCON.VPMENV.DOC", "*;*;=;ENGINE_SPEC;;"));
         other.loadQuery(file);
         assertEquals(SelObjLang.getMsgString("INVALID_QRY_OBJ") + "DOC (0)", portalMessage());
         assertArrayEquals(query, other.getQuery(false));
         other.dispose();
      });
   }

   @Test
   public void anEmptyValueGivesNoQuery() throws Exception
   {
      CompletableFuture<Object[]> done = edited();
      onEventThread(() -> {
         simpleQuery("WITH", "");
         click(dialog, "OK");
      });
      Object[] read = closed(done);
      assertEquals(GenericQueryDialog.OK, read[0]);
      assertNull(read[1]);
      assertNull(read[2]);

      File file = new File(Files.createTempDirectory("query").toFile(), "empty.qry");
      onEventThread(() -> {
         dialog.saveQuery(file);
         assertFalse(file.exists());
         pane(2);
         assertArrayEquals("an empty advanced query has no lines", new String[0], dialog.getQuery(false));
      });
   }

   @Test
   public void anotherEnvironmentQueriesItsPartsTable() throws Exception
   {
      onEventThread(() -> {
         all(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("VPMLIB");   // the environment
         simpleQuery("=", "SCREW");
         assertArrayEquals(new String[] {"#CDMA.CATCON.VPMLIB.STDPART", "PART_LIST;PART_NUMBER;=;SCREW;;", "PART_LIST;DESCRIPTION;=;SCREW;;", "OR",
                                         "ALLENVIRONMENTS=FALSE"}, dialog.getQuery(true));
      });
   }
}
