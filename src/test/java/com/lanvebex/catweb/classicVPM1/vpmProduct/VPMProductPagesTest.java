/*
 * Opens the server's product as a Classic VPM1 tree before each test and closes every page and
 * CATlet after it. Each step runs through edt. The helpers then find the HTML page in any visible
 * window and drive its buttons and text field by searching the component tree. Trees are checked
 * through lists of names and pages through their text. The tests cover Get Context, paste with a
 * quantity, commit and cut, replace, invalid input and quick search.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The VPM product page handlers as the user reaches them: the tree's driver commands, its paste, the portal's menu */
public class VPMProductPagesTest
{
   /**
    * The paste test reassigns this when it opens a new tree, which is why closeAll works from the
    * portal's active CATlet instead.
    */
   private CATwebPortal   portal;
   private VPM1TreeCATlet tree;

   /** Runs the step on the event thread, then the events it posted (a form posts, and Get Context builds, on later events) */
   private static void edt(OnEventThread.Step step) throws Exception
   {
      // invokeAndWait returns only after the events queued before it have run. Each empty step
      // therefore lets the events posted by the previous step, and those they post in turn, finish
      // before assertions read the result.
      OnEventThread.run(step);
      OnEventThread.run(() -> { });
      OnEventThread.run(() -> { });
   }

   @Before
   public void openTree() throws Exception
   {
      edt(() -> {
         portal = CATwebPortal.getInstance();
         PELeaf product = portal.getServer().getProduct();
         // Opens the product's PSN graph as a Classic VPM1 tree, which becomes the active CATlet.
         portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
         tree = (VPM1TreeCATlet)portal.getActive();
         // Expands the product part to every level so that child can reach parts two levels down.
         tree.explode(part(tree), Integer.MAX_VALUE);
      });
   }

   /** Closes the page and every CATlet (the portal does not ask: the pasted links are not committed) */
   @After
   public void closeAll() throws Exception
   {
      edt(() -> {
         // Closes the page window first, then closes active CATlets until none remains, including
         // any trees the test opened.
         portal.open(CATwebPortal.PROTOCOL + CATwebPortal.CASTA + CATwebPortal.CLOSE_PAGE);
         while (portal.getActive() != null)
            portal.close(portal.getActive());
      });
   }

   private static PENode part(VPM1TreeCATlet tree)
   {
      // The root's first child is the product part.
      return (PENode)((PENode)tree.getRootNode()).getChildren()[0];
   }

   private static PELeaf child(PELeaf father, String name)
   {
      PELeaf[] children = ((PENode)father).getChildren();
      for (int i = 0; i < children.length; i++)
         if (children[i].getName().equals(name))
            return children[i];
      // A missing name fails at once, naming both the part and its father, rather than surfacing
      // later as a null.
      throw new AssertionError(name + " not under " + father.getName());
   }

   private static List names(PELeaf[] leaves)
   {
      List names = new ArrayList();
      // A null array gives an empty list, which prints as [].
      for (int i = 0; leaves != null && i < leaves.length; i++)
         names.add(leaves[i].getName());
      return names;
   }

   /** The page shown, or null */
   private static JEditorPane page()
   {
      // Returns the first visible window that holds an editor pane, or null once Cancel or the
      // page's closing has removed it.
      for (Window w : Window.getWindows())
         if (w.isVisible() && find(w, JEditorPane.class, null) != null)
            return (JEditorPane)find(w, JEditorPane.class, null);
      return null;
   }

   private static String text(JEditorPane page) throws BadLocationException
   {
      Document doc = page.getDocument();
      return doc.getText(0, doc.getLength());
   }

