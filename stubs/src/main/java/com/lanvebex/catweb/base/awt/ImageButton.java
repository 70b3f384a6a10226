// Stand-in for the CATweb portal's picture button: a plain Swing button with the picture and a tool tip.
package com.lanvebex.catweb.base.awt;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ImageButton extends JButton
{
   public ImageButton(Image image, Image pressed, String tooltip)
   {
      super(image == null ? null : new ImageIcon(image));
      if (pressed != null)
         setPressedIcon(new ImageIcon(pressed));
      setToolTipText(tooltip);
   }
}
