package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.BasicMgr;
import com.lanvebex.vpm1.psnfilter.view.FilterDialog;
import com.lanvebex.vpm1.psnfilter.view.FilterDialogLang;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Only one instance exists, and only one filter request runs at a time. _open loads the dialog on
 * the caller's thread; run waits for the user and applies the filter on a separate thread.
 */
public class PSNFilter implements SettingsHandler, Runnable
{
	private static PSNFilter instance = null;
	
	private static final String FILTER_SETTINGS = "FilterSettings";

	/**
	 * The static message strings are filled here. They are set only once because the singleton is
	 * built only once.
	 */
	private PSNFilter() throws Exception
	{
		Frame mainFrame = CommonSupport.getMainFrame();

		_dialog = new FilterDialog( mainFrame );
		_dialog.setLocationRelativeTo( mainFrame );
		_thread = null;
		_portalHelper = new ApplicationPortalURLHelper();
		_server = new PSNFilterServer();
		_inited = false;
		
		FilterDialogLang nls = FilterDialogLang.getInstance();
		
		t_filteredPSN        = nls.getWidgetStr( "t_filteredPSN"      );
		m_getDefFailed       = nls.getMessageStr("m_getDefFailed");
		m_applyingFilters    = nls.getMessageStr("m_applyingFilters");
	}
	
	/**
	 * Creates a new dummy root node and the configuration node holding it.
	 * @return a graph id built from the configuration node.
	 */
	private String preparePSN()
	{
		vpmTypeServices vpmSrv = vpmTypeServices.get( _driverID );
		PEType partType = vpmSrv.getType( "PART_LIST" );
		PEType cfgHndType = vpmSrv.getType( "TEMP_CONFIG_HANDLER" );
		
		CDMAUuid newUuid = (CDMAUuid) _partToOpen.getUuid();
		newUuid = new CDMAUuid( newUuid.getPrivateUuid() );
		
		_rootNode = new PENode( newUuid, partType, null );
		_rootNode.setAttributeValues( _partToOpen.getAttributeValues() );
		
		_cfgNode = new PENode( null, cfgHndType, new String[0], null );
		_cfgNode.setName( t_filteredPSN );

		//build the token representing this PSN
		byteToStringService byteToStringSrv = new byteToStringService();
		// The token is six '%'-separated fields: "NONE", the trimmed database name, environment
		// and catab, then coid and compid as strings.
		StringBuilder token = new StringBuilder();
		CDMAUuid cdmaPUuid = (CDMAUuid)_partToOpen.getUuid();
		token.append( "NONE" ); token.append( '%' );
		token.append( cdmaPUuid.getDBName().trim() ); token.append( '%' );
		token.append( cdmaPUuid.getCDMEnv().trim() ); token.append( '%' );
		token.append( cdmaPUuid.getCatab().trim()  ); token.append( '%' );
		token.append( byteToStringSrv.seqToString( cdmaPUuid.getCoid()   ) ); token.append( '%' );
		token.append( byteToStringSrv.seqToString( cdmaPUuid.getCompid() ) );
		_cfgNode.setUuid( new UriUuid( token.toString() ) );
		
		// The id is the absolute hash code in decimal, so a hash of -42 gives "42". Math.abs of
		// Integer.MIN_VALUE stays negative, so "-2147483648" is possible.
		return Integer.toString( Math.abs( _cfgNode.hashCode() ) );
	}
	
