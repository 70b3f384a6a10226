package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.FilterDialog;
import com.lanvebex.vpm1.psnfilter.view.FilterDialogLang;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PSNFilter implements SettingsHandler, Runnable
{  
  public PSNFilter()
  {
    Frame  parent = CommonSupport.getMainFrame();
    
    _dialog = new FilterDialog(parent);
    _dialog.setLocationRelativeTo(parent);

    _thread = null;

    _portalHelper = new ApplicationPortalURLHelper();
    _server       = new PSNFilterServer();

    _inited = false;
    
    FilterDialogLang nls = FilterDialogLang.getInstance();

    t_filteredPSN     = nls.getWidgetStr ("t_filteredPSN");
    m_getDefFailed    = nls.getMessageStr("m_getDefFailed");
  }

  // ----- runnable interface ---------------------------------------------- PI -----------------------

  /**
   * Retrieves the current selection in the PP navigator, filters it and prepares the new Expand tree.
   * It performs all the steps needed after a selection has been made in the the PSN Filter dialog.
   */
  public void run()
  {
    String partUuid = _partToOpen.getUuid().toFullString();

    boolean configurable = false;

    try
    {
      configurable = _server.isPartConfigurable(_driverID, partUuid);
    }
    catch (Exception e)
    {
      // swallow the error here, the part will be considered as not configurable
    }
        
    try
    {
      _dialog.setPartToOpen(this, _partToOpen, configurable);
      _dialog.setVisible(true); // the user performs the selection and the setting synchronously here
      
      if (!_dialog.waitForResult()) return; // the user cancelled the filter, nothing is done

      Object selectedNodes = null;
      
      try
      {
        CommonSupport.showWaitingCursor();
      
        boolean newPSN = false;
      
        // prepare the PSN structure here, before calling the PSN Filter server
        String graphID = vpmTreeServices.getGraphId(_partToOpen);
        if (graphID == "0")
        {
          newPSN  = true;
        
          graphID = this.preparePSN();
        }
      
        String settings = _dialog.getSettings();
      
        ExpandVpm newEV = _server.openFilteredGraph(_driverID, graphID, partUuid, settings);
      
        if (newPSN)
        {
          PENode root       = newEV.getRoot();
          PELeaf[] filtered = newEV.getNodesToSelect();
        
          _rootNode.setAttributeValues(root.getAttributeValues());
          _cfgNode.setChildren(new PELeaf[] {root});
        
          vpmTypeServices.getIconColorAndAttributes(root); // to update AttributeValues
          vpmTreeServices.launchPSNGraph(_cfgNode, root, filtered);
        }
        else
        {
          BookmarkTreeManager ntm = BookmarkTreeManager.getInstance();
          PELeaf[] filtered       = newEV.getNodesToSelect();

          vpmTreeServices.expandRoot(ntm, (PENode) _partToOpen);
          
          ntm.setSelection(filtered);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        
        String mess = e.getMessage();
        if (mess == null) mess = "Unexpected error";
        CommonSupport.sendNonAckMessage(1, mess);
      }
      finally
      {
        CommonSupport.hideWaitingCursor();
      }
    }
    finally
    {
      _thread = null;
    }
  }

  /**
   * Initializes this class before using the PSN Filter dialog.
   * This method is called each time the PSN filter is opened.
   * @param  driverID interface ID used to retrieve the filtered PSN graph.
   * @return true if no error occured, false otherwise.
   */
  private boolean init(String driverID)
  {
    _driverID = driverID; 

    String lang = Language.getLocale().getLanguage();
    
    try
    {
      // get the filter definitions and the NLS map
      PSNFilterServer.FilterDef def = _server.getDefinition(_driverID, lang);
      if (!def.isValid())
      {
        CommonSupport.sendNonAckMessage(1, m_getDefFailed);
        return false;
      }

      // only load the filter definitions in the dialog
      PSNFilterLang nls = new PSNFilterLang();
      nls.loadFrom(def.nlsmap.stream);
      
      _dialog.loadDefinition(def.definition, def.defaults, nls);
      
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
      CommonSupport.sendNonAckMessage(1, e.getMessage());
      return false;
    }
  }
  
  /**
   * Creates a new dummy root node and the configuration node holding it.
   * @return a graph id built from the configuration node.
   */
  private String preparePSN()
  {
    vpmTypeServices vts    = vpmTypeServices.get(_driverID);
    PEType          partList = vts.getType("PART_LIST");
    PEType          cfgType = vts.getType("TEMP_CONFIG_HANDLER");

    CDMAUuid ref = (CDMAUuid) _partToOpen.getUuid();
    CDMAUuid db  = new CDMAUuid(ref.getPrivateUuid());

    _rootNode     = new PENode(db, partList, null);
    
    _rootNode.setAttributeValues(_partToOpen.getAttributeValues()); // attributes used for the part list icon in the title bar

    _cfgNode = new PENode(null, cfgType, new String[0], null);
    _cfgNode.setName(t_filteredPSN);
  
    return Integer.toString(Math.abs(_cfgNode.hashCode()));
  }
  
  // ----- object parsing --------------------------------------------------- PI ---------------------

  public static void open(PELeaf selection)
  {
    if (instance == null) instance = new PSNFilter();
    instance._open(selection);
  }

  /**
   * Opens the PSN filter dialog for the current selection. Performs the top level controls here;
   * if everything was ok then creates and launches the main thread.
   * @param selection the new node to expand.
   */
  private void _open(PELeaf selection)
  {
    if (_thread != null) return; // an instance is currently running
    if (!this.init(selection.getFrom().getName())) return;
    
    _partToOpen = selection;
 
    _thread = new Thread(this, "PSNFilter");
    _thread.start();
  }
  
  // ----- tools ------------------------------------------------------------ PI ---------------------
  
  /**
   * Checks if the PSN filter is running.
   * @return true if a PSN filter request is being processed, false otherwise.
   */
  public static boolean isRunning()
  {
    return ((instance != null) && (instance._thread != null));
  }

  // ----- settings handler interface --------------------------------------- PI ---------------------
  
  public void saveSettings(File xmlFile, String xmlData) throws IOException
  {
    FileOutputStream out = new FileOutputStream(xmlFile);
    out.write(xmlData.getBytes());
    out.close();
  }

  public String loadSettings(File xmlFile) throws IOException
  {
    FileInputStream in = new FileInputStream(xmlFile);

    byte[] ch = new byte[in.available()];
    
    in.read(ch);
    in.close();
      
    return new String(ch);
  }

  // ----- settings handler interface ------------------------------------------ PI --------------------
  
  public void saveDefaults(String name, String settings) throws Exception
  {
    _server.saveDefaults(_driverID, name, settings);
  }
  
  // --------------------------------------------------------------------- members  -----------------------

  private boolean _inited;
  private String  _driverID;
  
  private FilterDialog _dialog;

  private Thread _thread;
  private PELeaf _partToOpen;
  
  private ApplicationPortalURLHelper _portalHelper;
  
  private PSNFilterServer _server;

  private PENode _rootNode;
  private PENode _cfgNode;
  
  private static PSNFilter instance = null;
  
  private static String t_filteredPSN;
  
  private static String m_getDefFailed;
}
