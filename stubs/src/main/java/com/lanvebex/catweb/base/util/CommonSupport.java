// Stand-in for the CATweb portal's common services: messages, CATlet activation and closing, main frame, wait cursor.
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.portal.CATwebPortal;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.Cursor;
import java.awt.Frame;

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

   public static void showWaitingCursor()
   {
      getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   public static void hideWaitingCursor()
   {
      getMainFrame().setCursor(Cursor.getDefaultCursor());
   }

   /** This portal has no bookmark projects: the trees are its CATlets */
   public static void addBookmarkInProject(PELeaf leaf, String projectName)
   {
   }

   public static String getCurrentProjectName()
   {
      return null;
   }
}
