/*
 * Opens the people and organisation catlet through the portal's bean URL for a user given in the
 * catweb.user property, then checks which object types its button bar offers and which objects the
 * visible list shows. The rule runs every test method on the event thread; after each test the
 * catlet, if still active, is closed and the user property cleared, so the next open starts from a
 * new catlet.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import static org.junit.Assert.assertEquals;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The people and organisation as the portal opens it from its URL, for the user logged in to the portal */
public class VPM1PeopleAndOrgCATletTest
{
   /** Swing is driven from its event thread, as the user does */
   @Rule
   public TestRule onEventThread = new OnEventThread();

   /**
    * The portal singleton, fetched before each test and used to open and close the catlet
    */
   private CATwebPortal portal;

   @Before
   public void startPortal()
   {
      portal = CATwebPortal.getInstance();
   }

   @After
   public void closeAndLogOut()
   {
      // Closes only an active catlet of this type, so a test that already closed its own is not
      // closed again
      if (portal.getActive() instanceof VPM1PeopleAndOrgCATlet)
         portal.close(portal.getActive());
      System.clearProperty("catweb.user");
   }

   private VPM1PeopleAndOrgCATlet open(String user)
   {
      // The user must be set before open, so the catlet is built for that user
      System.setProperty("catweb.user", user);
      portal.open("bean://com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgCATlet");
      // The newly opened catlet is read back as the portal's active one
      return (VPM1PeopleAndOrgCATlet)portal.getActive();
   }

   private static <T> List<T> all(Container c, Class<T> type)
   {
      List<T> found = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child))
            found.add(type.cast(child));
         if (child instanceof Container)
            found.addAll(all((Container)child, type));
      }
      return found;
   }

   /**
    * Every AWT button of the catlet in container order, taken as the type bar
    */
   private static List<String> typeBar(Container catlet)
   {
      List<String> labels = new ArrayList<String>();
      for (Button b : all(catlet, Button.class))
         labels.add(b.getLabel());
      return labels;
   }

   /**
    * Fires the action listeners of each button with that label; an unknown type does nothing
    */
   private static void choose(Container catlet, String type)
   {
      for (Button b : all(catlet, Button.class))
         if (b.getLabel().equals(type))
            for (ActionListener l : b.getActionListeners())
               l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
   }

   /** The objects of the panel shown (one panel is) */
   private static List<String> listed(Container catlet)
   {
      List<String> items = new ArrayList<String>();
      // Only lists whose parent is visible are read, so the hidden panels of other types are left
      // out
      for (java.awt.List list : all(catlet, java.awt.List.class))
         if (list.getParent().isVisible())
            items.addAll(Arrays.asList(list.getItems()));
      return items;
   }

   @Test
   public void opensOnTheSitesAndListsTheObjectsOfTheChosenType()
   {
      VPM1PeopleAndOrgCATlet catlet = open("asmith");
      assertEquals("People and Organization", catlet.getCATletName());
      // Before any type is chosen the sites are listed
      assertEquals(Arrays.asList("PARIS   Paris design office", "DETROIT   Detroit engine plant"), listed(catlet));
      choose(catlet, "Person");
      assertEquals(Arrays.asList("jdoe   John Doe", "asmith   Anna Smith", "bmartin   Bernard Martin"), listed(catlet));
      choose(catlet, "Role");
      assertEquals(Arrays.asList("ADMINISTRATOR   VPM administrator", "DESIGNER   Designer", "RELEASE_MANAGER   Release manager"),
                   listed(catlet));
   }

   @Test
   public void showsTheAdministrationTypesOnlyToAPersonOfTheAdministratorRole()
   {
      assertEquals(Arrays.asList("Site", "Organization", "Role", "Person"), typeBar(open("asmith")));
      // The first catlet is closed so the next open builds a new one for the other user, who is
      // also given the four administration types
      portal.close(portal.getActive());
      assertEquals(Arrays.asList("Site", "Organization", "Role", "Person", "Process", "Profile", "Data group", "Privilege"),
                   typeBar(open("jdoe")));
   }
}
