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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VolumeMgr extends FilterManager implements ActionListener
           , ChangeListener
           , ListSelectionListener
{
   protected static final String XML_TAG="VolumeFilter";
   protected static final String MIN_TAG="min";
   protected static final String MAX_TAG="max";
   protected static final String MODE_TAG="mode";
   protected static final String ALGORITHM_TAG="algorithm";
   protected static final String UNIT_TAG="unit";
   protected static final String SELECTED_UNIT_TAG="selected_unit";
   protected static final String CLEARANCE_TAG="clearance";
   protected static final String SELECTED_TAG="selected";
   protected static final String SELECTED_VALUE="1";
   
   // Source of volume data, can be: manual input, selected zone, current clipboard, no idea ...
   protected static final int SOURCE_UNDEFINED = 0;
   protected static final int SOURCE_MANUAL = 1;
   protected static final int SOURCE_ZONES = 2;
   protected static final int SOURCE_CLIP = 3;
   
   // Localized error messages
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
   protected JTextField _clearanceText;
   protected VolumeSpinner _volSpin;
   
   protected OButton _pasteVolButton;
   protected OButton _pasteSpmButton;
   protected OButton _clearVolButton;
   
   protected VolumeUnit _unitSelected;
   protected boolean _listenersDisabled;
   
   // Clipboard specific variables
   protected Vector _clipParts;
   protected Vector _clipZones;
   protected boolean _clipHasSpacemap;
   
   // Volume data source definition
   protected int _volumeSource;
   
   // Models of the list*Combo
   protected NLSObjectListModel _zoneListModel;
   protected NLSObjectComboModel _unitListModel;
   protected NLSObjectComboModel _algoListModel;
   protected NLSObjectComboModel _modeListModel;

   public VolumeMgr( JPanel globalPane, JToggleButton activateButton
                   , JPanel settingsPane, JList zoneList
                   , JComboBox modeCombo, JComboBox algoCombo
                   , JComboBox unitCombo, JTextField clearanceText
                   , JSpinner xMinSpin, JSpinner yMinSpin
                   , JSpinner zMinSpin, JSpinner xMaxSpin
                   , JSpinner yMaxSpin, JSpinner zMaxSpin
                   , OButton pasteVolButton, OButton pasteSpmButton
                   , OButton clearVolButton
                   )
   {
      super(globalPane,activateButton,settingsPane,true);
      
      _zoneList = zoneList;
      _modeCombo = modeCombo;
      _algoCombo = algoCombo;
      _unitCombo = unitCombo;
      _clearanceText = clearanceText;
      _pasteVolButton = pasteVolButton;
      _pasteSpmButton = pasteSpmButton;
      _clearVolButton = clearVolButton;
      
      _listenersDisabled = false;
      
      // Clipboard state
      _clipParts = new Vector();
      _clipZones = new Vector();
      _clipHasSpacemap = false;
      
      // Empty volume
      _volumeSource = SOURCE_UNDEFINED;
      _volSpin = new VolumeSpinner( xMinSpin, yMinSpin, zMinSpin
                                  , xMaxSpin, yMaxSpin, zMaxSpin
                                  , VolumeUnit.DEFAULT
                                  );

      // Define models
      _unitListModel = new NLSObjectComboModel(VolumeUnit.TABLE);
      _unitListModel.setSelectedItem( VolumeUnit.DEFAULT );
      _unitSelected = VolumeUnit.DEFAULT;
      _modeListModel = new NLSObjectComboModel(VolumeMode.TABLE);
      _algoListModel = new NLSObjectComboModel(VolumeAlgorithm.TABLE);
      _zoneListModel = new NLSObjectListModel();
      // Attach models to associated Swing components
      _modeCombo.setModel(_modeListModel);
      _algoCombo.setModel(_algoListModel);
      _unitCombo.setModel(_unitListModel);
      _zoneList.setModel(_zoneListModel);
      
      // Define various UI components states
      _volSpin.setChangeListener( this );
      _clearanceText.setText("0");
      _clearanceText.setInputVerifier( new ClearanceVerifier(this) );
      // Enable/disable clearance/volume spinners based on selected algo
      algoSelected();
      
      // Enable listeners to react to user input
      _unitCombo.addActionListener(this);
      _algoCombo.addActionListener(this);
      _zoneList.addListSelectionListener(this);
      _pasteVolButton.addActionListener( this );
      _pasteSpmButton.addActionListener(this);
      _clearVolButton.addActionListener(this);
   }
   
   public void valueChanged(ListSelectionEvent e)
   {
      if ( _listenersDisabled || e.getValueIsAdjusting() )
      {
         return;
      }
      
      Object[] selectedZones = _zoneList.getSelectedValues();
      if ( selectedZones.length > 0 )
      {
         setVolumeFromZones( new Vector(Arrays.asList(selectedZones)),SOURCE_ZONES );
      }
   }
   
   public void stateChanged( ChangeEvent e )
   {
      setVolumeSource(SOURCE_MANUAL);
   }
   
   public void actionPerformed( ActionEvent e )
   {
      Object source = e.getSource();
      if ( source == _pasteVolButton )
      {
         pasteVolume();
      }
      else if ( source == _pasteSpmButton )
      {
         pasteSpacemap();
      }
      else if ( source == _unitCombo )
      {
         unitSelected();
      }
      else if ( source == _algoCombo )
      {
         algoSelected();
      }
      else if (source == _clearVolButton)
      {
         clearVolume();
      }
      else
      {
         super.actionPerformed(e);
      }
   }

   /**
    * Called when the item selected in the algorithm combobox changes.
    */
   protected void algoSelected()
   {
      VolumeAlgorithm algo = (VolumeAlgorithm)_algoCombo.getSelectedItem();
      if ( algo == VolumeAlgorithm.SPACEMAP )
      {
         _clearanceText.setEnabled( true );
         _volSpin.setEnabled(false);
      }
      else if ( algo == VolumeAlgorithm.VOLUME )
      {
         _clearanceText.setEnabled( false );
         _volSpin.setEnabled(true);
      }
   }
   
   /**
    * Called when the item selected in the unit combobox changes.
    */
   protected void unitSelected()
   {
      VolumeUnit newUnit = (VolumeUnit)_unitListModel.getSelectedItem();
      
      if ( newUnit == null )
      {
         return;
      }
      if ( newUnit == _unitSelected )
      {
         return;
      }

      // If no unit was selected before, the new unit is only recorded.
      // Otherwise the values displayed in the spinners are converted
      // to the new unit.
      if ( _unitSelected == null )
      {
         _unitSelected = newUnit;
      }
      else
      {
         _unitSelected = newUnit;
         // And update the unit of the displayed values
         _volSpin.setUnit( _unitSelected );
      }
   }

   /**
    * Sets the zones of the filter, replacing the current ones if must specify so.
    */
   protected void setZones( Zone[] zones, boolean replace )
   {
      if ( replace )
      {
         _zoneListModel.clear();
      }
      
      if (zones != null)
      {
         for ( int i=0; i < zones.length; i++ )
         {
            _zoneListModel.addElement( zones[i] );
         }
      }
   }

   /**
    * Sets the predefined zones of the filter, replacing the current ones.
    */
   protected void setPredefZones( Zone[] predefZones )
   {
      int i = _zoneListModel.size() - 1;
      
      while ( i >= 0 )
      {
         if ( _zoneListModel.getElementAt(i) instanceof PredefZone )
         {
            _zoneListModel.removeElementAt(i);
         }
         i--;
      }
      
      setZones( predefZones, false );
   }

   /**
    * Selects the given zones in the zone list.
    */
   protected void selectZones( Vector selectedZones )
   {
      if ( (selectedZones == null) || (selectedZones.size() == 0) )
      {
         _zoneList.clearSelection();
         return;
      }
      int indices[] = new int[selectedZones.size()];
      for ( int i=0; i<selectedZones.size(); i++ )
      {
         indices[i] = _zoneListModel.indexOfElement( (NLSObject)selectedZones.get(i) );
         if ( indices[i] == -1 )
         {
            return;
         }
      }
      _zoneList.setSelectedIndices(indices);
      _zoneList.ensureIndexIsVisible( indices[0] );
   }
   
   // Volume handling functions
   
   /**
    * Assigns the volume of a set of zones to the linked VolumeSpinner.
    * @param zones The zones whose volume must be assigned.
    * @param source Where the zones come from (manual, predef, clipboard, etc.)
    */
   protected void setVolumeFromZones( Vector zones, int source )
   {
      if ( (zones == null) || (zones.size() == 0) )
      {
         return;
      }
      Volume finalVolume = new Volume( ((Zone)zones.get(0)).getVolume() );
      
      for ( int i = 1; i < zones.size(); i++ )
      {
         finalVolume.combineWith( ((Zone)zones.get(i)).getVolume() );
      }
      setVolume( finalVolume, source );
   }
   
   
   /**
    * Assigns the given volume to the volume spinner.
    * @param volume Volume to be assigned.
    * @param source Where the zones come from (manual, predef, clipboard, etc.)
    */
   protected void setVolume( Volume volume, int source )
   {
      _volSpin.setVolume(volume);
      setVolumeSource(source);
   }
   
   
   /**
    * This is the callback method for the "Paste volume" button.
    */
   protected void pasteVolume()
   {
      if ( _clipZones.size() > 0 )
      {
         _algoListModel.setSelectedItem( VolumeAlgorithm.VOLUME );
         setVolumeFromZones( _clipZones, SOURCE_CLIP );
      }
   }
   
   
   /**
    * This is the callback method for the "Paste spacemap" button.
    */
   protected void pasteSpacemap()
   {
      if ( (_clipZones.size() > 0) && _clipHasSpacemap )
      {
         _algoListModel.setSelectedItem( VolumeAlgorithm.SPACEMAP );
         setVolumeFromZones( _clipZones, SOURCE_CLIP );
      }
   }
   
   
   /**
    * This is the callback method for the "Clear Volume" button.
    */
   protected void clearVolume()
   {
      setVolume( Volume.ZERO, SOURCE_MANUAL );
   }
   
   
   /**
    * Writes filter settings into XML format in the nodeToFill given node.
    */
   public void encodeSettings(Document doc, Element nodeToFill)
   {
      if ( !isEnabled() )
      {
         return;
      }
      
      Element volumeSubNode = doc.createElement(XML_TAG);
      nodeToFill.appendChild(volumeSubNode);

	  // Get the volume selected
      Volume volume = _volSpin.getVolume();
	  
	  // If volume is initialized at zero, there is no need to record the volume tag.
      if ( volume.equals(Volume.ZERO) )
	  {
         return;
	  }

      Element volumeTag = doc.createElement( "Volume" );
      volumeSubNode.appendChild(volumeTag);
      volume.encode(volumeTag);
      
      VolumeMode mode = (VolumeMode)_modeListModel.getSelectedItem();
      if (mode != null)
      {
         volumeTag.setAttribute( MODE_TAG, mode.getID() );
      }
      VolumeAlgorithm algo = (VolumeAlgorithm)_algoListModel.getSelectedItem();
      if (algo != null)
      {
         volumeTag.setAttribute( ALGORITHM_TAG, algo.getID() );
      }
      VolumeUnit unit = (VolumeUnit)_unitListModel.getSelectedItem();
      if (unit != null)
      {
         volumeTag.setAttribute( SELECTED_UNIT_TAG, unit.getID() );
      }
      if ( _clearanceText.isEnabled() )
      {
         volumeTag.setAttribute( CLEARANCE_TAG, _clearanceText.getText() );
      }
      
      Vector zones = null;
      
      // If the volume has been created from selected zones or from the
      // clipboard, those zones are encoded as well.
      if ( _volumeSource == SOURCE_ZONES )
      {
         Object[] selectedZones = _zoneList.getSelectedValues();
         zones = new Vector( Arrays.asList(selectedZones) );
      }
      else if ( _volumeSource == SOURCE_CLIP )
      {
         zones = _clipZones;
      }
      
      if ( zones != null )
      {
         for( int i=0; i<zones.size(); i++ )
         {
            Zone zone = (Zone)zones.get(i);
            Element zoneNode = doc.createElement( zone.getTagName() );
            volumeTag.appendChild(zoneNode);
            zone.encode(zoneNode);
         }
      }
   }
   
   
   /** Initializes filter settings from the given XML document node. */
   public void decodeSettings(Element fromNode) throws ParseException
   {
      if ( !isEnabled() )
      {
         return;
      }
      
      Element volumeSubNode = Utils.getRootElement(fromNode, XML_TAG);
      if ( volumeSubNode == null )
      {
         return;
      }
      Volume volume = null;
      VolumeMode mode = VolumeMode.DEFAULT;
      VolumeAlgorithm algo = VolumeAlgorithm.DEFAULT;
      VolumeUnit unit = VolumeUnit.DEFAULT;
      String clearance = "0";
      String attributeValue;
      Vector zones = null;
   
      NodeList volTagList = volumeSubNode.getElementsByTagName( "Volume" );
      // At most, a single volume
      // If 0, Volume.ZERO
      if ( volTagList.getLength() == 1 )
      {
         Element volTag = (Element)(volTagList.item(0));
         volume = Volume.decode(volTag);
         // VolumeMode
         attributeValue = volTag.getAttribute( MODE_TAG );
         mode = VolumeMode.findByID( attributeValue );
         if ( mode == null )
         {
            throw new ParseException(m_invalidVolumeMode + attributeValue,0);
         }
         // VolumeAlgorithm
         attributeValue = volTag.getAttribute( ALGORITHM_TAG );
         algo = VolumeAlgorithm.findByID(attributeValue);
         if ( algo == null )
         {
            throw new ParseException(m_invalidVolumeAlgo + attributeValue,0);
         }
         // VolumeUnit
         attributeValue = volTag.getAttribute( SELECTED_UNIT_TAG );
         unit = VolumeUnit.findByID(attributeValue);
         if ( unit == null )
         {
            throw new ParseException(m_invalidVolumeUnit + attributeValue,0);
         }
         // Clearance
         attributeValue = volTag.getAttribute( CLEARANCE_TAG );
         if ( attributeValue.length() > 0 )
         {
            try
            {
               Double.parseDouble(attributeValue);
               clearance = attributeValue;
            }
            catch (NumberFormatException e)
            {
               throw new ParseException( m_invalidVolumeClr + attributeValue, 0 );
            }
         }
         // Zone information
         NodeList zoneNodes = volTag.getElementsByTagName("*");
         if ( zoneNodes.getLength() > 0 )
         {
            zones = new Vector( zoneNodes.getLength() );
            for( int i=0; i<zoneNodes.getLength(); i++ )
            {
               Zone zone = null;
               Element zoneTag = (Element)(zoneNodes.item(i));
               String zoneTagName = zoneTag.getTagName();
               if ( zoneTagName.equals("Zone") )
               {
                  zone = Zone.decode(zoneTag);
               }
               else if ( zoneTagName.equals("PartBBox") )
               {
                  zone = PartBBox.decode(zoneTag);
               }
               else
               {
                  throw new ParseException( m_invalidElement + zoneTagName, 0 );
               }
               zones.add(zone);
            }
         }
      }
      else if ( volTagList.getLength() == 0 )
      {
         volume = Volume.ZERO;
      }
      else
      {
         throw new ParseException( m_invalidNumberOfTags + volTagList.getLength(),0);
      }

      _listenersDisabled = true;

      // Update will take place elsewhere
      _modeCombo.setSelectedItem(mode);
      _algoCombo.setSelectedItem(algo);
      int source = SOURCE_MANUAL;
      if ( zones != null )
      {
         // If we have zones information for the new volume, then
         // the rule is that either we have *only* PartBBoxes or *only*
         // Zones. That means we have either to select zones in the list
         // containing only those zones, or put those PartBBoxes in the clipboard
         // so that the user can paste them manually.
         if ( zones.get(0) instanceof PartBBox )
         {
            source = SOURCE_CLIP;
            _clipZones = zones;
         }
         else
         {
            source = SOURCE_ZONES;
            selectZones( zones );
         }
      }
      setVolume(volume,source);
      _unitCombo.setSelectedItem(unit);
      _clearanceText.setText(clearance);

      
      _listenersDisabled = false;
   }
   
   
   /**
    * Initializes the filter definition (available zones) from the given XML node.
    */
   public void decodeDefinition(Element fromNode, NLSMapper mapper) throws ParseException
   {
      Element volumeSubNode = Utils.getRootElement(fromNode, XML_TAG);
      if ( volumeSubNode == null )
      {
         setEnabled(false);
         return;
      }
      setEnabled(true);
      
      NodeList zoneNodes = volumeSubNode.getElementsByTagName("Zone");
      int zoneCount = zoneNodes.getLength();
      Zone[] zones = new Zone[zoneCount];
      int[] selectedIndices = new int[zoneCount];
      int selectedCount = 0;
      for ( int i=0; i<zoneCount; i++ )
      {
         zones[i] = Zone.decode( (Element)zoneNodes.item(i) );
         zones[i].localize(mapper);
      }
      setZones( zones, true );
      
      // Reset the settings to their defaults
      _unitListModel.setSelectedItem( VolumeUnit.DEFAULT );
      _modeListModel.setSelectedItem( VolumeMode.DEFAULT );
      _algoListModel.setSelectedItem( VolumeAlgorithm.DEFAULT );
      _clearanceText.setText("0");
      setVolume( new Volume(), SOURCE_MANUAL );
   }
   
   
   /**
    * This class holds a pair (zone name, zone volume).
    */
   private class NamedVolume
   {
      public String name;
      public Volume volume;
      
      public NamedVolume( String n, Volume v )
      {
         name = n;
         volume = v;
      }
   }
   
   // Utility function for parsing zone definitions returned by vpmTreeServices.
   private NamedVolume parseVolume( String zoneDef ) 
      throws ParseException
   {
      // The first character of the zone definition is used as separator.
      // The split must give 8 strings: the 2nd is the zone name,
      // the 3rd to 8th are the coordinate values.
      String zoneTag = zoneDef.substring(0,1);
      String[] zoneValues = zoneDef.split(zoneTag);

      if ( zoneValues.length != 8 )
      {
         throw new ParseException( m_invalidZone + zoneDef, 0 );
      }
      
      Volume zoneVolume = Volume.fromString( zoneValues[2], zoneValues[4], zoneValues[6]
                                           , zoneValues[3], zoneValues[5], zoneValues[7] 
                                           );
      return new NamedVolume(zoneValues[1],zoneVolume);
   }
   
   
   /** Returns true if the given parts are different from the local ones. */
   private boolean areNewParts( PELeaf[] newParts )
   {
      if ( _clipParts.size() == 0 )
      {
         return (newParts != null);
      }
      // Different if there are no new parts or the sizes differ.
      if ( (newParts == null) || (_clipParts.size() != newParts.length) )
      {
         return true;
      }
      for ( int i=0; i<_clipParts.size(); i++ )
      {
         if ( _clipParts.get(i) != newParts[i] )
         {
            return true;
         }
      }
      return false;
   }
   

   /** Sets the assembly part that should be opened. */
   public void setPartToOpen(PELeaf part, boolean openFullInfo) throws ParseException
   {
      if (_partToOpen != part)
      {
         super.setPartToOpen(part,openFullInfo);
         String[] predefInfo = vpmTreeServices.getPredefinedZone2(_rootPart);
         Zone[] predefZones = null;
         if ( ( predefInfo != null ) && ( predefInfo.length > 1 ) )
         {
            predefZones = new Zone[predefInfo.length-1];
            String rootNodeRef = _rootPart.getUuid().toFullString();
            for ( int i=1; i<predefInfo.length; i++ )
            {
               NamedVolume vol = this.parseVolume( predefInfo[i] );
               predefZones[i-1] = new PredefZone(rootNodeRef,vol.name,vol.volume);
            }
         }
         setPredefZones(predefZones);
      }
      clearClip();
   }
   
   /** Clears the volume. */
   public void clear()
   {
      clearVolume();
   }
   
   /** Clears all clip data. */
   private void clearClip()
   {
      _clipParts.clear();
      _clipZones.clear();
      _clipHasSpacemap = false;
   }
   
   /**
    * Reads the clipboard parts and builds their bounding boxes if they changed.
    * It does not check if the clipboard selection matches
    * the zones used to initialize the volume.
    */
   public void activated() throws ParseException
   {
      PELeaf[] newParts = this.getClipboardParts();
      
      if ( areNewParts(newParts) )
      {
         clearClip();
         
         if ( newParts != null )
         {
            for ( int i=0; i<newParts.length; i++ )
            {
               _clipParts.add(newParts[i]);
            }

            vpmTreeServices.GetBoxValue boxValue = vpmTreeServices.getBoxFromSelection(_clipParts,true );
            
            if ( (boxValue != null) && (boxValue.box != null) && (boxValue.box.length == (_clipParts.size()+1)) )
            {
               _clipHasSpacemap = boxValue.spaceMapAvailable;
               // The first entry of the box array is skipped
               for (int i =0; i<_clipParts.size(); i++)
               {
                  // Find the corresponding root node and the clink array of the part
                  NamedVolume vol = this.parseVolume( boxValue.box[i+1] );
                  PELeaf rootPart = vpmTreeServices.getRootNode( newParts[i] );
                  String sparsPoints = vpmTreeServices.getClinkArrayAsString( newParts[i] );
                  Part part = new Part( newParts[i] );
                  PartBBox box = new PartBBox( part, vol.volume, rootPart.getUuid().toFullString(), sparsPoints, boxValue.spaceMapAvailable );
                  _clipZones.add(box);
               }
            }
         }
      }
      // Button activation is always evaluated, even if the clipboard is unchanged.
      _pasteVolButton.setEnabled( _clipZones.size() > 0 );
      _pasteSpmButton.setEnabled( (_clipZones.size() > 0) && _clipHasSpacemap );
   }
   
   
   /**
    * This class performs simple input verification for the clearance input field.
    * Invalid input is cleared and focus is always yielded.
    */
   protected static class ClearanceVerifier extends InputVerifier
   {
      private final VolumeMgr volumeMgr;
      
      protected ClearanceVerifier( VolumeMgr mgr )
      {
         volumeMgr = mgr;
      }
      
      public boolean shouldYieldFocus(JComponent c)
      {
         if ( !verify(c) )
         {
            ((JTextField)c).setText("");
         }
         return true;
      }
      public boolean verify(JComponent c)
      {
         JTextField tf = (JTextField)c;
         
         try
         {
            Double.parseDouble( tf.getText() );
            return true;
         }
         catch ( NumberFormatException e )
         {
            return false;
         }
      }
   }


   /**
    * Sets the volume source origin and clears zone selection if necessary.
    */
   protected void setVolumeSource( int source )
   {
      _volumeSource = source;
      switch ( _volumeSource )
      {
         // For all cases where the zone selection should be cleared...
         case SOURCE_MANUAL:
         case SOURCE_CLIP:
            _zoneList.clearSelection();
            _globalPane.requestFocusInWindow();
            break;
         default:
            break;
      }
   }


   /**
    * Provides localized messages for NLS strings used in this class.
    * 
    * @param mapper Mapper with the proper locale information.
    */
   public static void localize( NLSMapper mapper )
   {
      m_invalidVolumeMode = mapper.getMessageStr("m_invalidVolumeMode");
      m_invalidVolumeAlgo = mapper.getMessageStr("m_invalidVolumeAlgo");
      m_invalidVolumeUnit = mapper.getMessageStr("m_invalidVolumeUnit");
      m_invalidVolumeClr = mapper.getMessageStr("m_invalidVolumeClr");
      m_invalidElement = mapper.getMessageStr("m_invalidElement");
      m_invalidZone = mapper.getMessageStr("m_invalidZone");
      m_invalidNumberOfTags = mapper.getMessageStr("m_invalidNumberOfTags"); 
   }
}
