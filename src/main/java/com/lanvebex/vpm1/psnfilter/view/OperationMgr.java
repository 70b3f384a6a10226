package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.ExpandLevel;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.Part;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * This class manages the flow of the different actions associated to the operation tab.
 * 
 * 
 */

public class OperationMgr extends BasicMgr implements ActionListener
{
    /** Operation Tag on XML files */
    protected static final String XML_TAG = "Operation";

    /** Search Tag on XML files */
    protected static final String SEARCH_TAG = "Search";

    /** Expand Tag on XML files **/
    protected static final String EXPAND_TAG = "Expand";

    /** Selected tag on XML files **/
    protected static final String SELECTED_TAG = "selected";

    /** Selected value on XML files **/
    protected static final String SELECTED_VALUE = "true";

    /** Value Tag on XML file **/
    protected static final String VALUE_TAG = "value";

    /** No Search Part error **/
    protected static String       m_noSearchPart;

    /** No Mandatory Tag **/
    protected static String       m_noMandatoryTag;

    /** Invalid Number of Tags **/
    protected static String       m_invalidNumberOfTags;

    /** Invalid Expand Level **/
    protected static String       m_invalidExpandLevel;

    /** Invalid Operation **/
    protected static String       m_invalidOperation;

    /** Selected Search Mode **/
    public static final int       SEARCH_MODE           = 1;

    /** Selected Expand mode **/
    public static final int       EXPAND_MODE           = 2;

    /** Selected mode **/
    protected int                 _mode;

    /******************************************************************************
     * Graphic Elements
     */

    /** Expand button reference **/
    protected JRadioButton        _expandButton;

    /** Expand Combo reference **/
    protected JComboBox           _expandCombo;

    /** Search button reference **/
    protected JRadioButton        _searchButton;

    /** Search Item manager reference **/
    protected ListItemView        _searchItemManager;

    /** Paste button reference **/
    protected OButton             _searchPasteButton;

    /** Clear button reference **/
    protected OButton             _searchClearButton;

    /**
     * 
     * Constructor
     * 
     * @param viewTag
     * @param titlePane
     * @param viewComp
     * @param expandButton
     * @param searchButton
     * @param searchPasteButton
     * @param expandCombo
     * @param scrollPane
     * @param itemPane
     * @param searchClearButton
     */
    public OperationMgr(JPanel viewTag, TitlePane titlePane, JPanel viewComp,
            JRadioButton expandButton, JRadioButton searchButton,
            OButton searchPasteButton, JComboBox expandCombo,
            JScrollPane scrollPane, JPanel itemPane, OButton searchClearButton)
    {
        // Both flags are passed as false to BasicMgr; their meaning is defined there.
        super(viewTag, titlePane, viewComp, false, false);

        _expandButton = expandButton;
        _searchButton = searchButton;
        _searchItemManager = new ListItemView(scrollPane, itemPane);
        _searchPasteButton = searchPasteButton;
        _searchClearButton = searchClearButton;
        _expandCombo = expandCombo;
        // The combo must hold ExpandLevel items, since encodeSettings casts its selection to
        // ExpandLevel.
        _expandCombo.setModel(new NLSObjectComboModel(ExpandLevel.LEVELS));

        // Starts in expand mode. This call touches every widget, so it must come after all fields
        // are assigned.
        setMode(OperationMgr.EXPAND_MODE);

        _expandButton.addActionListener(this);
        _searchButton.addActionListener(this);
        _searchClearButton.addActionListener(this);
        _searchPasteButton.addActionListener(this);
    }

