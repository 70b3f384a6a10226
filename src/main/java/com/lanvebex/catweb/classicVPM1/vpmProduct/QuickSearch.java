/*
 * Handles a quick-search request against the Classic VPM1 back end and answers with an HTML page.
 * perform only serves the httpdriver protocol and text/html output, and decodes the request
 * parameters into one table. checkServerConnection then connects the driver if it is idle, checks
 * the server level and sets a command key. A failed check throws ExceptionResult, and perform
 * returns the result it carries, which may be null. After that, either a PSN graph URL is fired
 * when _uuid and _name are both given, or a non-empty _searchString is run through the portal
 * access model, with errors or results written back into the table that gets rendered.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleQuickSearch;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * This class is used to quick search some strings.
 */
public class QuickSearch extends RequestHelpers implements RequestPerform
{
  //---------------------------------------------------------------------------------
  // INSTANCE ATTRIBUT
  //---------------------------------------------------------------------------------
  private StartPage _startPage;// use to display the start page 
  /**
   * Fires the PSN graph URL from perform and the start page URL while connecting.
   */
  private ApplicationPortalURLHelper _urlHelper;// use to fire url portal event
   
  private ResultObject _lastResult;
  
  //---------------------------------------------------------------------------------
  // STATIC ATTRIBUT
  //---------------------------------------------------------------------------------
  private static String CONNECTING_TO_VPM;
  /**
   * Filled, like CONNECTING_TO_VPM, from the language resources in the static block and shown on
   * the start page.
   */
  private static String CONNECTION_FAILED;
 
  /**
   * Constructor
   */
  public QuickSearch()
   {
    // One start page instance is reused for every connection attempt; change only swaps the
    // message it shows.
    _startPage = StartPage.getInstance(false);
    _urlHelper = new ApplicationPortalURLHelper();
   }
  
  /**
   * This method is called when "QuickSearch" command is launched.
   * 
   * @param request The parameter of the request. 
   * @return The result of the request.
   */
  public ResultObject perform(RequestObject request)
    {
      ResultObject result = null;

      // Read from the global setting manager on every call, so a protocol change applies from the
      // next request.
      String protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
      
      //supported protocol : httpdriver
      if (!protocol.startsWith("httpdriver")){
        // Returning null leaves this request without a result; the same happens for any output
        // other than text/html.
        return null;
      }
      
      String output = request.getOutput();
      
      //supported output by QuickSearch command : text/html
      if (!output.equals("text/html")){
        return null;
      }

      // Decoded in place, so later lookups see decoded values; this same table also receives
      // _commandKey, _searchError, _searchMessage and _searchResult and is what gets rendered.
      Hashtable _pairs = getParametersAsHashtable(request.getParameters());
      hashtableDecode(_pairs);      
        
      try
        {
          // May already have removed InstanceName or added _commandKey or error entries to _pairs
          // before it throws.
          checkServerConnection(request, _pairs);
        }
      catch (ExceptionResult e)
        {
          // Null after a connection or command-key failure; only the server-level check supplies a
          // rendered page.
          result = e.result;
          return result;
        }
       
      // commands for searchPSNGraph
      String uuid = (String) _pairs.get("_uuid");
      String name = (String) _pairs.get("_name");

      // Both graph parameters are needed, otherwise the text search path runs; they are decoded
      // once more with URLDecoder after the table decode.
      if (uuid != null && name != null)
        {
          String URL = vpmTreeServices.getURLForPSNGraph("Classic VPM1", URLDecoder.decode(uuid), URLDecoder.decode(name), null, null, null);
          
          CommonSupport.showWaitingCursor();
          
          _urlHelper.firePortalURLEvent(URL);
          
          // Answers with the quick-search current page instead of rendering _pairs.
          result = new ResultObject(HTMLStyleQuickSearch.getCurrentPage());
          
          CommonSupport.hideWaitingCursor();
          
          return result;
        }
      else
        {
          String searchString = (String) _pairs.get("_searchString");
          String searchFrom = (String) _pairs.get("_searchFrom");
          String searchCount = (String) _pairs.get("_searchCount");
          
          // A missing or empty search string skips the search, but the form below is still
          // rendered from _pairs.
          if(searchString != null && searchString.length() > 0)
            {
              try
                {
                  CommonSupport.showWaitingCursor();
                    
                  // Seeded with empty strings for the two output keys that executeCommand reads
                  // back from reqParam.
                  Hashtable reqParam = new Hashtable();
                  reqParam.put("_searchStatus", "");
                  reqParam.put("_searchResult", "");
                  vpmPAMServices.getPAM().executeCommand(_pairs,reqParam);
                  
                  String sStatus = (String) reqParam.get("_searchStatus");
                  String sResult = (String) reqParam.get("_searchResult");
                  
                  // A non-empty status means failure and becomes the message; on success, error
                  // keys that came in as request parameters are removed so they are not rendered.
                  if(sStatus != null && sStatus.length() > 0)
                    {
                      _pairs.put("_searchError", SEARCH_ERROR);
                      _pairs.put("_searchMessage", sStatus);
                    }
                  else
                    {
                      _pairs.remove("_searchError");
                      _pairs.remove("_searchMessage");
                      _pairs.put("_searchResult",sResult);
                    }
                  
                }
              catch(Throwable t)
                {
                  // Any throwable from the access model becomes an error message, and finally
                  // hides the cursor on every path.
                  t.printStackTrace();
                  
                  _pairs.put("_searchError", SEARCH_ERROR);
                  _pairs.put("_searchMessage", t.toString());
                }
              finally
                {
                  CommonSupport.hideWaitingCursor();
                }
            }
        }

      
      HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);
      result = renderer.render(_pairs, request);
      
