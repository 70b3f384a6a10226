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

  //
  // Listener: delegate to setCollapsed()
  //
  public void actionPerformed(ActionEvent e) {
    setCollapsed(!_collapseButton.isSelected());
  }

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

  public boolean isCollapsed() {
    return !_contentPane.isVisible();
  }

  public void setEnabled(boolean v) {
    _enabled = v;
    if (!v)
      setCollapsed(true);
    _collapseButton.setEnabled(v);
  }

  public boolean isEnabled() {
    return _enabled;
  }
}
