/*
 * Builds one tree window as a Swing panel. A toolbar holds the assembly and handler combos, three
 * tree buttons and a lock toggle; below it is a scrollable PSN graph, and at the bottom a status
 * row with count, lock and title bars and a message label. User actions are forwarded to the
 * owning CATlet, which pushes combo contents, roots, selections and messages back through the
 * public setters. Those setters raise _filling while they change a combo, so the combo listeners
 * ignore the events they cause. The right-click menu is rebuilt at each popup from fixed tree
 * commands plus the application drivers' menus for the selection.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNGraph;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

/** The view of a VPM1 Tree: the PSN graph, its combos, its menus and its status bar */
public class VPM1TreeView extends JPanel implements ViewInterface
{
   private static Trace treeTrace = Trace.getInstance("VPM1TreeView");
   /**
    * Shared by all views. Each new view increments it to take a distinct name, so the first view
    * is VPM1Tree1 and the second VPM1Tree2.
    */
   private static int   treeCount = 0;

   VPM1TreeCATlet fatherCATlet;
   VPM1PSNGraph   treeGraph          = new VPM1PSNGraph();
   Dimension      dmnSavedSize       = new Dimension();
   /**
    * Number of selected rows, refreshed on each selection event and in setSelection before
    * _countBar repaints.
    */
   int            nSelectionCount    = 0;
   /**
    * Package-private, so other classes of this package can read these labels and images once they
    * are loaded for the view.
    */
   String         l_selection_count  = VPM1TreeLanguage.getWidgetsString("l_selection_count");
   String         l_statusbar_title  = VPM1TreeLanguage.getWidgetsString("l_statusbar_title");
   Image          DrawLock           = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lock.gif");
   Image          DrawLockHide       = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockhide.gif");

   private String              _treeName    = "VPM1Tree" + (++treeCount);
   private JComboBox           _assemblies  = new JComboBox();
   private JComboBox           _chs         = new JComboBox();
   private JToggleButton       _lockStatus  = new JToggleButton(VPM1TreeLanguage.getWidgetsString("b_LockStatus"));
   private JLabel              _message     = new JLabel(" ");
   private VPM1TreeViewClosure  _resizer    = new VPM1TreeViewClosure(this);
   private VPM1TreeViewClosure2 _countBar   = new VPM1TreeViewClosure2(this, 120);
   private VPM1TreeViewClosure3 _lockBar    = new VPM1TreeViewClosure3(this);
   /**
    * True while this view changes a combo itself; the combo listeners check it so a refill is not
    * sent back to the CATlet as a user choice.
    */
   private boolean             _filling     = false;
   /**
    * Names from a driver entry down to the menu node being built. It is shared by the recursive
    * CreateMenu calls and reset for each entry.
    */
   private ArrayList           currentPath  = null;