    /**
     * 
     * ActionPerformed method: handles all the actionPerformed related to the operation tab area
     * 
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Events are dispatched by the identity of their source. Anything not raised by these
        // widgets or by a list entry goes to BasicMgr.
        Object source = evt.getSource();
        if (source == _expandButton) {
            setMode(EXPAND_MODE);
        } else if (source == _searchButton) {
            setMode(SEARCH_MODE);
        } else if (source == _searchPasteButton) {
            pasteSearchEntry();
        } else if (source == _searchClearButton) {
            clearSearch();
        } else if (source instanceof ListItem) {
            ListItem item = (ListItem) source;
            // Only remove requests are handled; any other event id from an entry is ignored.
            if (evt.getID() == ListItem.REMOVE_REQUEST_EVENT) {
                _searchItemManager.removeItem(item);

                // clear button is disabled once the list is empty
                searchAvailable(_searchItemManager.getItemCount() > 0);
            }

        } else {
            super.actionPerformed(evt);
        }
    }

    /**
     * 
     * setMode method: sets either Search or Expand mode
     * 
     * @param mode
     */
    public void setMode(int mode)
    {
        // In search mode, paste is enabled whenever the clipboard returns an array, even an empty
        // one, because pasteSearchEntry ignores empty arrays anyway. The clear button follows the
        // entry count.
        if (mode == SEARCH_MODE) {
            _mode = SEARCH_MODE;

            _searchButton.setSelected(true);
            _searchItemManager.setEnabled(true);

            PELeaf[] parts = getClipboardParts();
            _searchPasteButton.setEnabled(parts != null);
            searchAvailable(_searchItemManager.getItemCount() > 0);
            _expandCombo.setEnabled(false);
        } else if (mode == EXPAND_MODE) {
            // Expand mode disables the search controls but keeps the entries. They are still
            // encoded and reappear when search mode is selected again.
            _mode = EXPAND_MODE;

            _expandButton.setSelected(true);
            _expandCombo.setEnabled(true);

            _searchItemManager.setEnabled(false);
            _searchPasteButton.setEnabled(false);
            _searchClearButton.setEnabled(false);
        }
    }

    /**
     * pasteSearchEntry method: creates search entries from the parts on the clipboard
     * 
     */
    protected void pasteSearchEntry()
    {
        // The clipboard is read again here because it may have changed since setMode enabled the
        // button.
        PELeaf[] parts = getClipboardParts();
        if (parts == null || parts.length == 0)
            return;

        // Clipboard parts are appended after the existing entries; duplicates are not checked.
        for (int i = 0; i < parts.length; i++) {
            Part part = new Part(parts[i]);

            PartItem item = new PartItem(part);
            _searchItemManager.addItem(item, this);
        }

        // The clear button is enabled even if the clipboard held only one part.
        searchAvailable(true);
    }

    /**
     * 
     * searchAvailable method: enable or disable the clear button, based on if parts have been selected or not
     * 
     * @param enabled
     */
    protected void searchAvailable(boolean enabled)
    {
        _searchClearButton.setEnabled(enabled);
    }

    /**
     * 
     * clearSearch method: removes all search entries and disables the clear button
     */
    protected void clearSearch()
    {
        _searchItemManager.clearItems();
        searchAvailable(false);
    }

