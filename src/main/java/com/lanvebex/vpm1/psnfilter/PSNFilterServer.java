package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.expandstepper.ExpandStepper;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This driver calls the server to access the Filters
 *
 */
public class PSNFilterServer {
	// Exception relative to PSNFilterServer activity
	public static class ExecException extends Exception {
		private final PSNFilterServer _owner;

		// Constructor
		public ExecException(PSNFilterServer owner, String msg) {
			super(msg);
			_owner = owner;
		}
	}

	// Command and argument keys used with PAM
	private static final String COMMAND = "OpenFilterGraph";

	// Data used for communication
	private Hashtable _inargs = new Hashtable();

	/**
	 * Both tables are reused by every call, so a key put by an earlier command stays in _inargs
	 * for the next one. Calls on one instance must not overlap.
	 */
	private Hashtable _outargs = new Hashtable();

	// SAX parser
	private SAXParser _saxparser;

	// VPM filter handler
	private VPMFilterHandler _vpmfilterhandler;

	// strategy
	private boolean _stepperSupported;

	/**
	 * One handler instance serves every parseFilters call, so its list must be cleared before each
	 * parse.
	 */
	private class VPMFilterHandler extends DefaultHandler {
		// List of filters for current document
		private Vector _list = new Vector();

		public VPMFilterHandler() {
		}

		// Clears the handler before starting another parse
		public void clear() {
			_list.clear();
		}

		// startElement
		public void startElement(String namespaceURI, String sName, String qName, Attributes attr) throws SAXException {
			String elt_name = qName;

			// Recognize <VPMFilter> tags
			if (!elt_name.equals("VPMFilter"))
				return;

			// This is a filter : read its attributes and store it
			String name = attr.getValue("name");
			// Attributes.getValue returns null for an absent attribute, so a filter may carry null
			// name, class or lib.
			String clss = attr.getValue("class");
			String lib = attr.getValue("lib");

			VPMFilter f = new VPMFilter(name, clss, lib);
			_list.add(f);
		}

		// Returns list of filters recognized by handler
		public VPMFilter[] getVPMFilters() {
			VPMFilter[] list = new VPMFilter[_list.size()];
			_list.toArray(list);
			return list;
		}

	}

	// PSNFilterServer constructor
	public PSNFilterServer() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities from server answers
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		_saxparser = factory.newSAXParser();
		_vpmfilterhandler = new VPMFilterHandler();

