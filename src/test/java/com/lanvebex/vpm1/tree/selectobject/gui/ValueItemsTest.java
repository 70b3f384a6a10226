package com.lanvebex.vpm1.tree.selectobject.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The rules of the value fields of a query criterion */
public class ValueItemsTest
{
   @Test
   public void aListTakesOnlyOneOfItsValues()
   {
      ListValueItem list = new ListValueItem(new String[] {"", "IN_WORK", "RELEASED"});
      assertTrue(list.setValue("RELEASED"));
      assertEquals("RELEASED", list.getValue());
      assertFalse(list.setValue("OBSOLETE"));
      assertEquals("RELEASED", list.getValue());
      assertTrue(list.setValue(""));
      assertEquals("", list.getValue());
   }

   @Test
   public void aTextTakesAnyValueAndAltBackspaceClearsIt()
   {
      TextValueItem text = new TextValueItem();
      assertTrue(text.setValue("PIST%"));
      assertEquals("PIST%", text.getValue());
      JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP)
         .getAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, KeyEvent.ALT_MASK))
         .actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, ""));
      assertEquals("", text.getValue());
   }
}
