/*
 * Drives a VPM1 tree opened on the portal's product through the portal, and checks its shape and
 * commands: expanding, exploding, collapsing, locate by string, switching the configuration
 * handler, showing lock owners and a second tree. Each test gets a tree freshly opened by
 * openTree, and closeTrees closes every VPM1 tree still active afterwards, so no test sees
 * another's trees. The helpers part and child walk down from the root, and names turns a node
 * array into a list of names that the assertions compare as text. The rule runs all of it on the
 * Swing event thread.
 */
package com.lanvebex.vpm1.tree.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The VPM1 tree as the portal starts it from its URL, on the data set's product ENGINE_ASSY */
public class VPM1TreeCATletTest
{
   /**
    * The portal is one shared instance, so setup and teardown reach the same active CATlet through
    * it.
    */
   private CATwebPortal   portal;

   /** Swing is driven from its event thread, as the user does */
   @Rule
   public TestRule onEventThread = new OnEventThread();
   /**
    * The tree opened before each test; a second tree that a test opens is left for closeTrees to
    * close.
    */
   private VPM1TreeCATlet tree;

   @Before
   public void openTree()
   {
      portal = CATwebPortal.getInstance();
      tree = open();
   }

   @After
   public void closeTrees()
   {
      // Closing a tree makes another CATlet active, so the loop goes on while that is still a VPM1
      // tree and also closes second trees; it stops at the first active CATlet of another type, or
      // at null.
      while (portal.getActive() instanceof VPM1TreeCATlet)
         ((VPM1TreeCATlet)portal.getActive()).closeVPM1Tree();
   }

   private VPM1TreeCATlet open()
   {
      PELeaf product = portal.getServer().getProduct();
      // The URL names the Classic VPM1 driver, the product's full uuid string and its name, with
      // the three last arguments null; opening it makes the new tree the active CATlet, which is
      // read back and cast.
      portal.open(vpmTreeServices.getURLForPSNGraph("Classic VPM1", product.getUuid().toFullString(), product.getName(), null, null, null));
      return (VPM1TreeCATlet)portal.getActive();
   }

   private static List names(PELeaf[] leaves)
   {
      List names = new ArrayList();
      // A null array gives an empty list instead of failing, so a null selection compares as [].
      for (int i = 0; leaves != null && i < leaves.length; i++)
         names.add(leaves[i].getName());
      return names;
   }

   private PENode part()
   {
      // The root is the configuration handler (its name is checked as CH_PRODUCTION), and its
      // first child is the product, ENGINE_ASSY.
      return (PENode)((PENode)tree.getRootNode()).getChildren()[0];
   }

   private PELeaf child(PELeaf father, String name)
   {
      PELeaf[] children = ((PENode)father).getChildren();
      // Names are compared exactly and the first match is returned, so of the two MAIN_BEARING
      // nodes only the first is found; a missing name fails the test with the father's name.
      for (int i = 0; i < children.length; i++)
         if (children[i].getName().equals(name))
            return children[i];
      throw new AssertionError(name + " not under " + father.getName());
   }

   @Test
   public void opensTheProductUnderItsDefaultConfigurationHandler()
   {
      assertEquals("ENGINE_ASSY", tree.getCATletName());
      assertEquals("CH_PRODUCTION", tree.getRootNode().getName());
      assertEquals("[CYLINDER_BLOCK, CRANKSHAFT_ASSY, ENGINE_SPEC]", names(part().getChildren()).toString());
      // Opening the tree opens the product only; the next test shows that CYLINDER_BLOCK below it
      // is still closed.
      assertTrue(tree.isOpen(part()));
   }

   @Test
   public void expandReadsOneLevelAndExplodeAllLevels()
   {
      PELeaf block = child(part(), "CYLINDER_BLOCK");
      assertFalse(tree.isOpen(block));
      // openNode reads and opens one level: the children of the block are listed, but they are not
      // opened.
      tree.openNode(block);
      assertTrue(tree.isOpen(block));
      assertEquals("[PISTON, HEAD_BOLT]", names(((PENode)block).getChildren()).toString());

      PELeaf crank = child(part(), "CRANKSHAFT_ASSY");
      // Integer.MAX_VALUE as the depth explodes every level, so the grandchild CRANKSHAFT is open
      // as well, as checked below.
      tree.explode(crank, Integer.MAX_VALUE);
      PELeaf shaft = child(crank, "CRANKSHAFT");
      assertEquals("[CRANKSHAFT, MAIN_BEARING, MAIN_BEARING]", names(((PENode)crank).getChildren()).toString());
      assertEquals("[CRANKSHAFT_MODEL, HEAD_BOLT]", names(((PENode)shaft).getChildren()).toString());
      assertTrue(tree.isOpen(shaft));
   }

