// Stand-in for the CATweb portal's CATlet base class: a panel that the portal shows in a tab.
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;

public class CATlet extends JPanel
{
   protected ViewInterface[] views;
   protected Model[]         models;

   private String _name = null;

   public CATlet()
   {
      super(new BorderLayout());
   }

   public String getCATletName()
   {
      return _name;
   }

   public void setCATletName(String name) throws PropertyVetoException
   {
      _name = name;
   }

   public void start() {}
   public void stop() {}
   public void activate() {}
   public void deactivate() {}
   public void cleanup() {}

   public boolean askStop()
   {
      return true;
   }
}
