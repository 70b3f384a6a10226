// Stand-in for the CATweb portal's lookup of a page handler's renderer: <package>.HTMLStyle.HTMLStyle<handler>[<step>].
package com.lanvebex.catweb.casta;

public class HTMLStyleClass
{
   public static HTMLrenderHelper getHTMLRenderHelper(RequestPerform handler)
   {
      return getHTMLRenderHelperAsStep(handler, "");
   }

   public static HTMLrenderHelper getHTMLRenderHelperAsStep(RequestPerform handler, String step)
   {
      Class type = handler.getClass();
      try {
         return (HTMLrenderHelper)Class.forName(type.getPackage().getName() + ".HTMLStyle.HTMLStyle" + type.getSimpleName() + step)
                                       .getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         throw new IllegalStateException("No renderer for " + type.getName() + step, e);
      }
   }
}
