/*
 * Draws a 16-by-16 close icon: a box with a cross, black when enabled and white otherwise. Each
 * paint stores where the icon was drawn, so getBounds can report that area and a caller can check
 * whether a click hit it.
 */
package com.lanvebex.vpm1.tree.selectobject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * Helper class for creating a close icon per page on JTabbedPane
 */
public class TabWithClose implements Icon
{
	public TabWithClose(boolean enabled)
	{
		_enabled = enabled;
		_width = 16;
		_height = 16;
	}

	public boolean isEnabled()
	{
		return _enabled;
	}

	public void setEnabled(boolean val)
	{
		_enabled = val;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Stored for getBounds; until the first paint, the bounds start at 0,0.
		_x = x;
		_y = y;
		Color oldcolor = g.getColor();

		//Draw border
		if (_enabled)
			g.setColor(Color.BLACK);
		else
			g.setColor(Color.WHITE);

		// The box starts 2 pixels down and spans 14 pixels, from x to x+13.
		int yi = _y+2;
		g.drawLine(_x+1,yi,_x+12,yi);
		g.drawLine(_x+1,yi+13,_x+12,yi+13);
		g.drawLine(_x,yi+1,_x,yi+12);
		g.drawLine(_x+13,yi+1,_x+13,yi+12);

		//Draw cross
		g.drawLine(_x+3,yi+3,_x+10,yi+10);
		// Each diagonal gets two neighbouring offset lines, which makes the cross three pixels
		// thick.
		g.drawLine(_x+3,yi+4,_x+9,yi+10);
		g.drawLine(_x+4,yi+3,_x+10,yi+9);
		g.drawLine(_x+10,yi+3,_x+3,yi+10);
		g.drawLine(_x+10,yi+4,_x+4,yi+10);
		g.drawLine(_x+9,yi+3,_x+3,yi+9);

		// Restore old color
		g.setColor(oldcolor);
	}

	public int getIconWidth()
	{
		return _width;
	}

	public int getIconHeight()
	{
		return _height;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(_x, _y, _width, _height);
	}

	private int _x;
	private int _y;
	private int _width;
	private int _height;
	private boolean _enabled;
}
