/*
 * Keeps a per-root flag as a system property of the root node, so every manager made for the same
 * root sees the same value.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.PENode;

/**
 * Whether the configuration node under a bookmarked root is shown.
 */
public class ConfigDisplayManager
{
   private PENode _root;

   private ConfigDisplayManager(PENode root)
   {
      _root = root;
   }

   public static ConfigDisplayManager get(PENode root)
   {
      return new ConfigDisplayManager(root);
   }

   public boolean isConfigDisplayed()
   {
      // False until initConfigDisplayed has set the property.
      return Boolean.TRUE.equals(_root.getSystemProperty("ConfigDisplayed"));
   }

   public void initConfigDisplayed()
   {
      _root.putSystemProperty("ConfigDisplayed", Boolean.TRUE);
   }
}
