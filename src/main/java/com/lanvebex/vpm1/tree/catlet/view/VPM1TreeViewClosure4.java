/*
 * Paints the status bar title cell: an etched divider at its left edge, then the view's title text
 * indented by five spaces.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;


final class VPM1TreeViewClosure4 extends Canvas
{
   private final VPM1TreeView view;
   
   VPM1TreeViewClosure4(final VPM1TreeView view) {
      this.view = view;
   }
   
   public void paint(Graphics g) 
   {
      g.setColor(Color.gray);
      g.drawLine(0,0,0,15);
      g.setColor(Color.white);
      g.drawLine(1,0,1,15);
      g.setColor(Color.black);
      g.drawString("     " + this.view.l_statusbar_title, 0,this.getFont().getSize());
      
   }
   
}
