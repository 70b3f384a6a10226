/*
 * Tabbed pane whose tabs each carry a TabWithClose icon; it listens to its own clicks and, when
 * one lands inside an enabled tab's icon, reports that tab's index to the close listener, which is
 * left to remove the tab.
 */
package com.lanvebex.vpm1.tree.selectobject;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTabbedPane;

public class JTabbedWithClose extends JTabbedPane implements MouseListener {
	
	private TabCloseListener _closeListener;
	
	public JTabbedWithClose(TabCloseListener listener) {
		super();
        addMouseListener(this);
		_closeListener = listener;
	}

	public void addTab(String title, Component c) {
		addTab(title, c, true);
	}

	public void addTab(String title, Component c, boolean closeTab) {
		// Tabs must come in through these overloads, since setTabEnabledAt and mouseClicked cast
		// each tab icon to TabWithClose.
		super.addTab(title, new TabWithClose(closeTab), c);
	}

	public void setTabEnabledAt(int index, boolean enable) {
		// Out-of-range indexes are ignored instead of throwing.
		if ((index < 0) || (index >= getTabCount()) )
			return;
		TabWithClose elt = (TabWithClose) getIconAt(index);
		// The XOR is true only when the state changes; setting the icon again lets the pane pick
		// up the change.
		if (elt.isEnabled() ^ enable) {
			elt.setEnabled(enable);
			setIconAt(index, elt);
		}
	}
    

    public void mouseClicked(MouseEvent evt) {
        // A result of -1 means the click hit no tab.
        int tabNumber = this.getUI().tabForCoordinate(this, evt.getX(), evt.getY());
        if (tabNumber < 0)
            return ;
        TabWithClose tabClose = (TabWithClose) this.getIconAt(tabNumber);
        Rectangle rect = tabClose.getBounds();
        if (tabClose.isEnabled() && rect.contains(evt.getX(), evt.getY())) {
            if (_closeListener != null)
                _closeListener.tabClosed(tabNumber);
        }
    }
    
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
    public void mousePressed(MouseEvent evt) {}
    public void mouseReleased(MouseEvent evt) {}
}
