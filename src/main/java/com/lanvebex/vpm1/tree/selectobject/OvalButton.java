package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.awt.CATOvalButton;

/**
 * Extends from CATOvalButton widget.
 * Just to add a setText method.
 *
 */
public class OvalButton extends CATOvalButton
{
	public OvalButton()
	{
		super(false);
	}

	/**
	 * Forwards to setLabel so callers can use the setText name.
	 */
	public void setText(String s)	{setLabel(s);}
}