   public VPM1TreeView(CATlet c)
   {
      super(new BorderLayout());
      // The view works only with a VPM1TreeCATlet; any other CATlet throws ClassCastException
      // here.
      fatherCATlet = (VPM1TreeCATlet)c;

      JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
      tools.add(_assemblies);
      tools.add(_chs);
      tools.add(button("b_NewTree"));
      tools.add(button("b_CloseTree"));
      tools.add(button("b_Locate"));
      tools.add(_lockStatus);
      _assemblies.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // A null item appears once the combo has been emptied, and it is not sent on.
            if (!_filling && _assemblies.getSelectedItem() != null)
               fatherCATlet.gotoAssembly((String)_assemblies.getSelectedItem());
         }
      });
      _chs.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (!_filling)
               fatherCATlet.resetTree((String)_chs.getSelectedItem());
         }
      });
      _lockStatus.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The toggle's new state is passed with a null selection.
            fatherCATlet.getLockInfo(_lockStatus.isSelected(), null);
         }
      });

      JPanel status = new JPanel(new BorderLayout());
      VPM1TreeViewClosure4 titleBar = new VPM1TreeViewClosure4(this);
      titleBar.setPreferredSize(new Dimension(120, 16));
      _lockBar.setPreferredSize(new Dimension(24, 16));
      _countBar.setPreferredSize(new Dimension(120, 16));
      JPanel bars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      bars.add(_countBar);
      bars.add(_lockBar);
      bars.add(titleBar);
      status.add(bars, BorderLayout.WEST);
      status.add(_message, BorderLayout.CENTER);

      add(tools, BorderLayout.NORTH);
      add(new JScrollPane(treeGraph), BorderLayout.CENTER);
      add(status, BorderLayout.SOUTH);

      // The resizer is the one listener that removeListeners takes off again.
      addComponentListener(_resizer);
      treeGraph.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            // The count is read from the graph rather than from the event, so it covers the whole
            // selection and not only the change.
            nSelectionCount = treeGraph.getSelectionCount();
            _countBar.repaint();
         }
      });
      // a node that was never read is read when it is opened
      treeGraph.addTreeWillExpandListener(new TreeWillExpandListener() {
         public void treeWillExpand(TreeExpansionEvent e) {
            // Assumes every path component of the graph is a VPM1PSNTreeNode.
            PELeaf leaf = ((VPM1PSNTreeNode)e.getPath().getLastPathComponent()).getPELeaf();
            // Null children mean the node was never read. A non-null array, even an empty one,
            // means it was read, so it is not read again.
            if (leaf instanceof PENode && ((PENode)leaf).getChildren() == null)
               fatherCATlet.openNode(leaf);
         }
         public void treeWillCollapse(TreeExpansionEvent e) {
         }
      });
      treeGraph.addMouseListener(new MouseAdapter() {
         // Both press and release are checked because platforms differ on which of the two is the
         // popup trigger.
         public void mousePressed(MouseEvent e) {
            showPopup(e);
         }
         public void mouseReleased(MouseEvent e) {
            showPopup(e);
         }
      });
   }

   private JButton button(final String key)
   {
      JButton button = new JButton(VPM1TreeLanguage.getWidgetsString(key));
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // One listener per button, chosen by the resource key; any key other than the first
            // two locates.
            if (key.equals("b_NewTree"))
               fatherCATlet.newVPM1Tree();
            else if (key.equals("b_CloseTree"))
               fatherCATlet.closeVPM1Tree();
            else
               fatherCATlet.locateByString();
         }
      });
      return button;
   }

   private JMenuItem item(final String key)
   {
      return new JMenuItem(new AbstractAction(VPM1TreeLanguage.getWidgetsString(key)) {
         public void actionPerformed(ActionEvent e) {
            // The selection is read when the item is clicked. getPopupMenu enables the first-leaf
            // commands only when the selection was non-empty as the menu opened.
            PELeaf[] selection = getSelectionAsPELeaf();
            if (key.equals("m_Expand"))
               fatherCATlet.openNode(selection[0]);
            else if (key.equals("m_Explode"))
               fatherCATlet.explode(selection[0], Integer.MAX_VALUE);
            else if (key.equals("m_CollapseSelected"))
               fatherCATlet.CollapseSelectedNodes(true);
            else if (key.equals("m_CollapseBrothers"))
               fatherCATlet.CollapseBrothers(selection);
            else if (key.equals("m_CollapseRoot"))
               fatherCATlet.CollapseOnRoot();
            else if (key.equals("m_Copy"))
               fatherCATlet.copy();
            else if (key.equals("m_Paste"))
               fatherCATlet.paste();
            else if (key.equals("m_Cut"))
               fatherCATlet.cut();
            else if (key.equals("m_Replace"))
               fatherCATlet.replace();
            else
               fatherCATlet.commitModifications();
         }
      });
   }

   private void showPopup(MouseEvent e)
   {
      if (!e.isPopupTrigger())
         return;
      // Right-clicking an unselected row selects just that row. Right-clicking a selected row
      // keeps a multiple selection, and clicking empty space leaves the selection as it is.
      if (treeGraph.getPathForLocation(e.getX(), e.getY()) != null && !treeGraph.isPathSelected(treeGraph.getPathForLocation(e.getX(), e.getY())))
         treeGraph.setSelectionPath(treeGraph.getPathForLocation(e.getX(), e.getY()));
      getPopupMenu().show(treeGraph, e.getX(), e.getY());
   }

   /** The tree commands, then the commands of the application drivers on the selection */
   JPopupMenu getPopupMenu()
   {
      JPopupMenu menu = new JPopupMenu();
      PELeaf[] selection = getSelectionAsPELeaf();
      // The null entry marks a separator between the tree navigation commands and the edit
      // commands.
      String[] keys = {"m_Expand", "m_Explode", "m_CollapseSelected", "m_CollapseBrothers", "m_CollapseRoot", null,
                       "m_Copy", "m_Paste", "m_Cut", "m_Replace", "m_Commit"};
      for (int i = 0; i < keys.length; i++) {
         if (keys[i] == null) {
            menu.addSeparator();
            continue;
         }
         JMenuItem item = item(keys[i]);
         // With nothing selected, only CollapseRoot and Commit stay enabled.
         item.setEnabled(selection.length > 0 || keys[i].equals("m_CollapseRoot") || keys[i].equals("m_Commit"));
         menu.add(item);
      }
      if (selection.length > 0) {
         menu.addSeparator();
         // Only the top children named Type are scanned. Each child under them that holds an
         // ApplicationDriver becomes its own top-level submenu or item.
         elementPath jArbo = ApplicationDriverManager.getApplicationDriverManager().askFor(selection);
         elementPath[] child = jArbo.getChild();
         for (int i = 0; child != null && i < child.length; i++)
            if (child[i].getName().equals("Type"))
               for (int j = 0; j < child[i].getChild().length; j++)
                  if (child[i].getChild()[j].getObject() instanceof ApplicationDriver) {
                     // A fresh path for each driver entry, so names from a previous entry cannot
                     // leak in.
                     currentPath = new ArrayList();
                     menu.add(CreateMenu(child[i].getChild()[j], (ApplicationDriver)child[i].getChild()[j].getObject()));
                  }
      }
      return menu;
   }

   private Component CreateMenu(elementPath evalPath, ApplicationDriver appLocal)
   {
      Component returnElt = null;
      // The name is pushed here and popped at the end of the call. For an item Open under node Doc
      // under entry Drv, the listener receives [Drv, Doc, Open].
      currentPath.add(evalPath.getName());
      if (evalPath.getType() == elementPath.Node) {
         JMenu returnDoc = new JMenu(evalPath.getName());
         elementPath[] child = evalPath.getChild();
         for (int index = 0; child != null && index < child.length; index++)
            returnDoc.add(CreateMenu(child[index], appLocal));
         returnElt = returnDoc;
      }
      else if (evalPath.getType() == elementPath.SEPARATOR) {
         returnElt = new JPopupMenu.Separator();
      }
      else {
         JMenuItem returnDoc = new JMenuItem(evalPath.getName());
         returnDoc.setEnabled(evalPath.isEnabled());
         // The path is copied into an array now, because later pushes and pops keep changing
         // currentPath.
         returnDoc.addActionListener(new VPM1TreeViewClosure6(this, appLocal, (String[])currentPath.toArray(new String[0])));
         returnElt = returnDoc;
      }
      // Pops this level so that sibling entries start from the same parent path.
      currentPath.remove(currentPath.size() - 1);
      return returnElt;
   }

   public Component getGUI()
   {
      return this;
   }

   public void removeListeners()
   {
      // Only the resizer is removed; the other listeners sit on components owned by this panel.
      removeComponentListener(_resizer);
   }

   public void updateAssemblyNames(Vector names)
   {
      // The guard covers removeAllItems and every addItem, since both can fire action events that
      // would otherwise send an assembly change.
      _filling = true;
      _assemblies.removeAllItems();
      for (int i = 0; i < names.size(); i++)
         _assemblies.addItem(names.elementAt(i));
      _filling = false;
   }

   public void activateAssemblyName(String name)
   {
      _filling = true;
      // Selecting through code fires the combo listener, which the guard turns into a no-op.
      _assemblies.setSelectedItem(name);
      _filling = false;
   }

   public void setCHList(String[] chs)
   {
      _filling = true;
      _chs.removeAllItems();
      for (int i = 0; i < chs.length; i++)
         _chs.addItem(chs[i]);
      _filling = false;
   }

   public void setCH(String ch)
   {
      _filling = true;
      _chs.setSelectedItem(ch);
      _filling = false;
   }

   public void displayMessage(String message)
   {
      _message.setText(message);
   }

   public void displayError(String message)
   {
      treeTrace.println("VPM1TreeView::displayError [" + message + "]");
      _message.setText(message);
      // Beyond the label and the trace, the error is also passed to CommonSupport as a
      // non-acknowledged message.
      CommonSupport.sendNonAckMessage(1, message);
   }

   public String getTreeName()
   {
      return _treeName;
   }

   public void setRoot(PELeaf root)
   {
      treeGraph.setRoot(root);
      // A new root re-syncs the lock toggle and lock bar with the CATlet's showLockCurrentRoot.
      UpdateLockStatusBar();
   }

   public void setSelection(PELeaf[] leaves)
   {
      treeGraph.setSelection(leaves);
      // The count is refreshed here directly as well, so it matches the new selection even if no
      // selection event reaches the listener.
      nSelectionCount = treeGraph.getSelectionCount();
      _countBar.repaint();
   }

   public PELeaf[] getSelectionAsPELeaf()
   {
      return treeGraph.getSelectionAsPELeaf();
   }

   public PELeaf GetFocus()
   {
      return treeGraph.getFocus();
   }

   public void UpdateLockStatusBar()
   {
      // setSelected on a toggle button fires no action event, so this sync does not trigger a new
      // getLockInfo call.
      _lockStatus.setSelected(fatherCATlet.showLockCurrentRoot);
      _lockBar.repaint();
   }
}
