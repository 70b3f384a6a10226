/*
 * Callback that receives the index of a closed tab.
 */
package com.lanvebex.vpm1.tree.selectobject;

public interface TabCloseListener
{
	public void tabClosed(int index);
}