      return result;
    }
  
  /**
   * Check the classicVPM1 connexion.
   * 
   * @param hashtable the parameters
   */
  private void checkServerConnection(RequestObject request, Hashtable hashtable) throws ExceptionResult
  {
    DataDriverDirectory driverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    CDriver cdmaDriver = driverDirectory.getCDriver("Classic VPM1");
    
    // An idle driver gets the connecting message on the start page, which is opened with
    // InstanceName; removing InstanceName keeps it out of the rendered table.
    if (cdmaDriver.getState() == CDriver.NON_RUNNING)
      {
        String instance = (String) hashtable.remove("InstanceName"); // May be encoded
        instance = URLDecoder.decode(instance);
        
        // change and display start page
        _startPage.change(CONNECTING_TO_VPM);
        _startPage.downloadHTMLPage();

        StringBuilder URL = new StringBuilder("file:///");
        URL.append(_startPage.getDestination());
        URL.append(_startPage.getWebPageName());
        URL.append("?InstanceName=");
        URL.append(instance);
        
        _urlHelper.firePortalURLEvent(URL.toString());
      }
    
    DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
    try
      {
        // A nonzero error code from listing Classic VPM1 types, or any exception, shows the
        // failure message and aborts with a null result.
        if (driverManager.getAllTypeFor("Classic VPM1", null).getErrorCode() != 0)
          {
            _startPage.change(CONNECTION_FAILED);
            throw new ExceptionResult(this, null);
          }
      }
    catch (Exception e)
      {
        e.printStackTrace();
        _startPage.change(CONNECTION_FAILED);
        throw new ExceptionResult(this, null);
      }
    
    // Restores the connecting message once the type listing has succeeded.
    _startPage.change(CONNECTING_TO_VPM);
 
    // When the comparison returns 2, VPM_LEVEL is placed into the message as {0}, and the rendered
    // page travels in the exception for perform to return.
    if (versionComparator.compare(vpmDataServices.getVPMLevel(), VPM_LEVEL) == 2) 
    {
      new ResultObject(null, "");
      
      Object[] arguments = new Object[1];
      arguments[0] = VPM_LEVEL;
      
      String message = MessageFormat.format(SERVER_ERROR_MESSAGE, arguments);
      
      HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);
      hashtable.put("_searchError", SERVER_ERROR);
      hashtable.put("_searchMessage", message);
      ResultObject result = renderer.render(hashtable, request);
      throw new ExceptionResult(this, result);
    }
    
    //initialise PAM
    PortalAccessModel pam = vpmPAMServices.getPAM();

    //check if key command is initialized
    String commandKey = (String) hashtable.get("_commandKey");
    // Looked up only when absent; a null lookup result leaves the key unset without error, while
    // any throwable aborts with a null result.
    if (commandKey == null)
      {
        try
          {
            com.lanvebex.catweb.accessmodel.data.PAResult pareShortCut = pam.getMaskOfstaticCommand("QuickSearch");
            if (pareShortCut != null)
             hashtable.put("_commandKey", pareShortCut.getIdent());
          }
        catch (Throwable e)
           {
             e.printStackTrace();
             throw new QuickSearch.ExceptionResult(this, null);
           }
      }      
    }
  
  /**
   * Checked exception used to carry an optional ResultObject from checkServerConnection back to
   * perform.
   */
  private static class ExceptionResult extends java.lang.Exception
  {
    public ResultObject result;
    private final QuickSearch quickSearch;
    
    public ExceptionResult(QuickSearch aQuickSearch, ResultObject result)
      {
        quickSearch = aQuickSearch;
        this.result = result;
      }
  }
  
  /**
   * Runs at class load; SERVER_ERROR, SEARCH_ERROR and SERVER_ERROR_MESSAGE are declared below
   * without initializers, so these values stand, whereas an initializer on those declarations
   * would run afterwards, in textual order, and replace them.
   */
  static
  {
	CONNECTING_TO_VPM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	CONNECTION_FAILED = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.UnableToConnect");
	SERVER_ERROR = ClassicVPM1Language.getWidgetsString("serverShortMessage");
	SEARCH_ERROR = ClassicVPM1Language.getWidgetsString("quickSearchError");
	SERVER_ERROR_MESSAGE = ClassicVPM1Language.getWidgetsString("serverLongMessage");
  }
  
  /**
   * Initialized after the static block, which does not read it; it is the level placed into the
   * server error message.
   */
  private static String VPM_LEVEL = "01.06.19";
  private static String SERVER_ERROR;
  private static String SEARCH_ERROR;
  private static String SERVER_ERROR_MESSAGE;

}