	/**
	 * Retrieves the current selection in the PP navigator, filters it and prepares the new Expand tree.
	 * It performs all the steps needed after a selection has been made in the the PSN Filter dialog.
	 */
	public void run()
	{
		BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();

		try
		{
			_dialog.setVisible( true );

			// When the dialog reports no result, run stops here; the finally block still clears
			// _thread, so the filter can be opened again.
			if( ! _dialog.waitForResult() )
				return;
			
			CommonSupport.showWaitingMessage(m_applyingFilters);
			CommonSupport.showWaitingCursor();

			try
			{
				// Only the PSN path gets a graph id in _open. Otherwise a new configuration node
				// and its id are built here.
				if( ! _calledFromPSN )
					_graphID = preparePSN();

				String settings = _dialog.getSettings();

				// From a PSN node, the existing tree is filtered in place. Otherwise a new PSN
				// graph is launched under a new configuration node.
				if( _calledFromPSN )
				{
					PELeaf part = vpmTreeServices.getRootNode( _partToOpen );

					String uuid = part.getUuid().toFullString();
					String clinkUuids = vpmTreeServices.getClinkArrayAsString( _partToOpen );

					ExpandVpm result = _server.openFilteredGraph( _driverID, _graphID, uuid, clinkUuids, settings,
					    (PENode) _partToOpen );

					PELeaf[] selectedNodes = result.getNodesToSelect();
					vpmTreeServices.expandRoot( treeManager, (PENode) _partToOpen );
					treeManager.setSelection( selectedNodes );

					// store the settings, except on a node in modification state 4
					// that has no settings yet
					if( part.getModification() != 4
					    || part.getSystemProperty( FILTER_SETTINGS ) != null )
						part.putSystemProperty( FILTER_SETTINGS, settings );

					vpmTreeServices.setNodeAsFiltered( part );

					// update part's node in the tree content (e.g. add a "filter"
					// overlay to node's icon)
					treeManager.update( part );
				}
				else
				{
					// A new graph has no clink uuids and no tree node, so an empty string and null
					// are passed.
					ExpandVpm result = _server.openFilteredGraph( _driverID, _graphID, _partUUID, "", settings, null );

					PELeaf root = result.getRoot();
					PELeaf[] selectedNodes = result.getNodesToSelect();

					_rootNode.setAttributeValues( root.getAttributeValues() );
					_cfgNode.setChildren( new PELeaf[] { root } );

					// prepare values for the node's icon
					vpmTypeServices.getIconColorAndAttributes( root );

					vpmTreeServices.launchPSNGraph( _cfgNode, root, selectedNodes );

					vpmTreeServices.setNodeAsFiltered( root );
					
					// store the settings for later use
					root.putSystemProperty( FILTER_SETTINGS, settings );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
				String msg = e.getMessage();
				// A substitute text replaces a null message, so the user always sees a message.
				if( msg == null )
					msg = "Unexpected error";
				CommonSupport.sendNonAckMessage( 1, msg );
			}
		}
		finally
		{
			// Clearing _thread here is what lets _open accept the next request.
			_thread = null;
			CommonSupport.hideWaitingMessage();
			CommonSupport.hideWaitingCursor();
		}
	}
	
	/**
	 * Creates the singleton on first use. If construction fails, instance stays null, so the next
	 * call tries again.
	 */
	public static void open( PELeaf leaf )
	{
		if( instance == null )
		{
			try
			{
				instance = new PSNFilter();
			}
			catch( Exception e )
			{
				e.printStackTrace();
				CommonSupport.sendNonAckMessage( 1, e.getMessage() );
				return;
			}
		}

		instance._open( leaf );
	}

	/**
	 * Opens the PSN filter dialog for the current selection. Performs the top level controls here;
	 * if everything was ok then creates and launches the main thread.
	 * @param selection the new node to expand.
	 */
	private void _open( PELeaf leaf )
	{
		// _thread is set only at the end of _open and cleared when run ends.
		if( _thread != null )
			return; // do not allow two filter dialogs running at the same time

		_partToOpen = leaf;
		_driverID = _partToOpen.getFrom().getName();
		_partUUID = _partToOpen.getUuid().toFullString();
		_calledFromPSN = _partToOpen.getSystemProperty("PSNRep") != null;
		_graphID = _calledFromPSN ? vpmTreeServices.getGraphId( _partToOpen ) : null;
		
		// A node without its own settings inside a PSN falls back to the settings stored on its
		// PSN root.
		String currentSettings = (String) _partToOpen.getSystemProperty( FILTER_SETTINGS );
		if( currentSettings == null && _calledFromPSN )
			currentSettings = (String) vpmTreeServices.getRootNode( _partToOpen ).getSystemProperty( FILTER_SETTINGS );

		try
		{
			String userLocale = Language.getLocale().getLanguage();

			// get the filter definition, the filter default values and the
			// part information from server
			PSNFilterServer.FilterDef fdef = _server.getDefAndPartInfo( _driverID, _partUUID, _graphID, userLocale );

			// An invalid definition stops here, before any thread is started.
			if( ! fdef.isValid() )
			{
				CommonSupport.sendNonAckMessage( 1, m_getDefFailed );
				return;
			}

			_partIsConfigurable = fdef.partIsConfigurable;
			_graphFilters = fdef.graphFilters;
			
			// load the filter configuration into Panel
			PSNFilterLang psnNls = new PSNFilterLang();
			psnNls.loadFrom( fdef.nlsmap.stream );
			_dialog.loadDefinition(
			    fdef.definition, fdef.defaults, psnNls, fdef.saveDefaultsEnabled );
			BasicMgr.PartInfo pi = new BasicMgr.PartInfo( _partToOpen, _partIsConfigurable, _graphFilters );
			_dialog.setPartToOpen( this, pi, currentSettings );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage( 1, e.getMessage() );
			return;
		}

		// The thread starts only after the dialog holds the definition, defaults and part
		// information.
		_thread = new Thread( this, "PSNFilter" );

		_thread.start();
	}
	
	/**
	 * Checks if the PSN filter is running.
	 * @return true if a PSN filter request is being processed, false otherwise.
	 */
	public static boolean isRunning()
	{
		return instance != null && instance._thread != null;
	}

	/**
	 * The text is written with the platform default charset, which loadSettings uses to read it
	 * back.
	 */
	public void saveSettings( File file, String settings ) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( file );
		fos.write( settings.getBytes() );
		fos.close();
	}

	/**
	 * The bytes are decoded with the platform default charset to match saveSettings.
	 */
	public String loadSettings( File file ) throws IOException
	{
		FileInputStream fis = new FileInputStream( file );
		byte[] ba = new byte[ fis.available() ];
		fis.read( ba );
		fis.close();
		return new String( ba );
	}
	
	public void saveDefaults( String defaultsPath, String settings ) throws Exception
	{
		_server.saveDefaults( _driverID, defaultsPath, settings );
	}

	private boolean _inited;

	private String _driverID;

	private FilterDialog _dialog;

	private Thread _thread;

	private PELeaf _partToOpen;
	private String _partUUID;
	private boolean _partIsConfigurable;
	private VPMFilter[] _graphFilters;
	private boolean _calledFromPSN;
	private String _graphID;

	private ApplicationPortalURLHelper _portalHelper;
	private PSNFilterServer _server;
	
	private PENode _rootNode;
	private PENode _cfgNode;
	
	private static String t_filteredPSN;
	private static String m_getDefFailed;
	private static String m_applyingFilters;	
}
