package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class CollapsiblePane implements ActionListener {

  //
  // Collapse/Expand icons 
  //
  protected static final ImageIcon OPEN   = new ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_downarrow.png"));
  protected static final ImageIcon CLOSED = new ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_rightarrow.png"));
  protected static final ImageIcon NONE   = new ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_noarrow.png"));

  //
  // Attributes
  //
  //   containerPane: 
  //                 its parent must use a GridBagLayout
  //   collapsed state is identified by contentPane visibility 
  //
  protected JToggleButton _collapseButton;

  protected JPanel _contentPane, _containerPane;
  protected Window _window;

  protected boolean _enabled;
  protected boolean _resizeable;

  protected GridBagLayout _layout;
  protected GridBagConstraints _constr;

  protected Border _collapsedBorder;
  protected Border _expandedBorder;

  //
  // Ctor
  //
  public CollapsiblePane(JPanel containerPane, TitlePane titlePane,
      JPanel contentPane,
      boolean collapsed, boolean resizeable) {

    _containerPane = containerPane;

    // Collapse
    _collapseButton = titlePane._toggle;
    _collapseButton.setIcon(CLOSED);
    _collapseButton.setSelectedIcon(OPEN);
    _collapseButton.setDisabledIcon(NONE);

    // Component in collapsible area
    _contentPane = contentPane;

    // Resizeable
    _resizeable = resizeable;

    // Borders
    _collapsedBorder = BorderFactory.createEmptyBorder();
    _expandedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);

    // Find containing window
    for (Container parent = _containerPane.getParent();
        parent != null;
        parent = parent.getParent()) {
      if (parent instanceof Window) {
        _window = (Window) parent;
        break;
      }
    }

    // State
    _enabled = true;

    // Layout
    _layout = (GridBagLayout) _containerPane.getParent().getLayout();
    _constr = _layout.getConstraints(_containerPane);

    setCollapsed(collapsed);

    //  Listener
    _collapseButton.addActionListener(this);
  }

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
		
		_containerPane = globalPane;
		_collapseButton = collapseButton;
		_collapseButton.setIcon(CLOSED);
		_collapseButton.setSelectedIcon(OPEN);
		_collapseButton.setDisabledIcon(NONE);
		_contentPane = collapsiblePane;
		Container parent = _contentPane.getParent();
		while(parent != null) {
			if (parent instanceof Window) {
				_window = (Window)parent;
				break;
			}
			parent = parent.getParent();
		}
		_layout = (GridBagLayout) _containerPane.getParent().getLayout();
		_constr = _layout.getConstraints(_containerPane);

		// Set initial collapsing status.
		
		setCollapsed(collapsed);
		
		_enabled = true;
		
		// Register as an action listener for the collapse button.
		
		_collapseButton.addActionListener(this);
	}

  //
  // Listener: delegate to setCollapsed()
  //
  /**
   * Invoked when the collapse button is pressed.
   * Hides or shows the content of the pane.
   * @param action the caught button event.
   */
  public void actionPerformed(ActionEvent e) {
    setCollapsed(!_collapseButton.isSelected());
  }

  /**
   * Set collapsing status for this pane.
   * @param collapsed true if this pane must be hidden.
   */
  public void setCollapsed(boolean v) {

    // Border
    _containerPane.setBorder(v ? _collapsedBorder : _expandedBorder);

    // Button 
    _collapseButton.setSelected(!v);

    // Vertical extension
    _constr.weighty = (v || !_resizeable) ? 0.01 : 0.2;
    _layout.setConstraints(_containerPane, _constr);

    // Visibility
    _contentPane.setVisible(!v);
    _window.pack();
  }

  /**
   * Return collapsing status for this pane.
   * @return true if this pane is collapsed (hidden).
   */
  public boolean isCollapsed() {
    return !_contentPane.isVisible();
  }

  /**
   * Set enabling status for this pane.
   * @param enabled true if this pane must be enabled.
   * Note that a disabled pane is always hidden.
   */
  public void setEnabled(boolean v) {
    _enabled = v;
    if (!v)
      setCollapsed(true);
    _collapseButton.setEnabled(v);
  }

  /**
   * Return enabling status for this pane.
   * @return true if this pane is enabled.
   */
  public boolean isEnabled() {
    return _enabled;
  }
}
