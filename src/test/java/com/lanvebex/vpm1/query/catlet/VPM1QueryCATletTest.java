/*
 * Drives the query CATlet through its widgets as a user does. The OnEventThread rule runs each
 * test on the Swing event thread. @Before opens a CATlet from its bean URL on environment VPMENV
 * and object type PART, and @After closes the query and tree CATlets that the tests make active.
 * The helpers find components by class anywhere below a container, press AWT and Swing buttons by
 * label, and read the first column of the three result sheets. The sheets are indexed part, father
 * and object in the order they appear. Tests fill the simple, intermediate or advanced pane, then
 * check the sheets, the result border, the count label or the frame's status line.
 */
package com.lanvebex.vpm1.query.catlet;

import static org.junit.Assert.assertEquals;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJAdvanced;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJIntermediate;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSheet;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSimplePanel;
import com.lanvebex.vpm1.query.catlet.view.VPM1QueryView;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The query CATlet as the portal opens it from its URL, on the environment VPMENV of the data set */
public class VPM1QueryCATletTest
{
   /** Swing is driven from its event thread, as the user does */
   @Rule
   public TestRule onEventThread = new OnEventThread();
   /**
    * The CATlet opened before each test; fromTree leaves it out of the CATlets it returns.
    */
   private CATwebPortal    portal;
   private VPM1QueryCATlet query;

   @Before
   public void openQuery()
   {
      // The URL names the driver, the environment and the object type; the CATlet it opens becomes
      // the active one.
      portal = CATwebPortal.getInstance();
      portal.open("bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet?driverID=Classic+VPM1&envName=VPMENV&objectName=PART");
      query = (VPM1QueryCATlet)portal.getActive();
   }

   @After
   public void closeCATlets()
   {
      // Stops at the first active CATlet of another type, or when none is active.
      while (portal.getActive() instanceof VPM1QueryCATlet || portal.getActive() instanceof VPM1TreeCATlet)
         portal.close(portal.getActive());
   }

