package com.lanvebex.vpm1.query.catlet.Jview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The rules of a result sheet's lines: the last cell of a line is its object's uuid, kept beside the line shown */
public class VPM1QueryJSheetTest
{
   /** Swing is driven from its event thread */
   @Rule
   public TestRule onEventThread = new OnEventThread();

   private static Vector line(String name, String uuid)
   {
      return new Vector(Arrays.asList(name, uuid));
   }

   private static Vector lines(String... namesAndUuids)
   {
      Vector lines = new Vector();
      for (int i = 0; i < namesAndUuids.length; i += 2)
         lines.addElement(line(namesAndUuids[i], namesAndUuids[i + 1]));
      return lines;
   }

   private static final Vector TITLES = new Vector(Arrays.asList("Part number", "PART"));

   /** A sheet of the lines C u0, A u1, B u2, D u3 */
   private static VPM1QueryJSheet sheet()
   {
      VPM1QueryJSheet sheet = new VPM1QueryJSheet();
      sheet.setResult(lines("C", "u0", "A", "u1", "B", "u2", "D", "u3"), TITLES, false);
      return sheet;
   }

   private static JTable table(Container sheet)
   {
      for (Component c : sheet.getComponents()) {
         if (c instanceof JTable)
            return (JTable)c;
         JTable t = (c instanceof Container) ? table((Container)c) : null;
         if (t != null)
            return t;
      }
      return null;
   }

   @Test
   public void theLinesFoundAgainComeLastFirstSoThatTheyAreRemovedOneByOne()
   {
      VPM1QueryJSheet sheet = sheet();
      Vector common = sheet.getCommonRows(lines("x", "u1", "y", "u9", "z", "u3"), TITLES);
      assertEquals(Arrays.asList(3, 1), common);
      for (Object line : common)
         sheet.removeRow((Integer)line);
      sheet.setResult(lines("A", "u1", "D", "u3"), TITLES, true);
      sheet.selectAll();
      assertArrayEquals(new String[] {"u0", "u2", "u1", "u3"}, sheet.GetSelectedUUIDs());
   }

   @Test
   public void removingALineKeepsTheSelectionOfTheLinesAfterIt()
   {
      VPM1QueryJSheet sheet = sheet();
      table(sheet).setRowSelectionInterval(1, 3);
      sheet.RemoveRow(1);
      assertArrayEquals(new String[] {"u2", "u3"}, sheet.GetSelectedUUIDs());

      PEType type = new PEType("PART_LIST", new String[0]);
      assertEquals(0, sheet.RemoveRow(new PELeaf(new Uuid("u0"), type, new String[0])));
      assertArrayEquals(new String[] {"u2", "u3"}, sheet.GetSelectedUUIDs());
   }

   @Test
   public void theSelectionOfALocallySortedSheetIsThatOfTheLinesShown()
   {
      VPM1QueryJSheet sheet = sheet();
      sheet.setInternalSort(true);
      JTable table = table(sheet);
      sheet.mouseClicked(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
      table.getRowSorter().toggleSortOrder(0);
      assertEquals("A", table.getValueAt(0, 0));
      table.setRowSelectionInterval(0, 1);
      assertArrayEquals(new String[] {"u1", "u2"}, sheet.GetSelectedUUIDs());
   }
}
