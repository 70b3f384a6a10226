package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class CollapsiblePane implements ActionListener {

	protected static final ImageIcon 	OPEN = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_downarrow.png"));
	protected static final ImageIcon CLOSED = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_rightarrow.png"));
	protected static final ImageIcon   NONE = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_noarrow.png"));

	
	/**
	 * Constructs a pane from a global panel whose sub-pane can be collapsed.
	 * @param globalPane the global panel.
	 * @param collapseButton the button to collapse or expand the sub-pane.
	 * @param collapsiblePane the sub-pane which can be hidden or shown.
	 * @param collapsed true if the sub-pane is initially hidden.
	 */
	public CollapsiblePane(
		JPanel globalPane,
		JToggleButton collapseButton, JPanel collapsiblePane,
		boolean collapsed) {
			
		// Store the given parameters and find the main window
		// in the hierarchy.
		
		_globalPane = globalPane;
		_collapseButton = collapseButton;
		_collapseButton.setIcon(CLOSED);
		_collapseButton.setSelectedIcon(OPEN);
		_collapseButton.setDisabledIcon(NONE);
		_collapsiblePane = collapsiblePane;
		Container parent = _collapsiblePane.getParent();
		while(parent != null) {
			if (parent instanceof Window) {
				_window = (Window)parent;
				break;
			}
			parent = parent.getParent();
		}

		// Set initial collapsing status.
		
		setCollapsed(collapsed);
		
		_enabled = true;
		
		// Register as an action listener for the collapse button.
		
		_collapseButton.addActionListener(this);
	}

	/**
	 * Invoked when the collapse button is pressed.
	 * Hides or shows the content of the pane.
	 * @param action the caught button event.
	 */
	public void actionPerformed(ActionEvent action) {
		setCollapsed(!_collapseButton.isSelected());
	}

	/**
	 * Set collapsing status for this pane.
	 * @param collapsed true if this pane must be hidden.
	 */
	public void setCollapsed(boolean collapsed) {
		_collapseButton.setSelected(!collapsed);
		_collapsiblePane.setVisible(!collapsed);
		_window.pack();
	}
	
	/**
	 * Return collapsing status for this pane.
	 * @return true if this pane is collapsed (hidden).
	 */
	public boolean isCollapsed() {
		return !_collapsiblePane.isVisible();
	}
	
	/**
	 * Set enabling status for this pane.
	 * @param enabled true if this pane must be enabled.
	 * Note that a disabled pane is always hidden.
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
		if (!_enabled)
			setCollapsed(true);
		_collapseButton.setEnabled(_enabled);
	}
	
	/**
	 * Return enabling status for this pane.
	 * @return true if this pane is enabled.
	 */
	public boolean isEnabled() {
		return _enabled;
	}
	
	protected JToggleButton _collapseButton;
	protected JPanel _collapsiblePane;
	
	protected JPanel _globalPane;
	
	protected Window _window;
	protected boolean _enabled;
		
}