   private static <T extends Component> List<T> all(Container c, Class<T> type)
   {
      // Pre-order, depth first: a container is listed before its descendants, so indexes follow
      // the order of the component tree.
      List<T> found = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child))
            found.add(type.cast(child));
         if (child instanceof Container)
            found.addAll(all((Container)child, type));
      }
      return found;
   }

   /** Presses the button of that label, as the user does */
   private static void press(Container c, String label)
   {
      // AWT Buttons have no doClick, so each of their action listeners is called with a built
      // ACTION_PERFORMED event; every matching button is pressed, AWT and Swing alike.
      for (Button b : all(c, Button.class))
         if (b.getLabel().equals(label))
            for (ActionListener l : b.getActionListeners())
               l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
      for (AbstractButton b : all(c, AbstractButton.class))
         if (label.equals(b.getText()))
            b.doClick();
   }

   private static String label(Container c, String prefix)
   {
      // The first AWT button whose label starts with the prefix, e.g. "Count: 4" for "Count"; null
      // when none matches.
      for (Button b : all(c, Button.class))
         if (b.getLabel().startsWith(prefix))
            return b.getLabel();
      return null;
   }

   private static <T extends Component> T first(Container c, Class<T> type)
   {
      // get(0) throws IndexOutOfBoundsException when no component of that class is found.
      return all(c, type).get(0);
   }

   /** Types the simple query and presses the button */
   private void simple(String operator, String value, String button)
   {
      VPM1QueryJSimplePanel pane = first(query, VPM1QueryJSimplePanel.class);
      // Box 0 holds the operator, box 1 the value; the value goes in through the box's editor, as
      // typed text.
      List<JComboBox> boxes = all(pane, JComboBox.class);
      boxes.get(0).setSelectedItem(operator);
      boxes.get(1).getEditor().setItem(value);
      press(pane, button);
   }

   /** The sheets part, father and object of the CATlet */
   private static VPM1QueryJSheet sheet(VPM1QueryCATlet catlet, int which)
   {
      // which is PART, FATHER or OBJECT, the order of the sheets in the component tree.
      return all(catlet, VPM1QueryJSheet.class).get(which);
   }

   /** The first column of a sheet as shown, null when the sheet is hidden */
   private static List<Object> column(VPM1QueryCATlet catlet, int which)
   {
      VPM1QueryJSheet sheet = sheet(catlet, which);
      // null sets a hidden sheet apart from a shown one with no lines.
      if (!sheet.isVisible())
         return null;
      JTable table = first(sheet, JTable.class);
      List<Object> values = new ArrayList<Object>();
      for (int r = 0; r < table.getRowCount(); r++)
         values.add(table.getValueAt(r, 0));
      return values;
   }

   private static final int PART = 0, FATHER = 1, OBJECT = 2;

   private String message()
   {
      // The status line is the label in the SOUTH of the frame's BorderLayout content pane; both
      // casts require that layout.
      JFrame frame = (JFrame)portal.getFrame();
      return ((JLabel)((BorderLayout)frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
   }

   /** The value field of the criterion on that attribute in the intermediate pane */
   private static Component criterion(Container pane, String attribute)
   {
      // In the first JPanel each criterion's label is followed two components later by its value
      // field.
      Container criteria = (Container)first(pane, JPanel.class);
      List<Component> row = Arrays.asList(criteria.getComponents());
      for (int i = 0; i < row.size(); i++)
         if (row.get(i) instanceof JLabel && ((JLabel)row.get(i)).getText().equals(attribute))
            return row.get(i + 2);
      // The error names the attribute that has no criterion.
      throw new AssertionError(attribute);
   }

   @Test
   public void aSimpleQueryShowsTheMatchingPartsWithTheirFathers()
   {
      simple("START WITH", "CRANK", "Submit");
      assertEquals(Arrays.asList("CRANKSHAFT_ASSY", "CRANKSHAFT"), column(query, PART));
      assertEquals(Arrays.asList("ENGINE_ASSY", "CRANKSHAFT_ASSY"), column(query, FATHER));
      // A query on parts leaves the object sheet hidden.
      assertEquals(null, column(query, OBJECT));
      assertEquals("Result: 2 object(s) found", ((TitledBorder)first(query, BorderPanel.class).getBorder()).getTitle());
   }

   @Test
   public void aQueryOnDocumentsShowsTheDocumentsWithTheirParts()
   {
      // The second combo chooses the object type queried.
      JComboBox objects = all(query, JComboBox.class).get(1);
      objects.setSelectedItem("DOC");
      simple("WITH", "SPEC", "Submit");
      assertEquals(Arrays.asList("ENGINE_ASSY"), column(query, PART));
      assertEquals(Arrays.asList("ENGINE_SPEC"), column(query, OBJECT));
   }

   @Test
   public void countShowsTheNumberOfObjectsFound()
   {
      simple("START WITH", "C", "Count");
      // The four parts starting with C are counted, not listed: the part sheet stays hidden.
      assertEquals("Count: 4", label(query, "Count"));
      assertEquals(null, column(query, PART));
   }

   @Test
   public void intermediateAndAdvancedQueriesGiveTheirOwnResults()
   {
      VPM1QueryView view = first(query, VPM1QueryView.class);
      VPM1QueryJIntermediate intermediate = first(query, VPM1QueryJIntermediate.class);
      // The query type is switched before the criteria are filled.
      view.setCurrentQueryType(VPM1QueryEvent.INTERMEDIATE_QUERY);
      ((JComboBox)first((Container)criterion(intermediate, "Revision"), JComboBox.class)).setSelectedItem("A");
      ((JComboBox)first((Container)criterion(intermediate, "Status"), JComboBox.class)).setSelectedItem("RELEASED");
      press(intermediate, "Submit");
      assertEquals(Arrays.asList("MAIN_BEARING", "HEAD_BOLT", "HEAD_BOLT", "HEAD_BOLT", "PUMP_ASSY"), column(query, PART));

      VPM1QueryJAdvanced advanced = first(query, VPM1QueryJAdvanced.class);
      view.setCurrentQueryType(VPM1QueryEvent.ADVANCED_QUERY);
      JComboBox attributes = first(advanced, JComboBox.class);
      attributes.setSelectedItem("Part.Part number");
      first(advanced, JTextField.class).setText("PISTON");
      // Each "+" adds the criterion set above it; the second is Locked by IS NOT NULL.
      press(advanced, "+");
      attributes.setSelectedItem("Part.Locked by");
      all(advanced, JComboBox.class).get(1).setSelectedItem("IS NOT NULL");
      press(advanced, "+");
      // With OR, a part matching either criterion is listed: the two pistons and the locked parts.
      press(advanced, "Any criterion (OR)");
      press(advanced, "Submit");
      assertEquals(Arrays.asList("CYLINDER_BLOCK", "MAIN_BEARING", "PISTON", "PISTON"), column(query, PART));
   }

   /** A double-click on the title of that column of a sheet */
   private void sortBy(int which, int column)
   {
      JTable table = first(sheet(query, which), JTable.class);
      // x falls 5 pixels inside the header cell of that column; the event carries a click count of
      // 2.
      int x = table.getTableHeader().getHeaderRect(column).x + 5;
      // Handed straight to the sheet's mouseClicked, not dispatched through the header.
      sheet(query, which).mouseClicked(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 2, false, MouseEvent.BUTTON1));
   }

   @Test
   public void sortingAColumnOrdersEverySheetAndCommandsActOnTheLinesSelected()
   {
      simple("START WITH", "C", "Submit");
      final List<String> requests = new ArrayList<String>();
      sheet(query, PART).addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            requests.add(e.getActionCommand());
         }
      });
      sortBy(PART, 0);
      // The sort sends the sheet's listeners exactly one SORT_COLUMN command.
      assertEquals(Arrays.asList(VPM1QueryJSheet.SORT_COLUMN), requests);
      // Sorted by the part's name.
      assertEquals(Arrays.asList("COMPRESSOR_ASSY", "CRANKSHAFT", "CRANKSHAFT_ASSY", "CYLINDER_BLOCK"), column(query, PART));
      // the father sheet's column of the revision, then again: the other way
      sortBy(FATHER, 1);
      sortBy(FATHER, 1);
      // Sorting the father sheet reorders the part sheet too: the lines of all sheets stay in
      // step.
      assertEquals(Arrays.asList("CRANKSHAFT", "CYLINDER_BLOCK", "CRANKSHAFT_ASSY", "COMPRESSOR_ASSY"), column(query, PART));
      // COMPRESSOR_ASSY's father shows as an empty string.
      assertEquals(Arrays.asList("CRANKSHAFT_ASSY", "ENGINE_ASSY", "ENGINE_ASSY", ""), column(query, FATHER));
      // Selects the first two lines, CRANKSHAFT and CYLINDER_BLOCK.
      first(sheet(query, PART), JTable.class).setRowSelectionInterval(0, 1);

      // Each popup item is cast to JMenu, and its entries are compared with the localized text of
      // the GetParent_Str key.
      for (JMenuItem item : all(sheet(query, PART).getPopupMenu(), JMenuItem.class))
         for (Component c : ((JMenu)item).getMenuComponents())
            if (((JMenuItem)c).getText().equals(ClassicVPM1Language.getWidgetsString("GetParent_Str")))
               ((JMenuItem)c).doClick();
      // The command opens a new query CATlet, which becomes the active one.
      VPM1QueryCATlet parents = (VPM1QueryCATlet)portal.getActive();
      // Only the two selected lines are queried, and their parents come back in this order.
      assertEquals(Arrays.asList("CYLINDER_BLOCK", "CRANKSHAFT"), column(parents, PART));
      assertEquals(Arrays.asList("ENGINE_ASSY", "CRANKSHAFT_ASSY"), column(parents, FATHER));
   }

   @Test
   public void withTheSortOfTheSheetTheLinesSelectedGiveTheirObjects()
   {
      sheet(query, PART).setInternalSort(true);
      simple("START WITH", "C", "Submit");
      sortBy(PART, 0);
      JTable table = first(sheet(query, PART), JTable.class);
      int x = table.getTableHeader().getHeaderRect(0).x + 5;
      // A single click, dispatched through the header itself this time.
      table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
      assertEquals(Arrays.asList("COMPRESSOR_ASSY", "CRANKSHAFT", "CRANKSHAFT_ASSY", "CYLINDER_BLOCK"), column(query, PART));
      table.setRowSelectionInterval(0, 0);
      // Row 0 of the view gives COMPRESSOR_ASSY, so the selection maps view rows to the sorted
      // lines.
      assertEquals("COMPRESSOR_ASSY", sheet(query, PART).getSelectionAsPELeaf()[0].getName());
   }

   @Test
   public void inAppendModeTheEarlierLinesStay()
   {
      simple("START WITH", "CRANK", "Submit");
      // The first check box turns on append mode.
      all(query, JCheckBox.class).get(0).setSelected(true);
      simple("=", "PISTON", "Submit");
      // a line found again moves to the end, with its father
      simple("=", "CRANKSHAFT_ASSY", "Submit");
      // CRANK gives CRANKSHAFT_ASSY and CRANKSHAFT, PISTON adds two lines, and CRANKSHAFT_ASSY
      // found again leaves its place and goes to the end.
      assertEquals(Arrays.asList("CRANKSHAFT", "PISTON", "PISTON", "CRANKSHAFT_ASSY"), column(query, PART));
      assertEquals(Arrays.asList("CRANKSHAFT_ASSY", "CYLINDER_BLOCK", "COMPRESSOR_ASSY", "ENGINE_ASSY"), column(query, FATHER));
   }

   @Test
   public void afterAnAppendedQueryThatFindsNothingTheSheetsStillScrollTogether()
   {
      // LIKE "%" matches every part, more lines than the shortened window shows.
      simple("LIKE", "%", "Submit");
      all(query, JCheckBox.class).get(0).setSelected(true);
      simple("=", "NOTHING", "Submit");
      // a window too low for the lines found, and the part sheet scrolled down
      portal.getFrame().setSize(900, 350);
      portal.getFrame().validate();
      try {
         // Scrolls the part sheet 40 units; the father sheet must follow even after a query that
         // found nothing.
         sheet(query, PART).getScrollerBar().setValue(40);
         assertEquals(40, sheet(query, FATHER).getScrollerBar().getValue());
      } finally {
         portal.getFrame().setSize(900, 650);
         portal.getFrame().validate();
      }
   }

   @Test
   public void anEmptyValueIsRefused()
   {
      simple("START WITH", "CRANK", "Submit");
      // An empty value with the same operator.
      simple("START WITH", "", "Submit");
      assertEquals("Enter a value for the query.", message());
      // The refused query leaves the earlier result in place.
      assertEquals(Arrays.asList("CRANKSHAFT_ASSY", "CRANKSHAFT"), column(query, PART));
   }

   @Test
   public void aDoubleClickOnAPartOpensItsTree()
   {
      simple("=", "ENGINE_ASSY", "Submit");
      JTable table = first(sheet(query, PART), JTable.class);
      table.setRowSelectionInterval(0, 0);
      // A double click at (5, 5) inside row 0.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
      VPM1TreeCATlet tree = (VPM1TreeCATlet)portal.getActive();
      assertEquals("ENGINE_ASSY", ((PENode)tree.getRootNode()).getChildren()[0].getName());
   }

   /** Selects nodes of the tree of ENGINE_ASSY by their paths below it ("A/B"; "" for ENGINE_ASSY) */
   private VPM1TreeCATlet select(String... paths)
   {
      // Opens a new tree CATlet on each call, which becomes the active one.
      PELeaf product = portal.getServer().getProduct();
      portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
      VPM1TreeCATlet tree = (VPM1TreeCATlet)portal.getActive();
      PELeaf[] nodes = new PELeaf[paths.length];
      for (int i = 0; i < paths.length; i++) {
         // Each path starts at ENGINE_ASSY; "" splits into one empty name, no child matches it,
         // and the node stays ENGINE_ASSY.
         nodes[i] = ((PENode)tree.getRootNode()).getChildren()[0];
         for (String name : paths[i].split("/")) {
            // Opening the node reads its children before they are searched.
            tree.openNode(nodes[i], false);
            // When no child has the name, the node stays where it was; when several have it, the
            // last one wins.
            for (PELeaf child : ((PENode)nodes[i]).getChildren())
               if (child.getName().equals(name))
                  nodes[i] = child;
         }
      }
      tree.setSelection(nodes);
      return tree;
   }

   /** The query CATlets that a command of the VPM driver opens on nodes of the tree, as from its context menu */
   private List<VPM1QueryCATlet> fromTree(String key, String... paths)
   {
      // The command's label is the localized text of the key, looked up as the driver's menu shows
      // it.
      VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", ClassicVPM1Language.getWidgetsString(key)}, select(paths).getSelection());
      // Every query CATlet in the frame, in component order, except the one opened before the
      // test.
      List<VPM1QueryCATlet> opened = all((Container)portal.getFrame(), VPM1QueryCATlet.class);
      opened.remove(query);
      return opened;
   }

   @Test
   public void pasteFillsTheSimpleQueryWithTheNodeCopied()
   {
      // The node is copied before the tree is closed, so the query CATlet is active again.
      select("CYLINDER_BLOCK").copy();
      portal.close(portal.getActive());
      simple("START WITH", "", "Paste");
      VPM1QueryJSimplePanel pane = first(query, VPM1QueryJSimplePanel.class);
      // Paste sets the operator to "=".
      assertEquals("=", first(pane, JComboBox.class).getSelectedItem());
      press(pane, "Submit");
      assertEquals(Arrays.asList("CYLINDER_BLOCK"), column(query, PART));
   }

   @Test
   public void getParentsOnAPartAndADocumentShowsTheFathersOfEach()
   {
      List<VPM1QueryCATlet> parents = fromTree("GetParent_Str", "CYLINDER_BLOCK/HEAD_BOLT", "ENGINE_SPEC");
      // parents.get(0) answers HEAD_BOLT, which has three fathers; parents.get(1) answers
      // ENGINE_SPEC, a document shown with its part.
      assertEquals(Arrays.asList("CYLINDER_BLOCK", "CRANKSHAFT", "COMPRESSOR_ASSY"), column(parents.get(0), FATHER));
      assertEquals(Arrays.asList("ENGINE_ASSY"), column(parents.get(1), PART));
   }

   @Test
   public void queryFeaturesOpenedWithoutAnEnvironmentShowsTheObjectsInTheEnvironmentShown() throws Exception
   {
      String uuid = portal.getServer().getProduct().getUuid().toFullString();
      // No envName here; the UUID is URL-encoded so it stays one parameter value.
      portal.open("bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet?driverID=Classic+VPM1&uuidQueryFeat=" + URLEncoder.encode(uuid, "UTF-8"));
      VPM1QueryCATlet features = (VPM1QueryCATlet)portal.getActive();
      assertEquals(Arrays.asList("ENGINE_SPEC"), column(features, OBJECT));
   }

   @Test
   public void queryFeaturesOnTwoNodesShowsTheObjectsOfEach()
   {
      // "" selects ENGINE_ASSY itself, so the first CATlet holds its objects.
      List<VPM1QueryCATlet> features = fromTree("QueryFeature_Str", "", "CRANKSHAFT_ASSY/CRANKSHAFT");
      assertEquals(Arrays.asList("ENGINE_SPEC"), column(features.get(0), OBJECT));
      assertEquals(Arrays.asList("CRANKSHAFT_MODEL"), column(features.get(1), OBJECT));
   }
}
