package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.w3c.dom.Element;

public class FilterGroupItem extends BaseItem implements ActionListener
{
    public FilterGroupItem(FilterGroup p_filterGroup)
    {
        _filterGroup = p_filterGroup;
        _label = null;
        _buttonGroup = null;
        _buttons = null;
        _filterCount = 0;
    }

    public void addToPane(JPanel p_pane)
    {	
	CustomFilter[] customFilters = _filterGroup.getFilters();
        if (customFilters == null)
        {
            return;
        }

        _filterCount = customFilters.length;
	if (_filterCount == 1)
        {
	    _buttons = new JToggleButton[]{ new JCheckBox() };
        }
	else
        {
            _buttonGroup = new ButtonGroup();
            if (_filterGroup.isMandatory())
            {
		_buttons = new JToggleButton[_filterCount];

            }
            else
            {
		_buttons = new JToggleButton[_filterCount + 1];
		_buttons[_filterCount] = new JRadioButton(l_off);
                _buttonGroup.add(_buttons[_filterCount]);
            }
            for (int i = 0; i < _filterCount; i++)
            {
		_buttons[i] = new JRadioButton(customFilters[i].getName());
                _buttonGroup.add(_buttons[i]);
            }
        }
        _label = new JLabel(_filterGroup.getName(), JLabel.RIGHT);
	if ((_optionCount & 1) != 0)
        {
            _label.setOpaque(true);
            _label.setBackground(Color.WHITE);
            for (int i = 0; i < _buttons.length; i++)
                _buttons[i].setBackground(Color.WHITE);
        }

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = _row;
        constraints.gridwidth = 1;
	constraints.gridheight = _buttons.length;
	constraints.fill = GridBagConstraints.BOTH;
        p_pane.add(_label, constraints);

        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
        for (int i = 0; i < _buttons.length; i++)
        {
	    constraints.gridy = _row++;
	    p_pane.add(_buttons[i], constraints);
        }

        _optionCount++;

	// Show the current selection before the listeners are attached
	update();

        for (int buttonIdx = 0; buttonIdx < _buttons.length; buttonIdx++)
        {
	    _buttons[buttonIdx].addActionListener(this);
	    _buttons[buttonIdx].setActionCommand(Integer.toString(buttonIdx));
        }
    }

    public void removeFromPane(JPanel p_pane)
    {
        for (int i = 0; i < _buttons.length; i++)
        {
            _buttons[i].removeActionListener(this);
	    if (null != _buttonGroup)
		_buttonGroup.remove(_buttons[i]);
	    p_pane.remove(_buttons[i]);
        }
        p_pane.remove(_label);
    }

    public void actionPerformed(ActionEvent p_event)
    {
	JToggleButton button = (JToggleButton)p_event.getSource();
        FilterGroup group = _filterGroup;
	int selectedIdx = -1;
	if (button instanceof JCheckBox)
	{
	    if (button.isSelected())
		selectedIdx = 0;
	}
	else
	{
	    try
	    {
		int value = Integer.parseInt(button.getActionCommand());
		if (value < _filterCount)
		    selectedIdx = value;
	    }
	    catch (NumberFormatException e)
	    {
	    }
	}
        _filterGroup.setSelectedIndex(selectedIdx);
    }

    public static void reset()
    {
        _optionCount = 0;
        _row = 0;
    }

    public void unselect()
    {
        _filterGroup.setSelectedIndex(-1);
    }

    public boolean isSelected()
    {
        return (_filterGroup.getSelectedFilter() != null);
    }

    /*************************************************
     *         Model/Synchronization support         *
     *************************************************/

    public void update()
    {
        int selectedIdx = _filterGroup.getSelectedIndex();
        if (selectedIdx != -1)
        {
	    _buttons[selectedIdx].setSelected(true);
        }
	else
	{
	    if (_filterCount == 1)
	    {
		_buttons[0].setSelected(false);
	    }
	    else
	    {
		_buttons[_filterCount].setSelected(true);
	    }
        }
    }

    /*************************************************
     *              Serialization support            *
     *************************************************/

    public void encode(Element p_elem)
    {
        encodeID(p_elem, _filterGroup.getID());
        CustomFilter selected = _filterGroup.getSelectedFilter();
	if (selected != null)
            p_elem.setAttribute(SELECTED_TAG, selected.getID());
    }

    public static FilterGroupItem decode(Element p_elem, FilterGroupItem[] p_items)
        throws ParseException
    {
	String filterID = decodeID(p_elem);

        FilterGroupItem decoded = null;
        for (int i = 0; i < p_items.length; i++)
        {
            if (p_items[i]._filterGroup.getID().equals(filterID))
            {
                decoded = p_items[i];
                break;
            }
        }
	if (decoded == null)
        {
            throw new ParseException(new StringBuffer().append(m_noSuchFilterGroup).append(filterID).toString(), 0);
        }

        String selectedID = p_elem.getAttribute(SELECTED_TAG);
        if (!decoded._filterGroup.setSelectedFilter(selectedID))
        {
            throw new ParseException(new StringBuffer().append(m_noSuchFilter).append(selectedID).toString(), 0);
        }

        return decoded;
    }

    /*************************************************
     *              Localization support             *
     *************************************************/

    public static void localize(NLSMapper p_l10nMapper)
    {
	l_off = p_l10nMapper.getWidgetStr("l_off");

	m_noSuchFilterGroup = p_l10nMapper.getMessageStr("m_noSuchFilterGroup");
	m_noSuchFilter = p_l10nMapper.getMessageStr("m_noSuchFilter");
    }

    protected final static String XML_TAG		= "FilterGroupItem";
    protected final static String SELECTED_TAG		= "selected";

    protected static String l_off			= "Off";

    protected static String m_noSuchFilterGroup;
    protected static String m_noSuchFilter;

    protected static int _row				= 0;
    protected static int _optionCount			= 0;

    protected FilterGroup _filterGroup;

    protected int _filterCount;
    protected JLabel _label;
    protected ButtonGroup _buttonGroup;
    protected JToggleButton[] _buttons;
}
