package com.lanvebex.vpm1.tree.catlet.view;

import javax.swing.JFrame;

/**
 * The main window of the application.
 */
public class ApplicationFrame extends JFrame
{
   public ApplicationFrame(String title)
   {
      super(title);
      addWindowListener(new ApplicationFrameClosure(this));
   }
}
