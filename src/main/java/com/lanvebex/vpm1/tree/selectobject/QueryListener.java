package com.lanvebex.vpm1.tree.selectobject;

public interface QueryListener
{
	public void execQuery(String[] lines);

	/**
	 * The query of the dialogs on several object types; the lines carry the types.
	 */
	public default void execQuery(String[] objectTypes, String[] lines)
	{
		execQuery(lines);
	}
}
