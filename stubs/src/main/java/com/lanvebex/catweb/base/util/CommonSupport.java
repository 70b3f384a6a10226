// Stand-in for the CATweb portal's common services: messages, CATlet activation and closing, main frame, wait cursor and message.
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.Cursor;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CommonSupport
{
   public static void sendNonAckMessage(int level, String message)
   {
      CATwebPortal.getInstance().showMessage(message);
   }

   public static void closeCATlet(CATlet catlet)
   {
      CATwebPortal.getInstance().close(catlet);
   }

   public static void activateCATlet(String name)
   {
      CATwebPortal.getInstance().activate(name);
   }

   public static Frame getMainFrame()
   {
      return CATwebPortal.getInstance().getFrame();
   }

   /** A message the user acknowledges with one of the buttons; the source (if any) gets the answer, later */
   public static void sendAckMessage(final int level, final String message, final String[] buttons, final QuestionSource source)
   {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            final JOptionPane pane = new JOptionPane(message, level == 0 ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE,
                                                     JOptionPane.DEFAULT_OPTION, null, buttons, buttons[0]);
            final JDialog dialog = pane.createDialog(getMainFrame(), "CATweb");
            dialog.setModal(false);
            pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent e) {
                  dialog.dispose();
                  if (source != null)
                     source.userAnswered((e.getNewValue() instanceof String) ? (String)e.getNewValue() : "");
               }
            });
            dialog.setVisible(true);
         }
      });
   }

   public static void showWaitingCursor()
   {
      getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   public static void hideWaitingCursor()
   {
      getMainFrame().setCursor(Cursor.getDefaultCursor());
   }

   private static String _waitingMessage = null;

   /** A message in the status line while the user waits */
   public static void showWaitingMessage(String message)
   {
      _waitingMessage = message;
      sendNonAckMessage(0, message);
   }

   /** Clears the waiting message, unless another message replaced it */
   public static void hideWaitingMessage()
   {
      if (_waitingMessage != null && _waitingMessage.equals(CATwebPortal.getInstance().getMessage()))
         sendNonAckMessage(0, " ");
      _waitingMessage = null;
   }

   /** This portal has no bookmark projects: the trees are its CATlets */
   public static void addBookmarkInProject(PELeaf leaf, String projectName)
   {
   }

   public static String getCurrentProjectName()
   {
      return null;
   }

   /** Bookmarks the objects in the user's project: the stand-in keeps no project and tells what was bookmarked */
   public static void addBookmarkInProject(PELeaf[] leaves)
   {
      StringBuffer names = new StringBuffer();
      for (int i = 0; i < leaves.length; i++)
         names.append(i == 0 ? "" : ", ").append(leaves[i].getName());
      CATwebPortal.getInstance().showMessage("Bookmarked: " + names);
   }

   public static void addBookmarkInProject(PELeaf leaf)
   {
      addBookmarkInProject(new PELeaf[] {leaf});
   }
}
