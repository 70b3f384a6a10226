package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObject;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectListModel;
import com.lanvebex.vpm1.psnfilter.model.Part;
import com.lanvebex.vpm1.psnfilter.model.PartBBox;
import com.lanvebex.vpm1.psnfilter.model.PredefZone;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.model.Volume;
import com.lanvebex.vpm1.psnfilter.model.VolumeAlgorithm;
import com.lanvebex.vpm1.psnfilter.model.VolumeMode;
import com.lanvebex.vpm1.psnfilter.model.VolumeUnit;
import com.lanvebex.vpm1.psnfilter.model.Zone;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages the VolumeFilter section. The box volume comes from the manual spinners, from zones in
 * the list, or from clipboard part boxes.
 */
public class VolumeMgr extends BasicMgr
implements ActionListener, ChangeListener, ListSelectionListener
{
	protected static final String XML_TAG="VolumeFilter";
	protected static final String MIN_TAG="min";
	protected static final String MAX_TAG="max";
	protected static final String MODE_TAG="mode";
	protected static final String ALGORITHM_TAG="algorithm";
	protected static final String UNIT_TAG="unit";
	protected static final String SELECTED_UNIT_TAG="selected_unit";
	protected static final String WOBB_TAG="exclude_if_no_bbox";
	protected static final String CLEARANCE_TAG="clearance";

	protected static final String SELECTED_TAG="selected";
	protected static final String SELECTED_VALUE="1";
	
	/**
	 * Records where the current volume came from. It decides which zones are encoded and whether
	 * the list selection is kept.
	 */
	protected static final int SOURCE_UNDEFINED=0;
	protected static final int SOURCE_MANUAL=1;
	protected static final int SOURCE_ZONES=2;
	protected static final int SOURCE_CLIP=3;
	
	protected static String m_invalidVolumeMode;
	protected static String m_invalidVolumeAlgo;
	protected static String m_invalidVolumeUnit;
	protected static String m_invalidVolumeClr;
	protected static String m_invalidElement;
	protected static String m_invalidZone;
	protected static String m_invalidNumberOfTags;
	
	protected JList _zoneList;
	protected JComboBox _modeCombo;
	protected JComboBox _algoCombo;
	protected JComboBox _unitCombo;
	protected JCheckBox _wobbCheckBox;
	protected JTextField _clearanceText;
	protected VolumeSpinner _volSpin;
	protected OButton _pasteVolButton;
	protected OButton _pasteSpmButton;
	protected OButton _clearVolButton;

	protected VolumeUnit _unitSelected;
	
	/**
	 * Only valueChanged checks this flag; the combo action listeners still fire while it is set.
	 */
	protected boolean _listenersDisabled;
	protected Vector _clipParts;
	protected Vector _clipZones;
	protected boolean _clipHasSpacemap;
	protected int _volumeSource;
	protected Zone[] _predefZones;
	protected Vector _settingsZones;	// the zones selected by the settings, selected again with the part's zones
	
	protected NLSObjectListModel _zoneListModel;
	protected NLSObjectComboModel _unitListModel;
	protected NLSObjectComboModel _algoListModel;
	protected NLSObjectComboModel _modeListModel;
	
	public VolumeMgr(JPanel rootPanel,TitlePane titlePane,
			JPanel togglingPanel,JList zoneList,
			JComboBox modeCombo,JComboBox algoCombo,JComboBox unitCombo,
			JTextField clearanceText,JSpinner xminSpin,JSpinner yminSpin,
			JSpinner zminSpin,JSpinner xmaxSpin,JSpinner ymaxSpin,JSpinner zmaxSpin,
			OButton pasteVolButton,OButton pasteSpmButton,OButton clearVolButton,JCheckBox wobbCheckBox)
	{
		super(rootPanel,titlePane,togglingPanel,true,false);
		_zoneList=zoneList;
		_modeCombo=modeCombo;
		_algoCombo=algoCombo;
		_unitCombo=unitCombo;
		_wobbCheckBox=wobbCheckBox;
		_clearanceText=clearanceText;
		_pasteVolButton=pasteVolButton;
		_pasteSpmButton=pasteSpmButton;
		_clearVolButton=clearVolButton;
		_listenersDisabled=false;
		_clipParts=new Vector();
		_clipZones=new Vector();
		_clipHasSpacemap=false;
		_volumeSource=SOURCE_UNDEFINED;
		_predefZones=null;
		
		// The spinner starts in the default unit, matching _unitSelected below.
		_volSpin=new VolumeSpinner(xminSpin,yminSpin,zminSpin,xmaxSpin,ymaxSpin,zmaxSpin,VolumeUnit.DEFAULT);
		
		_unitListModel=new NLSObjectComboModel(VolumeUnit.TABLE);
		_unitListModel.setSelectedItem(VolumeUnit.DEFAULT);
		_unitSelected=VolumeUnit.DEFAULT;
		_modeListModel=new NLSObjectComboModel(VolumeMode.TABLE);
		_algoListModel=new NLSObjectComboModel(VolumeAlgorithm.TABLE);

		_zoneListModel=new NLSObjectListModel();

		_modeCombo.setModel(_modeListModel);
		_algoCombo.setModel(_algoListModel);
		_unitCombo.setModel(_unitListModel);
		_zoneList.setModel(_zoneListModel);
		
		_volSpin.setChangeListener(this);
		_clearanceText.setText("0");
		_clearanceText.setInputVerifier(new ClearanceVerifier(this));
		// Applied once so the clearance field and spinners start in the state of the initial
		// algorithm, before the combo listener is attached.
		algoSelected();
				
		_unitCombo.addActionListener(this);
		_algoCombo.addActionListener(this);
		_zoneList.addListSelectionListener(this);
		_pasteVolButton.addActionListener(this);
		_pasteSpmButton.addActionListener(this);
		_clearVolButton.addActionListener(this);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Ignores changes made while settings are decoded and intermediate events during a drag.
		if (_listenersDisabled || e.getValueIsAdjusting()) return;
		
		Object[] selected=_zoneList.getSelectedValues();

		// Nothing selected: ignore
		if (selected.length<=0) return;
		
		// Register selected Zones
		setVolumeFromZones(new Vector(Arrays.asList(selected)),SOURCE_ZONES);
	}

	public void stateChanged(ChangeEvent ce)
	{
		// Any spinner edit makes the source manual, which clears the zone selection.
		setVolumeSource(SOURCE_MANUAL);
		volumeChanged();
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source=ae.getSource();
		
		if (source==_pasteVolButton)
			pasteVolume();
		else if (source==_pasteSpmButton)
			pasteSpacemap();
		else if (source==_unitCombo)
			unitSelected();
		else if (source==_algoCombo)
			algoSelected();
		else if (source==_clearVolButton)
			clearVolume();
		else
			super.actionPerformed(ae);
	}
	
	/**
	 * Called when the item selected in the algorithm combobox changes.
	 */
	protected void algoSelected()
	{
		// Clearance only enabled for spacemaps
		VolumeAlgorithm algo=(VolumeAlgorithm)_algoCombo.getSelectedItem();
		// For a null or other algorithm, both controls keep their current state.
		if (algo==VolumeAlgorithm.SPACEMAP)
		{
			_clearanceText.setEnabled(true);
			_volSpin.setEnabled(false);
		}
		else if (algo==VolumeAlgorithm.VOLUME)
		{
			_clearanceText.setEnabled(false);
			_volSpin.setEnabled(true);
		}
	}
	
	/**
	 * Called when the item selected in the unit combobox changes.
	 */
	protected void unitSelected()
	{
		// Determine new unit
		VolumeUnit unit=(VolumeUnit)_unitListModel.getSelectedItem();
		
		// No current selection: ignore
		if (unit==null) return;
		
		// Unchanged: ignore
		if (unit==_unitSelected) return;
		
		// No former unit set: remember it and finish for first selection
		if (_unitSelected==null)
		{
			// The first unit is only recorded; the spinner is not switched.
			_unitSelected=unit;
			return;
		}
		
		// Backup new unit
		_unitSelected=unit;

		// Use new unit 
		_volSpin.setUnit(_unitSelected);
	}
	
	//
	// Methods for list of zones
	//
	
	/**
	 * Sets the zones of the filter, replacing the current ones if must specify so.
	 */
	protected void setZones(Zone[] zones,boolean removeAll)
	{
		// A null zones array still clears the list when removeAll is set.
		if (removeAll)
			_zoneListModel.clear();
		
		if (zones==null) return;
		for (int cnt=0;cnt<zones.length;cnt++)
			_zoneListModel.addElement(zones[cnt]);
	}
	
	/**
	 * Sets the predefined zones of the filter, replacing the current ones.
	 */
	protected void setPredefZones(Zone[] zones)
	{
		// Replace predefined zones
		for (int cnt=_zoneListModel.size()-1;cnt>=0;cnt--)
			if (_zoneListModel.getElementAt(cnt) instanceof PredefZone)
				_zoneListModel.removeElementAt(cnt);
		// Predefined zones are appended after the remaining zones, so definition zones always come
		// first.
		setZones(zones,false);
	}
	
	/**
	 * Selects the given zones in the zone list.
	 */
	protected void selectZones(Vector zones)
	{
		// Nothing to select
		if ((zones==null)||(zones.size()==0))
		{
			_zoneList.clearSelection();
			return;
		}
		
		// Generate indices array
		int[] indices=new int[zones.size()];
		// If any zone is not found (-1), the whole request is abandoned and the existing selection
		// stays.
		for (int cnt=0;cnt<zones.size();cnt++)
		{
			indices[cnt]=_zoneListModel.indexOfElement((NLSObject)zones.get(cnt));
			if (indices[cnt]==-1) return;
		}

		// Perform selection
		_zoneList.setSelectedIndices(indices);
		// Scrolls to the first requested zone.
		_zoneList.ensureIndexIsVisible(indices[0]);
	}
	
	//
	// Methods for volume settings
	//
	
	/**
	 * Assigns the volume of a set of zones to the linked VolumeSpinner.
	 * @param zones The zones whose volume must be assigned.
	 * @param source Where the zones come from (manual, predef, clipboard, etc.)
	 */
	protected void setVolumeFromZones(Vector zones,int source)
	{
		// Nothing to set
		if ((zones==null)||(zones.size()==0)) return;
		
		// Combine volumes of all zones
		Zone zone=(Zone)zones.get(0);
		// Starts from a new Volume built from the first zone, then combines each following zone
		// into it. A single zone gives just its own volume.
		Volume volume=new Volume(zone.getVolume());
		for (int cnt=1;cnt<zones.size();cnt++)
		{
			zone=(Zone)zones.get(cnt);
			volume.combineWith(zone.getVolume());
		}
		
		// Use this volume
		setVolume(volume,source);
	}
	
	/**
	 * Assigns the given volume to the volume spinner.
	 * @param volume Volume to be assigned.
	 * @param source Where the zones come from (manual, predef, clipboard, etc.)
	 */
	protected void setVolume(Volume volume,int source)
	{
		// The spinner is set first, then the source (which may clear the list selection), then the
		// modified state.
		_volSpin.setVolume(volume);
		setVolumeSource(source);
		volumeChanged();
	}
	
	protected void volumeChanged()
	{
		// Modified means a non-zero volume; the clear button follows the same rule.
		boolean modified=!_volSpin.isZero();
		setModified(modified);
		_clearVolButton.setEnabled(modified);
	}
	
	/**
	 * This is the callback method for the "Paste volume" button.
	 */
	protected void pasteVolume()
	{
		if (_clipZones.size()>0)
		{
			// Pasting selects the matching algorithm before loading the clipboard boxes.
			_algoListModel.setSelectedItem(VolumeAlgorithm.VOLUME);
			setVolumeFromZones(_clipZones,SOURCE_CLIP);
		}
	}
	
	/**
	 * This is the callback method for the "Paste spacemap" button.
	 */
	protected void pasteSpacemap()
	{
		// Needs both clipboard boxes and spacemap data, the same condition that enables the button
		// in activated.
		if ((_clipZones.size()>0)&&_clipHasSpacemap)
		{
			_algoListModel.setSelectedItem(VolumeAlgorithm.SPACEMAP);
			setVolumeFromZones(_clipZones,SOURCE_CLIP);
		}
	}
	
	/**
	 * This is the callback method for the "Clear Volume" button.
	 */
	protected void clearVolume()
	{
		// Clearing also makes the source manual, which deselects the zones.
		setVolume(Volume.ZERO,SOURCE_MANUAL);
	}

	
	//
	// Settings encoding and decoding
	//
	
	/**
	 * Writes filter settings into XML format in the nodeToFill given node.
	 */
	public void encodeSettings(Document document,Element parent)
	{
		// Ignore if filter is disabled
		if (!isEnabled()) return;
		
		// Ignore if volume is null
		Volume volume=_volSpin.getVolume();
		// A zero volume writes nothing; decodeSettings reads a missing Volume element back as
		// zero.
		if (volume.equals(Volume.ZERO)) return;
		
		// Encode volume filter
		Element volumeFilter=document.createElement(XML_TAG);
		parent.appendChild(volumeFilter);
		
		// Encode volume
		Element volumeElt=document.createElement("Volume");
		volumeFilter.appendChild(volumeElt);
		volume.encode(volumeElt);
		
		// Encode mode, algorithm and unit
		VolumeMode mode=(VolumeMode)_modeListModel.getSelectedItem();
		if (mode!=null)
			volumeElt.setAttribute(MODE_TAG,mode.getID());
		
		VolumeAlgorithm algo=(VolumeAlgorithm)_algoListModel.getSelectedItem();
		if (algo!=null)
			volumeElt.setAttribute(ALGORITHM_TAG,algo.getID());
		
		VolumeUnit unit=(VolumeUnit)_unitListModel.getSelectedItem();
		if (unit!=null)
			volumeElt.setAttribute(SELECTED_UNIT_TAG,unit.getID());

		// Encode WOBB state and clearance
		Utils.encodeBoolean(volumeElt,WOBB_TAG,_wobbCheckBox.isSelected());
		// Clearance is written only while the field is enabled, which algoSelected allows only for
		// SPACEMAP.
		if (_clearanceText.isEnabled())
			volumeElt.setAttribute(CLEARANCE_TAG,_clearanceText.getText());

		// Get selected zones (predef only for zones mode, clipboard zones for clip mode)
		Vector zones=null;
		// A manual source writes no zones. Zones become child elements named by getTagName;
		// decodeSettings accepts only Zone and PartBBox.
		if (_volumeSource==SOURCE_ZONES)
		{
			Object[] selected=_zoneList.getSelectedValues();
			zones=new Vector(Arrays.asList(selected));
		}
		else if (_volumeSource==SOURCE_CLIP)
			zones=_clipZones;
		
		// Encode zones-based information
		if (zones!=null)
			for (int cnt=0;cnt<zones.size();cnt++)
			{
				Zone zone=(Zone)zones.get(cnt);
				Element zoneElement=document.createElement(zone.getTagName());
				volumeElt.appendChild(zoneElement);
				zone.encode(zoneElement);
			}
	}

	/** Initializes filter settings from the given XML document node. */
	public void decodeSettings(Element parent) throws ParseException
	{
		// Ignore if filter is disabled
		if (!isEnabled()) return;

		// Clear filter
		clear();
		
		// Find dedicated element
		Element volumeFilter=Utils.getRootElement(parent,XML_TAG);
		// The volume was already cleared, so a missing element leaves a zero volume.
		if (volumeFilter==null) return;
		
		// If no volume element defined, use default volume (ZERO)
		NodeList nodes=volumeFilter.getElementsByTagName("Volume");
		int length=nodes.getLength();
		
		Volume volume=null;
		VolumeMode mode=VolumeMode.DEFAULT;
		VolumeAlgorithm algo=VolumeAlgorithm.DEFAULT;
		VolumeUnit unit=VolumeUnit.DEFAULT;
		String clearance="0";
		Vector zones=null;
		
		// Exactly one Volume element is read. None gives ZERO with default controls, and more than
		// one throws with the count.
		if (length==1)
		{
			// Read volume information
			Element volumeElt=(Element)nodes.item(0);
			volume=Volume.decode(volumeElt);
			
			// Read mode, algorithm and unit
			String tag=volumeElt.getAttribute(MODE_TAG);
			// The mode, algorithm and unit must all resolve through findByID, or decoding throws.
			mode=VolumeMode.findByID(tag);
			if (mode==null)
				throw new ParseException(m_invalidVolumeMode+tag,0);
				
			tag=volumeElt.getAttribute(ALGORITHM_TAG);
			algo=VolumeAlgorithm.findByID(tag);
			if (algo==null)
				throw new ParseException(m_invalidVolumeAlgo+tag,0);
				
			tag=volumeElt.getAttribute(SELECTED_UNIT_TAG);
			unit=VolumeUnit.findByID(tag);
			if (unit==null)
				throw new ParseException(m_invalidVolumeUnit+tag,0);
			
			// Read WOBB flag and clearance value
			boolean wobb=Utils.decodeBoolean(volumeElt,WOBB_TAG);
			_wobbCheckBox.setSelected(wobb);
			tag=volumeElt.getAttribute(CLEARANCE_TAG);
			// An empty clearance keeps "0". Non-numeric text throws, and valid text is kept
			// exactly as written.
			if (tag.length()>0)
				try
				{
					Double.parseDouble(tag);
					clearance=tag;
				}
				catch (NumberFormatException nfe)
				{
					throw new ParseException(m_invalidVolumeClr+tag,0);
				}
        	
			// Read list of zones selected in a previous session
			nodes=volumeElt.getElementsByTagName("*");
			if (nodes.getLength()>0)
			{
				zones=new Vector(nodes.getLength());
				for (int cnt=0;cnt<nodes.getLength();cnt++)
				{
					Element zoneElement=(Element)nodes.item(cnt);
					tag=zoneElement.getTagName();
					Zone zone=null;
					if (tag.equals("Zone"))
						zone=Zone.decode(zoneElement);
					else if (tag.equals("PartBBox"))
						zone=PartBBox.decode(zoneElement);
                    else
                        throw new ParseException(m_invalidElement+tag,0);
					zones.add(zone);
				}
			}
		}
		else if (length==0)
			volume=Volume.ZERO;
		else
			throw new ParseException(m_invalidNumberOfTags+length,0);
		
		// Disable all listeners to prevent un-wanted interaction with the UI controls below
		_listenersDisabled=true;
		
		// Setting the algorithm combo still runs algoSelected through its action listener,
		// updating which controls are enabled.
		_modeCombo.setSelectedItem(mode);
		_algoCombo.setSelectedItem(algo);
		
		int src=SOURCE_MANUAL;
		if (zones!=null)
		{
			// The type of the first zone decides the source for the whole list. PartBBox replaces
			// the clipboard boxes; any other type selects list entries.
			if (zones.get(0) instanceof PartBBox)
			{
				src=SOURCE_CLIP;
				_clipZones=zones;
			}
			else
			{
				src=SOURCE_ZONES;
				// Selection happens while valueChanged is blocked, so the decoded volume is not
				// recomputed. The zones are also kept so setPartToOpen can select them again once
				// predefined zones are back in the list.
				selectZones(zones);
				_settingsZones=zones;
			}
		}
		
		// Set volume and source
		setVolume(volume,src);
		
		// Setting the unit combo runs unitSelected through its action listener, which the flag
		// does not block.
		_unitCombo.setSelectedItem(unit);
		_clearanceText.setText(clearance);
		
		// Re-enable listeners
		_listenersDisabled=false;
	}

	/**
	 * Initializes the filter definition (available zones) from the given XML node.
	 */
	public void decodeDefinition(Element parent,NLSMapper mapper)  throws ParseException
	{
		// Find dedicated element
		Element volumeFilter=Utils.getRootElement(parent,XML_TAG);
		if (volumeFilter==null)
		{
			// A definition without a VolumeFilter element disables the whole filter.
			setEnabled(false);
			return;
		}
		
		setEnabled(true);
		
		// Populate list box with zones
		NodeList nodes=volumeFilter.getElementsByTagName("Zone");
		int length=nodes.getLength();
		Zone[] zones=new Zone[length];
		int[] selection=new int[length];
		int validIndex=0;
		for (int cnt=0;cnt<length;cnt++)
		{
			zones[cnt]=Zone.decode((Element)nodes.item(cnt));
			// Zone names are localized with the mapper given here.
			zones[cnt].localize(mapper);
		}
		// Replaces the whole list, predefined zones included; setPartToOpen adds them back.
		setZones(zones,true);

		// Reset all controls to defaults
		_unitListModel.setSelectedItem(VolumeUnit.DEFAULT);
		_modeListModel.setSelectedItem(VolumeMode.DEFAULT);
		_algoListModel.setSelectedItem(VolumeAlgorithm.DEFAULT);
		_clearanceText.setText("0");
		_wobbCheckBox.setSelected(false);
		// Resets the volume with a manual source, which also clears the zone selection.
		setVolume(new Volume(),SOURCE_MANUAL);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Volume and metadata parsing
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * This class holds a pair (zone name, zone volume).
	 */
	private class NamedVolume
	{
		public String name;
		public Volume volume;
		public NamedVolume(String name,Volume volume)
		{
			this.name=name;
			this.volume=volume;
		}
	}

	/**
	 * The first character of the line is the delimiter. For example, ";Z1;0;10;0;20;0;30" gives 8
	 * fields: an empty field, the name Z1, then fields 2, 4, 6 and 3, 5, 7 passed to fromString.
	 * split drops trailing empty fields, so an empty last value leaves fewer than 8 and throws.
	 * The line must not be empty.
	 */
	private NamedVolume parseVolume(String line) throws ParseException
	{
		// Separate attributes
		String[] attributes=line.split(line.substring(0,1));
		
		// Check attributes count
		if (attributes.length!=8)
			throw new ParseException(m_invalidZone+line,0);
			
		// Decode attributes
		Volume volume=Volume.fromString(attributes[2],attributes[4],attributes[6],
										attributes[3],attributes[5],attributes[7]);
		return new NamedVolume(attributes[1],volume);
	}
	
	/** Returns true if the given parts are different from the local ones. */
	private boolean areNewParts(PELeaf[] parts)
	{
		// With nothing cached, any non-null array counts as new, even an empty one. Otherwise
		// parts are compared by identity and position.
		if (_clipParts.size()==0) return (parts!=null);
		
		if ((parts==null)||(_clipParts.size()!=parts.length))
			return true;
		
		for (int cnt=0;cnt<_clipParts.size();cnt++)
		{
			Object part=_clipParts.get(cnt);
			if (part!=parts[cnt]) return true;
		}
		
		return false;
	}
    
	/** Sets the assembly part that should be opened. */
	public void setPartToOpen(PartInfo pi) throws ParseException
	{
		// Check if new root part
		if (_partToOpen!=pi.part)
		{
			// OK to proceed
			super.setPartToOpen(pi);
			
			// Retrieve predefined zones
			String[] box=vpmTreeServices.getPredefinedZone2(_rootPart);
			// Predefined zones are rebuilt only when the part changes; reopening the same part
			// reuses the existing array.
			_predefZones=null;
			// Entry 0 of the service result is skipped, so at least two entries are needed to get
			// any zone.
			if ((box!=null)&&(box.length>1))
			{
				// Build Zones array
				_predefZones=new Zone[box.length-1];
				// Each predefined zone is tagged with the full UUID of the root part.
				String rootUUID=_rootPart.getUuid().toFullString();
				for (int cnt=1;cnt<box.length;cnt++)
				{
						NamedVolume nv=parseVolume(box[cnt]);
						_predefZones[cnt-1]=new PredefZone(rootUUID,nv.name,nv.volume);
				}
			}
		}

		// Restore predefined zones
		if (_predefZones!=null)
			setPredefZones(_predefZones);
		// Reselects the zones named by the settings now that the predefined zones are in the list
		// again.
		if (_volumeSource==SOURCE_ZONES)
			selectZones(_settingsZones);
	}
	
	/** Clears the volume. */
	public void clear()
	{
		clearVolume();
	}
	
	/** Clears all clip data. */
	private void clearClip()
	{
		// Empty structures
		_clipParts.clear();
		_clipZones.clear();
		_clipHasSpacemap=false;
	}
	
	/**
	 * Reads the clipboard parts and builds their bounding boxes if they changed.
	 * It does not check if the clipboard selection matches
	 * the zones used to initialize the volume.
	 */
	public void activated() throws ParseException
	{
		// Check pasteable objects in clipboard
		PELeaf[] parts=getClipboardParts();
		// The boxes are rebuilt only when the clipboard parts differ from the cached ones.
		if (areNewParts(parts))
		{
			// Clean structures
			clearClip();

			// Append all input parts
			if (parts!=null)
			{
				for (int cnt=0;cnt<parts.length;cnt++)
					_clipParts.add(parts[cnt]);
					
				vpmTreeServices.GetBoxValue bv=vpmTreeServices.getBoxFromSelection(_clipParts,true);
				// The service must return one leading entry plus one per part; otherwise no boxes
				// are built. The parts stay cached, so the same selection is not queried again.
				if ((bv!=null)&&(bv.box!=null)&&(bv.box.length==_clipParts.size()+1))
				{
					// Check for spacemap availability
					_clipHasSpacemap=bv.spaceMapAvailable;

					// First chunk is ignored
					for (int cnt=0;cnt<_clipParts.size();cnt++)
					{
						// Decode clipboard info
						NamedVolume nv=parseVolume(bv.box[cnt+1]);
						// Each box records the root UUID and link matrix of its own part.
						String rootId=vpmTreeServices.getRootNode(parts[cnt]).getUuid().toFullString();
						String matrix=vpmTreeServices.getClinkArrayAsString(parts[cnt]);
						Part part=new Part(parts[cnt]);
						PartBBox pbb=new PartBBox(part,nv.volume,rootId,matrix,bv.spaceMapAvailable);
						_clipZones.add(pbb);
					}
				}
			}
		}
		
		// Refresh buttons status
		_pasteVolButton.setEnabled(_clipZones.size()>0);
		// Pasting a spacemap needs both boxes and spacemap data.
		_pasteSpmButton.setEnabled((_clipZones.size()>0)&&_clipHasSpacemap);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Static object to verify proper format of clearance value 
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This class performs simple input verification for the clearance input field.
	 * Invalid input is cleared and focus is always yielded.
	 */
	protected static class ClearanceVerifier extends InputVerifier
	{
		  private final VolumeMgr outer;
		  
		  protected ClearanceVerifier(VolumeMgr vm)
		  {
			  super();
			  outer=vm;
		  }
		  
		  public boolean shouldYieldFocus(JComponent input)
		  {
			  // Invalid text is erased, and focus always moves on. An empty clearance can
			  // therefore be encoded, and decoding turns it back into "0".
			  if (!verify(input))
			  {
				  JTextField textField=(JTextField)input;
				  textField.setText("");
			  }
			  return true;
		  }

		  public boolean verify(JComponent input)
		  {
			  JTextField textField=(JTextField)input;
			  try
			  {
				  // parseDouble trims surrounding whitespace and accepts forms such as "1e3",
				  // "NaN" and "Infinity".
				  Double.parseDouble(textField.getText());
				  return true;
			  }
			  catch (NumberFormatException nu)
			  {
				  return false;
			  }
		  }
	} 

	/**
	 * Sets the volume source origin and clears zone selection if necessary.
	 */
	protected void setVolumeSource(int volumeSource)
	{
		_volumeSource=volumeSource;
		
		// A zones source keeps the list selection. Clearing the selection for the other sources
		// produces an empty selection, which valueChanged ignores.
		switch (_volumeSource)
		{
			case SOURCE_MANUAL:
				// Fall through
			case SOURCE_CLIP:
				// Deselect zones in list to indicate manual selection
				_zoneList.clearSelection();
				// Give focus to container
				_containerPane.requestFocusInWindow();
				break;
		}
	}
	
	/**
	 * Provides localized messages for NLS strings used in this class.
	 * 
	 * @param mapper Mapper with the proper locale information.
	 */
	public static void localize(NLSMapper mapper)
	{
		// The messages are static and shared by every instance.
		m_invalidVolumeMode=mapper.getMessageStr("m_invalidVolumeMode");
		m_invalidVolumeAlgo=mapper.getMessageStr("m_invalidVolumeAlgo");
		m_invalidVolumeUnit=mapper.getMessageStr("m_invalidVolumeUnit");
		m_invalidVolumeClr=mapper.getMessageStr("m_invalidVolumeClr");
		m_invalidElement=mapper.getMessageStr("m_invalidElement");
		m_invalidZone=mapper.getMessageStr("m_invalidZone");
		m_invalidNumberOfTags=mapper.getMessageStr("m_invalidNumberOfTags");
	}
}
