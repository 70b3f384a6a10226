// Stand-in for the CATweb portal: the main window with the CATlets in tabs, the services registry and the portal-URL dispatch.
package com.lanvebex.catweb.base.portal;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.server.VPM1Server;
import com.lanvebex.vpm1.tree.catlet.view.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CATwebPortal
{
   public static final String DRIVER = "Classic VPM1";

   private static CATwebPortal _instance = null;

   private final ApplicationFrame _frame;
   private final JTabbedPane      _tabs    = new JTabbedPane();
   private final JLabel           _message = new JLabel(" ");
   private final VPM1Server       _server  = VPM1Server.getInstance();
   private CATlet                 _active  = null;

   private CATwebPortal()
   {
      InformationObject info = new InformationObject();
      DataDriverDirectory drivers = new DataDriverDirectory();
      drivers.add(new CDriver(DRIVER, new vpm1QueryModel()));
      DataGlobalDirectoryServer.put("InformationObject", info);
      DataGlobalDirectoryServer.put("DataClipboardManager", new DataClipboardManager());
      DataGlobalDirectoryServer.put("DataDriverManager", new DataDriverManager(_server));
      DataGlobalDirectoryServer.put("DataDriverDirectory", drivers);
      ApplicationDriverManager.getApplicationDriverManager().register(VPMItemManager.getInstance(info));

      _frame = new ApplicationFrame("CATweb");
      _frame.setFont(new Font("Dialog", Font.PLAIN, 12));
      JMenuBar bar = new JMenuBar();
      JMenu window = new JMenu("Window");
      JMenuItem close = new JMenuItem("Close CATlet");
      close.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (_active != null && _active.askStop())
               close(_active);
         }
      });
      window.add(close);
      bar.add(window);
      _frame.setJMenuBar(bar);
      _frame.getContentPane().add(_tabs, BorderLayout.CENTER);
      _frame.getContentPane().add(_message, BorderLayout.SOUTH);
      _tabs.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            if (_tabs.getSelectedComponent() != _active && _tabs.getSelectedComponent() != null)
               activate((CATlet)_tabs.getSelectedComponent());
         }
      });
      _frame.setSize(900, 650);
      _frame.setVisible(true);
   }

   public static synchronized CATwebPortal getInstance()
   {
      if (_instance == null)
         _instance = new CATwebPortal();
      return _instance;
   }

   public Frame getFrame()
   {
      return _frame;
   }

   public VPM1Server getServer()
   {
      return _server;
   }

   public CATlet getActive()
   {
      return _active;
   }

   public void showMessage(String message)
   {
      _message.setText(message);
   }

   /** bean://<CATlet class>?name=value&...: create the CATlet, call its setters, start, show and activate it. */
   public void open(String url)
   {
      try {
         if (!url.startsWith("bean://")) {
            showMessage("Cannot open " + url);
            return;
         }
         int q = url.indexOf('?');
         String className = url.substring(7, q < 0 ? url.length() : q);
         CATlet catlet = (CATlet)Class.forName(className).getDeclaredConstructor().newInstance();
         String[] pairs = q < 0 ? new String[0] : url.substring(q + 1).split("&");
         for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            String name = pairs[i].substring(0, eq);
            Method setter = catlet.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
            setter.invoke(catlet, URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
         }
         catlet.start();
         _tabs.addTab(catlet.getCATletName(), catlet);
         _frame.validate();
         activate(catlet);
      } catch (Exception e) {
         showMessage("Cannot open " + url + ": " + e);
      }
   }

   public void activate(String name)
   {
      for (int i = 0; i < _tabs.getTabCount(); i++)
         if (name.equals(((CATlet)_tabs.getComponentAt(i)).getCATletName())) {
            activate((CATlet)_tabs.getComponentAt(i));
            return;
         }
   }

   private void activate(CATlet catlet)
   {
      if (_active != null && _active != catlet)
         _active.deactivate();
      _active = catlet;
      _tabs.setSelectedComponent(catlet);
      catlet.activate();
   }

   public void close(CATlet catlet)
   {
      if (_tabs.indexOfComponent(catlet) >= 0)
         _tabs.remove(catlet);
      if (_active == catlet)
         _active = null;
      catlet.stop();
      catlet.cleanup();
      if (_active == null && _tabs.getSelectedComponent() != null)
         activate((CATlet)_tabs.getSelectedComponent());
   }

   public static void main(final String[] args) throws Exception
   {
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            CATwebPortal portal = getInstance();
            PELeaf product = portal.getServer().getProduct();
            portal.open(args.length > 0 ? args[0]
                        : vpmTreeServices.getURLForPSNGraph(DRIVER, product.getUuid().toFullString(), product.getName(), null, null, null));
         }
      });
   }
}
