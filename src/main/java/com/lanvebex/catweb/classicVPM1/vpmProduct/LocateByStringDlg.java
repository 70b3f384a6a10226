/*
 * A non-modal dialog that searches the tree below a start leaf for leaves whose name contains the
 * typed text, ignoring case, and selects them in that leaf's current tree. The constructor builds
 * the layout, wires both buttons and the field's Enter key to actionPerformed, and shows the
 * dialog at once. actionPerformed either disposes the dialog on cancel, or trims the text, refuses
 * an empty string with a message, collects matches through the recursive locate, passes them to
 * the tree and reports how many were found.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Selects the nodes below a leaf whose name holds a string.
 */
public class LocateByStringDlg extends JDialog implements ActionListener
{
   /**
    * One trace channel is shared by every instance of the dialog.
    */
   private static Trace vpmTrace = Trace.getInstance("VPM1-LocateByString");

   private PELeaf     _start;
   private JTextField _string  = new JTextField(20);
   /**
    * Starts as a single blank rather than empty, so the label keeps a line's height when pack
    * sizes the dialog.
    */
   private JLabel     _message = new JLabel(" ");

   public LocateByStringDlg(Frame owner, PELeaf start)
   {
      super(owner, ClassicVPM1Language.getWidgetsString("LocateByString.Title"), false);
      _start = start;

      JPanel fields = new JPanel(new FlowLayout());
      fields.add(new JLabel(ClassicVPM1Language.getWidgetsString("LocateByString.Label")));
      fields.add(_string);
      JPanel buttons = new JPanel(new FlowLayout());
      buttons.add(button("LocateByString.Locate", "LocateByStringOK"));
      buttons.add(button("LocateByString.Cancel", "LocateByStringCancel"));
      // Enter in the field sends the same command as the Locate button, so both paths run the
      // search.
      _string.setActionCommand("LocateByStringOK");
      _string.addActionListener(this);

      getContentPane().add(fields, BorderLayout.NORTH);
      getContentPane().add(_message, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      addWindowListener(new LocateByStringDlgClosure11(this));
      pack();
      setLocationRelativeTo(owner);
      // The dialog is not modal, so the constructor returns as soon as the dialog is shown.
      setVisible(true);
   }

   private JButton button(String key, String command)
   {
      JButton button = new JButton(ClassicVPM1Language.getWidgetsString(key));
      button.setActionCommand(command);
      button.addActionListener(this);
      return button;
   }

   public void actionPerformed(ActionEvent e)
   {
      vpmTrace.println("LocateByStringDlg::actionPerformed [" + e.getActionCommand() + "]");
      // Every command other than cancel runs the search, whether it comes from the Locate button
      // or from Enter.
      if ("LocateByStringCancel".equals(e.getActionCommand())) {
         dispose();
         return;
      }
      String string = _string.getText().trim();
      if (string.length() == 0) {
         _message.setText(ClassicVPM1Language.getWidgetsString("LocateByString.Empty"));
         return;
      }
      Vector found = new Vector();
      // The search text and each name are upper-cased, so the match ignores case: "bolt" finds a
      // leaf named "M6_BOLT".
      locate(_start, string.toUpperCase(), found);
      // With no current tree, nothing is selected, but the count is still reported below.
      TreeIF tree = BookmarkTreeManager.getInstance().getCurrentTreeIF(_start);
      if (tree != null)
         tree.setSelection((PELeaf[])found.toArray(new PELeaf[0]));
      _message.setText(MessageFormat.format(ClassicVPM1Language.getWidgetsString("LocateByString.Found"), new Object[] {new Integer(found.size())}));
   }

   // the leaves read below the start whose name holds the string
   private void locate(PELeaf leaf, String string, Vector found)
   {
      // The start leaf is never a match itself, and leaves with a null name are skipped while
      // their children are still searched.
      if (leaf != _start && leaf.getName() != null && leaf.getName().toUpperCase().indexOf(string) >= 0)
         found.addElement(leaf);
      // Only PENode leaves have children, so the walk is depth-first and matches are collected in
      // pre-order.
      PELeaf[] children = (leaf instanceof PENode) ? ((PENode)leaf).getChildren() : null;
      for (int i = 0; children != null && i < children.length; i++)
         locate(children[i], string, found);
   }
}
