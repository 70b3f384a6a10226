package com.lanvebex.vpm1.tree.selectobject;

interface QueryListener
{
	public void execQuery(String[] lines);
}
