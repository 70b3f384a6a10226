/*
 * Shows one predefined configuration as a list row: a remove button, the configuration's name, a
 * localized "ranges" label and a text field for the ranges. The row has no edit button. encode
 * writes the configuration ID and the ranges text into an XML element. decode rebuilds an item
 * from such an element by looking the ID up among the available configurations. localize has to
 * run before items are built, because the label text is read from a static field.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.PredefConfig;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PredefConfigItem extends ListItem {

    public PredefConfigItem (PredefConfig predefConfig) {
        // false means no edit button, so the row holds only the remove button.
        super(false);
        _config = predefConfig;
        _configLabel = new JLabel(_config.getName());
        _rangesLabel = new JLabel(l_ranges);
        _rangesText = new JTextField(DEFAULT_RANGES_TEXT_WIDTH);
    } // ()

    // implementing abstract part of ListItem
    
    public void addToPane (JPanel pane, int currentRow, ActionListener listener) {
        // Once a pane is set, later calls are ignored, so the row is placed only once.
        if (_pane != null) return;
        _pane = pane;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets   = DEFAULT_INSETS;
        gbc.gridx    = 0;
        gbc.gridy    = currentRow;
        // The same gbc is reused for all four components, so each shares this weight and anchor.
        // They go into columns 0 to 3 of currentRow.
        gbc.weightx  = 0.01;
        gbc.anchor   = DEFAULT_ANCHOR;
        addComponentToPane(_removeButton, gbc);
        gbc.gridx++;
        addComponentToPane(_configLabel, gbc);
        gbc.gridx++;
        addComponentToPane(_rangesLabel, gbc);
        gbc.gridx++;
        // fill is set only here, so the text field stretches and the earlier components keep their
        // natural size.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        addComponentToPane(_rangesText, gbc);
        // The button listeners are hooked up only after all components are in the pane.
        activate(listener);
    } // addToPane()

    /**
     * Any non-empty text counts, including text made only of spaces.
     */
    public boolean isFilled () {
        String ranges = _rangesText.getText();
        return ranges.length() > 0;
    } // isFilled()
    
    // encoding-decoding

    public void encode (Document doc, Element configElement) {
        encodeID(configElement, _config.getID());
        configElement.setAttribute(VALUE_TAG, _rangesText.getText());
    } // encode()

    public static PredefConfigItem decode (Element configElement, PredefConfig[] availableConfigs) throws ParseException {
        String configID = decodeID(configElement);
        // A missing attribute gives an empty string under DOM rules, so the item decodes with an
        // empty field and isFilled returns false.
        String ranges = configElement.getAttribute(VALUE_TAG);
        PredefConfig config = (PredefConfig)PredefConfig.findByID(availableConfigs, configID);
        // An unknown ID raises a ParseException whose message is the localized text followed by
        // the ID, with error offset 0.
        if (config == null)
            throw new ParseException(m_noSuchConfig + configID, 0);
        PredefConfigItem configItem = new PredefConfigItem(config);
        configItem._rangesText.setText(ranges);
        return configItem;
    } // decode()

    // localization
    
    public static void localize (NLSMapper map) {
        // These are static, so one call sets the text for all later items.
        l_ranges = map.getWidgetStr("l_ranges");
        m_noSuchConfig = map.getMessageStr("m_noSuchConfig");
    } // localize()

    // class member types:
    
    protected static final int DEFAULT_RANGES_TEXT_WIDTH = 15;

    protected static final String VALUE_TAG = "ranges";
    
    public static final String XML_TAG = "ConfigItem";

    protected static String l_ranges;
    protected static String m_noSuchConfig;
    
    // instance member types:

    protected PredefConfig _config;
    protected JLabel _configLabel;
    protected JLabel _rangesLabel;
    protected JTextField _rangesText;
    
} // class PredefConfigItem
