// Stand-in for the CATweb portal's image loader: no pictures ship, so every image is a blank 16x16 placeholder.
package com.lanvebex.catweb.tools.awt;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageLoader
{
   public static Image loadImagefromClassRoot(String path)
   {
      return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
   }
}