    /**
     * 
     * setParts method: replaces the search entries with the given parts, unless a definition is decoded
     * 
     * @param parts
     * @param isDefinition
     */
    protected void setParts(Part[] parts, boolean isDefinition)
    {
        // The list is cleared first. A definition, or a null or empty parts array, therefore
        // always leaves the search list empty.
        clearSearch();

        if (isDefinition) {
            // don't add any parts
        } else if (parts == null || parts.length == 0) {
            return;
        } else {
            for (int i = 0; i < parts.length; i++) {
                PartItem item = new PartItem(parts[i]);
                _searchItemManager.addItem(item, this);
            }

            searchAvailable(true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvebex.vpm1.psnfilter.view.BasicMgr#setPartToOpen(com.lanvebex.vpm1.psnfilter.view.BasicMgr.PartInfo)
     */
    public void setPartToOpen(PartInfo partInfo) throws ParseException
    {
        super.setPartToOpen(partInfo);

        // Search entries are dropped whenever a part is opened, after the base class has recorded
        // it.
        clearSearch();
    }

    public void encodeSettings(Document document, Element parentTag)
    {
        // Writes <Operation><Search [selected="true"]><Part/>...</Search><Expand [selected="true"]
        // value="..."/></Operation>. Entries are written in both modes.
        Element operation = document.createElement(XML_TAG);
        parentTag.appendChild(operation);

        Element search = document.createElement(SEARCH_TAG);
        if (_mode == SEARCH_MODE) {
            search.setAttribute(SELECTED_TAG, SELECTED_VALUE);
        }

        Object[] items = _searchItemManager.getItems();
        for (int i = 0; i < items.length; i++) {
            Element partTag = document.createElement("Part");
            search.appendChild(partTag);

            ListItem item = (ListItem) items[i];
            item.encode(document, partTag);
        }

        operation.appendChild(search);

        Element expand = document.createElement(EXPAND_TAG);
        if (_mode == EXPAND_MODE) {
            expand.setAttribute(SELECTED_TAG, SELECTED_VALUE);
        }
        operation.appendChild(expand);

        // The combo must have a selection here; a null item would fail on getID.
        ExpandLevel level = (ExpandLevel) _expandCombo.getSelectedItem();
        expand.setAttribute(VALUE_TAG, level.getID());
    }

    protected void decode(Element parentTag, boolean isDefinition)
            throws ParseException
    {
        // Without an Operation element, the current mode, entries and level stay unchanged.
        Element operation = Utils.getRootElement(parentTag, XML_TAG);
        if (operation == null)
            return;

        NodeList search = operation.getElementsByTagName(SEARCH_TAG);
        // Exactly one Search and one Expand element are required, and the message carries the
        // count found. getElementsByTagName counts all descendants, so nested elements count too.
        if (search.getLength() != 1) {
            throw new ParseException(m_invalidNumberOfTags
                    + search.getLength(), 0);
        }

        Element searchTag = (Element) search.item(0);
        String searchSel = searchTag.getAttribute(SELECTED_TAG);

        NodeList expand = operation.getElementsByTagName(EXPAND_TAG);
        if (expand.getLength() != 1) {
            throw new ParseException(m_invalidNumberOfTags
                    + expand.getLength(), 0);
        }

        Element expandTag = (Element) expand.item(0);
        String expandSel = expandTag.getAttribute(SELECTED_TAG);

        // All parts are decoded before setParts, so a ParseException from Part.decode leaves the
        // current entries untouched.
        NodeList part = searchTag.getElementsByTagName("Part");
        Part[] parts = new Part[part.getLength()];
        for (int i = 0; i < part.getLength(); i++) {
            parts[i] = Part.decode((Element) part.item(i));
        }

        setParts(parts, isDefinition);

        // The level is validated only after the entries were replaced; an unknown id throws with
        // the entries already changed.
        String expandValue = expandTag.getAttribute(VALUE_TAG);
        ExpandLevel level = ExpandLevel.findByID(expandValue);
        if (level == null)
            throw new ParseException(m_invalidExpandLevel + expandValue, 0);

        _expandCombo.setSelectedItem(level);

        // If both elements are marked, search wins. If neither is marked, decoding fails; note the
        // message appends the expand value, not a mode.
        if (searchSel.equals(SELECTED_VALUE)) {
            setMode(SEARCH_MODE);
        } else if (expandSel.equals(SELECTED_VALUE)) {
            setMode(EXPAND_MODE);
        } else {
            throw new ParseException(m_invalidOperation + expandValue, 0);
        }
    }

    public void decodeSettings(Element parentTag) throws ParseException
    {
        // Settings restore the saved search entries.
        decode(parentTag, false);
    }

    public void decodeDefinition(Element parentTag, NLSMapper nlsMapper)
            throws ParseException
    {
        // Passing true clears the entries: a definition never carries search parts. nlsMapper is
        // not used here.
        decode(parentTag, true);
    }

    public void activated() throws ParseException
    {
        // Reapplying the mode refreshes the paste button from the current clipboard each time the
        // tab is activated.
        setMode(_mode);
    }

    public boolean checkInput(StringBuilder buffer)
    {
        // Only search mode requires input: at least one entry. Otherwise one message line is
        // appended and false is returned.
        if (_mode == OperationMgr.SEARCH_MODE
                && _searchItemManager.getItemCount() == 0) {
            buffer.append(m_noSearchPart);
            buffer.append('\n');
            return false;
        }

        return true;
    }

    public void localize(NLSMapper nlsMapper)
    {
        // The messages are static, so localizing one instance affects all of them.
        ExpandLevel.localizeLevels(nlsMapper);

        m_noSearchPart = nlsMapper.getMessageStr("m_noSearchPart");
        m_noMandatoryTag = nlsMapper.getMessageStr("m_noMandatoryTag");
        m_invalidNumberOfTags = nlsMapper
                .getMessageStr("m_invalidNumberOfTags");
        m_invalidExpandLevel = nlsMapper.getMessageStr("m_invalidExpandLevel");
        m_invalidOperation = nlsMapper.getMessageStr("m_invalidOperation");
    }
}