   @Test
   public void collapsesTheSelectionItsBrothersAndTheRoot()
   {
      PELeaf block = child(part(), "CYLINDER_BLOCK");
      PELeaf crank = child(part(), "CRANKSHAFT_ASSY");
      tree.openNode(block);
      tree.openNode(crank);

      tree.setSelection(new PELeaf[] {block});
      // CollapseBrothers closes the brothers of the selected nodes and leaves the selected block
      // itself open.
      tree.CollapseBrothers(tree.getSelection());
      assertTrue(tree.isOpen(block));
      assertFalse(tree.isOpen(crank));

      tree.CollapseSelectedNodes(true);
      assertFalse(tree.isOpen(block));

      tree.CollapseOnRoot();
      assertFalse(tree.isOpen(tree.getRootNode()));
   }

   private static Component find(Container c, Class type)
   {
      for (int i = 0; i < c.getComponentCount(); i++) {
         // Depth first: a component of the type is taken before anything inside it, and a
         // container's subtree is searched before its later siblings.
         Component found = type.isInstance(c.getComponent(i)) ? c.getComponent(i)
                         : (c.getComponent(i) instanceof Container) ? find((Container)c.getComponent(i), type) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   private static String locate(LocateByStringDlg dialog, String string)
   {
      ((JTextField)find(dialog, JTextField.class)).setText(string);
      // Fires the OK command directly, as the button does; the answer is read from the second
      // component of the content pane, a label.
      dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "LocateByStringOK"));
      return ((JLabel)dialog.getContentPane().getComponent(1)).getText();
   }

   @Test
   public void locatesTheNodesBelowTheSelectionByString()
   {
      PELeaf crank = child(part(), "CRANKSHAFT_ASSY");
      tree.explode(crank, Integer.MAX_VALUE);
      tree.setSelection(new PELeaf[] {crank});
      tree.locateByString();
      LocateByStringDlg dialog = null;
      // locateByString shows the dialog without returning it, so the dialog is looked for among
      // the visible windows; the last one in the list wins.
      for (Window w : Window.getWindows())
         if (w instanceof LocateByStringDlg && w.isVisible())
            dialog = (LocateByStringDlg)w;

      // A blank string only brings back the prompt, and the selection of one node is left as it
      // was.
      assertEquals("Enter the string to locate.", locate(dialog, "  "));
      assertEquals(1, tree.getSelection().length);

      // 'bear' and 'Head' match MAIN_BEARING and HEAD_BOLT, so a match is on a part of the name
      // whatever its case; the nodes found replace the selection, and the crank stays open.
      assertEquals("2 node(s) found.", locate(dialog, "bear"));
      assertEquals("[MAIN_BEARING, MAIN_BEARING]", names(tree.getSelection()).toString());
      assertTrue(tree.isOpen(crank));

      assertEquals("1 node(s) found.", locate(dialog, "Head"));
      assertEquals("[HEAD_BOLT]", names(tree.getSelection()).toString());
      dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "LocateByStringCancel"));
      assertFalse(dialog.isVisible());
   }

   @Test
   public void switchesConfigurationHandler()
   {
      // resetTree reloads the tree under the named handler: the root takes its name, and the
      // product gets TURBOCHARGER, which the production handler does not have.
      tree.resetTree("CH_DEVELOPMENT");
      assertEquals("CH_DEVELOPMENT", tree.getRootNode().getName());
      assertEquals("[CYLINDER_BLOCK, CRANKSHAFT_ASSY, TURBOCHARGER, ENGINE_SPEC]", names(part().getChildren()).toString());
      tree.resetTree("CH_PRODUCTION");
      assertEquals(3, part().getChildren().length);
   }

   @Test
   public void showsTheLockOwners()
   {
      PELeaf block = child(part(), "CYLINDER_BLOCK");
      // With true, the owner of each lock is shown in brackets after two spaces in the node's
      // PSNRep text; false gives back the plain name.
      tree.getLockInfo(true, null);
      assertEquals("CYLINDER_BLOCK  [locked by jdoe]", block.getSystemProperty("PSNRep").toString());
      tree.getLockInfo(false, null);
      assertEquals("CYLINDER_BLOCK", block.getSystemProperty("PSNRep").toString());
   }

   @Test
   public void opensSwitchesAndClosesSecondTree()
   {
      // newVPM1Tree opens a second tree on the same product and makes it the active one; the
      // suffix (2) keeps its name apart from the first tree's.
      tree.newVPM1Tree();
      VPM1TreeCATlet second = (VPM1TreeCATlet)portal.getActive();
      assertEquals("ENGINE_ASSY (2)", second.getCATletName());
      // gotoAssembly makes active the tree whose CATlet name it is given, on whichever tree it is
      // called.
      second.gotoAssembly("ENGINE_ASSY");
      assertSame(tree, portal.getActive());
      tree.gotoAssembly("ENGINE_ASSY (2)");
      assertSame(second, portal.getActive());
      // Once the second tree is closed, the first one is the active CATlet again.
      second.closeVPM1Tree();
      assertSame(tree, portal.getActive());
   }
}
