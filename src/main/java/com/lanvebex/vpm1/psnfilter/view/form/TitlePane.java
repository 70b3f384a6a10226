package com.lanvebex.vpm1.psnfilter.view.form;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The title of a collapsible pane of the PSN filter form: the collapse button, the title and the modified marker.
 */
public class TitlePane extends JPanel
{
    public TitlePane()
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        _toggle = new JToggleButton();
        _toggle.setMargin(new Insets(0, 0, 0, 0));
        _title = new JLabel();
        _state = new JLabel(" ");
        add(_toggle);
        add(_title);
        add(_state);
    }

    public JToggleButton _toggle;
    public JLabel _title;
    public JLabel _state;
}
