/*
 * Finds and displays the context (root product structure) of a selected part for a web request.
 * perform decodes the request parameters, looks the part up in the data object store, picks the
 * access model by the part's driver name and runs one command through executeCommand. When that
 * command reports its last step without error, it schedules a tree rebuild on the Swing event
 * thread; that rebuild calls getRootForContext and then expands, sorts and selects nodes. The
 * fields hashtable_args, result, part, maskOnObject, commandsOnObject and newGraphCreated are
 * written by perform and read later by that deferred task, so they act as state shared between the
 * two.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class GetContext
extends RequestHelpers
implements RequestPerform

{
	/**
	 * One trace channel for every instance; the stack traces in the catch blocks of perform are
	 * printed only when it is active.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPMGetContext");
	/**
	 * Static, so each construction overwrites it with the current "protocol" setting and every
	 * instance sees the most recent value.
	 */
	private static String protocol = " ";
    private StartPage startPage;
    
    /**
     * Keeps the last non-null _portalCommandName across calls, because perform overwrites it only
     * when the parameter is present.
     */
    private String _CommandName = null;
    private String str_Loading = PELanguage.getWidgetsString("Loading_Str");
    private String Str_Context_For = " Context for ";
    
    /**
     * The virtual root and configuration nodes are created once per instance, on the first
     * perform, and reused by later calls; getRootForContext gives them new names and uuids
     * whenever it builds a new graph.
     */
    private PENode virtualCfgNode = null;
    private PENode virtualRootNode = null;
    /**
     * Set to false at the start of the deferred task and to true by getRootForContext when it
     * builds a new graph. It decides between launching the PSN graph and updating the bookmark
     * tree.
     */
    private boolean newGraphCreated = false;
    /**
     * Kept as a field so the deferred task can read it; the task reads whatever value the field
     * holds when it runs, not when it was scheduled.
     */
    private PAResult result = null;
    private Hashtable hashtable_args = null;
    private PELeaf part = null; 
    private boolean isLoadInPSNGraphRequired = false;

    /**
     * Assigned only while still null and never reset in perform, so the first command set found
     * stays for later calls on the same instance.
     */
    private PACommandsIF commandsOnObject = null;
    private PAMaskIF maskOnObject = null;

	
	
	public GetContext()
	{
        vpmTrace.println("Constructor GetContext Object");        
		startPage = StartPage.getInstance(false);
		DataSettingManager setmgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
  	     protocol = setmgr.get("protocol");
	}	

	/**
	 * Handles one request from start to end: parameters, command execution, an optional deferred
	 * tree rebuild, then HTML rendering when the requested output is text/html.
	 */
	public ResultObject perform(RequestObject request) {
		
		this.isLoadInPSNGraphRequired = vpmTreeServices.isLoadPSNInGraph();
		
		CommonSupport.showWaitingCursor();
		
		vpmTrace.println("==>GetContext::Perform");
		
		hashtable_args = getDecodedParametersAsHashtable(request.getParameters());

		// A non-null start-page result is returned at once, and none of the command work below
		// runs for that request.
		ResultObject startPageR = launchStartPage(startPage, str_Loading, request, hashtable_args);
		if (startPageR != null) return startPageR;
		// --------------------------
		
		
		// All work around on commandName: 
		String commandName = (String) hashtable_args.get("_portalCommandName");
		if ( commandName != null )
			_CommandName = commandName;
		
		vpmTrace.println("GetContext::Perform() _CommandName = " + _CommandName);
		
		// Get PELeaf
        String dataStoreKey = (String) hashtable_args.get("_portalObject");
        // Cleared on every call so that a part from an earlier request is not reused when
        // _portalObject is absent.
        part = null;
        if (dataStoreKey != null) {
            // decode the URL value
            dataStoreKey = URLDecoder.decode(dataStoreKey);
            // get the object in the dataStore
            part = (PELeaf) dataObjectStore.get(dataStoreKey);
        }
        vpmTrace.println("GetContext::Perform()  part = " + part + " ( dataStoreKey = " + dataStoreKey + " )");
        
    	// Without a part the classic driver's access model is used; with one, the driver name
    	// comes from the part's origin.
    	String sPAMDriverName = vpmPAMServices.CLASSIC_VPM1;
		if ( part != null )
			sPAMDriverName = part.getFrom().getName();
		
        // Get corresponding PAM Object
		PortalAccessModel accessModel=vpmPAMServices.getPAM(sPAMDriverName);

        // "cached" object managed by PAM
        String commandAlias = (String) hashtable_args.get("_portalButton");
        vpmTrace.println("GetContext::Perform()  commandAlias = " + commandAlias);
        // ------------------
        
        vpmTrace.println("\n\n");
        
    	// separate command on App Driver from command on Interaction Driver 
    	// If the resource is not on the graph level,
    	// The command is on App level : Special test here
        CATISpecObject specObject = null;
    	PACommandIF commandOnObject = null;
        // Create the virtual root and configuration nodes once
        if ( virtualRootNode == null )
		{
			// Runs only on the first call. _GraphIdNew is the absolute hash of the configuration
			// node as text, for example hashCode -123 gives "123", and it is added only to that
			// first call's arguments.
			PEType rootType = vpmTypeServices.get(sPAMDriverName).getType("PART_LIST");
			PEType cfgType = vpmTypeServices.get(sPAMDriverName).getType("TEMP_CONFIG_HANDLER");
			String[] emptyString = new String[0];
			virtualRootNode = new PENode(null, rootType, emptyString, null);
			virtualCfgNode = new PENode(null, cfgType, emptyString, null);
			String graphIdNew = new Integer(Math.abs(virtualCfgNode.hashCode())).toString();
			hashtable_args.put("_GraphIdNew", graphIdNew);
		}

        // Init step command on object, the command is on App level and not on Interaction level
        boolean AppDriverCommand = (commandAlias == null) && ( part != null );
        // Init mode: the request has no button alias but does name a part, so the command applies
        // at application level to the part itself.
        if ( AppDriverCommand )
         {
        	vpmTrace.println("GetContext::Perform() ## Run a special command for INIT mode");
            // Fill arguments table for executeCommand
            String vpmUuidString = part.getUuid().toFullString();

            hashtable_args.put("_VpmUuid", vpmUuidString);

            // "Cached" CDMAObject kept by PAM
            PELeaf vpmInstance = part;
            // The cached spec object is fetched by full uuid string, type name and environment;
            // the command lookup and the later command listing rely on it.
            specObject = accessModel.getObject(vpmUuidString, vpmInstance.getType().getName(), vpmInstance.getUuid().getEnv());

            // Get same graphId between Plug-in command and Driver one.
            String graphId = vpmTreeServices.getGraphId(vpmInstance);
            // Reusing the part's graph id keeps the plug-in command and the driver command on the
            // same graph.
            if ( graphId != null )
            	hashtable_args.put("_GraphId", graphId );

            vpmTrace.println("GetContext::Perform() _CommandName = " + _CommandName);

            // based on commandName, check if for the object there is a command with that name
            if ( _CommandName != null )
          	  commandOnObject = accessModel.getCommandOnObject(specObject, _CommandName );
            vpmTrace.println("GetContext::Perform()  commandOnObject = " + commandOnObject );
            
        	// When the object has a command with that name, a non-empty _commandKey from its
        	// hidden attributes is passed on to executeCommand.
        	if ( commandOnObject != null)
        		{
        			// read the command key from the hidden attributes
        	        Hashtable hiddenAtts = ((PACommand)commandOnObject).getHiddenAttributes(); 
        	        if ( hiddenAtts != null )
        	        {
        		  		 String commandKey = (String) hiddenAtts.get( "_commandKey" );
        		  		 if ( (commandKey != null) && !commandKey.equals("") )
         			  	 {
        		  			 vpmTrace.println("GetContext::Perform() _commandKey.value = " + commandKey );
        		  			 hashtable_args.put("_commandKey", commandKey );
        		  		 }
        	        }
        		}
        	        else
        	        {
        	            vpmTrace.println("GetContext::Perform() specObject = " + specObject );
        	        }
            // _XMLVersion is sent only in init mode and only when the MaskRequired property is on.
            if(cdmaProperties.getBoolean("MaskRequired")){
				hashtable_args.put("_XMLVersion","1.00");
				
			}
        }  

        if(vpmSettingsServices.isAssemblyNodeSupported()){
			hashtable_args.put("_expandAssemblyNode","True");
		}

		PENode childNode = null;
		PENode emulCompany = null;
		// commandKey is already in hashtable from client part because the commandKey is associate to a Leaf command ( to behave as a leaf or
        // as a node). 

		if ( commandAlias != null )
		{
			//Get Node on which the command has been launched 
			commandAlias.replace('+', ' ');
			// In button mode the command key comes from the client parameters; the ident derived
			// from it is only traced.
			String commandKey = (String) hashtable_args.get("_commandKey");
			vpmTrace.println("GetContext::Perform() commandKey = " + commandKey );
  
			String ident = this.getIdentFromCommandKey(commandKey);
			vpmTrace.println("GetContext::Perform() ident = " + ident );
		}
		// ------------------

        vpmTrace.println("\n\n");

        
        // Loop Started ######################
 		vpmTrace.println("GetContext::Perform() ## Loop on the next command");
		
		try {		
            vpmTrace.println("GetContext::Perform()  >> Before accessModel).executeCommand()");
			vpmTrace.println("GetContext::Perform()  hashtable_args = " + hashtable_args);
			vpmTrace.println("\n");
			 
			// Set on every call, just before the whole argument table, including every key added
			// above, goes to executeCommand.
			hashtable_args.put("_CompatWithCH", "True");

			long start = System.currentTimeMillis();
			
			result = accessModel.executeCommand(hashtable_args);
			
			// Elapsed milliseconds divided by 1000, so 2500 ms is traced as 2.5 sec.
			vpmTrace.println("\t GetContext::Perform() executeCommand / ellapsed time = " + (float)(System.currentTimeMillis()-start)/1000.0 + " sec");
			
			vpmTrace.println("GetContext::Perform() PAResult on Command selected " + result );

			if (result != null) 
			{
				// select here nodes if command exist in mask. 
				maskOnObject = result.getMask();

				// A failure here is printed and ignored, so specObject keeps the value from the
				// init step and the rest still runs.
				try {
					specObject = result.getObject();
				}
				catch (Throwable e) {
					e.printStackTrace();
				}

				vpmTrace.println("GetContext::Perform()  result on Command selected :");
				vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
				vpmTrace.println("\t getLongMessage()= " + result.getLongMessage());
				vpmTrace.println("\t maskOnObject() = " + maskOnObject);
				vpmTrace.println("\t getObject() = " + specObject);
				vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());
				vpmTrace.println("\t _CommandName = " + _CommandName);
				vpmTrace.println("GetContext::Perform()  result on Command selected isLastStep() = " + result.isLastStep() + ",  getError() = " + result.getError());

				// Any error other than 0 or -2 only stores the result for the renderer, with no
				// tree rebuild; -2 is handled like success.
				if (result.getError() != 0 && result.getError() != -2)
				{
					hashtable_args.put("_portalResult", result);
				}
				else if ( result.isLastStep() )
				{
                    // The rebuild runs later on the Swing event thread, so the code after this
                    // block in perform, including rendering, does not wait for it.
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() { 
					        int i;
					        BookmarkTreeManager bmgr = BookmarkTreeManager.getInstance();
					        hashtable_args.put("_portalResult", result);
                            
					        PAMaskIF localMask = result.getMask();
                            
					        // Update the CH in the treeManager
                            
					        newGraphCreated = false;
							PENode rootNode = getRootForContext( part, localMask, virtualRootNode, virtualCfgNode );

					        if ( rootNode != null )
					        {
 								try {
  						        	// Init the ExpandTree helper
							        ExpandTree treeToBuild = new ExpandTree(null);
							        // Children are cleared before the rebuild so the old hierarchy
							        // is not merged with the new one.
							        rootNode.setChildren(null);
                                    
						        	// Perform the Flat Leveling: 
						        	//  if rootNode is display, then close the node
                                    
						        	if ( bmgr.isOpen(rootNode) )
						        		bmgr.closeNode(rootNode, true );
                                    
						        	int nb_attr = localMask.getNumberOfAttributes();
						        	PAAttribute anAttr = null;
						        	Vector vInfo = null;
                                    
						        	// Stops at the first _ExpandDependenciesInstance attribute;
						        	// every attribute visited up to and including it may set the
						        	// root's expand status from _RootExpandStatus, parsed as an
						        	// integer.
						        	for (int j=0; j < localMask.getNumberOfAttributes(); j++)
						        	{
						        		anAttr = localMask.getAttribute(j);
						        		vpmTrace.println("\t anAttr[" + j + "] = " +anAttr.getAttributeName() );
                                        
						        		String rootExpandStatus = (String) anAttr.getProperty("_RootExpandStatus");                                        
						        		vpmTrace.println("\n GetContext::Perform() RootExpandStatus = " + rootExpandStatus );
                                        
						        		if ( rootExpandStatus != null )
						        			vpmTreeServices.setExpandStatus(rootNode, Integer.valueOf(rootExpandStatus));
                                        
						        		// Try to get the first Attribute only. When one ident is flat, there is only one Attribute from the server.
						        		if ( anAttr.getAttributeName().equals("_ExpandDependenciesInstance"))
						        		{
						        			// buildTree returns a vector whose element 0 is the
						        			// new hierarchy and element 1 the leaves to select.
						        			vInfo = treeToBuild.buildTree(rootNode, anAttr, false, "_ExpandedDependencies", true);
						        			break;
						        		}
						        	}

						        	// Get Information build for the Tree : newChildren is the hierarchy, selectedChildren is the ones to be selected
						        	if ( vInfo != null )
						        	{
						        		PELeaf[] newChildren = (PELeaf[]) vInfo.elementAt(0);
						        		// Expansion, sorting and selection run only when the build
						        		// produced at least one child.
						        		if ( newChildren != null && newChildren.length > 0 )
						        		{
						        			vpmTrace.println("\t GetContext::Perform()  newChildren.length = " + newChildren.length  );
												if(vpmTrace.getActive())
													vpmTreeServices.dumpTree(newChildren[0].getFather());

						        			// The root is expanded before the recursive sort so
						        			// the sort sees the new children.
						        			vpmTreeServices.expandRoot(bmgr,rootNode);
						        			ClassicVPM1Sorter.SortRecursive(rootNode, true, "");

						        			PELeaf[] selectedChildren = vpmTreeServices.getNodesToSelect(rootNode, (PELeaf[]) vInfo.elementAt(1));
						        			
											if ( selectedChildren != null ) {
												int lengthSelectedChildren = selectedChildren.length;
											} 
											
											// A newly built graph goes to the PSN graph when that
											// mode is on; otherwise the bookmark tree is refreshed
											// and the selection applied.
											if(isLoadInPSNGraphRequired && newGraphCreated){
						        				vpmTreeServices.launchPSNGraph(virtualCfgNode, rootNode, selectedChildren);                                        
 											}
											else {
			        		      				bmgr.update();
	                  			        		bmgr.setSelection(selectedChildren);
											}
						        		}
						        	}


								}
								catch (Throwable e) {
									// Any failure during the rebuild is printed, and the context
									// message below is still shown when a root was found.
									e.printStackTrace();
								}
							
							}	
							if ( rootNode != null )
        					bmgr.displayMessage( PELanguage.getWidgetsString("Context_Found") + rootNode.getNodeIdentifyingString() );                    
                                                                        
							// Get the mask after return to Web Interface.
							// Test on Mask and _commands
							if ( commandsOnObject == null && maskOnObject != null ) 
							{
								commandsOnObject = maskOnObject.getCommands(); 
								vpmTrace.println("GetContext::Perform() commandsOnObject && maskOnObject = " + commandsOnObject );
							}
                                                                        
							// Cleared once the deferred task has taken the commands it needs from
							// the mask.
							maskOnObject = null;
	                                                    }                    
                                                    } );
					} 
				// Commands come from the mask first and otherwise from every command on the spec
				// object; either way this runs only while commandsOnObject is still null.
				if ( commandsOnObject == null && maskOnObject != null ) 
				{
					commandsOnObject = maskOnObject.getCommands(); 
					vpmTrace.println("GetContext::Perform() commandsOnObject && maskOnObject = " + commandsOnObject );
				}
				else 
					if ( commandsOnObject == null && specObject != null ) 
					{
						commandsOnObject = accessModel.getAllCommandsOnObject(specObject); 
						vpmTrace.println("GetContext::Perform() commandsOnObject && specObject = " + commandsOnObject );
					}
			} 
		}
        catch (Throwable e) {
            if ( vpmTrace.getActive() )
              e.printStackTrace();
        }
             
        // Completes the start-page progress at 100 whatever the command outcome.
        startPage.change(100,str_Loading);
        
        // -----------------------        
        ResultObject res = new ResultObject(null, "");
        
		// Only text/html output is rendered; any other output type gets the empty ResultObject
		// created above.
		if (request.getOutput().equals("text/html")) {
			vpmTrace.println("GetContext::Perform()  GetContext Perform : running in text/html");
			// use the HTMLRenderHelper dedicated to this application mode
				HTMLrenderHelper htmlRH = HTMLStyleClass.getHTMLRenderHelper(this);
				vpmTrace.println("\n\n\n\n\n GetContext::Perform() part = " +  part );
				vpmTrace.println("GetContext::Perform()  specObject = " +  specObject );
				vpmTrace.println("GetContext::Perform()  commandsOnObject = " +  commandsOnObject );
				vpmTrace.println("GetContext::Perform()  maskOnObject = " +  maskOnObject );
                
			// The renderer receives the decoded store key rather than the part, along with any
			// spec object, commands and mask found.
			if ( part != null ) hashtable_args.put("_portalObject", dataStoreKey );
			if ( specObject != null ) hashtable_args.put("_portalSpecObject", specObject );
			if ( commandsOnObject != null ) hashtable_args.put("_portalCommandsOnObject", commandsOnObject );
			if ( maskOnObject != null ) hashtable_args.put("_portalMaskOnObject", maskOnObject );
				res = htmlRH.render(hashtable_args,request);
		}


        // Paired with showWaitingCursor at the start of perform; it is reached unless an exception
        // escapes perform.
        CommonSupport.hideWaitingCursor();
        
        return res;
	}
	
	
	/**
	 * Reads _Root and _GraphId from the mask's _ExpandDependenciesInstance attribute. If the graph
	 * id differs from the part's current one, it rebuilds the virtual root and configuration nodes
	 * from the root text and explodes them one level. If it matches, it returns the part's
	 * existing root. It returns null when the mask has no graph id, or when the id is new but
	 * there is no root text.
	 */
	private PENode getRootForContext(PELeaf _part, PAMaskIF _localMask, PENode _rootNode, PENode _cfgNode)
	{
		PENode foundRootNode = null;
		String rootFile = null;
		String graphIdOfRoot = null;
		boolean loadPSNInGraph = vpmTreeServices.isLoadPSNInGraph();
		try {
			int nb_attr = _localMask.getNumberOfAttributes();
			PAAttribute anAttr = null;
		    // No break here, so when several attributes match, the last one's values are kept.
		    for(int i = 0; i <nb_attr; i++)
		    {
				anAttr = _localMask.getAttribute(i);
				vpmTrace.println("--- " + i + ".att = " + anAttr.toString() );
				if ( anAttr.getAttributeName().equals("_ExpandDependenciesInstance"))
				{
					rootFile = (String) anAttr.getProperty("_Root");
					vpmTrace.println("\n --- RootFile =  " + rootFile);
					graphIdOfRoot = (String) anAttr.getProperty("_GraphId");
					vpmTrace.println("\n --- GraphID = " +graphIdOfRoot);
				}
			}
		}
		catch (PortalAccessException e) {
			e.printStackTrace();
		}
		
		String currentGraphId = vpmTreeServices.getGraphId(_part);
		if ( graphIdOfRoot != null )
		{
			// if new graphId:
			// redo the explode and construction of the TreeManager.
			if (!graphIdOfRoot.equals( currentGraphId ))
			{
				vpmTrace.println("--- RootFile = " + rootFile);
				if ( rootFile != null )
				{
					java.util.Vector<String> vec = new java.util.Vector();
					// The first character of the root text is taken as the separator. For
					// "|A|x|B|y|" baseFile is "A|x|B|y|", and the loop keeps the tokens at even
					// positions, giving vec = [A, B].
					String separator =rootFile.substring(0,1);
					String parentFile = rootFile.substring(0,rootFile.indexOf(separator));
					String baseFile = rootFile.substring(rootFile.indexOf(separator)+1, rootFile.length());
					int next = 0;
					int cpt = 0;
					// tok IN baseFile
				    While1 : while (next < baseFile.lastIndexOf(separator))
					{
						int index = baseFile.indexOf(separator, next);
						if ( cpt%2 == 0 )
							vec.addElement(baseFile.substring(next, index));
						next = index+1;
						cpt ++;
					}

				    vpmTrace.println("______________vec :" + vec.toString());

					// get Uuid from the first value of vec
					CDMAUuid uuid = vpmDataServices.toCDMAUuid( vec.elementAt(0) ); 

					// set the appropriate Uuid on the root node
					_rootNode.setUuid( uuid );
					vec.removeElementAt(0);
					
					String name = "";
					Forloop1 : for (int i = 0; i < vec.size(); i++)
					{
					  name = name + " " + vec.elementAt(i);
					}
					// get Name from next values of vec 
					_rootNode.setName( name );

					_cfgNode.setName( Str_Context_For + _part.getNodeIdentifyingString());

					// Build the Uri of the configuration node
					String addPartListBkm = new String();
					StringBuffer sb = new StringBuffer();

					// The configuration node's URI joins NONE, DB name, environment, catab, coid
					// and compid with '%', each trimmed and the two byte sequences converted to
					// text.
					sb.append("NONE%");

					sb.append(uuid.getDBName().trim());
					sb.append("%");

					sb.append(uuid.getCDMEnv().trim());
					sb.append("%");

					sb.append(uuid.getCatab().trim());
					sb.append("%");
                    
					byteToStringService byte2Str = new byteToStringService();
                    String coid = byte2Str.seqToString(uuid.getCoid()).trim();

					sb.append(coid);
					sb.append("%");

					coid = byte2Str.seqToString(uuid.getCompid()).trim();
					sb.append(coid);
                    
				    addPartListBkm = sb.toString();	
                    
					// Node to be render in the UFD
					UriUuid uriUuid = new UriUuid(addPartListBkm);
 		      		_cfgNode.setUuid(uriUuid);

					// Bookmarks all the part: Rootnode and configurationNODE

					BookmarkTreeManager bmgr = BookmarkTreeManager.getInstance();
                   // The root is bookmarked in the current project only outside PSN mode.
                   if ( ! loadPSNInGraph )
                    CommonSupport.addBookmarkInProject( _rootNode, CommonSupport.getCurrentProjectName() );

					// virtual children relation made between RootNode and ConfigurationNode
					TreeServices.addPELeafToChildren(_rootNode, _cfgNode); 

					// When the display-configuration setting is off, the root's config display is
					// initialized if it is not displayed yet.
					if(! vpmSettingsServices.isDisplayConfigurationRequired())
					{
						ConfigDisplayManager cfgDisplayMgr = ConfigDisplayManager.get(_rootNode);
						if(! cfgDisplayMgr.isConfigDisplayed())
							cfgDisplayMgr.initConfigDisplayed();
                                        
					}
					// The driver environment is loaded before either explosion so that navigation
					// can resolve the root's type.
					vpmTypeServices.LoadEnvironment(_rootNode.getType().getDriverTypeUuid(), _rootNode.getUuid().getEnv() );

					// Both nodes are exploded to one level, through the current tree outside PSN
					// mode and through the data driver manager in PSN mode.
					if ( ! loadPSNInGraph )
					{
						TreeIF tree = bmgr.getCurrentTreeIF(_rootNode);
						tree.explode( _rootNode, 1 ); //only one level is required, for the rootNode
						tree.explode( _cfgNode, 1 ); //only one level is required, for the configurationNode
					}
					else
					{
						DataDriverManager ddMgr = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
						ddMgr.navigateObject2(_rootNode,null,1,true,null);		
						ddMgr.navigateObject2(_cfgNode,null,1,true,null);		
					}

					// The configuration node's first child after explosion is taken as the context
					// root, and the flag tells the deferred task that a new graph exists.
					foundRootNode = (PENode) _cfgNode.getChildren()[0];
					newGraphCreated = true;
				} 
			}
			else
			{
				//Case of open from AppDriver or consecutive command.
				foundRootNode = (PENode) vpmTreeServices.getRootNode(_part);
			} 
		}
		
		return foundRootNode;
	}

}
