// Stand-in for the CATweb portal's image canvas: a plain AWT canvas that draws one image.
package com.lanvebex.catweb.base.awt;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas
{
   private Image _image = null;

   public void setImage(Image image)
   {
      _image = image;
      if (image != null)
         setSize(image.getWidth(null), image.getHeight(null));
      repaint();
   }

   public void paint(Graphics g)
   {
      if (_image != null)
         g.drawImage(_image, 0, 0, this);
   }
}
