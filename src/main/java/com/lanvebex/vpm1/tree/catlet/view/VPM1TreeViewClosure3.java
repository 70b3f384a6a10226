/*
 * Paints the lock cell of a status bar: one of two images, chosen by the owning catlet's
 * showLockCurrentRoot flag, scaled to at most 15 pixels tall, then an etched divider just past the
 * image's scaled width.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

final class VPM1TreeViewClosure3 extends Canvas
{
   private final VPM1TreeView view;
   
   VPM1TreeViewClosure3(final VPM1TreeView view) {
      this.view = view;
   }

   public void paint(Graphics g) 
   {
      Graphics2D g2 = (Graphics2D) g;

      int nCurrentPosX;
      
      if (this.view.fatherCATlet.showLockCurrentRoot == true) {      
         double dScale = 1;
         // An image 30 pixels tall gives a scale of 0.5; heights of 15 or less, and -1 while the
         // height is still unknown, keep scale 1.
         if (this.view.DrawLock.getHeight(null)>15) {
            dScale = 15 / (double)this.view.DrawLock.getHeight(null);
         }
         g.drawString(" ", 0, 0);
         
         g2.scale(dScale, dScale);
         g2.drawImage(this.view.DrawLock, 0, 0, null);
         // Undoing the scale makes the divider below draw in unscaled pixels.
         g2.scale(1/dScale, 1/dScale);
         
         // A 40-pixel-wide image at scale 0.5 gives 20, so the divider lines fall at x 22 and 23.
         nCurrentPosX = (int)(this.view.DrawLock.getWidth(null) * dScale);
      }         
      else {
         double dScale = 1;
         if (this.view.DrawLockHide.getHeight(null)>15) {
            dScale = 15 / (double)this.view.DrawLockHide.getHeight(null);
         }
         g.drawString(" ", 0, 0);
         
         g2.scale(dScale, dScale);
         g2.drawImage(this.view.DrawLockHide, 0, 0, null);
         g2.scale(1/dScale, 1/dScale);
         
         nCurrentPosX = (int)(this.view.DrawLockHide.getWidth(null) * dScale);
      }

         
      g.setColor(Color.gray);
      g.drawLine(nCurrentPosX+2,0,nCurrentPosX+2,15);
      g.setColor(Color.white);
      g.drawLine(nCurrentPosX+3,0,nCurrentPosX+3,15);
      g.setColor(Color.black);
      
   }

}