		// Setup _inargs table
		if (vpmSettingsServices.isMaskRequired())
			_inargs.put("_XMLVersion", "1.00");
		_inargs.put("_expandStatusNeeded", "True");
		if (vpmSettingsServices.isAssemblyNodeSupported())
			_inargs.put("_assemblyNodeSupported", "True");
	}

	// Returns the filter definition files and other filter settings
	public FilterDef getDefAndPartInfo(String VPM_server_id, String vpm_uuid, String graph_id, String nls_language)
			throws ExecException {
		PortalAccessModel pam = vpmPAMServices.getPAM(VPM_server_id);

		// Setup input data
		_inargs.put("_Command", "GetDef2");
		_inargs.put("_Language", nls_language);
		_inargs.put("_VpmUuid", vpm_uuid);
		// A null graph id is sent as an empty string.
		_inargs.put("_GraphID", (graph_id == null) ? "" : graph_id);

		// Setup output data
		_outargs.put("_DefPath", "");
		_outargs.put("_DefStr", "");
		_outargs.put("_DefNLSStr", "");
		_outargs.put("_SaveDfs", "");
		_outargs.put("_DfsPath", "");
		_outargs.put("_DfsStr", "");
		_outargs.put("_Cfgable", "");
		_outargs.put("_Status", "");
		_outargs.put("_VPMFilters", "");
		_outargs.put("_ExpandStepper", "");

		// Execute command
		pam.executeCommand(COMMAND, "Static_VPM1", _inargs, _outargs);

		// Test status
		String status = (String) _outargs.get("_Status");
		// Any non-empty status is an error, and its text becomes the exception message.
		if (status.length() != 0) {
			throw new ExecException(this, status);
		}

		// Extract output values
		String defpath = (String) _outargs.get("_DefPath");
		String defstr = (String) _outargs.get("_DefStr");
		String defnls = (String) _outargs.get("_DefNLSStr");
		// Only the exact string "1" counts as true; empty, "0" or anything else is false.
		boolean saveenabled = "1".equals((String) _outargs.get("_SaveDfs"));
		String dfspath = (String) _outargs.get("_DfsPath");
		String dfsstr = (String) _outargs.get("_DfsStr");
		boolean cfgable = "1".equals((String) _outargs.get("_Cfgable"));
		// Read later by isExpandSteppingUsed. Until this method succeeds it stays false, so
		// stepping is not used.
		_stepperSupported = "1".equals((String) _outargs.get("_ExpandStepper"));

		// Parse _VPMFilters and store result in VPMFilter[]
		String filters_xml = (String) _outargs.get("_VPMFilters");
		// Null when the server sent no filters or the XML did not parse, so graphFilters may be
		// null.
		VPMFilter[] graphfilters = parseFilters(filters_xml);

		return new FilterDef(defpath, defstr, defnls, saveenabled, dfspath, dfsstr, cfgable, graphfilters);
	}

	// Inner class FilterDef : This class groups the filter definition files and
	// other part relative data
	public class FilterDef {
		public ServerFile definition;

		public ServerFile defaults;

		public ServerFile nlsmap;

		public boolean partIsConfigurable;

		public boolean saveDefaultsEnabled;

		public VPMFilter graphFilters[];

		public FilterDef(String defpath, String defstr, String defnls, boolean saveenabled, String dfspath,
				String dfsstr, boolean cfgable, VPMFilter vpm_filters[]) {
			definition = new ServerFile(defpath, defstr);
			defaults = new ServerFile(dfspath, dfsstr);
			nlsmap = new ServerFile("", defnls);
			saveDefaultsEnabled = saveenabled;
			partIsConfigurable = cfgable;
			graphFilters = vpm_filters;
		}

		public boolean isValid() {
			try {
				// Valid only with a non-empty definition path and bytes in both the definition and
				// NLS streams. The defaults file may be empty.
				return definition.path.length() > 0 && definition.stream.available() > 0
						&& nlsmap.stream.available() > 0;
			} catch (IOException exception) {
				// A stream that cannot report its size makes the definition invalid.
				return false;
			}
		}
	}

	// Calls back to the server to save the filter settings
	public void saveDefaults(String VPM_server_id, String dfspath, String dfsstr) throws ExecException {
		PortalAccessModel pam = vpmPAMServices.getPAM(VPM_server_id);

		// Setup input data
		_inargs.put("_Command", "SaveDfs");
		_inargs.put("_DfsPath", dfspath);
		_inargs.put("_DfsStr", dfsstr);

		// Setup output data
		_outargs.put("_Status", "");

		// Execute command
		pam.executeCommand(COMMAND, "Static_VPM1", _inargs, _outargs);

		// Test status
		String status = (String) _outargs.get("_Status");
		if (status.length() != 0)
			throw new ExecException(this, status);
	}

	// No expand considered
	public static final int NO_EXPAND_LEVEL = 0;

	// All nodes are to be expanded
	public static final int ALL_EXPAND_LEVEL = 1024;

	// Opens the filtered graph
	public ExpandVpm openFilteredGraph(String VPM_server_id, String graph_id, String vpm_uuid, String clinks,
			String filterSettings, PENode collapseRoot, int expandLevel) throws ExecException {
		PortalAccessModel pam = vpmPAMServices.getPAM(VPM_server_id);

		// Setup input data
		_inargs.put("_Command", "Open");
		_inargs.put("_GraphID", graph_id);
		_inargs.put("_VpmUuid", vpm_uuid);
		_inargs.put("_Clinks", clinks);
		_inargs.put("_FilterSettings", filterSettings);
		// "1" tells the server a collapse root is given, "0" that none is.
		_inargs.put("_CollapseNeeded", (collapseRoot != null) ? "1" : "0");

		// Needed for masking
		PAResult result = pam.getMaskOfstaticCommand(COMMAND);
		// Without the command mask nothing is sent, and the call fails before contacting the
		// server.
		if (result == null) {
			throw new ExecException(this, "Can't get " + COMMAND + " command");
		}
		_inargs.put("_commandKey", result.getIdent());

		// Execute command
		InputStream results = null;

		// ExpandStepper
		try {
			// Stepping is used only when the server announced support in getDefAndPartInfo and the
			// level asks for it. Otherwise the answer comes from one plain command.
			results = (isExpandSteppingUsed(expandLevel)) ? // answer
															// stream
															// depending
															// upon
															// expand
															// level
					ExpandStepper.executeCommand2(expandLevel, pam, _inargs) : // stepping
																				// enabled
					pam.executeCommand2(_inargs);
		} catch (PortalAccessException exception) {
			throw new ExecException(this, exception.getMessage());

		}
		// Parse results with SAX parser and build ExpandVpm
		ExpandHandler handler = new ExpandHandler();
		ExpandVpm expand_vpm = new ExpandVpm();

		// The root is set before parsing so the parse and build work under it.
		if (collapseRoot != null)
			expand_vpm.setRoot(collapseRoot);
		handler.setExpandVpm(expand_vpm);
		try {
			_saxparser.parse(results, handler);
			expand_vpm.build();

		} catch (Exception exception) {
			throw new ExecException(this, exception.getMessage());
		}

		// Check the server error status
		if (expand_vpm.getIer() != 0)
			throw new ExecException(this, expand_vpm.getLongMsg());

		return expand_vpm;
	}

	// Opens the filtered graph, without expand stepping
	public ExpandVpm openFilteredGraph(String VPM_server_id, String graph_id, String vpm_uuid, String clinks,
			String filterSettings, PENode collapseRoot) throws ExecException {
		// Level 0 (NO_EXPAND_LEVEL) keeps stepping out of use.
		return openFilteredGraph(VPM_server_id, graph_id, vpm_uuid, clinks, filterSettings, collapseRoot, NO_EXPAND_LEVEL);
	}

	// returns if expand Stepping is both supported and used
	public boolean isExpandSteppingUsed(int expandLevel) {
		return _stepperSupported && ExpandStepper.isSteppingUsed(expandLevel);
	}

	// Parses the XML list of VPMFilters from XML representation to an Array
	public VPMFilter[] parseFilters(String strXml) {

		// An empty string gives null, not an empty array.
		if (strXml.length() == 0)
			return null;

		_vpmfilterhandler.clear();
		// getBytes uses the platform default charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(strXml.getBytes());

		try {
			_saxparser.parse(bais, _vpmfilterhandler);
		} catch (Exception exception) {
			// A parse error discards any filters read so far and returns null.
			return null;
		}

		return _vpmfilterhandler.getVPMFilters();
	}
}
