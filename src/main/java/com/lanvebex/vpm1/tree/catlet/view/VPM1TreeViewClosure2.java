/*
 * Paints the selection count cell of a status bar: an etched divider at its right edge, then the
 * view's selection count followed by its label.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

final class VPM1TreeViewClosure2 extends Canvas
{
   private final int nCountStatusWidth;

   private final VPM1TreeView view;
   
   VPM1TreeViewClosure2(final VPM1TreeView view, final int nCountStatusWidth) {
        super();
        this.view = view;
        this.nCountStatusWidth = nCountStatusWidth;
   }
   
   public void paint(Graphics g) 
   {
      g.setColor(Color.gray);
      // A gray line with a white one just right of it, both spanning y 0 to 15, gives the etched
      // look.
      g.drawLine(this.nCountStatusWidth-2,0,this.nCountStatusWidth-2,15);
      g.setColor(Color.white);
      g.drawLine(this.nCountStatusWidth-1,0,this.nCountStatusWidth-1,15);
      g.setColor(Color.black);
      g.drawString(" "+this.view.nSelectionCount + "  " + this.view.l_selection_count, 0,this.getFont().getSize());
      
   }

 
}