   private static Component find(Container c, Class type, String text)
   {
      for (int i = 0; i < c.getComponentCount(); i++) {
         Component k = c.getComponent(i);
         // Searches depth-first in child order. A text is compared with a button's label, so a
         // text is only passed together with JButton.class.
         if (type.isInstance(k) && (text == null || text.equals(((JButton)k).getText())))
            return k;
         Component found = (k instanceof Container) ? find((Container)k, type, text) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   private static void click(String button)
   {
      ((JButton)find(page(), JButton.class, button)).doClick();
   }

   private static void type(String text)
   {
      ((JTextField)find(page(), JTextField.class, null)).setText(text);
   }

   private void getContext(PELeaf part)
   {
      tree.setSelection(new PELeaf[] {part});
      // Runs Get Context from the VPM menu, with the part as the tree's selection.
      VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", "Get Context"}, tree.getSelection());
   }

   @Test
   public void getContextShowsEveryStructureUsingThePartWithItsOccurrencesSelected() throws Exception
   {
      // The page lists the structures that use HEAD_BOLT, each as a button named after its top
      // part.
      edt(() -> getContext(child(child(part(tree), "CYLINDER_BLOCK"), "HEAD_BOLT")));
      assertTrue(text(page()), text(page()).contains("Product structures in which HEAD_BOLT is used:"));

      edt(() -> click("ENGINE_ASSY"));
      VPM1TreeCATlet engine = (VPM1TreeCATlet)portal.getActive();
      // The new tree's root is a context node whose name starts with a space. Both HEAD_BOLT
      // occurrences are selected, and only CRANKSHAFT_ASSY and CYLINDER_BLOCK appear under
      // ENGINE_ASSY.
      assertEquals(" Context for HEAD_BOLT", engine.getRootNode().getName());
      assertEquals("ENGINE_ASSY", part(engine).getName());
      assertEquals("[HEAD_BOLT, HEAD_BOLT]", names(engine.getSelection()).toString());
      assertEquals("[CRANKSHAFT_ASSY, CYLINDER_BLOCK]", names(part(engine).getChildren()).toString());
   }

   @Test
   public void getContextOfAPartUsedInOneStructureOpensItAtOnceAndOfAnUnknownObjectShowsTheServersError() throws Exception
   {
      // A part used in a single structure opens that tree at once, so the page carries no button.
      edt(() -> getContext(child(child(part(tree), "CRANKSHAFT_ASSY"), "CRANKSHAFT")));
      VPM1TreeCATlet engine = (VPM1TreeCATlet)portal.getActive();
      assertNotEquals(tree, engine);
      assertEquals("[CRANKSHAFT]", names(engine.getSelection()).toString());
      assertNull(find(page(), JButton.class, null));

      // Run on the tree's root node, Get Context gives the server's error page, and the active
      // CATlet stays the context tree.
      edt(() -> getContext(tree.getRootNode()));
      assertTrue(text(page()), text(page()).contains("Part: CH_PRODUCTION"));
      assertTrue(text(page()), text(page()).contains("No object of uuid NONE%"));
      assertSame(engine, portal.getActive());
   }

   private PENode bearing()
   {
      // child returns the first match, here the first of the two MAIN_BEARING links.
      return (PENode)child(child(part(tree), "CRANKSHAFT_ASSY"), "MAIN_BEARING");
   }

   /** Paste, Commit, Cut and Commit from the tree's commands: the structure is as before at the end; in a new tree, a cut
       under the root part, not committed, keeps it open */
   @Test
   public void pastedPartBecomesTheQuantityOfNewLinksUnderEveryOccurrenceOfTheTargetCommittedThenCut() throws Exception
   {
      PELeaf piston = child(child(part(tree), "CYLINDER_BLOCK"), "PISTON");
      PELeaf crank = child(part(tree), "CRANKSHAFT_ASSY");
      // Children 1 and 2 of CRANKSHAFT_ASSY are its two MAIN_BEARING links, and pasting onto one
      // of them adds links under both.
      PELeaf[] bearings = {((PENode)crank).getChildren()[1], ((PENode)crank).getChildren()[2]};
      edt(() -> {
         tree.setSelection(new PELeaf[] {piston});
         tree.copy();
         tree.setSelection(new PELeaf[] {bearings[0]});
         tree.paste();
      });
      assertTrue(text(page()).contains("Paste PISTON under MAIN_BEARING"));

      edt(() -> {
         // Saving a quantity of 2 gives two PISTON links under each bearing.
         type("2");
         click("Save");
      });
      assertTrue(text(page()), text(page()).contains("Result: OK"));
      for (PELeaf bearing : bearings) {
         PELeaf[] links = ((PENode)bearing).getChildren();
         assertEquals("[PISTON, PISTON]", names(links).toString());
         // Each new link's uuid keeps the first 66 characters of the piston's uuid and is 82
         // characters long, and the two links differ. The second link stays marked as modified (1)
         // until commit.
         String reference = piston.getUuid().toFullString().substring(0, 66);
         assertEquals(reference, links[0].getUuid().toFullString().substring(0, 66));
         assertEquals(82, links[0].getUuid().toFullString().length());
         assertNotEquals(links[0].getUuid().toFullString(), links[1].getUuid().toFullString());
         assertEquals(1, links[1].getModification());
         // The PSN representation of each bearing gets both links as child nodes.
         assertEquals(2, ((VPM1PSNTreeNode)bearing.getSystemProperty("PSNRep")).getChildCount());
      }

      edt(() -> tree.commitModifications());
      assertEquals("[PISTON, PISTON]", names(bearing().getChildren()).toString());
      // After commit the link is no longer marked as modified.
      assertEquals(0, bearing().getChildren()[1].getModification());

      // Cutting the first link twice removes both links. askStop stays false while the cut is
      // uncommitted and turns true after commit.
      for (int i = 0; i < 2; i++)
         edt(() -> {
            tree.setSelection(new PELeaf[] {bearing().getChildren()[0]});
            tree.cut();
         });
      assertEquals("[]", names(bearing().getChildren()).toString());
      assertFalse(tree.askStop());
      edt(() -> tree.commitModifications());
      assertTrue(tree.askStop());

      // In a new tree, an uncommitted cut under the root part also makes askStop false.
      edt(() -> {
         tree.newVPM1Tree();
         tree = (VPM1TreeCATlet)portal.getActive();
         tree.setSelection(new PELeaf[] {child(part(tree), "ENGINE_SPEC")});
         tree.cut();
      });
      assertFalse(tree.askStop());
   }

   @Test
   public void replaceFromClipboardPutsTheCopiedPartIntoTheLink() throws Exception
   {
      edt(() -> {
         tree.setSelection(new PELeaf[] {child(child(part(tree), "CRANKSHAFT_ASSY"), "CRANKSHAFT")});
         tree.copy();
         tree.setSelection(new PELeaf[] {child(child(part(tree), "CYLINDER_BLOCK"), "HEAD_BOLT")});
         // Replace puts the copied CRANKSHAFT in place of HEAD_BOLT under CYLINDER_BLOCK.
         tree.replace();
      });
      assertEquals("[CRANKSHAFT, PISTON]", names(((PENode)child(part(tree), "CYLINDER_BLOCK")).getChildren()).toString());
   }

   @Test
   public void invalidQuantityGetsTheCodesMessageAndCancelClosesThePage() throws Exception
   {
      PELeaf block = child(part(tree), "CYLINDER_BLOCK");
      edt(() -> {
         tree.setSelection(new PELeaf[] {child(block, "HEAD_BOLT")});
         tree.copy();
         tree.setSelection(new PELeaf[] {child(block, "PISTON")});
         tree.paste();
         type("two");
         click("Save");
      });
      // A non-numeric quantity keeps the form and its field, shows the message and pastes nothing;
      // Cancel then closes the page.
      assertTrue(text(page()), text(page()).contains("Invalid value : two"));
      assertNotNull(find(page(), JTextField.class, null));
      assertEquals(0, ((PENode)child(block, "PISTON")).getChildren().length);

      edt(() -> click("Cancel"));
      assertNull(page());
   }

   private static void quickSearch(String string)
   {
      type(string);
      click("Search");
   }

   @Test
   public void quickSearchListsTheMatchesAndOpensTheTreeOfAPart() throws Exception
   {
      edt(() -> {
         // The first item of the portal's second menu opens the quick search form.
         JMenu search = ((JFrame)portal.getFrame()).getJMenuBar().getMenu(1);
         ((JMenuItem)search.getMenuComponent(0)).doClick();
      });
      edt(() -> quickSearch("crank"));
      String found = text(page());
      // Matches are listed with their types in this order; (?s) lets .* cross line breaks.
      assertTrue(found, found.matches("(?s).*CRANKSHAFT\\s+PART_LIST.*CRANKSHAFT_ASSY\\s+PART_LIST.*CRANKSHAFT_MODEL\\s+CATIA_MODEL.*"));

      edt(() -> {
         JEditorPane page = page();
         try {
            // The click lands two characters into the first CRANKSHAFT_ASSY, at the middle of the
            // line, so it falls inside the link. The offsets are those of the document, the same
            // text that text(page) returns.
            Rectangle link = page.modelToView(text(page).indexOf("CRANKSHAFT_ASSY") + 2);
            page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                                              link.x, link.y + link.height / 2, 1, false, MouseEvent.BUTTON1));
         } catch (BadLocationException e) {
            throw new IllegalStateException(e);
         }
      });
      VPM1TreeCATlet assembly = (VPM1TreeCATlet)portal.getActive();
      assertEquals("CRANKSHAFT_ASSY", assembly.getCATletName());
      assertEquals("[CRANKSHAFT, MAIN_BEARING, MAIN_BEARING]", names(part(assembly).getChildren()).toString());
      // The search page stays as it was after the tree opens.
      assertEquals(found, text(page()));
   }

   @Test
   public void quickSearchAnswersAnEmptyStringWithTheFormAloneAndNoMatchWithTheServersStatus() throws Exception
   {
      // The form is opened here by its URL rather than through the menu.
      edt(() -> portal.open(CATwebPortal.PROTOCOL + CATwebPortal.CASTA + "com.lanvebex.catweb.classicVPM1.vpmProduct.QuickSearch"));
      String form = text(page());
      edt(() -> quickSearch(""));
      // An empty string leaves the form unchanged.
      assertEquals(form, text(page()));

      edt(() -> quickSearch("gearbox"));
      // No match shows a No result heading followed by the server's status text.
      assertTrue(text(page()), text(page()).matches("(?s).*No result\\s+No object name holds \"gearbox\".*"));
   }
}
