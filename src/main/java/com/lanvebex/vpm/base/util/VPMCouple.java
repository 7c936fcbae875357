/*
 * Immutable pair of a name and an alias; toString gives the alias.
 */
package com.lanvebex.vpm.base.util;

/**
 * Couple of an internal name and the alias shown for it (for example in a combo box).
 */
public class VPMCouple
{
	private String name = null;
	private String alias = null;

	public VPMCouple(String aName, String anAlias)
	{
		name = aName;
		alias = anAlias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	/**
	 * The alias is what a combo box or a list shows.
	 */
	public String toString()
	{
		// A null alias gives a null string to the list or combo box.
		return alias;
	}
}
