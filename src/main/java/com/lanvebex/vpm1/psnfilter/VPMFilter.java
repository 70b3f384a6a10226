package com.lanvebex.vpm1.psnfilter;

/**
 * A filter active on a graph of the server: its name and the class and library that implement it.
 */
public class VPMFilter
{
	public String name;

	public String klass;

	public String lib;

	public VPMFilter(String name, String klass, String lib)
	{
		this.name = name;
		this.klass = klass;
		this.lib = lib;
	}
}
