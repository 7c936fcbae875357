/*
 * Link tree node whose label is a fixed name given at construction.
 */
package com.lanvebex.vpm.base.link;

/**
 * Object found by a where-used query of a link (ClauseLink), shown by its name; its object
 * is set with setFaher.
 */
public class whereUsed extends linkObject
{
	private String name;

	/**
	 * @param name name shown for the object found
	 */
	public whereUsed(String name)
	{
		// Later calls to setFaher do not change this label.
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
