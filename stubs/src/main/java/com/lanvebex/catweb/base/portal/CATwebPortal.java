// Stand-in for the CATweb portal: the main window with the CATlets in tabs, the page window, the services registry and the portal-URL dispatch.
package com.lanvebex.catweb.base.portal;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.server.VPM1Server;
import com.lanvebex.vpm1.tree.catlet.view.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class CATwebPortal
{
   public static final String DRIVER     = "Classic VPM1";
   public static final String PROTOCOL   = "httpdriver://localhost/";
   public static final String CASTA      = "casta/type.";
   public static final String CLOSE_PAGE = "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";

   private static final Pattern REDIRECT = Pattern.compile("http-equiv=\"refresh\" content=\"0; URL=([^\"]*)\"");

   private static CATwebPortal _instance = null;

   private final ApplicationFrame _frame;
   private final JTabbedPane      _tabs    = new JTabbedPane();
   private final JLabel           _message = new JLabel(" ");
   private final VPM1Server       _server  = VPM1Server.getInstance();
   private CATlet                 _active  = null;
   private JDialog                _page;
   private final JEditorPane      _pageView = new JEditorPane("text/html", "");
   private RequestPerform         _handler  = null;   // the page handler of the page shown, which performs what its page posts

   private CATwebPortal()
   {
      InformationObject info = new InformationObject();
      DataSettingManager settings = new DataSettingManager();
      settings.put("protocol", PROTOCOL);
      DataGlobalDirectoryServer.put("DataSettingManager", settings);
      DataGlobalDirectoryServer.put("DataActionRecorder", new DataActionRecorder());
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
      JMenu search = new JMenu("Search");
      JMenuItem quickSearch = new JMenuItem("Quick Search");
      quickSearch.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            open(PROTOCOL + CASTA + "com.lanvebex.catweb.classicVPM1.vpmProduct.QuickSearch");
         }
      });
      search.add(quickSearch);
      bar.add(search);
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

      _page = new JDialog(_frame, "", false);
      _pageView.setEditable(false);
      ((HTMLEditorKit)_pageView.getEditorKit()).setAutoFormSubmission(false);
      _pageView.addHyperlinkListener(new HyperlinkListener() {
         public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
               return;
            if (e instanceof FormSubmitEvent)
               post(e.getSourceElement().getAttributes().getAttribute(HTML.Attribute.ACTION) + "?" + ((FormSubmitEvent)e).getData());
            else
               post(e.getDescription());
         }
      });
      _page.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            _handler = null;
         }
      });
      _page.getContentPane().add(new JScrollPane(_pageView), BorderLayout.CENTER);
      _page.setSize(520, 420);
      _page.setLocation(_frame.getX() + _frame.getWidth() - _page.getWidth(), _frame.getY() + 100);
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

   public String getMessage()
   {
      return _message.getText();
   }

   public void showMessage(String message)
   {
      _message.setText(message);
   }

   /** bean://<CATlet class>?name=value&...: create the CATlet, call its setters, start, show and activate it.
       <protocol>casta/type.<page handler class>?name=value&...: a new page handler performs the request and its page is shown. */
   public void open(String url)
   {
      try {
         if (url.startsWith(PROTOCOL + CASTA)) {
            perform(url, null);
            return;
         }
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
         String name = catlet.getCATletName();   // each open CATlet has a name of its own
         for (int n = 2; name != null && indexOf(name) >= 0; n++)
            name = catlet.getCATletName() + " (" + n + ")";
         catlet.setCATletName(name);
         _tabs.addTab(catlet.getCATletName(), catlet);
         _frame.validate();
         activate(catlet);
      } catch (Exception e) {
         showMessage("Cannot open " + url + ": " + e);
      }
   }

   /** A form or link of the page shown: the handler of the page performs it (a handler of another class, a new one) */
   private void post(String url)
   {
      try {
         perform(url, _handler);
      } catch (Exception e) {
         showMessage("Cannot open " + url + ": " + e);
      }
   }

   /** The handler (a new one unless of the URL's class) performs the request of the URL, then its page is shown (a page
       that redirects: its URL is opened); ClosePageServlet closes the page */
   private void perform(String url, RequestPerform handler) throws Exception
   {
      int q = url.indexOf('?');
      String className = url.substring((PROTOCOL + CASTA).length(), (q < 0) ? url.length() : q);
      if (className.equals(CLOSE_PAGE)) {
         _page.setVisible(false);
         _handler = null;
         return;
      }
      if (handler == null || !handler.getClass().getName().equals(className))
         handler = (RequestPerform)Class.forName(className).getDeclaredConstructor().newInstance();
      ResultObject result = handler.perform(new RequestObject((q < 0) ? "" : url.substring(q + 1), "text/html"));
      if (result == null || result.getPage() == null)
         return;
      Matcher redirect = REDIRECT.matcher(result.getPage());
      if (redirect.find()) {
         perform(redirect.group(1), handler);
         return;
      }
      _handler = handler;
      _pageView.setText(result.getPage());
      _pageView.setCaretPosition(0);
      _page.setTitle((String)_pageView.getDocument().getProperty(Document.TitleProperty));
      _page.setVisible(true);
   }

   public void activate(String name)
   {
      if (indexOf(name) >= 0)
         activate((CATlet)_tabs.getComponentAt(indexOf(name)));
   }

   /** The tab of the open CATlet of that name, or -1 */
   private int indexOf(String name)
   {
      for (int i = 0; i < _tabs.getTabCount(); i++)
         if (name.equals(((CATlet)_tabs.getComponentAt(i)).getCATletName()))
            return i;
      return -1;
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
